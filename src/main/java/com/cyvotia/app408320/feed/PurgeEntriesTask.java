/*
 * Runs the purge off the main thread, keeping at most the max.entries setting, which defaults to
 * 100; a SQLException is reported rather than rethrown.
 */
package com.cyvotia.app408320.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.exception.ExceptionReporter;

import java.sql.SQLException;

/**
 * An asynchronous task to purge old feed entries from the local cache.
 */
public final class PurgeEntriesTask extends AsyncTask<Context, Void, Void> {

	@Override
	protected Void doInBackground(Context... contexts) {
		try {
			// Only the first Context is used, so execute must be given at least one.
			new FeedEntryPurger(contexts[0])
					.purgeOldEntries(AppManager.getInstance().getConfig().getSettings()
							.getInt("max.entries", 100));
		} catch (SQLException se) {
			ExceptionReporter.report(se);
		}
		return null;
	}
}
