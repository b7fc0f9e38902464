/*
 * Handles the result of the like lookup for one entity key. A found like puts its embedded entity
 * into the cache, marks it liked with that like's id, redraws the bar, and reports onGetLike then
 * onGetEntity. A 404 starts a fetch of the entity by key through EntityGetHandler, which reads
 * layoutView from this object; any other failure is logged.
 */
package com.cyvotia.app408320.session.transmit;

import com.socialize.entity.Like;
import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeApiError;
import com.socialize.error.SocializeException;
import com.socialize.listener.like.LikeGetListener;
import com.socialize.ui.cache.CacheableEntity;

/**
 * Looks up the current like for an entity key and keeps the key for the fallback fetch.
 */
final class LikeGetHandler extends LikeGetListener {
    /**
     * Package-visible and final because EntityGetHandler reaches the layout view through this
     * field.
     */
    final ActionBarLayoutView layoutView;
    private String entityKey;

    LikeGetHandler(final ActionBarLayoutView layoutView, final String entityKey) {
        super();

        this.layoutView = layoutView;
        this.entityKey = entityKey;
    }

    public final void onGet(final SocializeObject object) {
        Like like = (Like)object;
        // The like's own entity is cached, and the cache entry putEntity returns is the one that
        // is marked and drawn.
        CacheableEntity cacheable = layoutView.entityCache.putEntity(like.getEntity());
        // A returned like means the entity is liked, with this like's id.
        cacheable.setLiked(true);
        cacheable.setLikeId(like.getId());

        layoutView.setEntityData(cacheable);

        if (layoutView.onActionBarEventListener != null) {
            layoutView.onActionBarEventListener.onGetLike(layoutView.actionBarView, like);
        }

        // The field is checked again before the second call, so a listener cleared during
        // onGetLike is not called.
        if (layoutView.onActionBarEventListener != null) {
            layoutView.onActionBarEventListener.onGetEntity(layoutView.actionBarView, like.getEntity());
        }
    }

    public final void onError(final SocializeException error) {
        if (error instanceof SocializeApiError) {
            SocializeApiError apiError = (SocializeApiError)error;
            // A 404 falls back to fetching the entity by key through EntityGetHandler; other API
            // errors and non-API errors are only logged.
            if (apiError.getResultCode() == 404) {
                layoutView.getSocialize().getEntity(entityKey, new EntityGetHandler(this));
            }
            else {
                layoutView.logError("Error retrieving entity data", error);
            }
        }
        else {
            layoutView.logError("Error retrieving entity data", error);
        }
    }
}
