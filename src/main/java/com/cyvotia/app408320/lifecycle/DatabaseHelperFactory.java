/*
 * Creates a new FeedDbHelper on each getHelper call. It uses the dbName and dbVersion that
 * DatabaseComponent.load set just before, reading them at call time.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import com.cyvotia.app408320.data.FeedDbHelper;
import com.cyvotia.app408320.data.DbHelperHolder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements DbHelperHolder.HelperFactory {

	private DatabaseComponent component;

	DatabaseHelperFactory(DatabaseComponent component) {
		this.component = component;
	}

	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new FeedDbHelper(context, component.dbName, component.dbVersion);
	}
}
