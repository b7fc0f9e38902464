/*
 * Picks an ad provider by the configured ad type and passes ad requests on to it. load registers
 * three providers under the keys "debug", "millennial" and "custom", then works out adsEnabled.
 * showAd and createAdView look up the provider again on each call, so they follow the ad type the
 * config holds at that moment. Neither method reads adsEnabled, which callers get only through
 * isAdsEnabled.
 */
package com.cyvotia.app408320.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.ads.AdListener;
import com.cyvotia.app408320.ads.AdProvider;
import com.cyvotia.app408320.ads.image.ImageAdProvider;
import com.cyvotia.app408320.ads.millennial.MillennialAdProvider;
import com.cyvotia.app408320.ads.webview.WebViewAdProvider;
import com.cyvotia.app408320.util.HttpClients;
import com.cyvotia.app408320.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdsComponent extends LifecycleComponent {
	/**
	 * Raw map from ad-type string to AdProvider, filled by load.
	 */
	private final Map providers;
	private boolean adsEnabled = true;

	{
		// A HashMap, whose lookup of a null ad type finds no provider instead of throwing.
		providers = new HashMap();
	}

	@Override
	protected final boolean load(Context context) {
		providers.put("debug", new ImageAdProvider());
		providers.put("millennial", new MillennialAdProvider());
		providers.put("custom", new WebViewAdProvider());

		// True only when all three hold, for example ads.enabled true, ad type "custom" and a
		// connected network.
		adsEnabled = AppManager.getInstance().getConfig().getSettings().getBoolean("ads.enabled") &&
			!StringUtils.isNullString(AppManager.getInstance().getConfig().getConfig().getAdType()) &&
			HttpClients.isConnected(context);

		return true;
	}

	private final AdProvider getProvider(String id) {
		return (AdProvider) providers.get(id);
	}

	public final void showAd(View parent, AdListener listener) {
		AdProvider provider = getProvider(AppManager.getInstance().getConfig().getConfig().getAdType());
		if (provider != null) {
			provider.loadAd(parent, listener);
		}
	}

	public final View createAdView(Activity activity, View owner) {
		AdProvider provider = getProvider(AppManager.getInstance().getConfig().getConfig().getAdType());
		// An unknown or missing ad type still gives the caller a non-null, empty View to place.
		return provider != null ? provider.createView(activity, owner) : new View(activity);
	}

	public final boolean isAdsEnabled() {
		return adsEnabled;
	}
}
