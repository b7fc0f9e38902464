/*
 * A plain View.OnClickListener rather than an ActionBarButtonListener. It gets the tapped View and
 * ignores it, handing the work to the layout view's listener and ticker.
 */
package com.cyvotia.app408320.session.transmit;

import android.view.View;

final class ViewsClickListener implements View.OnClickListener {
    private ActionBarLayoutView layoutView;

    ViewsClickListener(final ActionBarLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    /**
     * Reports VIEW to the optional listener, then advances the ticker to its next item.
     */
    public final void onClick(final View view) {
        if (layoutView.onActionBarEventListener != null) {
            layoutView.onActionBarEventListener.onClick(layoutView.actionBarView, OnActionBarEventListener.ActionBarEvent.VIEW);
        }
        layoutView.ticker.skipToNext();
    }
}
