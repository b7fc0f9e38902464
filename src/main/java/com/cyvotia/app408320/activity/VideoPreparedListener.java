/*
 * Once the video is prepared, starts a progress thread that drives seek bar and buffering updates.
 * It holds the seek bar and dialog that those updates use.
 */
package com.cyvotia.app408320.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final VideoViewActivityNew videoActivity;
  final SeekBar seekBar;
  final ProgressDialog progressDialog;
  
  VideoPreparedListener(VideoViewActivityNew parent, SeekBar seekBar, ProgressDialog progressDialog) {
    videoActivity = parent;
    this.seekBar = seekBar;
    this.progressDialog = progressDialog;
  }
  
  @Override
  public final void onPrepared(MediaPlayer mp) {
    // The thread is stored on the activity so VideoSeekBarListener can pause and resume its
    // polling during a drag.
    videoActivity.progressThread = new VideoProgressListener(this, videoActivity.videoView);
    videoActivity.progressThread.start();
  }

}
