package com.cyvotia.app408320.session.transmit;

/**
 * Click handler of one action bar button (CommentButtonListener for comment, LikeButtonListener for like, ShareButtonListener for share); b passes the button.
 */
interface ActionBarButtonListener {
    void onClick(ActionBarButton button);
}
