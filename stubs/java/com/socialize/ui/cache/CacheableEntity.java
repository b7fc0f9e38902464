// Stand-in for the Socialize social service SDK (com.socialize, not served): an entity with the user's like state.
package com.socialize.ui.cache;

import com.socialize.entity.Entity;

public class CacheableEntity {
    private final Entity entity;
    private boolean liked;
    private Long likeId;

    public CacheableEntity(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikeId(Long likeId) {
        this.likeId = likeId;
    }
}
