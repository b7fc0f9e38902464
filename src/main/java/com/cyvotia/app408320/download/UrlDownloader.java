/*
 * Opens a URL with the platform URLConnection, using 20-second connect and read timeouts, and maps
 * failures to the same status codes HttpDownloader uses. It never sets a length, so BaseDownloader
 * reports progress in kilobytes. It has no size check of its own, and init and release do nothing.
 */
package com.cyvotia.app408320.download;

import android.content.Context;

import com.cyvotia.app408320.callback.StringCallback;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.exception.ExceptionReporter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public final class UrlDownloader extends BaseDownloader {
	
	private int connectTimeout = 20 * 1000; // 20 seconds
	private int readTimeout = 20 * 1000; // 20 seconds
	
	public UrlDownloader(Context context) {
		super(context);
	}

	@Override
	public final void init(Context context) {}
	
	@Override
	public final void release(Context context) {}
	@Override
	public final DownloadResult open(String url, StringCallback updater) {
		DownloadResult result = new DownloadResult();
		try {				
			DebugLoggerComponent.getLogger().debug(
					"Opening URL [" + url + "]");
			URL u = new URL(url);
			URLConnection connection = u.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// getInputStream makes the connection; for an http URL, HttpURLConnection throws
			// FileNotFoundException on a 404 answer, which is caught below.
			result.stream = connection.getInputStream();
			result.status = 16777217;
		} catch (MalformedURLException e) {
			ExceptionReporter.logWithMessage("Invalid URL " + url, e);
			result.status = 268439553;
		} catch (SocketTimeoutException e) {
			ExceptionReporter.logWithMessage("Connection timeout " + url, e);
			result.status = 268439552;
		} catch (FileNotFoundException e) {
			ExceptionReporter.logWithMessage("Resource not found " + url, e);
			result.status = 268435457;
		} catch (IOException e) {
			ExceptionReporter.logWithMessage("Connection failure " + url, e);
			result.status = 268435473;
		}
		return result;
	}
}
