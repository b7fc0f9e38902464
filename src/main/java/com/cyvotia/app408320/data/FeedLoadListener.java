/*
 * Forwards status text to the owning task's listener and stores failures in task.error for
 * FeedLoadTask to read; results and progress are dropped.
 */
package com.cyvotia.app408320.data;

import com.cyvotia.app408320.callback.ErrorCallback;

final class FeedLoadListener implements ErrorCallback {
  private FeedLoadTask task;
  
  FeedLoadListener(FeedLoadTask task) {
    this.task = task;
  }
  
  @Override
  public final void onResult(Object result, Integer code) {
    // do nothing
  }

  @Override
  public final void onProgress(Object result, Integer code) {
    // do nothing
  }

  @Override
  public final void accept(String status) {
    // FeedLoadTask creates this only with a non-null listener.
    task.listener.accept(status);
  }

  @Override
  public final void onFailure(Exception error, Integer resultCode) {
    task.error = error;
  }

}
