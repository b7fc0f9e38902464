/*
 * The UI-thread half of the controls timeout: HideControlsTask posts it, and it reaches the owning
 * VideoViewActivityNew through that task.
 */
package com.cyvotia.app408320.activity;

final class HideControlsRunnable implements Runnable {
  private HideControlsTask timerTask;
  
  HideControlsRunnable(HideControlsTask parent) {
    timerTask = parent;
  }
  
  @Override
  public final void run() {
    // Runs on the UI thread, posted by HideControlsTask when the controls time out.
    timerTask.videoActivity.hideControls();
  }
  
}
