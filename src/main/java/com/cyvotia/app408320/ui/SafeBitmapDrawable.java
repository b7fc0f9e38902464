/*
 * Bitmap drawable that skips drawing once its bitmap is missing or recycled, since Android throws
 * when a recycled bitmap is drawn.
 */
package com.cyvotia.app408320.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
    private Bitmap bitmap;


    public SafeBitmapDrawable(final Resources resources, final Bitmap bitmap) {
        super(resources, bitmap);
        this.bitmap = bitmap;
    }

    public void draw(final Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);
        }
    }

    public final boolean isRecycled() {
        // Also true when no bitmap was given, so a null bitmap counts as recycled.
        return bitmap == null || bitmap.isRecycled();
    }
}
