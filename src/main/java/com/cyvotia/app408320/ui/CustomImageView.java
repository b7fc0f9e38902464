/*
 * Image view that calls an optional listener after each layout pass and records its bounds
 * relative to its parent.
 */
package com.cyvotia.app408320.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    private final Rect bounds = new Rect();
    private OnLayoutListener layoutListener;

    public CustomImageView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomImageView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
    }


    /**
     * Bounds are recorded and the callback made only while a listener is set; bounds are copied
     * only when position or size changed, but the listener is called on every pass, changed or
     * not.
     */
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null) {
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }

            layoutListener.onLayoutChanged();
        }
    }

    public final void setLayoutListener(final OnLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * The callback takes no arguments, so the new bounds are not passed to it.
     */
    public interface OnLayoutListener {
        void onLayoutChanged();
    }
}
