/*
 * Holds the settings MillennialAdProvider gathers before it builds an MMAdView: the placement id,
 * the ad type, a height, a metadata table of string values, and a ready flag that markReady sets.
 */
package com.cyvotia.app408320.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdConfig {

	private String placementId;
	private String adType;
	private int height = -1;
	private Hashtable metadata;
	private boolean ready = false;
	public String getPlacementId() {
		return placementId;
	}
	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}
	public String getAdType() {
		return adType;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
	public int getHeight() {
		return height;
	}
	public Hashtable getMetadata() {
		return metadata;
	}
	public void setMetadata(Hashtable metadata) {
		this.metadata = metadata;
	}
	public void markReady(){
		this.ready = true;
	}
}
