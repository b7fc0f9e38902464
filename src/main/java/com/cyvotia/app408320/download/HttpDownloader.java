/*
 * Opens URLs with the Apache HTTP client through one connection pool shared by all instances. init
 * must run before open: it builds the HTTP/1.1 parameters with timeouts from app settings and
 * creates the pool, and release shuts that pool down. open sends a GET, routes it through the
 * system default proxy when one is set, and maps the HTTP code or exception to a status. It hands
 * back the entity stream only for a 200 answer whose declared length fits getMaxSize, and
 * BaseDownloader.download then reads it.
 */
package com.cyvotia.app408320.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.callback.StringCallback;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {
	private HttpParams params;
	/**
	 * Static, so each instance's init replaces it, and any instance's release shuts down the pool
	 * that all instances use.
	 */
	private static ThreadSafeClientConnManager connManager;
	
	public HttpDownloader(Context context) {
		super(context);
	}

	@Override
	public final void init(Context context) {
		params = new BasicHttpParams();		
		params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		
		// Both timeouts are in milliseconds and default to 10 seconds when the setting is absent.
		int conTimeout = AppManager.getInstance().getConfig().getSettings().getInt(
				"net.connection.timeout", 10 * 1000);
		int dataTimeout = AppManager.getInstance().getConfig().getSettings().getInt(
				"net.data.timeout", 10 * 1000);
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
	    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    // The feed scheme is sent as plain HTTP on port 80, the same as http.
	    schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
	    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
		// Set on the same params object that open passes to every client, so the timeouts reach
		// each request even though the pool was built first.
		HttpConnectionParams.setConnectionTimeout(params, conTimeout);
		HttpConnectionParams.setSoTimeout(params, dataTimeout);
	}
	
	@Override
	public final void release(Context context) {
		if (connManager != null) {
			connManager.shutdown();
		}
	}
	
	@Override
	public final DownloadResult open(String url, StringCallback updater) {
		DownloadResult result = new DownloadResult();
		try {
			// A new client is created on every call, but its connections come from the shared
			// pool.
			HttpClient client = new DefaultHttpClient(connManager, params);		
			// Proxy.getDefaultHost gives the device-wide proxy host; a blank or null value means a
			// direct connection.
			if (!StringUtils.isBlank(Proxy.getDefaultHost())) {
				HttpHost proxy = new HttpHost(
						Proxy.getDefaultHost(),
						Proxy.getDefaultPort());		
				DebugLoggerComponent.getLogger().debug(
						"Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				client.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			HttpGet get = new HttpGet(url);
			if (updater != null) {
				updater.accept(context.getString(R.string.net_connecting));
			}
			DebugLoggerComponent.getLogger().info(getClass().getSimpleName() + 
					" Executing http get [" + url + "]");
			get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			HttpResponse response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();
			DebugLoggerComponent.getLogger().info(
					"Got http response [" + status + "]");
			switch (status) {
				case HttpStatus.SC_OK:
					// getContentLength is -1 when the server sends no length. That never exceeds a
					// positive limit, so such bodies pass here and are bounded only by the byte
					// count in BaseDownloader.download.
					long len = response.getEntity().getContentLength();
					if (len > getMaxSize()) {
						// For example, a declared length of 6,000,000 exceeds the default
						// 5,242,880, so the body is refused before any of it is read.
						result.status = 268439568;
					} else {										
						result.status = 16777217;
						result.length = len;
						result.stream = (response.getEntity()).getContent();
					}
					break;
				case HttpStatus.SC_NOT_FOUND:
					result.status = 268435457;
					break;
				default:
					// Any other HTTP code, such as 500, gets the generic failure status, which
					// FallbackDownloader retries.
					result.status = 268435712;
					break;
			}
			// An answer whose body is not handed on gives its connection back to the pool.
			if (result.stream == null) {
				get.abort();
			}
		} catch (OutOfMemoryError e) {
			result.status = 268435472;
			ExceptionReporter.logWithMessage("Out of memory loading image from " + url, e);
		} catch (MalformedURLException e) {
			ExceptionReporter.logWithMessage("Invalid URL " + url, e);
			result.status = 268439553;
		} catch (ConnectTimeoutException e) {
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
