/*
 * Handles the message that an image has loaded. It looks the image up by URL in the app's image
 * cache and builds a drawable from the cached reference. It puts that drawable and the caption
 * into the views, then flips the ViewFlipper to the image or the error child. The drawable is kept
 * on the instance so recycleBitmap can free its bitmap later. Calling recycleBitmap before any
 * handle call does nothing, because the field is still null.
 */
package com.cyvotia.app408320.thumbnail.loader;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.image.cache.ImageCacheRef;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.handler.MessageHandler;
import com.cyvotia.app408320.ui.SafeBitmapDrawable;

/**
 * Listener for the image load event. When the image is ready, show it in the UI.
 */
public final class ImageLoadedHandler implements MessageHandler {

    /**
     * Needs at least three children, since handle may show child 1 or child 2.
     */
    private ViewFlipper flipper;
    private ImageView imageView;
    /**
     * May be null, in which case the caption text is not shown.
     */
    private TextView captionView;
    private String imageUrl;
    /**
     * Shown only when the image is set; a failed load leaves the caption view as it was.
     */
    private String captionText;
    /**
     * The drawable this instance created. recycleBitmap acts on this one.
     */
    private SafeBitmapDrawable drawable;

    public ImageLoadedHandler(ViewFlipper flipper, ImageView imageView,
                             TextView captionView, String imageUrl, String captionText) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.imageUrl = imageUrl;
        this.captionText = captionText;
    }

    @Override
    public final void handle(BaseActivity activity, Message msg) {
        // Flipper child indexes: 2 is shown on failure, and 1 once the image is set.
        int nextChild = 2; // error
        DebugLoggerComponent.getLogger().info("Image [" + imageUrl + "] loaded");

        // load image from cache
        ImageCacheRef ref = (ImageCacheRef)
                AppManager.getInstance().getImages().getImageCache().get(imageUrl);
        if (ref != null) {
            // With no cache entry, drawable keeps the value from any earlier handle call on this
            // instance, and that value is checked below.
            drawable = ref.createDrawable(activity);
        }

        // A recycled bitmap cannot be drawn, so it counts as a failure and the error child is
        // shown.
        if (drawable != null && !drawable.isRecycled()) {
            imageView.setImageDrawable(drawable);

            if (captionView != null) {
                captionView.setText(captionText);
            }

            nextChild = 1; // image loaded

        } else {
            DebugLoggerComponent.getLogger().error("No valid reference for image [" + imageUrl + "]");
        }

        // flip to next state
        flipper.setDisplayedChild(nextChild);
    }

    /**
     * Recycles the bitmap this instance loaded and requests a garbage collection.
     */
    public void recycleBitmap() {
        // The field still points at the drawable after recycling. handle rejects it through
        // isRecycled.
        if (drawable != null) {
            // recycle frees the bitmap's pixel memory. The System.gc call that follows is only a
            // request to the VM.
            drawable.getBitmap().recycle();
            System.gc();
        }
    }

}
