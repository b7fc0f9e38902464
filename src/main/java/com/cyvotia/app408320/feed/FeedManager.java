package com.cyvotia.app408320.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.cache.ResultMessages;
import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.feed.components.FeedEntity;
import com.cyvotia.app408320.feed.loader.FeedLoadCallback;
import com.cyvotia.app408320.feed.request.FeedResult;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.response.StringLabel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * FeedManager, implemented as a Singleton, loads feeds and keeps them in the database.
 */
public final class FeedManager {

	/**
	 * Created eagerly at class load, so getInstance never returns null and needs no locking.
	 */
	private static final FeedManager INSTANCE = new FeedManager();
	
	/** 
	 * Returns an instance of this FeedManager. FeedManager can be treated as a Singleton and <em>should generally be accessed this way</em>.
	 * 
	 * @return the FeedManager instance.
	 */
	public static final FeedManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Only loadFeed sets this; loadAlbum never does, so a later feed load cannot cancel an album
	 * load.
	 */
	private FeedLoadCallback currentLoader;
	
	/**
	 * Starts loading the feed at the given URL, cancelling a load that is still running.
	 */
	public final FeedLoadCallback loadFeed(final BaseActivity activity, String url, String section, boolean refresh) {
		DebugLoggerComponent.getLogger().info("Loading feed [" + url + "]");
		
		((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");
        
		View sliderRef = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        sliderRef.setVisibility(View.GONE);
        
        // On the first call there is nothing to cancel and the feed store is left as is; on later
        // calls the old loader is cancelled and the store cleared.
        if (this.currentLoader != null) {
    		this.currentLoader.cancel();
    		
    		AppManager.getInstance().getFeeds().getFeedStore().cancelAll();
    	}
        
        AppManager.getInstance().getViewFlipperNavigator().showView(R.id.loaderview);
        
		/* 10001: feed loaded message, 10006: feed error message */
		this.currentLoader = new FeedLoadCallback(activity, url, section, R.id.feedview, 10001, 10006, refresh);

		// Registering after the clear above keeps the new loader from being wiped along with the
		// old one.
		AppManager.getInstance().getFeeds().getFeedStore().loadFeed(url, currentLoader);
		
		return this.currentLoader;
	}

	/**
	 * Unlike loadFeed, this neither cancels a running load nor switches the progress and refresh
	 * sliders.
	 */
	public static void loadAlbum(final BaseActivity activity, String url, String section, boolean refresh) {
		DebugLoggerComponent.getLogger().info("Loading album [" + url + "]");
		
		((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");		
        
        AppManager.getInstance().getViewFlipperNavigator().showView(R.id.loaderview);
        
		/* 10003: album loaded message, 10006: feed error message */
		FeedLoadCallback loader = new FeedLoadCallback(activity, url, section, R.id.albumview, 10003, 10006, refresh);
        AppManager.getInstance().getFeeds().getFeedStore().loadFeed(url, loader);
	}
	
	public static Feed findFeedByUrl(String url) throws SQLException {
		Dao<Feed, Integer> feedDao = feedDao();
		
		// queryForFirst yields null when no row has this URL.
		return feedDao.queryForFirst(feedDao.queryBuilder().where().eq("url", url).prepare());
	}

	public static Entity findEntityByUrl(String link) throws SQLException {
		OrmLiteSqliteOpenHelper helper =  AppManager.getInstance().getDatabase().getOpenHelper();
		Dao<Entity, Integer> entityDao = helper.getDao(Entity.class);
		
		return entityDao.queryForFirst(entityDao.queryBuilder().where().eq("url", link).prepare());
	}

	private static Dao<Feed, Integer> feedDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper =  AppManager.getInstance().getDatabase().getOpenHelper();
		return helper.getDao(Feed.class);
	}

	public static List loadFeedEntries(Feed feed) throws SQLException {
		OrmLiteSqliteOpenHelper helper =  AppManager.getInstance().getDatabase().getOpenHelper();
		
		Dao<Entity, Integer> eDao = helper.getDao(Entity.class);
		Dao<FeedEntity, Integer> feDao = helper.getDao(FeedEntity.class);
		
		QueryBuilder<FeedEntity, Integer> peBuilder = feDao.queryBuilder();
		// The subquery selects a single column so it can serve as the IN list below.
		peBuilder.selectColumns("entity_id");
		peBuilder.where().eq("feed_id", feed.getId());
		
		/* Entities of this feed whose status is not 1, newest first */
		QueryBuilder<Entity, Integer> entityBuilder = eDao.queryBuilder();
		entityBuilder.where().in("url", peBuilder).and().ne("status", 1);
		entityBuilder.orderBy("pubdate", false);
		
		return eDao.query(entityBuilder.prepare());
	}
	
	public final void downloadFeed(Context context, String url, ErrorCallback listener) {
		new FeedDownloadTask(this, context, listener).execute(url);
	}

	public final FeedResult fetchFeedResult(Context context, String url, ErrorCallback listener) {
		return fetchFeed(context, url, listener);
	}

	/**
	 * Package-private and static so FeedDownloadTask can run it off the UI thread; the listener
	 * callbacks made here run on that thread too.
	 */
	static FeedResult fetchFeed(Context context, String url, ErrorCallback listener) {
		FeedResult feedResult = null;

		Feed feed = null;
		
		try {
			// The stored feed is read before downloading so the error path can still hand it back.
			feed = findFeedByUrl(url);
			
			/* Load the result */
			feedResult = (FeedResult)AppManager.getInstance().getFeeds().getFeedService().load(new StringLabel(url), listener);
	
			// Success means the masked status equals 0x01000000: 16777217 & 0x11000000 = 16777216
			// passes, while 268435457 & 0x11000000 = 268435456 fails.
			if ((feedResult.getStatus() & 0x11000000) != 16777216) {
				/* On error, notify the listener, if we have one */
				if (listener != null)
					listener.onFailure(new Exception("Feed download failed with result [" + ResultMessages.getMessage(feedResult.getStatus()) + "]"), feedResult.getStatus());
				
				/* Quick return on an error, with the stored feed attached */
				feedResult.setFeed(feed);
				return feedResult;
			}
			
			if (listener != null) {
				listener.accept("Saving...");			
			}
			
			Feed refFeed = feedResult.getFeed();

			if (refFeed != null) {
				// Only the first successful download creates the row; later ones save entries
				// against the stored Feed, keeping its id.
				if (feed == null) {
					feed = refFeed;
					
					AppManager.getInstance().getDatabase().getOpenHelper().getDao(Feed.class).create(feed);
				}
	
				List entries = refFeed.getEntries();
				DbFeedEntries feedEntries = new DbFeedEntries(context, feed);
				
				feedEntries.diff(entries, listener);
			}
			
			if (feed != null) {
				/* We reload the feed entities and attach it to the Feed object.
				 * Fail on SQLException */
				feed.setEntries(loadFeedEntries(feed));
			
			feed.setLastUpdated(new Date());
			
			/* Update the feed update time */
			feedDao().update(feed);
			}
			
			if (listener != null)
				listener.onProgress(feed, feedResult.getStatus());

		} catch (SQLException e) {
			/* Report database errors */
			ExceptionReporter.report(e);
			// A result that loaded fine must not report success for data that was not saved.
			if (feedResult != null) {
				feedResult.setStatus(268439569);
			}
			
			if (listener != null) {
				listener.onFailure(e, 268439569);
			}
		}

		// The result is null here only when an SQLException was thrown before the cache returned;
		// the new result then carries status 268435457, which fails the check above.
		if (feedResult != null) {
			feedResult.setFeed(feed);
		} else {
			feedResult = new FeedResult();
			feedResult.setStatus(268435457);
		}

		return feedResult;
	}
}
