/*
 * Runs a parsed script's statements in map order, optionally gating each on another statement's
 * result. runStatements keeps only non-dependent statements as runnables. For one that names a
 * dependency, it looks that id up in the full map and calls checkDependency, which validates the
 * dependency's type, condition and expected result, runs it as a query and compares. Passing
 * statements go to executeUpdate or executeInsert by mode. Subclasses provide those two hooks and
 * query.
 */
package com.cyvotia.app408320.scripts;

import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;

public abstract class ScriptRunner {
	
	/** Runs every non-dependent statement whose dependency (if any) holds; returns the number run successfully.
	 */
	public final int runStatements(Map statementMap) {
		// Copying into an ordered map keeps script order and skips dependent statements, which run
		// only as checks.
		Map runnables = new LinkedHashMap();
		for (Object object : statementMap.values()) {
			ScriptStatement stmt = (ScriptStatement)object;
			if (!stmt.isDependent()) {
				runnables.put(stmt.getId(), stmt);
			}
		}

		int stmtsRan = 0;
		boolean depOk;

		if (runnables.size() > 0) {
			for (Object object : runnables.values()){
				depOk = true;

				ScriptStatement runStmt = (ScriptStatement)object;
				if (runStmt.getDepends() != null) {
					ScriptStatement depStmt = (ScriptStatement)statementMap.get(runStmt.getDepends());
					if (depStmt != null) {
						// The dependency's verdict alone decides; its own depends attribute is not
						// followed.
						depOk = checkDependency(depStmt);
					}
					else {
						// A dependency id missing from the map is logged and treated as satisfied,
						// so the statement still runs.
						DebugLoggerComponent.getLogger().warn("Statement [" + 
								runStmt.getText() + "] with ID [" + runStmt.getId() + 
								"] is said to depend on statement with ID [" + 
								runStmt.getDepends() + "] but the latter could not be found. " + 
						" The dependency will be ignored.");
					}
				}				
				
				if (depOk){					
					DebugLoggerComponent.getLogger().info("Executing script: [" + runStmt.getText() + "].");
					
					try {
						// Mode names are case-sensitive; a null or unknown mode throws here, is
						// logged below and is not counted.
						StatementMode mode = StatementMode.valueOf(runStmt.getMode());
						
						if (mode.equals(StatementMode.update)) {
							this.executeUpdate(runStmt.getText());
						}
						else if (mode.equals(StatementMode.insert)) {
							this.executeInsert(runStmt.getText());
						}
						
						DebugLoggerComponent.getLogger().info("Script: [" + runStmt.getText() + "] executed OK.");
						
						// A select mode falls through both branches without running SQL yet is
						// still counted.
						stmtsRan++;
					}
					catch (Exception e) {
						DebugLoggerComponent.getLogger().error("Script error occurred on: " + runStmt.getText() + ": " + e.getMessage());
					}
				}
				else {
					DebugLoggerComponent.getLogger().info("Script: [" + runStmt.getText() + "] will not be executed due to a failed dependency.");
				}
			} // for				
		}
		
		return stmtsRan;
	} // runStatements
	
