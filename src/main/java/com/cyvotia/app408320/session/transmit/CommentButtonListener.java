/*
 * Handles taps on the comment button. At click time it reads the bar and the optional event
 * listener from the shared ActionBarLayoutView, then hands the entity's key, name and key-is-URL
 * flag to the SocializeUI singleton to show comments.
 */
package com.cyvotia.app408320.session.transmit;

import com.socialize.ui.SocializeUI;

final class CommentButtonListener implements ActionBarButtonListener {
    private ActionBarLayoutView layoutView;

    CommentButtonListener(final ActionBarLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    /**
     * Notifies the optional listener with COMMENT first, then opens the comment view for the bar's
     * entity.
     */
    public final void onClick(final ActionBarButton button) {
        // With no event listener set, the comment view still opens.
        if (layoutView.onActionBarEventListener != null) {
            layoutView.onActionBarEventListener.onClick(layoutView.actionBarView, OnActionBarEventListener.ActionBarEvent.COMMENT);
        }
        SocializeUI.getInstance().showCommentView(layoutView.getActivity(), layoutView.actionBarView.getEntityKey(), layoutView.actionBarView.getEntityName(), layoutView.actionBarView.isEntityKeyUrl());
    }
}
