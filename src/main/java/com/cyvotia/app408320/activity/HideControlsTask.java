/*
 * A java.util.Timer task that hides the video controls. run executes on the timer's thread and
 * hands the work to HideControlsRunnable.
 */
package com.cyvotia.app408320.activity;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask {
  /**
   * Read by HideControlsRunnable to reach the activity.
   */
  final VideoViewActivityNew videoActivity;
  
  HideControlsTask(VideoViewActivityNew parent) {
    videoActivity = parent;
  }
  
  @Override
  final public void run() {
    // Timer threads must not touch views, so the update is posted to the UI thread.
    videoActivity.runOnUiThread(new HideControlsRunnable(this));
  }
}
