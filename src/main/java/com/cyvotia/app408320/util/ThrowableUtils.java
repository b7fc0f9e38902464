/*
 * Renders a throwable's full stack trace, message included, as a string.
 */
package com.cyvotia.app408320.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ThrowableUtils {
	public static final String getStackTraceString(Throwable th) {
		String ret = th.getMessage();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer, true);
		th.printStackTrace(printWriter);
		// The catch exists only because writer is typed as Writer, whose flush declares
		// IOException; if it were reached, the plain message would be returned.
		try {
			printWriter.flush();
			writer.flush();
			ret = writer.toString();
		} catch (final IOException ex) {
		}
		return ret;			
	}
}
