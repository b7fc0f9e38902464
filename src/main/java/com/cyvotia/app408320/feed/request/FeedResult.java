package com.cyvotia.app408320.feed.request;

import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.response.StatusHolder;

/**
 * Represents a feed download and parsing result.
 *
 */
public final class FeedResult extends StatusHolder {
	/**
	 * The internal feed representation.
	 */
	private Feed feed;
	
	/**
	 * Returns the internal feed representation for this result.
	 * 
	 * @return the internal feed representation.
	 */
	public final Feed getFeed() {
		// May be null; fetchFeed replaces it with the stored Feed before returning, on both the
		// error and success paths.
		return feed;
	}
	
	/**
	 * Sets the internal feed representation for this result. 
	 * 
	 * @param feed the internal feed.
	 */
	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
}
