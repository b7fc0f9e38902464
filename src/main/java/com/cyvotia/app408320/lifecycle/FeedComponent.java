/*
 * Builds the feed pipeline. A FallbackDownloader over an HttpDownloader and a UrlDownloader
 * fetches data, a FeedRequest pairs a FeedParser with that downloader, and a FeedProvider serves
 * as the repository. Settings come straight from the AppProperties singleton that ConfigComponent
 * loads. onReset releases the downloader.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import com.cyvotia.app408320.config.AppProperties;
import com.cyvotia.app408320.data.FeedProvider;
import com.cyvotia.app408320.download.Downloader;
import com.cyvotia.app408320.download.FallbackDownloader;
import com.cyvotia.app408320.download.HttpDownloader;
import com.cyvotia.app408320.download.UrlDownloader;
import com.cyvotia.app408320.feed.FeedRepository;
import com.cyvotia.app408320.feed.parser.FeedParser;
import com.cyvotia.app408320.feed.request.FeedRequest;

import java.io.IOException;

public final class FeedComponent extends LifecycleComponent {
	private FeedRepository feedStore;
	private FeedRequest feedService;
	private Downloader provider;

	@Override
	protected final boolean load(Context context) {
		HttpDownloader hprov = new HttpDownloader(context);
		UrlDownloader uprov = new UrlDownloader(context);
		
		AppProperties props = AppProperties.getInstance();
		// Default is 5 * 1024 * 1024 = 5,242,880 bytes when the setting is absent.
		hprov.setMaxSize(props.getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024)); /* 5 MB */
		// Copies the limit so both downloaders enforce the same maximum.
		uprov.setMaxSize(hprov.getMaxSize());

		provider = new FallbackDownloader(hprov, uprov);
		provider.init(context);

		this.feedService = new FeedRequest(new FeedParser(), provider);

		feedStore = new FeedProvider(context);
		return true;
	}

	public final FeedRepository getFeedStore() {
		return feedStore;
	}

	public final FeedRequest getFeedService() {
		return feedService;
	}

	@Override
	protected final void onReset(Context context) throws IOException {
		if (provider != null) {
			provider.release(context);
		}
		super.onReset(context);
	}
}
