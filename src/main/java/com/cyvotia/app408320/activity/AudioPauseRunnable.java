/*
 * Shows a paused player in the audio bar: when run, it toggles the play and pause buttons held by
 * the AudioStatusCallback it was built with.
 */
package com.cyvotia.app408320.activity;

import android.view.View;

final class AudioPauseRunnable implements Runnable {
  private AudioStatusCallback audioCallback;
  
  AudioPauseRunnable(AudioStatusCallback audioCallback) {
    this.audioCallback = audioCallback;
  }
  
  /**
   * Posted on pause events; the spinner's visibility is left unchanged.
   */
  @Override
  public final void run() {
    // show the play button instead of the pause button
    audioCallback.playButton.setVisibility(View.VISIBLE);
    audioCallback.pauseButton.setVisibility(View.GONE);
  }
}
