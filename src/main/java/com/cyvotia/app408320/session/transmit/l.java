package com.cyvotia.app408320.session.transmit;

import com.socialize.error.SocializeException;
import com.socialize.listener.like.LikeDeleteListener;

final class l extends LikeDeleteListener {
    private ActionBarLayoutView b;
    private ActionBarButton a;

    l(final ActionBarLayoutView layoutView, final ActionBarButton button) {
        super();
        this.b = layoutView;
        this.a = button;
    }

    /**
     * On failure only the loading indicator is hidden; the liked state is kept.
     */
    public final void onError(final SocializeException e) {
        b.logError("Error deleting like", e);
        a.hideLoading();
    }

    /**
     * Clears the liked flag and lowers the count by one locally, then refreshes before notifying
     * the optional listener.
     */
    public final void onDelete() {
        b.localEntity.setLiked(false);
        b.localEntity.getEntity().setLikes(b.localEntity.getEntity().getLikes() - 1);
        b.setEntityData(b.localEntity);
        a.hideLoading();

        if (b.onActionBarEventListener != null) {
            b.onActionBarEventListener.onPostUnlike(b.actionBarView);
        }
    }
}
