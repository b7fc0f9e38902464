/*
 * Mutable pair of ints with public fields; two pairs are equal only if they are the same object.
 */
package com.cyvotia.app408320.util;

public class IntPair {	
	public int first, second;	
}
