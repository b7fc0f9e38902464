/*
 * Reconciles the audio bar with the player after a stop event. It reads the activity's audioPlayer
 * through the AudioStatusCallback instead of trusting the event, and changes nothing when the
 * player has really stopped.
 */
package com.cyvotia.app408320.activity;

import android.view.View;

final class AudioStopRunnable implements Runnable {
  private AudioStatusCallback audioCallback;
  
  AudioStopRunnable(AudioStatusCallback audioCallback) {
    this.audioCallback = audioCallback;
  }
  
  @Override
  public final void run() {
    // Acts only if the player still reports playing after a stop event; then the bar shows with
    // only pause.
    if(audioCallback.activity.audioPlayer.isPlaying()) {
      audioCallback.activity.showAudioBar();
      
      audioCallback.playButton.setVisibility(View.GONE);
      audioCallback.spinner.setVisibility(View.GONE);
      audioCallback.pauseButton.setVisibility(View.VISIBLE);
    }        
  }
}
