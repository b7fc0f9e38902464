/*
 * A progress thread that maps video play and buffer percentages onto the seek bar and decides when
 * buffering is done. While the buffer is at or below the activity's bufferPercent, it posts
 * message updates to the dialog. The first update past that level calls onBufferReady and posts
 * VideoBufferReadyRunnable, which starts playback.
 */
package com.cyvotia.app408320.activity;

import android.widget.VideoView;

import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.media.video.VideoProgressThread;

final class VideoProgressListener extends VideoProgressThread {
  final VideoPreparedListener preparedListener;

  VideoProgressListener(VideoPreparedListener parent, VideoView video) {
    super(video);
    preparedListener = parent;
  }
 
  @Override
  public final void onProgress(float percentComplete) {
    // percentComplete is a fraction here: max 1000 and 0.25 give 250, truncated rather than
    // rounded.
    int progress = (int) (preparedListener.seekBar.getMax() * percentComplete);
    preparedListener.seekBar.setProgress(progress);
  }

  @Override
  public final void onBufferUpdate(float buffer) {
    DebugLoggerComponent.getLogger().info("Video buffer at " + buffer);

    // Only the dialog message changes once bufferReady is set, or while buffer is bufferPercent or
    // below once bufferPercent is above zero.
    if(preparedListener.videoActivity.bufferReady || (preparedListener.videoActivity.bufferPercent > 0 && buffer <= preparedListener.videoActivity.bufferPercent)) {
      // still waiting, update the message
      float bufferCounter = (buffer/preparedListener.videoActivity.bufferPercent)*100f;
      // Example: bufferPercent 20 and buffer 10 give a counter of 50, so the dialog shows 50
      // percent of the buffer still needed.
      preparedListener.videoActivity.runOnUiThread(new BufferingMessageRunnable(this, bufferCounter));
    } else {
      // Example: with bufferReady unset, bufferPercent 20 and buffer 25 land here. With
      // bufferPercent 0, the first update lands here at once.
      preparedListener.videoActivity.onBufferReady();
      preparedListener.videoActivity.runOnUiThread(new VideoBufferReadyRunnable(this));
    }
    // buffer is on a 0 to 100 scale here, so max 1000 and buffer 40 give 400 as the secondary
    // progress.
    int progress = (int) (preparedListener.seekBar.getMax() * (buffer/100));
    preparedListener.seekBar.setSecondaryProgress(progress);
  }
}
