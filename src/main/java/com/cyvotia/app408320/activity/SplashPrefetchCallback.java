/*
 * Receives the outcome of the splash screen's prefetch. On each result it sends message 10001 to
 * SplashActivity's handler so the screen can move on, unless the finished flag says that move
 * already happened.
 */
package com.cyvotia.app408320.activity;

import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.exception.ExceptionReporter;

final class SplashPrefetchCallback implements ErrorCallback {
  private SplashActivity activity;
  /**
   * false = keep waiting to start main/feed activity
   * true = finished waiting, start main/feed activity
   */
  boolean finished;
  
  SplashPrefetchCallback(SplashActivity activity) {
    this.activity = activity;
    // Starts unset, so a result that arrives before the wait ends does reach the handler.
    finished = false;
  }

  /**
   * URLs passed here are ignored; only results and failures have an effect.
   */
  @Override
  public void accept(String url) {
  }

  @Override
  public void onFailure(Exception ex, Integer id) {
    // Failures are only reported; nothing advances the splash screen from here.
    ExceptionReporter.report(ex);
  }

  @Override
  public void onProgress(Object o, Integer percentComplete) {
  }

  @Override
  public void onResult(Object res, Integer id) {
    // Once the wait thread has set finished and opened the next screen itself, a late result must
    // not send message 10001 again.
    if(!finished) {
      activity.getHandler().sendEmptyMessage(10001);
    }
  }
  
}
