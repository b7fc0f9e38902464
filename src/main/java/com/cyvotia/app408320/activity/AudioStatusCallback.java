/*
 * Passes audio player events to the web view screen. Each state change is wrapped in a Runnable
 * that gets this callback and is posted with runOnUiThread. Progress and buffer percentages are
 * scaled to the seek bar's max and sent as handler messages instead. The four fields are
 * package-visible so those Runnables can reach the activity and the audio bar views through them.
 */
package com.cyvotia.app408320.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.media.audio.PlaybackListener;

/**
 * Handling events from the audio player.
 */
final class AudioStatusCallback implements PlaybackListener {
  final WebViewActivity activity;
  final ProgressBar spinner;
  final ImageView playButton;
  final ImageView pauseButton;
  
  AudioStatusCallback(WebViewActivity activity, ProgressBar spinner, 
      ImageView playButton, ImageView pauseButton) {
    this.activity = activity;
    this.spinner = spinner;
    this.playButton = playButton;
    this.pauseButton = pauseButton;
  }
  
  @Override
  final public void onPlay() {
    activity.runOnUiThread(new AudioPlayRunnable(this));
  }

  @Override
  final public void onResume() {
    activity.runOnUiThread(new AudioResumeRunnable(this));
  }
  
  @Override
  final public void onStop() {
    activity.runOnUiThread(new AudioStopRunnable(this));
  }
  
  @Override
  final public void onProgress(float percentComplete) {
    // Playback progress is skipped while the user drags the seek bar, which sets userSeeking.
    if(!activity.userSeeking){
      // percentComplete is read as a fraction of 1. For example, max 1000 and 0.3333 give
      // ceil(333.3) = 334, so any nonzero fraction shows at least one step.
      int audioProgress = (int) 
        Math.ceil(activity.audioSeekBar.getMax() * percentComplete);
      Message msg = Message.obtain();
      // Code 10001 tells the activity's handler this is playback progress, and 10002 below marks
      // buffer progress. The value is carried in the bundle under the key progress.
      msg.what = 10001;
      msg.getData().putInt("progress", audioProgress);
      activity.getHandler().sendMessage(msg);
    }
  }

  @Override
  final public void onPrepared() {
    activity.runOnUiThread(new AudioPreparedRunnable(this));
  }

  @Override
  final public void onPause() {
    activity.runOnUiThread(new AudioPauseRunnable(this));
  }

  @Override
  final public void onError(String message) {
    // The message text goes only to the report, and the dialog shows the fixed audio error string.
    ExceptionReporter.report(new Exception(message));
    activity.runOnUiThread(new AudioErrorRunnable(this));
  }

  @Override
  final public void onBufferUpdate(float percentComplete) {
    // Unlike onProgress, buffer updates are sent even while userSeeking is set, so the buffered
    // part keeps growing during a drag.
    int audioProgress = (int) 
    Math.ceil(activity.audioSeekBar.getMax() * percentComplete);
    Message msg = Message.obtain();
    msg.what = 10002;
    msg.getData().putInt("progress", audioProgress);
    activity.getHandler().sendMessage(msg);
  }

  @Override
  final public void onCompletion() {
    activity.runOnUiThread(new AudioCompletionRunnable(this));
  }
}
