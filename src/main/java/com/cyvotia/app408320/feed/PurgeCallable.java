/*
 * Run by FeedEntryPurger inside one transaction. For each URL it deletes the FeedEntity rows whose
 * entity_id matches, then the Entity row with that url. It returns only the number of Entity rows
 * deleted.
 */
package com.cyvotia.app408320.feed;

import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class PurgeCallable implements Callable {
	
	private FeedEntryPurger purger;
	private Set urls;
	
	PurgeCallable(FeedEntryPurger purger, Set urls) {
		this.purger = purger;
		this.urls = urls;
	}
	
	@Override
   public Object call() throws SQLException {
	   int deleteCount = 0;
	   for (Iterator iter = urls.iterator() ; iter.hasNext() ; ) {
	   	String url = (String)iter.next();
			DebugLoggerComponent.getLogger().info("FeedEntryPurger purging entry "  + url);
			// Link rows go first so none is left pointing at a URL whose entity is gone; their
			// count is not added to the result.
			purger.feedEntityDao.delete((PreparedDelete) purger.feedEntityDao.deleteBuilder().where().eq("entity_id", url).prepare());
			int r = purger.entityDao.delete((PreparedDelete) purger.entityDao.deleteBuilder().where().eq("url", url).prepare());
			deleteCount += r;
		}
	   return deleteCount;
   }

}
