package com.cyvotia.app408320.feed;

import android.content.Context;

import com.cyvotia.app408320.data.CollectionDiffer;
import com.cyvotia.app408320.data.DbHelperHolder;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.feed.components.FeedEntity;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * FeedEntry collection backed by the cache repository.
 */
public final class DbFeedEntries extends CollectionDiffer {

   Dao entityDao = null;
   Dao feedEntityDao = null;
   
   Feed feed = null;
   private OrmLiteSqliteOpenHelper dbHelper;
   private TransactionManager transactions;
   
   /**
    * Entities are keyed by URL, and FeedEntity rows link each URL to a feed. Throws if either DAO
    * cannot be created.
    */
   public DbFeedEntries(Context context, Feed feed) throws SQLException {
      dbHelper = DbHelperHolder.getInstance().getHelper(context);
      entityDao = dbHelper.getDao(Entity.class);
      feedEntityDao = dbHelper.getDao(FeedEntity.class);
      this.feed = feed;
      transactions = new TransactionManager(dbHelper.getConnectionSource());
   }
   
   /**
    * Shared zero-length argument array for raw queries that have no placeholders.
    */
   private final static String[] EMPTY_ARGS = new String[0];
   
	/**
	 * Returns the sorted, de-duplicated URLs of entities linked to this feed. Returns null if the
	 * query fails, and an empty set if reading the rows fails.
	 */
	@Override
	public Collection getCachedItems() {
      GenericRawResults<String[]> res = null;
      TreeSet keySet = null;
      try {
         res = entityDao.queryRaw(
            "SELECT E.url FROM " +
            "Entity E " + 
            "INNER JOIN FeedEntity FE ON FE.entity_id = E.url " +
            "INNER JOIN Feed F ON F.id = FE.feed_id " +
            "WHERE F.id=?", String.valueOf(feed.getId()));
         keySet = new TreeSet();
         List<String[]> records = res.getResults();
         
         for (String[] result : records) {
            keySet.add(result[0]);
         }
      } catch (SQLException se) {
         ExceptionReporter.report(se);
      } finally {
         if (res != null) {
            try {
               res.close();
            } catch (SQLException se) {
               ExceptionReporter.report(se);
            }
         }
      }
      
      return keySet;
	}

	/**
	 * @param inCollection
	 *           Collection of Entity items to search for in the cache.
	 * @return Collection of URLs of the given entities that are already in the
	 *         DB, or null if the collection is null or empty.
	 */
	@Override
	public Collection getMatchingItems(Collection inCollection) {
      // Null or empty input yields null rather than an empty set, so callers must null-check the
      // result.
      if (inCollection == null || inCollection.size() <= 0) {
         return null;
      }
      GenericRawResults<String[]> res = null;
      TreeSet keySet = null;
      try {
         
         // Form a SQL query such as 
         // SELECT E.url FROM Entity E WHERE E.url IN ('url1', 'url2')
         StringBuilder queryBuilder = new StringBuilder();
         queryBuilder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
         int i = 0;
         // Every element must be an Entity, or this throws ClassCastException. A null URL becomes
         // the literal text null.
         for (Iterator iter = inCollection.iterator() ; iter.hasNext() ; ) {
            Entity col = (Entity)iter.next();
            if (i > 0) {
               queryBuilder.append(",");
            }
            queryBuilder.append("'");
            // Quotes are doubled so a URL cannot end the SQL string literal
            queryBuilder.append(String.valueOf(col.getUrl()).replace("'", "''"));
            queryBuilder.append("'");
            i++;
         }
         queryBuilder.append(")");
         // The values are inlined rather than bound, so no arguments are passed.
         res = entityDao.queryRaw(queryBuilder.toString(), EMPTY_ARGS);
         keySet = new TreeSet();
         List<String[]> records = res.getResults();
         
         for (String[] result : records) {
            keySet.add(result[0]);
         }
      } catch (SQLException se) {
         ExceptionReporter.report(se);
      } finally {
         if (res != null) {
            try {
               res.close();
            } catch (SQLException se) {
               ExceptionReporter.report(se);
            }
         }
      }
      
      return keySet;
	}

	/**
	 * @param items
	 *           Collection of entries to add.
	 * @return Number of entries that were added.
	 */
	@Override
	public int addItems(Collection items) {
		// Null input returns 0. The inserts run in one transaction, so a failing insert rolls back
		// the whole batch and 0 is returned.
		int result = 0;
		 if (items != null) {
			 try {
	         result = (Integer)transactions
                  .callInTransaction(new InsertEntitiesCallable(this, items));
         } catch (SQLException e) {
            ExceptionReporter.report(e);
         }
		 }
		 return result;
	}

	/**
	 * @param items
	 *           URLs of the entries to set to status 1.
	 * @return Number of entries that were updated.
	 */
	@Override
	public int removeItems(Collection items) {
      // Entries are not deleted here, only marked with status 1, which FeedEntryPurger selects for
      // deletion. Null input or a failure returns 0.
      int result = 0;
      if (items != null) {
         try {
            result = (Integer)transactions
                  .callInTransaction(new HideEntitiesCallable(this, items));
         } catch (SQLException e) {
            ExceptionReporter.report(e);
         }
      }
      return result;
   }
}
