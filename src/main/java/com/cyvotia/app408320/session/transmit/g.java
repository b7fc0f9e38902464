package com.cyvotia.app408320.session.transmit;

import com.socialize.ui.SocializeUI;

final class g implements ActionBarButtonListener {
    private ActionBarLayoutView a;

    g(final ActionBarLayoutView layoutView) {
        this.a = layoutView;
    }

    /**
     * Notifies the optional listener with COMMENT first, then opens the comment view for the bar's
     * entity.
     */
    public final void onClick(final ActionBarButton button) {
        if (a.onActionBarEventListener != null) {
            a.onActionBarEventListener.onClick(a.actionBarView, OnActionBarEventListener.ActionBarEvent.COMMENT);
        }
        SocializeUI.getInstance().showCommentView(a.getActivity(), a.actionBarView.getEntityKey(), a.actionBarView.getEntityName(), a.actionBarView.isEntityKeyUrl());
    }
}
