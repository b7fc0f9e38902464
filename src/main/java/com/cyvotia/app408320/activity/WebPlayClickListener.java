/*
 * Play button of the audio bar. It starts the audio player only while the bar is visible.
 */
package com.cyvotia.app408320.activity;

import android.view.View;

final class WebPlayClickListener implements View.OnClickListener {
  private WebViewActivity activity;
  
  WebPlayClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if(activity.audioBarVisible) {
      activity.audioPlayer.play();
    }
  }

}
