/*
 * Connects the like button to the layout view. All state and the posting logic stay on
 * ActionBarLayoutView; this class only forwards the click.
 */
package com.cyvotia.app408320.session.transmit;

final class LikeButtonListener implements ActionBarButtonListener {
    private ActionBarLayoutView layoutView;

    LikeButtonListener(final ActionBarLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    /**
     * Reports LIKE to the optional listener, then posts the like through likeButton.
     */
    public final void onClick(final ActionBarButton button) {
        if (layoutView.onActionBarEventListener != null) {
            layoutView.onActionBarEventListener.onClick(layoutView.actionBarView, OnActionBarEventListener.ActionBarEvent.LIKE);
        }
        // The button passed to onClick is not used; the layout view's own likeButton is posted.
        layoutView.postLike(layoutView.likeButton);
    }
}
