/*
 * Finishes the fallback path of the like lookup. The fetched entity goes into the layout view's
 * entity cache, and the returned cache entry is passed to setEntityData. A failed fetch is only
 * logged. Everything is reached through the LikeGetHandler this handler was built with.
 */
package com.cyvotia.app408320.session.transmit;

import com.socialize.entity.Entity;
import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeException;
import com.socialize.listener.entity.EntityGetListener;
import com.socialize.ui.cache.CacheableEntity;

/**
 * Used by LikeGetHandler after a 404 on the like lookup: caches the fetched entity and shows it.
 */
final class EntityGetHandler extends EntityGetListener {
    private LikeGetHandler likeGetHandler;

    EntityGetHandler(final LikeGetHandler likeGetHandler) {
        super();
        this.likeGetHandler = likeGetHandler;
    }

    public final void onGet(final SocializeObject object) {
        Entity entity = (Entity)object;
        // Unlike LikeGetHandler.onGet, this leaves the cache entry's liked flag and like id as
        // they are.
        CacheableEntity cacheable = likeGetHandler.layoutView.entityCache.putEntity(entity);
        likeGetHandler.layoutView.setEntityData(cacheable);
    }

    public final void onError(final SocializeException error) {
        likeGetHandler.layoutView.logError("Error retrieving entity data", error);
    }
}
