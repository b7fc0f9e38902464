package com.cyvotia.app408320.feed;

import com.cyvotia.app408320.feed.components.Feed;

import java.io.InputStream;

/**
 * Parses a feed from a stream.
 *
 */
public abstract class FeedParser {
	/**
	 * url is passed with the stream and becomes the label of the parsed Feed.
	 */
	public abstract Feed parse(String url, InputStream in) throws Exception;
}
