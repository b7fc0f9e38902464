/*
 * Fetches a feed off the UI thread by calling FeedManager.fetchFeed for the URL given to execute.
 * It then hands the resulting feed and its status to the ErrorCallback back on the UI thread.
 */
package com.cyvotia.app408320.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.feed.request.FeedResult;

final class FeedDownloadTask extends AsyncTask<String, String, Feed> {

	private FeedManager manager;
	
	private ErrorCallback listener;
	
	private FeedResult result;
	
	private Context context;
	
	public FeedDownloadTask(FeedManager manager, Context context, ErrorCallback listener) {
		super();
		this.manager = manager;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected final Feed doInBackground(String... args) {	
		// Only args[0] is read. The whole FeedResult is kept in a field so that onPostExecute,
		// which receives only the Feed, can still report its status.
		result = FeedManager.fetchFeed(this.context, args[0], listener);
		
		return result.getFeed();
	}

	@Override
	protected final void onPostExecute(Feed feed) {
		if (listener != null)
			listener.onResult(feed, result.getStatus());
	}
}
