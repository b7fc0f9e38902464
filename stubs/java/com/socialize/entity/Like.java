// Stand-in for the Socialize social service SDK (com.socialize, not served): one like of an entity.
package com.socialize.entity;

public class Like extends SocializeObject {
    private Long id;
    private Entity entity;

    /**
     * id and entity are never assigned in this stub, so both getters return null; likes from the
     * real service carry both.
     */
    public Long getId() {
        return id;
    }

    public Entity getEntity() {
        return entity;
    }
}
