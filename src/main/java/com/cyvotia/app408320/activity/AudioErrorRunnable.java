/*
 * Runs on the UI thread after an audio player error. It hides the owning AudioStatusCallback's
 * loading spinner, then shows an error dialog with the audio error text.
 */
package com.cyvotia.app408320.activity;

import android.view.View;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.util.ErrorDialog;

final class AudioErrorRunnable implements Runnable {
  private AudioStatusCallback audioCallback;
  
  AudioErrorRunnable(AudioStatusCallback audioCallback) {
    this.audioCallback = audioCallback;
  }
  
  @Override
  public final void run() {
    audioCallback.spinner.setVisibility(View.GONE);
    ErrorDialog.show(audioCallback.activity, audioCallback.activity.getText(R.string.audio_error_message));
  }
}
