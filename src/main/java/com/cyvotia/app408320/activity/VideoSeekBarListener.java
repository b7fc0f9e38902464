/*
 * Seeks the video when the user drags the seek bar. Polling is paused during the drag so progress
 * updates do not move the thumb. On release, the position is turned into a time and sought to, and
 * the controls' hide timer is restarted.
 */
package com.cyvotia.app408320.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

  private VideoViewActivityNew videoActivity;

  VideoSeekBarListener(VideoViewActivityNew parent) {
    videoActivity = parent;
  }
  
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
    // Hiding is cancelled first so the controls stay up while the user drags.
    videoActivity.cancelHideTask();
    if(videoActivity.controlsVisible && videoActivity.videoView.isPlaying()) {
      videoActivity.progressThread.pausePolling();
    }
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
    if(videoActivity.controlsVisible) {
      float percentComplete = ((float)seekBar.getProgress())/seekBar.getMax();
      // Example: progress 250 of max 1000 on a 200000 ms video seeks to 50000 ms.
      int newPosition = (int) (percentComplete * videoActivity.videoView.getDuration());
      videoActivity.videoView.seekTo(newPosition);
      if(videoActivity.videoView.isPlaying()) {
        videoActivity.progressThread.resumePolling();
      }
      videoActivity.scheduleHide();
    }
  }
}
