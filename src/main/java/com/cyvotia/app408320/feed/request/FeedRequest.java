/*
 * A BaseFeedRequest that passes its parser and downloader straight to the base constructor.
 */
package com.cyvotia.app408320.feed.request;

import com.cyvotia.app408320.download.Downloader;
import com.cyvotia.app408320.feed.FeedParser;

public final class FeedRequest extends BaseFeedRequest {
	public FeedRequest(FeedParser parser, Downloader downloader) {
		super(parser, downloader);
	}
}
