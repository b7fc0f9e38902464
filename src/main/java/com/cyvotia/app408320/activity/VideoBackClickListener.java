/*
 * Back button on the video screen. A tap acts as the system back press only while the player
 * controls are visible, and is ignored otherwise.
 */
package com.cyvotia.app408320.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {
  private VideoViewActivityNew videoActivity;
  
  VideoBackClickListener(VideoViewActivityNew parent) {
    videoActivity = parent;
  }
  
  @Override
  public final void onClick(View v) {
    if(videoActivity.controlsVisible) {
      videoActivity.onBackPressed();
    }
  }
}
