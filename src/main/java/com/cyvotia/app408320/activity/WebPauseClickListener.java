/*
 * Pause button of the audio bar. It pauses the audio player only while the audio bar is visible
 * and ignores taps otherwise.
 */
package com.cyvotia.app408320.activity;

import android.view.View;

/**
 * Audiobar actions
 */
final class WebPauseClickListener implements View.OnClickListener {
  private WebViewActivity activity;
  
  WebPauseClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if(activity.audioBarVisible) {
      activity.audioPlayer.pause();
    }
  }
}
