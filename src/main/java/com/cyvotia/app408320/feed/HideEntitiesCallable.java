/*
 * Marks a batch of entities hidden and returns, as an Integer, how many rows were really updated.
 * For each URL it loads the row through the owner's entityDao, sets the status and modification
 * date, and counts the row only when update reports exactly one changed row. An SQLException stops
 * the loop and reaches the caller; earlier updates are not undone here.
 */
package com.cyvotia.app408320.feed;

import com.cyvotia.app408320.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Looks up entities by URL, which is their id, and sets status 1 so FeedEntryPurger can later
 * delete them.
 */
final class HideEntitiesCallable implements Callable {
	private DbFeedEntries owner;
	private Collection urls;

	HideEntitiesCallable(DbFeedEntries owner, Collection urls) {
		this.owner = owner;
		this.urls = urls;
	}

	@Override
	public Object call() throws SQLException {
		int result = 0;
		Iterator iter = urls.iterator();
		while (iter.hasNext()) {
			// Every element of urls must be a String, or this cast throws.
			String url = (String) iter.next();

			// Look up the entity by its URL
			Entity n = (Entity) owner.entityDao.queryForId(url);
			boolean check = true;
			if (n != null) {
				// Set status 1 and update the modification date
				n.setStatus(1);
				n.setDateModified(new Date());
				int c = owner.entityDao.update(n);
				check = check && (c == 1);
			} else {
				// A URL with no matching entity is skipped and not counted.
				check = false;
			}
			if (check) {
				result++;
			}
		}
		return result;
	}
}
