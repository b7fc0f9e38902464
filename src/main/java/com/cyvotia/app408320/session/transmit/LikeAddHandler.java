/*
 * Completes a like posted from the action bar without refetching the entity. On success it updates
 * the shared localEntity, stops the button's loading state, redraws through setEntityData and then
 * tells the optional event listener. On failure it logs the error and stops the loading state.
 */
package com.cyvotia.app408320.session.transmit;

import com.socialize.entity.Like;
import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeException;
import com.socialize.listener.like.LikeAddListener;

/**
 * Handles a posted like by updating the cached entity locally instead of refetching it.
 */
final class LikeAddHandler extends LikeAddListener {
    private ActionBarLayoutView layoutView;
    private ActionBarButton button;

    LikeAddHandler(final ActionBarLayoutView layoutView, final ActionBarButton button) {
        super();
        this.layoutView = layoutView;
        this.button = button;
    }

    /**
     * The server is assumed to have added exactly one like. With 4 likes cached, the bar shows 5
     * without a new request.
     */
    public final void onCreate(final SocializeObject object) {
        Like like = (Like)object;
        // Count goes up by one locally; the flag and like id mirror the new like.
        layoutView.localEntity.getEntity().setLikes(layoutView.localEntity.getEntity().getLikes() + 1);
        layoutView.localEntity.setLiked(true);
        layoutView.localEntity.setLikeId(like.getId());
        button.hideLoading();
        // The redraw happens before the listener is told, so onPostLike runs with the updated bar
        // already shown.
        layoutView.setEntityData(layoutView.localEntity);

        if (layoutView.onActionBarEventListener != null) {
            layoutView.onActionBarEventListener.onPostLike(layoutView.actionBarView, like);
        }
    }

    /**
     * On failure only the loading indicator is cleared; the local count stays unchanged.
     */
    public final void onError(final SocializeException e) {
        layoutView.logError("Error posting like", e);
        button.hideLoading();
    }
}
