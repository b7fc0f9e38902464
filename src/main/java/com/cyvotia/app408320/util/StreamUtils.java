/*
 * Reads a text stream line by line in the given encoding, either into one string or into an array
 * of lines. Every line ends with "\n", so "a\r\nb" becomes "a\nb\n". Neither method closes the
 * stream.
 */
package com.cyvotia.app408320.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {
	public static final String readToString(InputStream is, String encoding) throws IOException {
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return sb.toString();
		} else {
			return "";
		}
	}
	
	public static final String[] readLines(InputStream is, String encoding) throws IOException {
		if (is != null) {
			List<String> lines = new LinkedList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
			String line = null;
			while ((line = reader.readLine()) != null) {
				lines.add(line + "\n");
			}
			return lines.toArray(new String[lines.size()]);
		} else {
			// A null stream gives null here but "" from readToString.
			return null;
		}
	}
}
