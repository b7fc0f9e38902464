/*
 * Merges the action bar's two listener fields into one OnActionBarEventListener. Every callback
 * goes, with its arguments unchanged, to bar.systemOnActionBarEventListener and then to
 * bar.onActionBarEventListener. The class keeps no state beyond the bar reference. Both fields are
 * read at call time, so replacing either one on the bar takes effect from the next event.
 */
package com.cyvotia.app408320.session.transmit;

import com.socialize.entity.Entity;
import com.socialize.entity.Like;
import com.socialize.entity.Share;

/**
 * Fans each action bar event out to two listeners, the system one first, then the user one.
 * Neither is null-checked, so both must be set before any event arrives.
 */
final class FanOutActionBarEventListener implements OnActionBarEventListener {
    /**
     * Both listener fields are read through this reference on every call, not copied at
     * construction.
     */
    private ActionBarView bar;

    FanOutActionBarEventListener(final ActionBarView bar) {
        this.bar = bar;
    }

    public final void onPostUnlike(final ActionBarView actionBarView) {
        // If the system listener throws, the exception leaves this method and the user listener is
        // not called for that event.
        bar.systemOnActionBarEventListener.onPostUnlike(actionBarView);
        bar.onActionBarEventListener.onPostUnlike(actionBarView);
    }

    public final void onPostShare(final ActionBarView actionBarView, final Share share) {
        bar.systemOnActionBarEventListener.onPostShare(actionBarView, share);
        bar.onActionBarEventListener.onPostShare(actionBarView, share);
    }

    public final void onPostLike(final ActionBarView actionBarView, final Like like) {
        bar.systemOnActionBarEventListener.onPostLike(actionBarView, like);
        bar.onActionBarEventListener.onPostLike(actionBarView, like);
    }

    public final void onGetLike(final ActionBarView actionBarView, final Like like) {
        bar.systemOnActionBarEventListener.onGetLike(actionBarView, like);
        bar.onActionBarEventListener.onGetLike(actionBarView, like);
    }

    public final void onGetEntity(final ActionBarView actionBarView, final Entity entity) {
        // Both listeners receive the same Entity object, so a change the system listener makes to
        // it is visible to the user listener.
        bar.systemOnActionBarEventListener.onGetEntity(actionBarView, entity);
        bar.onActionBarEventListener.onGetEntity(actionBarView, entity);
    }

    /**
     * Clicks are fanned out in the same order as the other events.
     */
    public final void onClick(final ActionBarView actionBarView, final ActionBarEvent action) {
        bar.systemOnActionBarEventListener.onClick(actionBarView, action);
        bar.onActionBarEventListener.onClick(actionBarView, action);
    }

    public final void onUpdate(final ActionBarView actionBarView) {
        bar.systemOnActionBarEventListener.onUpdate(actionBarView);
        bar.onActionBarEventListener.onUpdate(actionBarView);
    }

    public final void onLoad(final ActionBarView actionBarView) {
        bar.systemOnActionBarEventListener.onLoad(actionBarView);
        bar.onActionBarEventListener.onLoad(actionBarView);
    }
}
