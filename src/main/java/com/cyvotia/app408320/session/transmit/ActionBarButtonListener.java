/*
 * Receives the clicked button itself, so one listener type can reach any button's state.
 */
package com.cyvotia.app408320.session.transmit;

/**
 * Click handler of one action bar button (CommentButtonListener, LikeButtonListener,
 * ShareButtonListener); ButtonClickForwarder passes the button.
 */
interface ActionBarButtonListener {
    void onClick(ActionBarButton button);
}
