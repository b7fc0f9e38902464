/*
 * Routes every link loaded in a WebView to one of four callbacks based on its scheme prefix:
 * playaudio, playvideo, showmap or anything else. The untouched url is passed on, and the WebView
 * itself never navigates.
 */
package com.cyvotia.app408320.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Intercepts URL loading from a WebView to act on certain URL protocols.
 */
public final class UrlInterceptClient extends WebViewClient {

	private UrlCallback defaultHandler;
	private UrlCallback audioHandler;
	private UrlCallback videoHandler;
	private UrlCallback mapHandler;
	
	public UrlInterceptClient(UrlCallback audioHandler, UrlCallback videoHandler, UrlCallback mapHandler, UrlCallback defaultHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}
	
	@Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String lcUrl = url.toLowerCase().trim();
		if (lcUrl.startsWith("playaudio://")) {
			audioHandler.onUrl(url);
		} else if (lcUrl.startsWith("playvideo://")) {
			videoHandler.onUrl(url);
		} else if (lcUrl.startsWith("showmap://")) {
			mapHandler.onUrl(url);
		} else {
			defaultHandler.onUrl(url);
		}

	   // Returning true tells the WebView the load was handled, so it does not load the URL
	   // itself.
	   return true;
   }
}
