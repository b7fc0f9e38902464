// Stand-in for the Google Maps add-on (com.google.android.maps, not served): a plain view that fills
// itself with one colour and draws its overlays at a flat projection around the centre point; no tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int latSpanE6 = 1000000;
    int lonSpanE6 = 1000000;
    boolean builtInZoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    /**
     * Only stores the flag in this stub, unlike the Maps add-on, which shows zoom buttons on the
     * map.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    void toPixels(GeoPoint point, Point out) {
        out.x = getWidth() / 2 + (int) ((long) (point.getLongitudeE6() - center.getLongitudeE6()) * getWidth() / Math.max(1, lonSpanE6));
        out.y = getHeight() / 2 - (int) ((long) (point.getLatitudeE6() - center.getLatitudeE6()) * getHeight() / Math.max(1, latSpanE6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE6E2D6);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }
}
