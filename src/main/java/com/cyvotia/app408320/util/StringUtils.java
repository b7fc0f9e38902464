/*
 * isBlank is true for null or whitespace-only text; isNullString is also true for "null" in any
 * case, so " NULL " counts.
 */
package com.cyvotia.app408320.util;

public final class StringUtils {
	
	public static final boolean isBlank(String instr) {
		return instr == null || instr.trim().length() == 0;
	}
	
	public static final boolean isNullString(String instr) {
		return !isBlank(instr) ? instr.trim().equalsIgnoreCase("null") : true;
	}
	
}
