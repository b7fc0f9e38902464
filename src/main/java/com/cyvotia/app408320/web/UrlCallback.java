/*
 * Receives a URL that a caller such as UrlInterceptClient has chosen to hand over.
 */
package com.cyvotia.app408320.web;

public interface UrlCallback {
	
	public void onUrl(String url);
}
