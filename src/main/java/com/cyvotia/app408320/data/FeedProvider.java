package com.cyvotia.app408320.data;

import android.content.Context;

import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.feed.FeedManager;
import com.cyvotia.app408320.feed.FeedRepository;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.feed.components.Feed;

import java.sql.SQLException;

/**
 * Implements FeedRepository using FeedManager.
 */
public final class FeedProvider implements FeedRepository {

  private Context context;
  private FeedLoadTask loadTask;

  public FeedProvider(Context context) {
    this.context = context;
  }

  /* Looks up a stored feed; its entries are only loaded when withoutEntries is false. */
  static Feed fetchFeed(String url, boolean withoutEntries) throws SQLException {

    // Both modes look the feed up by URL; withoutEntries only skips loading the entries. Returns null
    // when nothing is stored.
    Feed feed = FeedManager.findFeedByUrl(url);

    if (feed != null && !withoutEntries) {
      feed.setEntries(FeedManager.loadFeedEntries(feed));
    }

    return feed;
  }

  /* Looks up a stored feed together with its entries */
  @Override
  public final Feed getFeed(String feedUrl) {
    Feed feed = null;
    try {
      // Any exception is reported and gives a null result.
      feed = fetchFeed(feedUrl, false);
    } catch (Exception e) {
      ExceptionReporter.report(e);
    }

    return feed;
  }

  /* Looks up a stored feed without its entries */
  @Override
  public final Feed getFeedById(String feedId) {
    Feed feed = null;
    try {
      // The id is passed to fetchFeed as the URL.
      feed = fetchFeed(feedId, true);
    } catch (Exception e) {
      ExceptionReporter.report(e);
    }

    return feed;
  }

  /* Looks up an entity; only entityGuid is used */
  @Override
  public final Entity findEntity(String entityId, String entityGuid) {
    Entity entity = null;
    try {
      // Only SQLException is caught; other exceptions reach the caller.
      entity = FeedManager.findEntityByUrl(entityGuid);
    } catch (SQLException e) {
      ExceptionReporter.report(e);
    }

    return entity;

  }

  /* Loads the feed in the background, cancelling any load still running */
  @Override
  public final void loadFeed(String feedUrl, ErrorCallback callback) {
    // Only one load runs at a time, so starting a new one cancels the previous task.
    if (loadTask != null) {
      cancelAll();
    }

    loadTask = new FeedLoadTask(this, context, callback);
    loadTask.execute(new String[]{feedUrl});
  }

  /* Cancels the running load, if any */
  @Override
  public final void cancelAll() {
    if (loadTask != null) {
      // true asks AsyncTask to interrupt the background thread if it is running.
      loadTask.cancel(true);
      loadTask = null;
    }
  }
}
