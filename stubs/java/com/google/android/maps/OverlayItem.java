// Stand-in for the Google Maps add-on (com.google.android.maps, not served): one marked point.
package com.google.android.maps;

public class OverlayItem {
    private final GeoPoint point;

    /**
     * In this stub the title and snippet are dropped; the real OverlayItem keeps them for getTitle
     * and getSnippet.
     */
    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
