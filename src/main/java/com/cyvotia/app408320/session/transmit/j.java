package com.cyvotia.app408320.session.transmit;

import android.view.View;

final class j implements View.OnClickListener {
    private ActionBarLayoutView a;

    j(final ActionBarLayoutView layoutView) {
        this.a = layoutView;
    }

    /**
     * Reports VIEW to the optional listener, then advances the ticker to its next item.
     */
    public final void onClick(final View view) {
        if (a.onActionBarEventListener != null) {
            a.onActionBarEventListener.onClick(a.actionBarView, OnActionBarEventListener.ActionBarEvent.VIEW);
        }
        a.ticker.skipToNext();
    }
}
