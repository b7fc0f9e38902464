/*
 * On each press on the video, shows the controls and restarts their hide timer.
 */
package com.cyvotia.app408320.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
  private VideoViewActivityNew videoActivity;
  
  VideoTouchListener(VideoViewActivityNew parent) {
    videoActivity = parent;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // show the controllers        
      videoActivity.showControls();
      // seed the hide
      videoActivity.scheduleHide();
    }
    // Returning false lets the event go on to the view's other touch handling.
    return false;
  }
}
