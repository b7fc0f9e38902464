/*
 * Returns the audio bar to its playing state on resume: spinner and play button hidden, pause
 * shown. Unlike the prepared case, it never calls the player.
 */
package com.cyvotia.app408320.activity;

import android.view.View;

final class AudioResumeRunnable implements Runnable {
  private AudioStatusCallback audioCallback;
  
  AudioResumeRunnable(AudioStatusCallback audioCallback) {
    this.audioCallback = audioCallback;
  }
  
  @Override
  public final void run() {
    audioCallback.spinner.setVisibility(View.GONE);
    audioCallback.playButton.setVisibility(View.GONE);
    audioCallback.pauseButton.setVisibility(View.VISIBLE);
  }

}
