/*
 * Holds map markers for a Google Maps overlay, each drawn with one shared pin image. Items are
 * appended through addItem, and the base class reads them back by index through size and
 * createItem.
 */
package com.cyvotia.app408320.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {
    private final ArrayList items = new ArrayList();

    public ItemOverlay(final Drawable pin) {
        // boundCenterBottom sets the pin's bounds so that the middle of its bottom edge sits on
        // each item's map point.
        super(boundCenterBottom(pin));
    }

    public final void addItem(final OverlayItem item) {
        items.add(item);
        // populate makes the base class re-read size and createItem; without it a newly added item
        // is not drawn.
        populate();
    }


    protected final OverlayItem createItem(final int i) {
        return (OverlayItem)items.get(i);
    }

    public final int size() {
        return items.size();
    }
}
