/*
 * Refreshes the entity list when a feed-changed message arrives. While the adapter is disabled, as
 * FeedScrollListener does during scrolling, it pauses the adapter instead, so the refresh waits
 * until scrolling stops.
 */
package com.cyvotia.app408320.feed.handler;

import android.os.Message;

import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.feed.EntityListAdapter;
import com.cyvotia.app408320.handler.MessageHandler;

public final class FeedChangedHandler implements MessageHandler {
	private EntityListAdapter adapter;

	public FeedChangedHandler(EntityListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handle(BaseActivity activity, Message message) {
		if (this.adapter.isEnabled()) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter.pause();
		}
	}
}
