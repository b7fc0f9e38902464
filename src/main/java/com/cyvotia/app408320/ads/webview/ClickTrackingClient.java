package com.cyvotia.app408320.ads.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app408320.ads.AdListener;
import com.cyvotia.app408320.exception.ExceptionReporter;

final class ClickTrackingClient extends WebViewClient
{
	private boolean loaded = false;
	private final AdListener listener;
	private final Context context;

	public ClickTrackingClient( AdListener listener, Context context )
	{
		this.listener = listener;
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading( WebView view, String url )
	{
		// Every link the ad page tries to open goes to an external ACTION_VIEW activity; a link no
		// app can open is reported. Returning true keeps the WebView on the ad page.
		Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
		try
		{
			context.startActivity( browserIntent );
		}
		catch( ActivityNotFoundException e )
		{
			ExceptionReporter.report( e );
		}
		return true;
	}

	@Override
	public void onPageFinished( WebView wv, String url )
	{
		// onPageFinished can fire more than once, so the flag limits onAdLoaded to the first call.
		if( !loaded )
		{
			loaded = true;
			listener.onAdLoaded();
		}
	}

	@Override
	public void onReceivedError( WebView wv, int errorCode, String description, String failingUrl )
	{
		// An error sets the flag without notifying, so a later onPageFinished no longer calls
		// onAdLoaded.
		if( !loaded ){
			loaded = true;
		}		
	}

	
}
