package com.cyvotia.app408320.activity;

import android.content.Intent;

import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.exception.ExceptionReporter;

final class FeedLaunchCallback implements ErrorCallback, Runnable {
  private FeedLaunchActivity activity;
  private Intent intent;
  
  FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }
  
  @Override
  public void accept(String url) {
  }

  @Override
  public void onFailure(Exception ex, Integer id) {
    ExceptionReporter.report(ex);
    // The target opens all the same; an entry that is not stored sends it on to the main screen.
    onResult(null, id);
  }

  @Override
  public void onProgress(Object o, Integer percentComplete) {
    // Offline (RESULT_FAIL_NO_CONNECTION) no failure follows, so the target opens from here. This is
    // called on the load's worker thread; run() opens it on the main thread.
    if (percentComplete.intValue() == 268439824) {
      activity.runOnUiThread(this);
    }
  }

  @Override
  public void run() {
    onResult(null, null);
  }

  @Override
  public void onResult(Object res, Integer id) {
    // Any result launches the target and finishes this activity. Zero animations hide the switch.
    activity.startActivity(intent);
    activity.finish();
    activity.overridePendingTransition(0,0);
  }
}
