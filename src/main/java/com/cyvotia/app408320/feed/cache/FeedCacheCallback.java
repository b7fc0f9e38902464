/*
 * Wraps a caller's ErrorCallback so that results and progress report the entry's Feed instead of
 * the CacheFeedRef; accept and onFailure pass through unchanged.
 */
package com.cyvotia.app408320.feed.cache;

import com.cyvotia.app408320.callback.ErrorCallback;

final class FeedCacheCallback implements ErrorCallback {

	private FeedCache cache;
	private ErrorCallback callback;

	FeedCacheCallback(FeedCache cache, ErrorCallback callback) {
		this.cache = cache;
		this.callback = callback;
	}

	@Override
	public final void onResult(Object feedRef, Integer errCode) {
		// getFeed may be null after a failed load, and the caller then receives null with the
		// code.
		CacheFeedRef ref = (CacheFeedRef) feedRef;
		this.callback.onResult(ref.getFeed(), errCode);
	}

	@Override
	public final void onProgress(Object feedRef, Integer progress) {
		CacheFeedRef ref = (CacheFeedRef) feedRef;
		this.callback.onProgress(ref.getFeed(), progress);
	}

	@Override
	public final void accept(String s) {
		this.callback.accept(s);
	}

	@Override
	public final void onFailure(Exception e, Integer errCode) {
		this.callback.onFailure(e, errCode);
	}
}
