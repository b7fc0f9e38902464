package com.cyvotia.app408320.activity;

import android.widget.SeekBar;

import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;

/**
 * Listener for audio seekbar events.  
 */
final class WebSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  private WebViewActivity activity;
  
  WebSeekBarListener(WebViewActivity activity) {
    this.activity = activity;
  }
  
  @Override
  final public void onProgressChanged(SeekBar seekBar, int progress, 
      boolean fromUser) {
  }

  @Override
  final public void onStartTrackingTouch(SeekBar seekBar) {
    if (activity.audioBarVisible) {
      // stop progress updates while the user drags
      activity.userSeeking = true;
    }
  }

  @Override
  final public void onStopTrackingTouch(SeekBar seekBar) {
    if (activity.audioBarVisible) {
      // Drags are ignored while the bar is hidden, and userSeeking is then left unchanged.
      DebugLoggerComponent.getLogger().info("Seek bar is at " 
        + seekBar.getProgress());
        // Example: 80 of 100 gives 0.8 and compare 80. With only 50% buffered the seek is clamped
        // to 0.5 of the duration.
        float percentComplete = 
          ((float)seekBar.getProgress())/seekBar.getMax();
        int compare = (int)(percentComplete*100);
        // if he's selected a high area higher than the buffer available, 
        // scale it accordingly.
        if(compare > activity.audioPlayer.getBufferedProgress()) {
          // the amount of the buffer we've made available
          percentComplete = activity.audioPlayer.getBufferedProgress()/100f;
        }
        // The seek position is in the player's duration units.
        int progress = 
          (int) (percentComplete * activity.audioPlayer.getDuration());
        DebugLoggerComponent.getLogger().info("MediaPlayer seeking to " 
          + progress);
        activity.audioPlayer.seekTo(progress);
        // resume progress updates
        activity.userSeeking = false;
    }
  }
}
