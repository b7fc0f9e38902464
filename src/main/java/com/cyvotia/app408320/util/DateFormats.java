/*
 * Shared date formats; the HTTP one is fixed to English so day and month names match HTTP headers
 * whatever the device locale. SimpleDateFormat is not thread-safe, so threads that share these
 * instances need their own locking.
 */
package com.cyvotia.app408320.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

	public static final DateFormat httpDateFormat = new SimpleDateFormat(
	"EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	private static DateFormat shortDateTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
	
}
