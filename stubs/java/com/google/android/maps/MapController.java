// Stand-in for the Google Maps add-on (com.google.android.maps, not served): sets what MapView centres on.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Jumps to the point at once, unlike the Maps add-on, which animates the map there.
     */
    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.latSpanE6 = latSpanE6;
        mapView.lonSpanE6 = lonSpanE6;
        mapView.invalidate();
    }
}
