package com.cyvotia.app408320.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.feed.FeedManager;
import com.cyvotia.app408320.feed.request.FeedResult;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.util.HttpClients;

final class FeedLoadTask extends AsyncTask {

  private Context context;
  /**
   * Package-visible so FeedLoadListener can record failures and forward status through listener.
   */
  Exception error;
  ErrorCallback listener;

  FeedLoadTask(FeedProvider repository, Context context, ErrorCallback listener) {
    this.listener = listener;
    this.context = context;
  }

  private Feed feed;

  @Override
  protected final Object doInBackground(Object[] params) {
    return loadFeed((String[]) params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    Integer resultCode = (Integer) result;
    
    // The mask keeps the SUCCESS bit (16777216) and the FAIL bit (268435456). Success means only
    // the SUCCESS bit is set: RESULT_SUCCESS_CACHE 16777232 passes, RESULT_FAIL_NOT_FOUND
    // 268435457 does not.
    if ((resultCode.intValue() & 0x11000000) == 16777216) { // general success
      if (listener != null) {
        if (feed != null) {
          listener.onResult(feed, Integer.valueOf(16777216));
        } else {
          // Success without a feed is reported as RESULT_FAIL_NOT_FOUND.
          listener.onResult(null, Integer.valueOf(268435457));
        }
      }
    } else { // failure of some kind, not meaning no network connection, necessarily
      // A failure with no recorded exception reaches no callback.
      if (error != null && listener != null) {
        listener.onFailure(error, resultCode);
      }
    }
  }

  /**
   * Looks up the stored feed and loads it when it is not stored yet.
   * 
   * @param params URLs to load
   * @return result code
   */
  private Integer loadFeed(String... params) {
    // Stays RESULT_FAIL_NOT_FOUND unless a stored feed, a load result or no connection replaces it.
    int resultCode = 268435457;
    
    try {
      String feedUrl = params[0];
      // check for an existing same feed
      feed = FeedProvider.fetchFeed(feedUrl, false);
      
      FeedResult feedResult = null;
      if (feed == null) {
        if (HttpClients.isConnected(context)) {
          FeedLoadListener loadListener = null;
          // Built only when there is a listener; it stores load failures in error and passes
          // status text on.
          if (listener != null) {
            loadListener = new FeedLoadListener(this);
          }
          
          feedResult = FeedManager.getInstance().fetchFeedResult(context, feedUrl, loadListener);
          if (feedResult != null) {
            resultCode = feedResult.getStatus();
          }
        } else {
          resultCode = 268439824;
        }
      } else {
        resultCode = 16777232;
      }
      
      if (listener != null) {
        if (feed != null) { // was already stored
          listener.onProgress(feed, 16777216);
        } else if (feedResult != null) {
          feed = feedResult.getFeed();
          if (feed != null) {
              listener.onProgress(feed, 16777216);
          } else if (error == null){
            listener.onProgress(null, feedResult.getStatus());
          }
        } else {
          listener.onProgress(null, resultCode);
        }
      }
      
    } catch (Exception e) {
      error = e;
    }
    
    return resultCode;
  }
}
