package com.cyvotia.app408320.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
  final VideoViewActivityNew videoActivity;
  
  ProgressTimerTask(VideoViewActivityNew parent) {
    videoActivity = parent;
  }
  
  @Override
  final public void run() {
    // Timer threads must not touch views, so the update is posted to the UI thread.
    videoActivity.runOnUiThread(new ProgressUpdateRunnable(this));
  }
}
