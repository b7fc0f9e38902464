package com.cyvotia.app408320.session.transmit;

import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeException;
import com.socialize.listener.view.ViewAddListener;

final class k extends ViewAddListener {
    private ActionBarLayoutView b;
    private String a;

    k(final ActionBarLayoutView layoutView, final String entityKey) {
        super();

        this.b = layoutView;
        this.a = entityKey;
    }

    /**
     * Entity data is reloaded whether recording the view succeeded or failed, so the bar always
     * refreshes.
     */
    public final void onCreate(final SocializeObject object) {
        b.getEntityData(a);
    }


    public final void onError(final SocializeException e) {
        e.printStackTrace();
        b.getEntityData(a);
    }
}
