/*
 * Builds, in load, a table of handlers keyed by Message.what. One FeedEntryAdapter is shared by
 * the feed loaded and changed handlers, and one ThumbnailAdapter by the album ones. dispatch runs
 * the matching handler with the activity and returns true. Before load, or for codes with no
 * handler, it returns false so the caller can handle the message.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.feed.FeedEntryAdapter;
import com.cyvotia.app408320.feed.handler.FeedChangedHandler;
import com.cyvotia.app408320.feed.handler.FeedErrorHandler;
import com.cyvotia.app408320.feed.handler.FeedLoadedHandler;
import com.cyvotia.app408320.feed.handler.FeedProgressHandler;
import com.cyvotia.app408320.feed.handler.NoInternetHandler;
import com.cyvotia.app408320.handler.MessageHandler;
import com.cyvotia.app408320.image.callback.ImageLoadCallback;
import com.cyvotia.app408320.thumbnail.ThumbnailAdapter;
import com.cyvotia.app408320.thumbnail.callback.ContextCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageDispatcher extends LifecycleComponent {
	/**
	 * Integer keys, boxed from the int codes used in put.
	 */
	private Map handlers;
	
	@Override
	protected final boolean load(Context context) {
		this.handlers = new TreeMap();
		
		ImageLoadCallback ilcallback = new ImageLoadCallback(context);
		ContextCallback ccallback = new ContextCallback(context);
		
		FeedEntryAdapter feedadp = new FeedEntryAdapter(context, ilcallback);
		ThumbnailAdapter albumadp = new ThumbnailAdapter(context, ccallback);
		
		// handlers keyed by Message.what
		handlers.put(10001, new FeedLoadedHandler(feedadp, R.id.feedview));
		// No handler is registered for 10002, so dispatch returns false for that code.
		handlers.put(10003, new FeedLoadedHandler(albumadp, R.id.albumview));
		handlers.put(10004, new FeedChangedHandler(feedadp));
		handlers.put(10005, new FeedChangedHandler(albumadp));
		handlers.put(10006, new FeedErrorHandler());
		handlers.put(10007, new FeedProgressHandler());
		handlers.put(10008, new NoInternetHandler());
		
		return true;
	}

	public final boolean dispatch(BaseActivity activity, Message msg) {
		if (handlers != null) {
			// msg.what is boxed to an Integer, which matches the keys stored in load.
			MessageHandler hndl = (MessageHandler) handlers.get(msg.what);
			if (hndl != null) {
				hndl.handle(activity, msg);
				return true;
			}
		}
		return false;
	}
}
