/*
 * Close-button handler for WebViewActivity's audio bar. It closes the player only while the
 * activity reports the bar as visible, so a tap while the bar is hidden does nothing.
 */
package com.cyvotia.app408320.activity;

import android.view.View;

final class WebCloseClickListener implements View.OnClickListener {
  private WebViewActivity activity;
  
  WebCloseClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if(activity.audioBarVisible) {  
      activity.closeAudioPlayer();
    }
  }
}
