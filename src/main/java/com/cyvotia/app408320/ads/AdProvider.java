package com.cyvotia.app408320.ads;

import android.app.Activity;
import android.view.View;

/**
 * Creates ad views and loads ads into them.
 * Implemented by the specific ad providers (Ex: MillennialAdProvider).
 */
public interface AdProvider {
	View createView(Activity activity, View parent);
	/**
	 * callback may be null; every provider shown checks it before calling.
	 */
	void loadAd(View adView, AdListener callback);
}
