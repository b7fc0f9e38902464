/*
 * Row reader that dependency checks query through; callers must close it.
 */
package com.cyvotia.app408320.scripts;

public abstract class QueryResult {

	public abstract boolean hasRow();
	public abstract boolean hasColumn(String columnName);
	public abstract boolean readBoolean();
	public abstract long readLong();
	public abstract void close();
	
}
