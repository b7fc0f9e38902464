/*
 * Runs on the UI thread once enough video is buffered. It closes the buffering dialog, starts
 * playback, shows the controls and schedules their hiding.
 */
package com.cyvotia.app408320.activity;

import com.cyvotia.app408320.R;

final class VideoBufferReadyRunnable implements Runnable {
  private VideoProgressListener progressListener;
  
  VideoBufferReadyRunnable(VideoProgressListener parent) {
    progressListener = parent;
  }
  
  @Override
  public final void run() {
    progressListener.preparedListener.progressDialog.dismiss();
    progressListener.preparedListener.videoActivity.videoView.start();
    progressListener.preparedListener.videoActivity.showControls();
    // seed the hiding for the media controls
    progressListener.preparedListener.videoActivity.scheduleHide();
    // The pause icon shows that the next tap will pause, which matches the video now playing.
    progressListener.preparedListener.videoActivity.playButton.setImageResource(R.drawable.pause_icon);
  }

}
