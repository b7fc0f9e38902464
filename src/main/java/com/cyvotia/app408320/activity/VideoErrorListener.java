/*
 * On a media player error, closes the buffering progress dialog and shows the video error dialog
 * over the video activity.
 */
package com.cyvotia.app408320.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.util.ErrorDialog;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
  private VideoViewActivityNew videoActivity;
  private ProgressDialog progressDialog;
  
  VideoErrorListener(VideoViewActivityNew parent, ProgressDialog progressDialog) {
    videoActivity = parent;
    this.progressDialog = progressDialog;
  }
  
  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    progressDialog.dismiss();
    ErrorDialog.show(videoActivity, videoActivity.getText(R.string.video_error_message));
    // Returning true marks the error as handled, so MediaPlayer does not go on to call the
    // completion listener.
    return true;
  }
  
}
