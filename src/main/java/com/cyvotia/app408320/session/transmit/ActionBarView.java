/*
 * Exposes the entity the bar is attached to; CommentButtonListener passes its key, name and
 * key-is-URL flag to the comment view.
 */
package com.cyvotia.app408320.session.transmit;

/**
 * The social action bar for one entity, with the system and user event listeners that
 * FanOutActionBarEventListener notifies.
 */
abstract class ActionBarView {
    OnActionBarEventListener systemOnActionBarEventListener;
    OnActionBarEventListener onActionBarEventListener;

    abstract String getEntityKey();

    abstract String getEntityName();

    abstract boolean isEntityKeyUrl();
}
