/*
 * Sets the database name and version from settings and installs a DatabaseHelperFactory into
 * DbHelperHolder. That factory reads those two fields when DbHelperHolder asks it for the open
 * helper. A successful open starts a PurgeEntriesTask, and onReset cancels the task and releases
 * the holder. The component is not retainable.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.data.DbHelperHolder;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.feed.PurgeEntriesTask;
import com.cyvotia.app408320.util.Md5Hash;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends LifecycleComponent {

	private OrmLiteSqliteOpenHelper openHelper;
	private PurgeEntriesTask purgeTask = null;
	/**
	 * Package-private so DatabaseHelperFactory can read them; both must be set before getHelper
	 * runs.
	 */
	int dbVersion;
	String dbName;
	private boolean ephemeral = false;

	@Override
	public final boolean isRetainable() {
		return false;
	}

	@Override
	protected final boolean load(Context context) {
		this.dbVersion = AppManager.getInstance().getConfig().getSettings().getInt("db.version", 1);
		if (ephemeral) {
			// A name hashed from a random number gives a fresh database file on each load.
			this.dbName = Md5Hash.md5(String.valueOf(Math.random()));
		} else {
			this.dbName = AppManager.getInstance().getConfig().getSettings().getOrDefault("db.name", "cyvotia.db");
		}
		DatabaseHelperFactory factory = new DatabaseHelperFactory(this);
		
		// The factory must be installed before getHelper, which builds the helper from it.
		DbHelperHolder.getInstance().setHelperFactory(factory);
		this.openHelper = DbHelperHolder.getInstance().getHelper(context);

		if (this.openHelper != null && ! this.ephemeral) {
			if (purgeTask != null) {
				// Stops a purge task left from an earlier load before starting a new one.
				purgeTask.cancel(true);
			}
			purgeTask = new PurgeEntriesTask();
			purgeTask.execute(context);
		}

		// A null helper leaves the component uninitialized, so the next initialize tries again.
		return this.openHelper != null;
	}

	@Override
	protected final void onReset(Context context) throws IOException {
		try {
			if (purgeTask != null) {
				purgeTask.cancel(true);
				purgeTask = null;
			}
			// Failures here are reported, not thrown, and the DAO cache is cleared either way.
			DbHelperHolder.getInstance().release();
		} catch (Exception e) {
			ExceptionReporter.report(e);
		} finally {
			DaoManager.clearCache();
		}
		super.onReset(context);
	}

	public final OrmLiteSqliteOpenHelper getOpenHelper() {
		return openHelper;
	}

}
