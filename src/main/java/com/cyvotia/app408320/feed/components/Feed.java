/*
 * Holds one parsed feed: FeedParser fills the url, title, base link and entries, and callers read
 * entries back through getEntries or findByUrl. The entries list is not a column, so a Feed read
 * from the database has entries null until they are set.
 */
package com.cyvotia.app408320.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ORMLite row for one feed, found by the URL it was requested from. The database generates id on
 * insert; entries are not stored with the row but loaded through FeedEntity links.
 */
public class Feed {

	/**
	 * An Integer rather than an int, so a new Feed has a null id until it is inserted.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String url;

	@DatabaseField
	private String title;

	@DatabaseField
	private String baseUrl;

	@DatabaseField
	private Date lastUpdated;

	private List entries;

	public Feed() {
	}

	/**
	 * Returns the entry whose url equals the given one, or null.
	 */
	public final Entity findByUrl(String entryUrl) {
		// A null list matches nothing. Entries whose url is null are skipped, and a null entryUrl
		// never matches because equals returns false for it.
		if (entries != null) {
			for (Iterator iter = entries.iterator(); iter.hasNext();) {
				Entity e = (Entity) iter.next();
				if (e.getUrl() != null && e.getUrl().equals(entryUrl)) {
					return e;
				}
			}
		}
		return null;
	}

	public final Integer getId() {
		return this.id;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBaseUrl() {
		return this.baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final Date getLastUpdated() {
		return this.lastUpdated;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final List getEntries() {
		return this.entries;
	}

	public final void setEntries(List entries) {
		this.entries = entries;
	}
}
