/*
 * Renders a list of Entity rows for a ListView, leaving inflation and view lookup to subclasses
 * through four abstract hooks. getView reuses rows through a ViewHolder stored as the row tag,
 * lets the subclass bind text, then picks the thumbnail URL or, failing that, the image URL. It
 * looks that URL up in the app's image cache and shows the drawable only if it exists, is not
 * recycled and is large enough. Otherwise it asks the cache to load the URL, at most once per URL
 * as tracked in requestedUrls. The feed, title and the enabled and paused flags are only stored
 * here for callers.
 */
package com.cyvotia.app408320.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.cache.ResultMessages;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.image.cache.ImageCacheRef;
import com.cyvotia.app408320.util.IntPair;
import com.cyvotia.app408320.util.StringUtils;
import com.cyvotia.app408320.ui.ViewHolder;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class EntityListAdapter extends BaseAdapter {
   
	/**
	 * Kept for subclasses; FeedEntryAdapter uses it to resolve color resources.
	 */
	protected Context context = null;
	
  /**
   * requestedUrls is created here, so getView never has to check it for null; imageCallback is
   * passed to every image load this adapter starts.
   */
  public EntityListAdapter(final Context context, ErrorCallback imageCallback) {
      inflater = LayoutInflater.from(context);
      this.imageListener = imageCallback;
      requestedUrls = new TreeSet();
      this.context = context;
   }

	/**
	 * May be null, in which case getCount reports 0; getView reads it without a null check.
	 */
	private List entities;
	private Feed feed;

	private boolean enabled = true;
	private boolean paused = false;

	public final List getEntities() {
		return entities;
	}

	public final void setEntities(List entities) {
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return (entities == null) ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return (entities == null) ? null : entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids follow list order rather than identifying an entry.
		return position;
	}

	/**
	 * URLs already passed to the image cache. Each image is requested at most once until reset()
	 * runs, its drawable is recycled or the cache replaces its item.
	 */
	private Set requestedUrls = null;

	/**
	 * Clearing the set lets the next getView pass request again any image that is still not
	 * usable.
	 */
	public final void reset() {
		DebugLoggerComponent.getLogger().info("Adapter reset");
		if (requestedUrls != null) {
			requestedUrls.clear();
		}
	}

	private LayoutInflater inflater;
	private ErrorCallback imageListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		Entity entry = (Entity) entities.get(position);

		// New rows are inflated and their views bound once; the icon stays hidden until an image
		// is known to be usable.
		if (row == null) {
			row = createView(inflater);

			holder = new ViewHolder();
			bindViews(row, holder);
			holder.icon = getIconView(row);
			holder.icon.setVisibility(View.GONE);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// Reassigned on every call because a recycled row can now show a different entry.
		holder.entity = entry;

		// A failure while binding text is reported and the row still goes through image handling.
		try {
			bindEntity(holder, entry);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}

		String imageUrl = entry.getThumbnailUrl();
		if (StringUtils.isNullString(imageUrl)) {
			imageUrl = entry.getImageUrl();
		}
		if (StringUtils.isNullString(imageUrl)) {
			// No image URL: hide the icon
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.GONE);
			DebugLoggerComponent.getLogger().debug(
					"Feed entry has NO image");

		} else {
			DebugLoggerComponent.getLogger().debug(
					"Feed entry has image [" + imageUrl + "]");
			ImageCacheRef itemResult = (ImageCacheRef) AppManager.getInstance()
					.getImages().getImageCache().get(imageUrl);
			// A usable image needs a cache record with a drawable; a recycled drawable drops its
			// URL from requestedUrls so it is requested again below.
			boolean hasImage = (itemResult != null)
					&& (itemResult.getDrawable() != null);
			if (hasImage) {
				hasImage = hasImage && !itemResult.getDrawable().isRecycled();
				if (!hasImage) {
					requestedUrls.remove(imageUrl);
				}
			} else if ((itemResult != null) && (itemResult.getAttempts() == 0)) {
				// A new item that was never queued: the old one expired or was evicted.
				requestedUrls.remove(imageUrl);
			}
			// The check uses width plus height, so 40x50 gives 90 and is rejected, while 60x50
			// gives 110 and is shown.
			if (hasImage) {
				IntPair dims = itemResult.getImageSize();
				int sz = (dims.first + dims.second);
				hasImage = hasImage && (sz >= 100);
				if (!hasImage) {
					DebugLoggerComponent.getLogger().debug("image is too small [" + sz + "], ");
				}
			}

			// The icon is cleared first so a reused row never shows the previous entry's image.
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.GONE);
			if (hasImage) {
				holder.icon.setImageDrawable(itemResult.getDrawable());
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				// A load starts only when a cache record exists and the URL has not been requested
				// yet; with no record, the code only logs a warning.
				if ((itemResult != null) && (!requestedUrls.contains(imageUrl))) {
					// The image is not usable yet. Request it.
					DebugLoggerComponent.getLogger().debug("No image for [" + imageUrl + "], last result was [" + 
							ResultMessages.getMessage(itemResult.getResult()) + "]. Requesting...");
					requestedUrls.add(imageUrl);
					AppManager.getInstance().getImages().getImageCache()
							.load(imageUrl, imageListener);
				} else if (itemResult == null) {
					DebugLoggerComponent.getLogger().warn(
							"No cache record for [" + imageUrl
									+ "].  This should not happen. " + "Check the cache factory for this type.");
				}
			}
		}

		return row;
	}

	/**
	 * Inflates the view representing one item in a feed.
	 * 
	 * @param inflater
	 *           The inflater to use
	 */
	public abstract View createView(LayoutInflater inflater);

	/**
	 * Updates the row views from an entity.
	 * 
	 * @param holder
	 *           The view holder
	 * @param entry
	 *           The entry
	 */
	public abstract void bindEntity(ViewHolder holder, Entity entry);

	public abstract ImageView getIconView(View row);

	public abstract void bindViews(View row, ViewHolder holder);

	/**
	 * The enabled and paused flags are guarded by the adapter's lock; nothing in this class reads
	 * them.
	 */
	public final synchronized boolean isEnabled() {
		return enabled;
	}

	protected final synchronized void setEnabled(boolean flag) {
		this.enabled = flag;
	}

	public final synchronized void pause() {
		paused = true;
	}

	public final synchronized void resume() {
		paused = false;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final String getTitle() {
		return title;
	}

	private String title;

	public final void setTitle(String title) {
		this.title = title;
	}
}
