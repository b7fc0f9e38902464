/*
 * List adapter whose rows are plain ImageViews of a configured thumbnail size scaled by screen
 * density and cropped to fill that box; it binds no entity data and returns each row view itself
 * as its icon view.
 */
package com.cyvotia.app408320.thumbnail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.feed.EntityListAdapter;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.thumbnail.callback.ContextCallback;
import com.cyvotia.app408320.ui.ViewHolder;

/**
 * Image list adapter that uses cropped/resized thumbnails which preserve aspect ratio.
 */
public final class ThumbnailAdapter extends EntityListAdapter {

    private int thumbWidth;
    private int thumbHeight;

    public ThumbnailAdapter(Context ctx, ContextCallback callback) {
        super(ctx, callback);
        // Both sizes come from settings and default to 64 when unset.
        thumbWidth = AppManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.width", 64);
        thumbHeight = AppManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.height", 64);
        float ratio = AppManager.getInstance().getDisplay().getDisplayMetrics().density;
        // The compound multiply truncates back to int: 64 at density 1.5 gives 96, and at 1.33
        // gives 85.
        thumbWidth *= ratio;
        thumbHeight *= ratio;
    }

    @Override
    public final void bindEntity(ViewHolder holder, Entity entity) {
        // nothing to bind
    }

    @Override
    public final void bindViews(View view, ViewHolder holder) {
        // nothing to bind
    }

    @Override
    public final ImageView getIconView(View view) {
        // The cast holds because createView makes every row an ImageView.
        return (ImageView) view;
    }

    @Override
    public final View createView(LayoutInflater inflater) {

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(
                new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding is 5 raw pixels on each side, not scaled by density.
        imageView.setPadding(5, 5, 5, 5);

        return imageView;
    }
}
