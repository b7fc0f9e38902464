/*
 * Click handler for the share button. It leaves the clicked button and the bar's state untouched
 * and starts no request.
 */
package com.cyvotia.app408320.session.transmit;

final class ShareButtonListener implements ActionBarButtonListener {
    private ActionBarLayoutView layoutView;

    ShareButtonListener(final ActionBarLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    /**
     * Only reports SHARE to the optional listener; no share is performed here.
     */
    public final void onClick(final ActionBarButton button) {
        // With no listener set, a share click has no effect at all.
        if (layoutView.onActionBarEventListener != null) {
            layoutView.onActionBarEventListener.onClick(layoutView.actionBarView, OnActionBarEventListener.ActionBarEvent.SHARE);
        }
    }
}
