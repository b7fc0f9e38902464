/*
 * Completes recording a view for one entity key. Both outcomes lead to layoutView.getEntityData
 * for that same key, so the key is the only state this handler needs.
 */
package com.cyvotia.app408320.session.transmit;

import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeException;
import com.socialize.listener.view.ViewAddListener;

final class ViewAddHandler extends ViewAddListener {
    private ActionBarLayoutView layoutView;
    private String entityKey;

    ViewAddHandler(final ActionBarLayoutView layoutView, final String entityKey) {
        super();

        this.layoutView = layoutView;
        this.entityKey = entityKey;
    }

    /**
     * Entity data is reloaded whether recording the view succeeded or failed, so the bar always
     * refreshes.
     */
    public final void onCreate(final SocializeObject object) {
        layoutView.getEntityData(entityKey);
    }


    public final void onError(final SocializeException e) {
        // The error goes only to standard error, not to layoutView.logError as in the other
        // handlers.
        e.printStackTrace();
        layoutView.getEntityData(entityKey);
    }
}
