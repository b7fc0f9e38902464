/*
 * Callback contract for the social action bar. The handlers call the post methods after a
 * completed action, for example LikeAddHandler calls onPostLike. They call the get methods after a
 * lookup. onClick names the tapped control with an ActionBarEvent.
 */
package com.cyvotia.app408320.session.transmit;

import com.socialize.entity.Entity;
import com.socialize.entity.Like;
import com.socialize.entity.Share;

/**
 * Receives the social action bar's events; FanOutActionBarEventListener fans each one out to
 * two of these.
 */
interface OnActionBarEventListener {
    /**
     * LIKE, SHARE and VIEW are sent by LikeButtonListener, ShareButtonListener and
     * ViewsClickListener.
     */
    enum ActionBarEvent {COMMENT, LIKE, SHARE, VIEW}

    void onPostUnlike(ActionBarView actionBarView);

    void onPostShare(ActionBarView actionBarView, Share share);

    void onPostLike(ActionBarView actionBarView, Like like);

    void onGetLike(ActionBarView actionBarView, Like like);

    void onGetEntity(ActionBarView actionBarView, Entity entity);

    void onClick(ActionBarView actionBarView, ActionBarEvent action);

    void onUpdate(ActionBarView actionBarView);

    void onLoad(ActionBarView actionBarView);
}
