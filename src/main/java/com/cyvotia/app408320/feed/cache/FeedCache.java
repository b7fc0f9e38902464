/*
 * Caches CacheFeedRef entries under feed URL strings and serves them through FeedRepository. add
 * links each entry back to this cache so it can reach the request manager. getFeed, getFeedById
 * and findEntity read the feed held by an entry already present, while loadFeed runs the
 * superclass load with a callback that hands callers feeds instead of entries. init reads TTL,
 * capacity and reap-cycle settings from AppProperties.
 */
package com.cyvotia.app408320.feed.cache;

import android.content.Context;

import com.cyvotia.app408320.cache.queue.LoadingCache;
import com.cyvotia.app408320.cache.CacheableItem;
import com.cyvotia.app408320.config.AppProperties;
import com.cyvotia.app408320.feed.FeedRepository;
import com.cyvotia.app408320.feed.request.DefaultFeedRequest;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.util.StorageUtils;

public final class FeedCache extends LoadingCache implements FeedRepository {

	/**
	 * Request manager that entries use to parse and fetch; fetchFromProvider returns a fixed code
	 * while this is null.
	 */
	private DefaultFeedRequest manager;

	@Override
	public final boolean add(Comparable key, CacheableItem item) {
		// Items that are not CacheFeedRef, or keys that are not String, throw ClassCastException.
		CacheFeedRef toCache = (CacheFeedRef) item;
		toCache.setCache(this);
		return super.add((String) key, toCache);
	}

	public final DefaultFeedRequest getManager() {
		return manager;
	}

	@Override
	public final Feed getFeed(String id) {
		// Null both for an unknown id and for an entry that holds no feed yet.
		CacheFeedRef feedRef = (CacheFeedRef) super.get(id);

		if (feedRef != null) {
			return feedRef.getFeed();
		} else {
			return null;
		}
	}

	@Override
	public final Feed getFeedById(String feedId) {
		return this.getFeed(feedId);
	}

	@Override
	public final Entity findEntity(String feedId, String entryId) {
		Feed feed = this.getFeed(feedId);
		// The entry id is matched against entry URLs.
		return feed != null ? feed.findByUrl(entryId) : null;
	}

	/**
	 * Loads the feed at the given URL through the cache; the callback receives the feed instead of the cache entry.
	 */
	@Override
	public final void loadFeed(String feedUrl, ErrorCallback callback) {
		super.load(feedUrl, new FeedCacheCallback(this, callback));
	}

	@Override
	protected final boolean isDisabled() {
		return true;
	}

	protected FeedCache() {
		super(null, 0, 0);
	}

	@Override
	public final void init(Context context) {
		super.init(context);
		setDefaultTTL(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1));
		// The capacity key depends on storage state; both default to 5242880 bytes, 5 × 1024 ×
		// 1024.
		if (StorageUtils.isExternalStorageMounted()) {
			setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L));
		} else {
			setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L));
		}
		setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1));
	}
}
