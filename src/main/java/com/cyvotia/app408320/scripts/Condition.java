/*
 * Comparisons for dependency checks; names must match the XML attribute exactly.
 */
package com.cyvotia.app408320.scripts;

public enum Condition { equal, greaterthan, greaterthanequal, lessthanequal, 
						lessthan, notequal, exists, column_exists }
