package com.cyvotia.app408320.session.transmit;

import android.view.View;

final class b implements View.OnClickListener {
    private ActionBarButton a;

    b(final ActionBarButton button) {
        this.a = button;
    }

    /**
     * Forwards the view click to the button's own listener, passing the button.
     */
    public final void onClick(final View v) {
        a.listener.onClick(a);
    }
}
