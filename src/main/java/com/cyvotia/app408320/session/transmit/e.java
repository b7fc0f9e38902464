package com.cyvotia.app408320.session.transmit;

import com.socialize.entity.Like;
import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeException;
import com.socialize.listener.like.LikeAddListener;

/**
 * Handles a posted like by updating the cached entity locally instead of refetching it.
 */
final class e extends LikeAddListener {
    private ActionBarLayoutView b;
    private ActionBarButton a;

    e(final ActionBarLayoutView layoutView, final ActionBarButton button) {
        super();
        this.b = layoutView;
        this.a = button;
    }

    public final void onCreate(final SocializeObject object) {
        Like like = (Like)object;
        // Count goes up by one locally; the flag and like id mirror the new like.
        b.localEntity.getEntity().setLikes(b.localEntity.getEntity().getLikes() + 1);
        b.localEntity.setLiked(true);
        b.localEntity.setLikeId(like.getId());
        a.hideLoading();
        b.setEntityData(b.localEntity);

        if (b.onActionBarEventListener != null) {
            b.onActionBarEventListener.onPostLike(b.actionBarView, like);
        }
    }

    /**
     * On failure only the loading indicator is cleared; the local count stays unchanged.
     */
    public final void onError(final SocializeException e) {
        b.logError("Error posting like", e);
        a.hideLoading();
    }
}
