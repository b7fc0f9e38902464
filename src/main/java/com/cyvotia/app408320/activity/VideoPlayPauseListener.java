package com.cyvotia.app408320.activity;

import android.view.View;

import com.cyvotia.app408320.R;

final class VideoPlayPauseListener implements View.OnClickListener {
  private VideoViewActivityNew videoActivity;
  
  VideoPlayPauseListener(VideoViewActivityNew parent) {
    videoActivity = parent;
  }
  
  @Override
  public final void onClick(View v) {
    // Taps do nothing unless the controls are showing and bufferReady is set; each toggle
    // swaps the icon to the opposite action.
    if(videoActivity.controlsVisible && videoActivity.bufferReady) {
      if(videoActivity.videoView.isPlaying()) {
        videoActivity.videoView.pause();
        videoActivity.playButton.setImageResource(R.drawable.play_icon);
      } else {
        videoActivity.videoView.start();
        videoActivity.playButton.setImageResource(R.drawable.pause_icon);
      }
    }
  }
  
}
