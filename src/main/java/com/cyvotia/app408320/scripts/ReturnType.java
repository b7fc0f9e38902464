/*
 * Declared result types of a dependency; names match the XML exactly.
 */
package com.cyvotia.app408320.scripts;

public enum ReturnType { string, integer, bool }
