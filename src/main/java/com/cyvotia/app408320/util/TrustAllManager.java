/*
 * An X509TrustManager whose two check methods return without throwing, so no chain is rejected; it
 * reports no accepted issuers.
 */
package com.cyvotia.app408320.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
	private TrustingSSLSocketFactory owner;
	TrustAllManager(TrustingSSLSocketFactory owner) {
		this.owner = owner;
	}
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {}
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {}
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
