/*
 * Ends the video activity when the dialog it is attached to is cancelled, so the user is not left
 * on a player that never starts.
 */
package com.cyvotia.app408320.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
  private VideoViewActivityNew videoActivity;
  
  VideoCancelListener(VideoViewActivityNew parent) {
    videoActivity = parent;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog) {
    videoActivity.finish();
  }
  
}
