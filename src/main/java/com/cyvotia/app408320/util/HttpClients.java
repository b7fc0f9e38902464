/*
 * Static helpers around networking that keep no state between calls. Each connectivity check reads
 * the system's current value on every call, so no result is cached.
 */
package com.cyvotia.app408320.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app408320.exception.ExceptionReporter;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Network helpers: connectivity checks and the HTTP client for the untrusted-SSL setting.
 */
public final class HttpClients {
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as not connected.
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	public static boolean isAirplaneModeOn(Context context) {
		// The setting is read with 0 as its default, so a missing value means airplane mode is
		// off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static boolean isSuccessStatus(int statusCode) {
		// Only the 2xx range passes: 200 and 299 are success, while 199 and 300 are not, so
		// redirects do not count.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A client whose https scheme goes through TrustingSSLSocketFactory. Falls back to a plain
	 * client when the key store cannot be set up.
	 */
	public static HttpClient createClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream and password gives an empty key store.
			trustStore.load(null, null);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", new TrustingSSLSocketFactory(trustStore), 443));
			HttpParams params = new BasicHttpParams();
			// The thread-safe connection manager lets one returned client be shared across
			// threads.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		} catch (Exception e) {
			ExceptionReporter.report(e);
			return new DefaultHttpClient();
		}
	}
}
