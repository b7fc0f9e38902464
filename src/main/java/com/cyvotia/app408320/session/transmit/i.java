package com.cyvotia.app408320.session.transmit;

final class i implements ActionBarButtonListener {
    private ActionBarLayoutView a;

    i(final ActionBarLayoutView layoutView) {
        this.a = layoutView;
    }

    /**
     * Only reports SHARE to the optional listener; no share is performed here.
     */
    public final void onClick(final ActionBarButton button) {
        if (a.onActionBarEventListener != null) {
            a.onActionBarEventListener.onClick(a.actionBarView, OnActionBarEventListener.ActionBarEvent.SHARE);
        }
    }
}
