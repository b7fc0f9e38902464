/*
 * Builds a feed request with no parser and no downloader.
 */
package com.cyvotia.app408320.feed.request;

public final class DefaultFeedRequest extends BaseFeedRequest {

	protected DefaultFeedRequest() {
		super(null,null);
	}
}
