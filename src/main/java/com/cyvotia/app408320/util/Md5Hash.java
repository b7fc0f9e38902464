/*
 * Returns the lowercase 32-digit hex MD5 of a string's default-charset bytes, or the input
 * unchanged if MD5 is unavailable. All calls share one digest, so they must not run concurrently.
 */
package com.cyvotia.app408320.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app408320.exception.ExceptionReporter;

public final class Md5Hash {
	
	private static MessageDigest digest = null;
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ExceptionReporter.report(e);
		}
	}
	
	public static String md5(String in) {
		String outStr = in;
		try {			 
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
			digest.update(in.getBytes());
			byte[] hash = digest.digest();
			// Signum 1 keeps the value positive; toString(16) drops leading zeros, which the loop
			// restores to make 32 digits.
			BigInteger bigInt = new BigInteger(1, hash);
			outStr = bigInt.toString(16);
			while (outStr.length() < 32) {
				outStr = "0" + outStr;
			}
		} catch (NoSuchAlgorithmException e) {
			ExceptionReporter.report(e);
		}
		return outStr;
	}
}
