/*
 * Ad listener that, once the ad loads, adds the tab screen's ad view to the ad marker layout and
 * makes that layout visible.
 */
package com.cyvotia.app408320.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app408320.ads.AdListener;

final class PhoneGapViewAttacher implements AdListener
{
    private PhoneGapTabActivity activity;

    private LinearLayout layout;


    PhoneGapViewAttacher(PhoneGapTabActivity activity, LinearLayout layout)
    {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onAdLoaded()
    {
        // Reads adView at load time, after the tab activity assigned it before requesting the ad.
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}
