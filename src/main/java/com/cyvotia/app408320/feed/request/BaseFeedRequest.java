/*
 * Adds the feed-specific steps to a ResponseLoader. createResponse gives the loader an empty
 * FeedResult, and parse fills it with the feed that the FeedParser builds from the stream, passing
 * the source's label as the URL.
 */
package com.cyvotia.app408320.feed.request;

import com.cyvotia.app408320.download.Downloader;
import com.cyvotia.app408320.feed.FeedParser;
import com.cyvotia.app408320.response.LabelSource;
import com.cyvotia.app408320.response.ResponseLoader;
import com.cyvotia.app408320.response.StatusProvider;

import java.io.InputStream;

public abstract class BaseFeedRequest extends ResponseLoader {
	private FeedParser parser;

	@Override
	public final StatusProvider createResponse() {
		return new FeedResult();
	}

	@Override
	public final void parse(StatusProvider result, LabelSource source, InputStream in) throws Exception {
		FeedResult feedResult = (FeedResult)result;
		
		// If the parser throws, the status below is never set and the exception propagates out of
		// parse.
		feedResult.setFeed(this.parser.parse(source.getLabel(), in));
		/* Mark the result as successful */
		feedResult.setStatus(16777217);
	}

	public BaseFeedRequest(FeedParser parser, Downloader downloader) {
		super(downloader);
		
		this.parser = parser;
	}
	
	public final FeedParser getParser() {
		return this.parser;
	}
}
