package com.cyvotia.app408320.ads;

/**
 * Can be passed to an AdProvider to be notified when the ad has been loaded.
 */
public interface AdListener {
	/**
	 * ClickTrackingClient calls this at most once per load.
	 */
	public void onAdLoaded();
}
