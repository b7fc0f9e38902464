/*
 * Adapts an Android view click to the bar's own listener type. It reads button.listener on every
 * tap, so the listener can be swapped without rebinding the view.
 */
package com.cyvotia.app408320.session.transmit;

import android.view.View;

final class ButtonClickForwarder implements View.OnClickListener {
    private ActionBarButton button;

    ButtonClickForwarder(final ActionBarButton button) {
        this.button = button;
    }

    /**
     * Forwards the view click to the button's own listener, passing the button.
     */
    public final void onClick(final View v) {
        button.listener.onClick(button);
    }
}
