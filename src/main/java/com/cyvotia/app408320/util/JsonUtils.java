/*
 * Reads the whole stream as UTF-8 text and parses it as one JSON object; the stream is left open.
 */
package com.cyvotia.app408320.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
		
	public static final JSONObject parseJson(InputStream feedstream) throws IOException, JSONException {		
		String data = StreamUtils.readToString(feedstream, "UTF-8");
		return new JSONObject(data);
	}
	
}
