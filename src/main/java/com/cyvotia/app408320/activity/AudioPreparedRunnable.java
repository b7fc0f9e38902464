/*
 * Handles a prepared audio source the same way AudioPlayRunnable handles play, then starts the
 * activity's audio player itself, so preparing alone is enough to begin playback.
 */
package com.cyvotia.app408320.activity;

import android.view.View;

final class AudioPreparedRunnable implements Runnable {
  private AudioStatusCallback audioCallback;
  
  AudioPreparedRunnable(AudioStatusCallback audioCallback) {
    this.audioCallback = audioCallback;
  }
  
  @Override
  public final void run() {
    audioCallback.spinner.setVisibility(View.GONE);
    audioCallback.playButton.setVisibility(View.GONE);
    audioCallback.pauseButton.setVisibility(View.VISIBLE);
    // Once prepared, playback starts automatically, after the pause button is shown.
    audioCallback.activity.audioPlayer.play();
  }

}
