// Stand-in for the Socialize social service SDK (com.socialize, not served): wraps an entity for the action bar.
package com.socialize.ui.cache;

import com.socialize.entity.Entity;

public class EntityCache {
    /**
     * Nothing is kept in this stub: each call wraps the entity anew, whereas the real cache stores
     * it for later lookup.
     */
    public CacheableEntity putEntity(Entity entity) {
        return new CacheableEntity(entity);
    }
}
