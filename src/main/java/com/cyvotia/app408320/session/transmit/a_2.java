package com.cyvotia.app408320.session.transmit;

import com.socialize.entity.Entity;
import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeException;
import com.socialize.listener.entity.EntityGetListener;
import com.socialize.ui.cache.CacheableEntity;

/**
 * Used by LikeGetHandler after a 404 on the like lookup: caches the fetched entity and shows it.
 */
final class a_2 extends EntityGetListener {
    private LikeGetHandler a;

    a_2(final LikeGetHandler owner) {
        super();
        this.a = owner;
    }

    public final void onGet(final SocializeObject object) {
        Entity entity = (Entity)object;
        CacheableEntity cacheable = a.layoutView.entityCache.putEntity(entity);
        a.layoutView.setEntityData(cacheable);
    }

    public final void onError(final SocializeException error) {
        a.layoutView.logError("Error retrieving entity data", error);
    }
}
