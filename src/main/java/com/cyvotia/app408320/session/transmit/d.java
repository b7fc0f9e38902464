package com.cyvotia.app408320.session.transmit;

import com.socialize.entity.Entity;
import com.socialize.entity.Like;
import com.socialize.entity.Share;

/**
 * Fans each action bar event out to two listeners, the system one first, then the user one.
 * Neither is null-checked, so both must be set before any event arrives.
 */
final class d implements OnActionBarEventListener {
    private ActionBarView a;

    d(final ActionBarView view) {
        this.a = view;
    }

    public final void onPostUnlike(final ActionBarView actionBarView) {
        a.systemOnActionBarEventListener.onPostUnlike(actionBarView);
        a.onActionBarEventListener.onPostUnlike(actionBarView);
    }

    public final void onPostShare(final ActionBarView actionBarView, final Share share) {
        a.systemOnActionBarEventListener.onPostShare(actionBarView, share);
        a.onActionBarEventListener.onPostShare(actionBarView, share);
    }

    public final void onPostLike(final ActionBarView actionBarView, final Like like) {
        a.systemOnActionBarEventListener.onPostLike(actionBarView, like);
        a.onActionBarEventListener.onPostLike(actionBarView, like);
    }

    public final void onGetLike(final ActionBarView actionBarView, final Like like) {
        a.systemOnActionBarEventListener.onGetLike(actionBarView, like);
        a.onActionBarEventListener.onGetLike(actionBarView, like);
    }

    public final void onGetEntity(final ActionBarView actionBarView, final Entity entity) {
        a.systemOnActionBarEventListener.onGetEntity(actionBarView, entity);
        a.onActionBarEventListener.onGetEntity(actionBarView, entity);
    }

    /**
     * Clicks are fanned out in the same order as the other events.
     */
    public final void onClick(final ActionBarView actionBarView, final ActionBarEvent action) {
        a.systemOnActionBarEventListener.onClick(actionBarView, action);
        a.onActionBarEventListener.onClick(actionBarView, action);
    }

    public final void onUpdate(final ActionBarView actionBarView) {
        a.systemOnActionBarEventListener.onUpdate(actionBarView);
        a.onActionBarEventListener.onUpdate(actionBarView);
    }

    public final void onLoad(final ActionBarView actionBarView) {
        a.systemOnActionBarEventListener.onLoad(actionBarView);
        a.onActionBarEventListener.onLoad(actionBarView);
    }
}
