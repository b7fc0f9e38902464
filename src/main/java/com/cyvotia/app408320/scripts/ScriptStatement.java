/*
 * Carries one statement parsed from the script: its SQL text and, as raw strings, the attributes
 * that steer dependency checks and how it runs. Identity rests on id alone, matching how the
 * parser and runner key their maps.
 */
package com.cyvotia.app408320.scripts;

public final class ScriptStatement {
	
	private String id;
	private String text;
	private String depends;
	/**
	 * Expected value, parsed per type: as a long for integer, as a boolean for bool.
	 */
	private String result;
	private String type;
	private String condition;
	private String mode;
	private String runAt;
	/**
	 * Read only by the column_exists condition.
	 */
	private String columnName;
	/**
	 * Statements marked dependent are never run on their own, only evaluated as another's
	 * dependency.
	 */
	private boolean dependent = false;
	
	public final String getDepends() {
		return depends;
	}
	public final void setDepends(String depends) {
		this.depends = depends;
	}
	public final String getCondition() {
		return condition;
	}
	public final void setCondition(String condition) {
		this.condition = condition;
	}
	public final String getResult() {
		return result;
	}
	public final void setResult(String result) {
		this.result = result;
	}
	public final String getType() {
		return type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getMode() {
		return mode;
	}
	public final void setMode(String mode) {
		this.mode = mode;
	}
	public final String getText() {
		return text;
	}
	public final void setText(String text) {
		this.text = text;
	}
	public final boolean isDependent() {
		return dependent;
	}
	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}
	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}
	
	@Override
	public final int hashCode() {
		final int prime = 31;

		// Only id feeds the hash, consistent with equals; a null id hashes to 31.
		return prime + ((id == null) ? 0 : id.hashCode());
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		else if (obj == null)
			return false;
		else if (getClass() != obj.getClass())
			return false;

		ScriptStatement other = (ScriptStatement) obj;
		// Two statements with null ids are equal.
		if (id == null) {
			if (other.id != null)
				return false;
		}
		else if (!id.equals(other.id))
			return false;
		return true;
	}
	public final String getColumnName() {
		return columnName;
	}
	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
}
