/*
 * Run by DbFeedEntries.addItems inside one transaction. For each Entity it stamps a creation date,
 * inserts the entity, then inserts a FeedEntity linking it to the owner's feed. It counts the
 * entities for which both inserts report exactly one row.
 */
package com.cyvotia.app408320.feed;

import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class InsertEntitiesCallable implements Callable {

	private DbFeedEntries owner;
	private Collection entities;

	InsertEntitiesCallable(DbFeedEntries owner, Collection entities) {
		this.owner = owner;
		this.entities = entities;
	}

	@Override
	public Object call() throws SQLException {
		int result = 0;
		Iterator iter = entities.iterator();
		while (iter.hasNext()) {
			Entity n = (Entity) iter.next();

			n.setDateCreated(new Date());
			boolean check = (owner.entityDao.create(n) == 1);

			FeedEntity ev = new FeedEntity();
			ev.setFeed(owner.feed);
			ev.setEntity(n);
			// The non-short-circuit & means the link row is inserted even when the entity insert
			// did not report one row.
			check = check & (owner.feedEntityDao.create(ev) == 1);
			if (check) {
				result++;
			}
		}
		return result;
	}
}
