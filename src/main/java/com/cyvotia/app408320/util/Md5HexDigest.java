/*
 * Gives the same lowercase 32-digit hex MD5 as Md5Hash, but uses a new digest on every call and
 * returns "" when MD5 is unavailable.
 */
package com.cyvotia.app408320.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app408320.exception.ExceptionReporter;

public final class Md5HexDigest {
	public static final String md5Hex(String string) {
		String result;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(string.getBytes());
			byte[] digest = md.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xFF stops sign extension: byte -1 gives "ff", and byte 10 gives
				// "a", which is padded to "0a".
				String hex = Integer.toHexString(0xFF & digest[i]);
				if (hex.length() == 1) {
					sb.append("0");
				}
				sb.append(hex);
			}
			result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			ExceptionReporter.report(e);
			result = "";
		}
		return result;
	}	
}
