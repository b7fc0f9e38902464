/*
 * Once an ad loads, adds the activity's ad view to the given layout and makes the layout visible.
 * It also enlarges the content flipper's bottom margin so the flipper leaves room for the ad.
 */
package com.cyvotia.app408320.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.ads.AdListener;
import com.cyvotia.app408320.util.DensityUtils;

final class BottomMarginListener implements AdListener {
  private MainActivity activity;
  private LinearLayout layout;
  
  BottomMarginListener(MainActivity activity, LinearLayout layout) {
    this.activity = activity;
    this.layout = layout;
  }

  @Override
  public void onAdLoaded() {
    layout.addView(activity.adView);
    layout.setVisibility(View.VISIBLE);
    
    ViewGroup flipper = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flipper.getLayoutParams();
    // This adds 50dp to the current margin rather than setting it, so each further onAdLoaded call
    // on the same flipper adds another 50dp.
    params.bottomMargin += DensityUtils.dpToPx(50);
    flipper.setLayoutParams(params);
  }
}
