/*
 * Polls a VideoView on a daemon thread every 500 ms, reporting the playback fraction when the
 * position changes during playback and the buffer percentage whenever it changes, playing or not.
 * pausePolling makes later waits untimed until resumePolling or stopPolling wakes the thread;
 * stopPolling ends the loop.
 */
package com.cyvotia.app408320.media.video;

import android.widget.VideoView;

/**
 * Allows the app to poll the progress of a {@link android.widget.VideoView}.
 */
public abstract class VideoProgressThread extends Thread {

    private long pollIntervalMs = 500L;
    private int duration;
    private int lastPosition = -1;
    /**
     * Both last values start at -1 so the first poll reports progress and buffering.
     */
    private int lastBufferPercent = -1;
    private VideoView videoView;
    private boolean running = false;
    private boolean paused = false;

    public VideoProgressThread(VideoView videoView) {
        this.videoView = videoView;
        duration = videoView.getDuration();
        setDaemon(true);
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            if (videoView.isPlaying()) {
                int curPosition = videoView.getCurrentPosition();
                if (lastPosition != curPosition) {
                    onProgress((float)curPosition / (float)duration);
                    lastPosition = curPosition;
                } 
            }
            
            // Passed on as 0 to 100, unlike progress, which is 0 to 1: 45 percent buffered reaches
            // onBufferUpdate as 45.0.
            int bufferPercent = videoView.getBufferPercentage();
            if (lastBufferPercent != bufferPercent) {
                onBufferUpdate(bufferPercent);
                lastBufferPercent = bufferPercent;
            }
            
            // sleep, check that wait hasn't been interrupted
            synchronized (this) {
                if (running) {
                    try {
                    	if (paused) {
                    		wait();
                    	} else {
                    		wait(pollIntervalMs);
                    	}
                    } catch (InterruptedException e) {
                        /* do nothing */
                    }
                }
            }
        }
    }

    public final void pausePolling() {
    	// There is no lock or notify here: the current timed wait runs out and one more poll
    	// happens before the untimed wait begins.
    	paused = true;
    }
    
    public final synchronized void resumePolling() {
    	paused = false;
    	notifyAll();
    }
    
    public final synchronized void stopPolling() {
        running = false;
        // interrupt wait
        notifyAll();
    }

    public abstract void onProgress(float percent);

    public abstract void onBufferUpdate(float percent);
}
