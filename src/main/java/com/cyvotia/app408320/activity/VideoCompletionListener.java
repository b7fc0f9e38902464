/*
 * When the video finishes, rewinds it to the start and shows the play icon, so the next play tap
 * starts it again from the beginning.
 */
package com.cyvotia.app408320.activity;

import android.media.MediaPlayer;

import com.cyvotia.app408320.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
  private VideoViewActivityNew videoActivity;
  
  VideoCompletionListener(VideoViewActivityNew parent) {
    videoActivity = parent;
  }
  
  @Override
  public final void onCompletion(MediaPlayer mp) {
    videoActivity.videoView.seekTo(0);
    videoActivity.playButton.setImageResource(R.drawable.play_icon);        
  }

}
