package com.cyvotia.app408320.activity;

final class ProgressUpdateRunnable implements Runnable {
  private ProgressTimerTask timerTask;
  
  ProgressUpdateRunnable(ProgressTimerTask parent) {
    timerTask = parent;
  }
  
  @Override
  public final void run() {
    // Runs on the UI thread, posted by ProgressTimerTask when the controls time out.
    timerTask.videoActivity.hideControls();
  }
  
}
