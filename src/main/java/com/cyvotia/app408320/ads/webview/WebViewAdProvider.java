/*
 * Shows an HTML ad from the app's assets in a WebView with JavaScript enabled. When a listener is
 * given, loadAd attaches a client that sends link taps to an external viewer and notifies the
 * listener when the first page finishes. Without a listener, the page loads with the default
 * client. A null activity or view throws InvalidParameterException.
 */
package com.cyvotia.app408320.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvotia.app408320.ads.AdListener;
import com.cyvotia.app408320.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebViewAdProvider implements AdProvider
{

	@Override
	public View createView( Activity activity , View parent )
	{
		if( activity == null )
		{
			throw new InvalidParameterException();
		}
				
	    WebView adView = new WebView( activity );
	    WebSettings settings = adView.getSettings();		      
	    settings.setJavaScriptEnabled( true );
		return adView;
	}

	@Override
	public void loadAd( View adView, AdListener callback )
	{
		WebView wv = (WebView) adView;
		if( wv == null )
		{
			throw new InvalidParameterException();
		}

		if( callback != null )
		{
			wv.setWebViewClient( new ClickTrackingClient( callback, wv.getContext() ) );
		}
		wv.loadUrl( "file:///android_asset/custom_ad_tag.html" );
	}
}
