package com.cyvotia.app408320.session.transmit;

final class h implements ActionBarButtonListener {
    private ActionBarLayoutView a;

    h(final ActionBarLayoutView layoutView) {
        this.a = layoutView;
    }

    /**
     * Reports LIKE to the optional listener, then posts the like through likeButton.
     */
    public final void onClick(final ActionBarButton button) {
        if (a.onActionBarEventListener != null) {
            a.onActionBarEventListener.onClick(a.actionBarView, OnActionBarEventListener.ActionBarEvent.LIKE);
        }
        a.postLike(a.likeButton);
    }
}
