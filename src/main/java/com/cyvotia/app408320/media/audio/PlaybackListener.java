package com.cyvotia.app408320.media.audio;

/**
 * Denotes an object that wants to be informed about the state of an
 * {@link AudioPlayerController} that's playing a media item.
 */
public interface PlaybackListener {

    /**
     * onProgress and onBufferUpdate receive fractions from 0 to 1, not whole percentages.
     */
    void onProgress(float percent);

    void onPrepared();

    void onPlay();

    void onResume();

    void onPause();

    void onBufferUpdate(float percent);

    void onCompletion();

    void onError(String errorMessage);
    
    void onStop();
}
