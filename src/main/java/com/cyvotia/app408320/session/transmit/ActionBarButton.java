/*
 * Base for bar buttons; listener must be set before a tap, since ButtonClickForwarder calls it
 * directly.
 */
package com.cyvotia.app408320.session.transmit;

/**
 * One button of the social action bar, with its click listener and a loading indicator.
 */
abstract class ActionBarButton {
    ActionBarButtonListener listener;

    abstract void hideLoading();
}
