/*
 * Plain mapped bean: ORMLite stores each annotated field as a column, so the field names and types
 * make up the stored schema, and renaming or retyping a field changes its column. The public
 * no-argument constructor lets ORMLite build instances when reading rows. getIdentifier returns
 * the url, so code working with Identifiable sees the entry's primary key.
 */
package com.cyvotia.app408320.feed.components;

import com.cyvotia.app408320.data.Identifiable;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * ORMLite row for one feed entry, keyed by its url (the guid, link or id from the feed). Status 1
 * marks an entry that dropped out of its feed: it is hidden and later purged.
 */
public class Entity implements Identifiable {

	/**
	 * Primary key and lookup key: the parser fills it from guid, then link, then id, and
	 * HideEntitiesCallable finds rows by it. Each url identifies at most one row.
	 */
	@DatabaseField(id = true)
	private String url;

	/**
	 * An int field starts at 0, so an entry counts as shown until something sets 1.
	 */
	@DatabaseField
	private int status;

	/**
	 * Null when the feed gave no date or its date could not be parsed.
	 */
	@DatabaseField
	private Date pubdate;

	@DatabaseField
	private Date dateCreated;

	/**
	 * Set to the current time when HideEntitiesCallable marks the entry hidden.
	 */
	@DatabaseField
	private Date dateModified;

	@DatabaseField
	private String title;

	@DatabaseField
	private String summary;

	/**
	 * Never null after parsing: it falls back to the summary, then to an empty string.
	 */
	@DatabaseField
	private String content;

	@DatabaseField
	private String link;

	@DatabaseField
	private String authorName;

	/**
	 * The parser makes thumbnail and image fall back to each other, so either one may hold the
	 * other's URL.
	 */
	@DatabaseField
	private String thumbnailUrl;

	@DatabaseField
	private String imageUrl;

	/**
	 * From the first enclosure or media item whose medium or type starts with audio.
	 */
	@DatabaseField
	private String playableAudioUrl;

	@DatabaseField
	private String playableVideoUrl;

	/**
	 * Coordinates are stored as the feed's text, not as numbers; either one may be null.
	 */
	@DatabaseField
	private String geoPointLat;

	@DatabaseField
	private String geoPointLong;

	public Entity() {
	}

	@Override
	public final Object getIdentifier() {
		return this.url;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getStatus() {
		return this.status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final Date getPubdate() {
		return this.pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final Date getDateCreated() {
		return this.dateCreated;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final Date getDateModified() {
		return this.dateModified;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return this.summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getLink() {
		return this.link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getAuthorName() {
		return this.authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final String getThumbnailUrl() {
		return this.thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getImageUrl() {
		return this.imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getPlayableAudioUrl() {
		return this.playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return this.playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return this.geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return this.geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}
}
