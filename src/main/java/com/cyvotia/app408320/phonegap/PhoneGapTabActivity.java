/*
 * Screen that hosts the PhoneGap content in a single tab, shows the section name in a slider
 * label, optionally inserts an ad, and binds the section list so that picking a section closes the
 * screen. The ad view field is shared with PhoneGapViewAttacher, which attaches it once the ad
 * loads, and with onDestroy, which detaches and releases it.
 */
package com.cyvotia.app408320.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.sections.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity
{
    View adView;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because a window feature request made after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);

        // The extras themselves are required here, but the section name is optional, and the label
        // keeps its layout text when it is absent.
        String sliderText = getIntent().getExtras().getString("section");
        if (sliderText != null)
        {
            TextView sliderTextView = (TextView) findViewById(R.id.slider_text);
            sliderTextView.setText(sliderText);
        }


        final TabHost tabHost = getTabHost();

        final Intent phoneGapIntent = new Intent().setClass(this, PhoneGapActivityGroup.class);

        Bundle extras = getIntent().getExtras();
        phoneGapIntent.putExtras(extras);

        // The only tab runs PhoneGapActivityGroup with the same extras this screen received.
        tabHost.addTab(tabHost.newTabSpec(
            "PhoneGapActivityGroup").setIndicator(
            "PhoneGapActivityGroup", getResources().getDrawable(
            R.drawable.icon)
        ).setContent(phoneGapIntent));
        tabHost.setCurrentTab(0);

        /*
         * load ads parts
         */

        final LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
        // When ads are off, adView stays null and the finish handler receives null.
        boolean insertAd = AppManager.getInstance().getAds().isAdsEnabled();
        if (insertAd)
        {
            adView = AppManager.getInstance().getAds().createAdView(this, adMarker);
            PhoneGapViewAttacher adListener = new PhoneGapViewAttacher(this, adMarker);
            AppManager.getInstance().getAds().showAd(adView, adListener);
        }

        // Binding after the ad setup passes the created ad view, if any, to the click handler.
        SectionListBinder.bind(this, new PhoneGapFinishHandler(this, adView));
    }

    @Override
    protected void onDestroy()
    {
        if (adView != null)
        {
            // An ad that has not loaded yet was never added.
            if (adView.getParent() != null)
            {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // A WebView-based ad is destroyed to release its resources, and the field is cleared
            // so the activity keeps no reference to it.
            if (adView instanceof WebView)
            {
                ((WebView) adView).destroy();
            }
            adView = null;
        }
        super.onDestroy();
    }

    /**
     * Back closes without animation and without setting a result, unlike a section click.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(0, 0);
    }
}
