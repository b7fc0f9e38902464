package com.cyvotia.app408320.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app408320.data.DbHelperHolder;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Database access helper
 */
public final class FeedEntryPurger {
	
	Dao entityDao = null;
	Dao feedEntityDao = null;

	private OrmLiteSqliteOpenHelper dbHelper;
	private TransactionManager transactions;

	public FeedEntryPurger(Context context) throws SQLException {
		dbHelper = DbHelperHolder.getInstance().getHelper(context);
		entityDao = dbHelper.getDao(Entity.class);
		feedEntityDao = dbHelper.getDao(FeedEntity.class);
		transactions = new TransactionManager(dbHelper.getConnectionSource());
	}

	/**
	 * Deletes surplus status-1 entities. Returns the number of Entity rows deleted, or 0 when
	 * fewer than maxEntries rows have status 1.
	 */
	public int purgeOldEntries(int maxEntries) throws SQLException {

		Cursor records = null;
		Set urlsToPurge = null;
		boolean checkAfterCountFlag = false;

		try {
			// First find the records with status 1. If there are at least
			// maxEntries of them then collect the ones to purge
			SQLiteDatabase sqlDb = dbHelper.getReadableDatabase();
			records = sqlDb.rawQuery(
					"SELECT E.url FROM Entity E where E.status=?",
					new String[] { String.valueOf(1) });
			// With fewer than maxEntries status-1 rows, nothing is purged.
			checkAfterCountFlag = (records.getCount() >= maxEntries);
			if (checkAfterCountFlag) {
				// Advance to row index maxEntries; the rows before it are kept,
				// the current row and every row after it are purged.
				for (int i = 0; i <= maxEntries; i++) {
					if (!records.moveToNext()) {
						break;
					}
				}
				// With maxEntries 100 and 150 rows, the cursor stops at index 100, so rows 100 to
				// 149 (50 URLs) are gathered.
				if (!records.isAfterLast()) {
					// gather the rest of the rows
					urlsToPurge = new HashSet();
					do {
						String url = records.getString(0);
						urlsToPurge.add(url);
					} while (records.moveToNext());
				}
			}
			// Closed before the write transaction starts. The finally block only closes it if an
			// exception skipped this line.
			records.close();

			int deleteCount = 0;
			if (urlsToPurge != null && urlsToPurge.size() > 0) {
				// There are entries to purge. Clean them up now.
				deleteCount = (Integer) transactions
						.callInTransaction(new PurgeCallable(this, urlsToPurge));
			}

			return deleteCount;
		} finally {
			if (records != null) {
				if (!records.isClosed()) {
					records.close();
				}
			}
		}
	}
}
