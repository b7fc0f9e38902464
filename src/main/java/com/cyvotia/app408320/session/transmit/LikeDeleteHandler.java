/*
 * Completes an unlike from the action bar, mirroring LikeAddHandler. Success undoes the like on
 * the shared localEntity without refetching, and failure only logs.
 */
package com.cyvotia.app408320.session.transmit;

import com.socialize.error.SocializeException;
import com.socialize.listener.like.LikeDeleteListener;

final class LikeDeleteHandler extends LikeDeleteListener {
    private ActionBarLayoutView layoutView;
    private ActionBarButton button;

    LikeDeleteHandler(final ActionBarLayoutView layoutView, final ActionBarButton button) {
        super();
        this.layoutView = layoutView;
        this.button = button;
    }

    /**
     * On failure only the loading indicator is hidden; the liked state is kept.
     */
    public final void onError(final SocializeException e) {
        layoutView.logError("Error deleting like", e);
        button.hideLoading();
    }

    /**
     * Clears the liked flag and lowers the count by one locally, then refreshes before notifying
     * the optional listener.
     */
    public final void onDelete() {
        layoutView.localEntity.setLiked(false);
        // Works on the cached count, so 5 cached likes become 4.
        layoutView.localEntity.getEntity().setLikes(layoutView.localEntity.getEntity().getLikes() - 1);
        // Here the redraw comes before hiding the loading state, the reverse of the order in
        // LikeAddHandler.onCreate.
        layoutView.setEntityData(layoutView.localEntity);
        button.hideLoading();

        if (layoutView.onActionBarEventListener != null) {
            layoutView.onActionBarEventListener.onPostUnlike(layoutView.actionBarView);
        }
    }
}