	/**
	 * Returns true only when the dependency's declared type, condition and result are consistent
	 * and its query outcome meets the condition. Every invalid configuration logs an error and
	 * yields false.
	 */
	private boolean checkDependency(ScriptStatement stmt) {
		boolean valid = false;
		
		// Not being marked dependent only draws a warning; the check goes on.
		if (!stmt.isDependent()) {
			DebugLoggerComponent.getLogger().warn("Dependent script [" + stmt.getText() + "] with id [" + 
				stmt.getId() + "] should designate dependent=\"true\" in configuration");
		}
		
		String retVal = stmt.getResult();
		ReturnType retType = null;
		Condition condition = null;
			
		// The null test comes first because Enum.valueOf throws NullPointerException for a null
		// name, which enumValue does not catch.
		if (stmt.getType() == null || 
				(retType = (ReturnType) enumValue(ReturnType.class, stmt.getType())) == null) {
			DebugLoggerComponent.getLogger().error("Dependent script [" + stmt.getText() + "] with id [" + 
					stmt.getId() + "] does not designate a valid return type [" + 
					joinEnumNames(ReturnType.values()) + "]. " + "Statement will be ignored.");
		}
		else if (stmt.getCondition() == null || 
				(condition = (Condition) enumValue(Condition.class, stmt.getCondition())) == null) {
			DebugLoggerComponent.getLogger().error("Dependent script [" + stmt.getText() + "] with id [" + 
					stmt.getId() + "] does not designate a valid condition [" + 
					joinEnumNames(Condition.values()) + "]. " + "Statement will be ignored.");
		}
		else {
			// Verify that retVal is a valid value given the designated retType and condition
			try {				
				switch (retType) {
					case integer:
						// Throws NumberFormatException for a null or non-numeric result, caught
						// below. Integer results allow only the comparison conditions, not exists
						// or column_exists.
						Long.parseLong(retVal);
						switch (condition) {
							case exists:
							case column_exists:
								DebugLoggerComponent.getLogger().error("Dependent script [" + stmt.getText() + "] with id [" + 
										stmt.getId() + "] does not describe a valid condition [" + 
										condition.name() + "] according to the return type [" +  
										retType.name() + "].  Statement will be ignored.");													
								return valid;
						}						
						break;
					case bool:
						// parseBoolean never throws, even on null, so for bool only the condition
						// can be rejected; equal, exists and column_exists remain.
						Boolean.parseBoolean(retVal);
						switch (condition) {
							case greaterthan:
							case greaterthanequal:
							case lessthan:
							case lessthanequal:
							case notequal:
								DebugLoggerComponent.getLogger().error("Dependent script [" + stmt.getText() + "] with id [" + 
										stmt.getId() + "] does not describe a valid condition [" + 
										condition.name() + "] according to the return type [" +  
										retType.name() + "].  Statement will be ignored.");													
								return valid;
						}							
						break;
				}									
			}
			catch (Exception e) {
				DebugLoggerComponent.getLogger().error("Dependent script [" + stmt.getText() + "] with id [" + 
					stmt.getId() + "] does not describe a valid return value [" + 
					retVal + "] according to the return type [" +  
					retType.name() + "].  Statement will be ignored.");							
				return valid;
			}
			
			// Determine the statement mode, falling back to select when none is given.
			StatementMode mode = null;
			
			if (stmt.getMode() == null) {
				DebugLoggerComponent.getLogger().warn("Dependent script [" + stmt.getText() + "] with id [" + 
						stmt.getId() + "] does not designate a valid mode [" + 
						joinEnumNames(StatementMode.values()) + "].  " + "Default mode [" + 
						StatementMode.select.name() + "] will be used.");		
				mode = StatementMode.select;
			}
			else {
				// An unknown mode name is treated like a missing one.
				mode = (StatementMode) enumValue(StatementMode.class, stmt.getMode());
				if (mode == null) {
					DebugLoggerComponent.getLogger().warn("Invalid statement mode [" + 
							stmt.getMode() + "] for dependent statement [" + stmt.getText() + 
							"] with id [" + stmt.getId() + "].   Default mode [" + 
							StatementMode.select.name() + "] will be used.");		
					mode = StatementMode.select;
				} // if mode is invalid
			} // if mode != null
			
			// An update dependency must declare an integer or boolean return type;
			// otherwise the statement is invalidated
			if (mode == StatementMode.update) {
				switch (retType) {
					case integer:
					case bool:
						break;
					default:
						DebugLoggerComponent.getLogger().error("Dependent script [" + stmt.getText() + 
								"] with id [" + stmt.getId() + "] does not designate a valid return " +
								"type for mode [" + mode.name() + "]. " +
								"Statement will be ignored.");							
						return valid;
				} // switch retType
			} // if mode == update
						
			QueryResult result = null;
			try {
				switch (mode) {
					case select:
						DebugLoggerComponent.getLogger().info("Executing dependency script [" + stmt.getText() + "]");

						// The result is closed in the finally below whichever branch is taken.
						result = this.query(stmt.getText());
						switch (retType) {
							case bool:
								switch (condition) {
									case exists:
										// Example: result "false" with no rows gives false ==
										// false, so the check passes; any row makes it fail.
										valid = result.hasRow() == Boolean.parseBoolean(retVal);
										break;
									case equal:
										// Reads the first column of the first row; with no rows,
										// the check passes only when the expected value is false.
										valid = result.hasRow() ?
												(result.readBoolean() == Boolean.parseBoolean(retVal))
												: !Boolean.parseBoolean(retVal);
										break;							
									case column_exists:
										// valid when the column's presence matches the expected boolean
										valid = result.hasColumn(stmt.getColumnName()) == Boolean.parseBoolean(retVal);
										break;
								}
								break;

							case integer:
								long dependentVal = Long.parseLong(retVal);
								long scriptVal = 0;
									
								// An empty result reads as 0, so result "0" with condition equal
								// passes when no rows come back.
								if (result.hasRow()) {
									scriptVal = result.readLong();
								}
									
								// Example: result "5", condition greaterthanequal and a first
								// value of 7 give 7 >= 5, so the dependency holds.
								switch (condition) {
									case equal:
										valid = scriptVal == dependentVal;
										break;
									case greaterthan:
										valid = scriptVal > dependentVal;
										break;
									case greaterthanequal:
										valid = scriptVal >= dependentVal;
										break;
									case lessthan:
										valid = scriptVal < dependentVal;
										break;
									case lessthanequal:
										valid = scriptVal <= dependentVal;
										break;
									case notequal:
										valid = scriptVal != dependentVal;
										break;
								}							
								break;
						}
						break;
					case update:
					case insert:
				}
			} finally {
				if (result != null) {
					result.close();
				}
			}			
		}
		return valid;
	} // checkDependency
	
	/**
	 * The constant of the given enum type named exactly by name, or null when there is none.
	 */
	private static Enum enumValue(Class type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	} // enumValue
	
	/**
	 * Comma-joins constant names in declaration order for log messages, e.g. select,update,insert.
	 */
	private static String joinEnumNames(Enum[] values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) sb.append(",");
			sb.append(values[i].name());
		}
		return sb.toString();
	} // joinEnumNames
	
	/**
	 * Runs a select and returns its rows; checkDependency closes the result.
	 */
	public abstract QueryResult query(String sql);

	/**
	 * Both hooks receive the statement text as is; exceptions they throw are caught and logged by
	 * runStatements.
	 */
	public abstract void executeUpdate(String sql);

	public abstract void executeInsert(String sql);
	
} // ScriptRunner
