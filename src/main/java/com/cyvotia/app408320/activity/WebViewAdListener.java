/*
 * Adds WebViewActivity's ad view to the given layout only after the ad has loaded, and makes the
 * layout visible only once the ad is inside it.
 */
package com.cyvotia.app408320.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app408320.ads.AdListener;

final class WebViewAdListener implements AdListener {
  private WebViewActivity activity;
  private LinearLayout layout;
  
  WebViewAdListener(WebViewActivity activity, LinearLayout layout) {
    this.activity = activity;
    this.layout = layout;
  }
  
  @Override
  public void onAdLoaded() {
    layout.addView(activity.adView);
    layout.setVisibility(View.VISIBLE);
  }
  
}
