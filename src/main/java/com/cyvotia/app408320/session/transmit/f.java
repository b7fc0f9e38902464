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
final class f extends LikeGetListener {
    final ActionBarLayoutView a;
    private String b;

    f(final ActionBarLayoutView layoutView, final String entityKey) {
        super();

        this.a = layoutView;
        this.b = entityKey;
    }

    public final void onGet(final SocializeObject object) {
        Like like = (Like)object;
        CacheableEntity cacheable = a.entityCache.putEntity(like.getEntity());
        // A returned like means the entity is liked, with this like's id.
        cacheable.setLiked(true);
        cacheable.setLikeId(like.getId());

        a.setEntityData(cacheable);

        if (a.onActionBarEventListener != null) {
            a.onActionBarEventListener.onGetLike(a.actionBarView, like);
        }

        if (a.onActionBarEventListener != null) {
            a.onActionBarEventListener.onGetEntity(a.actionBarView, like.getEntity());
        }
    }

    public final void onError(final SocializeException error) {
        if (error instanceof SocializeApiError) {
            SocializeApiError apiError = (SocializeApiError)error;
            // A 404 falls back to fetching the entity by key through a_2; other API errors and
            // non-API errors are only logged.
            if (apiError.getResultCode() == 404) {
                a.getSocialize().getEntity(b, new a_2(this));
            }
            else {
                a.logError("Error retrieving entity data", error);
            }
        }
        else {
            a.logError("Error retrieving entity data", error);
        }
    }
}
