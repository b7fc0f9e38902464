/*
 * Shows a bundled HTML page full-screen in a WebView built in code, without a layout resource.
 */
package com.cyvotia.app408320.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The web-app section: a JavaScript-enabled WebView showing the bundled page.
 */
public class PhoneGapActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The android_asset path maps to the app's assets folder, so the page lives at
        // assets/www/index.html.
        webView.loadUrl("file:///android_asset/www/index.html");
        setContentView(webView);
    }
}
