// Stand-in for the Socialize social service SDK (com.socialize, not served): a liked/commented item and its like count.
package com.socialize.entity;

public class Entity extends SocializeObject {
    private int likes;

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }
}
