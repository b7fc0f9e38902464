/*
 * Gathers what the button listeners share: the bar they belong to, an optional event listener, the
 * cached entity and its cache, and abstract hooks for the Socialize service, the host activity,
 * entity loading, liking and error logging. Listeners keep a reference to it and read these fields
 * when a click happens, so changes made later are seen.
 */
package com.cyvotia.app408320.session.transmit;

import android.app.Activity;

import com.socialize.SocializeService;
import com.socialize.ui.cache.CacheableEntity;
import com.socialize.ui.cache.EntityCache;

/**
 * The action bar's layout: the state and actions the like, view and button listeners use.
 */
abstract class ActionBarLayoutView {
    /**
     * The views counter; ViewsClickListener advances it.
     */
    interface Ticker {
        void skipToNext();
    }

    OnActionBarEventListener onActionBarEventListener;
    ActionBarView actionBarView;
    CacheableEntity localEntity;
    EntityCache entityCache;
    ActionBarButton likeButton;
    Ticker ticker;

    abstract SocializeService getSocialize();

    abstract Activity getActivity();

    abstract void setEntityData(CacheableEntity entity);

    abstract void getEntityData(String entityKey);

    abstract void postLike(ActionBarButton button);

    abstract void logError(String message, Exception error);
}
