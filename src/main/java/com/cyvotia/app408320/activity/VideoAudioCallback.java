package com.cyvotia.app408320.activity;

import com.cyvotia.app408320.media.audio.PlaybackListener;

/**
 * We need to stop the audio player if it's playing.
 */
final class VideoAudioCallback implements PlaybackListener {
  private VideoViewActivityNew videoActivity;
  
  VideoAudioCallback(VideoViewActivityNew parent) {
    videoActivity = parent;
  }
  
  @Override
  final public void onStop() {
    // Only onStop acts; every other playback event is ignored. The isPlaying check means a stop
    // event for an idle audio player makes no call.
    if(videoActivity.audioPlayer.isPlaying()) {
      // stop the audio player
      videoActivity.audioPlayer.stop();
    }
  }
  
  @Override
  final public void onBufferUpdate(float percentComplete) {
    // no-op
  }
  
  @Override
  final public void onCompletion() {
    // no-op
  }
  
  @Override
  final public void onError(String message) {
    // no-op
  }
  
  @Override
  final public void onPause() {
    // no-op
  }
  
  @Override
  final public void onPlay() {
    // no-op
  }
  
  @Override
  final public void onPrepared() {
    // no-op
  }
  
  @Override
  final public void onProgress(float progress) {
    // no-op
  }
  
  @Override
  final public void onResume() {
    // no-op
  }
}
