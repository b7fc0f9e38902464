package com.cyvotia.app408320.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app408320.response.StatusHolder;

/**
 * Return object for bitmap loader.
 *
 */
public final class BitmapResult extends StatusHolder {

    /**
     * Stays null unless the loader decoded an image.
     */
    private Bitmap bitmap;

    /**
     * Returns the bitmap.
     *
     * @return the bitmap.
     */
    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Sets the bitmap.
     *
     * @param bitmap the bitmap to set.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
