/*
 * Carries one queued load: LoadTask passes the item, callback and context to Loadable.load and
 * then reports to the callback. The no-argument constructor leaves all three null.
 */
package com.cyvotia.app408320.cache.queue;

import android.content.Context;

import com.cyvotia.app408320.callback.ErrorCallback;

public final class LoadRequest {
	
	private ErrorCallback callback;
	public final ErrorCallback getCallback() { return callback; }
	
	private Loadable item;
	public final Loadable getItem() { return item; }

    private Context context = null;
    public final Context getContext() { return context; }


	public LoadRequest(Loadable item, ErrorCallback callback, Context context) {
		this();
		this.callback = callback;
		this.item = item;
        this.context = context;
	}
	
	public LoadRequest() {
	}
}
