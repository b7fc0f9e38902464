package com.cyvotia.app408320.activity;

import android.widget.VideoView;

import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.media.video.VideoProgressThread;

final class VideoProgressListener extends VideoProgressThread {
  final VideoPreparedListener outer;

  VideoProgressListener(VideoPreparedListener parent, VideoView video) {
    super(video);
    outer = parent;
  }
 
  @Override
  public final void onProgress(float percentComplete) {
    int progress = (int) (outer.seekBar.getMax() * percentComplete);
    outer.seekBar.setProgress(progress);
  }

  @Override
  public final void onBufferUpdate(float buffer) {
    DebugLoggerComponent.getLogger().info("Video buffer at " + buffer);

    // Only the dialog message changes once bufferReady is set, or while buffer is bufferPercent or
    // below once bufferPercent is above zero.
    if(outer.videoActivity.bufferReady || (outer.videoActivity.bufferPercent > 0 && buffer <= outer.videoActivity.bufferPercent)) {
      // still waiting, update the message
      float bufferCounter = (buffer/outer.videoActivity.bufferPercent)*100f;
      outer.videoActivity.runOnUiThread(new BufferingMessageRunnable(this, bufferCounter));
    } else {
      outer.videoActivity.onBufferReady();
      outer.videoActivity.runOnUiThread(new VideoBufferReadyRunnable(this));
    }
    // buffer is a percentage here, so 25 on a max of 1000 gives 250.
    int progress = (int) (outer.seekBar.getMax() * (buffer/100));
    outer.seekBar.setSecondaryProgress(progress);
  }
}
