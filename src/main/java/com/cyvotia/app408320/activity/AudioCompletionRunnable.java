/*
 * Restores the play control when playback completes, swapping the pause button out for the play
 * button on the views that the shared AudioStatusCallback holds.
 */
package com.cyvotia.app408320.activity;

import android.view.View;

final class AudioCompletionRunnable implements Runnable {
  private AudioStatusCallback audioCallback;
  
  AudioCompletionRunnable(AudioStatusCallback audioCallback) {
    this.audioCallback = audioCallback;
  }
  
  @Override
  public final void run() {
    // On completion the play button comes back; the spinner is not changed here.
    audioCallback.playButton.setVisibility(View.VISIBLE);
    audioCallback.pauseButton.setVisibility(View.GONE);
  }

}
