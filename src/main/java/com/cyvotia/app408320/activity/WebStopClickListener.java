package com.cyvotia.app408320.activity;

import android.view.View;

final class WebStopClickListener implements View.OnClickListener {
  private WebViewActivity activity;
  
  WebStopClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if(activity.audioBarVisible) {
      activity.audioPlayer.play();
    }
  }

}
