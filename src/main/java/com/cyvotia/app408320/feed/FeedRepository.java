/*
 * Feed lookup and loading contract: load a feed by URL, find entities and feeds, and cancel
 * pending work.
 */
package com.cyvotia.app408320.feed;

import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.feed.components.Feed;

public interface FeedRepository {

	void loadFeed(String url, ErrorCallback callback);
	
	Entity findEntity(String feedTitle, String link);
	
	Feed getFeedById(String urlHash);
	
	Feed getFeed(String title);

	void cancelAll();
}
