/*
 * Thin wrapper over android.util.Base64 that uses NO_WRAP in both directions. decode turns the
 * bytes into a String with the platform default charset, so the encoded bytes should come from
 * that charset.
 */
package com.cyvotia.app408320.util;

import android.util.Base64;

/**
 * Base64 without line breaks, so encoded text never holds the store separators '|', ':' or ','.
 * Decoding skips a trailing line break.
 */
public final class Codec {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decodeToBytes(String text) {
		return Base64.decode(text.trim(), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		return new String(decodeToBytes(text));
	}
}
