/*
 * Polls a MediaPlayer on a daemon thread about every 500 ms and passes each new playback position
 * to the subclass's onProgress as a fraction of the duration read at construction. Positions are
 * read only while the player is playing, and a position equal to the last one is not reported
 * again. The loop ends when stopPolling is called or the player throws IllegalStateException;
 * other exceptions are reported and polling goes on.
 */
package com.cyvotia.app408320.media;

import android.media.MediaPlayer;

import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;

/**
 * Allows the app to poll the progress of a {@link android.media.MediaPlayer}.
 */
public abstract class MediaProgressThread extends Thread {

    private long pollIntervalMs = 500L;
    private int duration;
    /**
     * Starts at -1 so the first poll reports even a position of 0.
     */
    private int lastPosition = -1;
    private MediaPlayer player;
    private boolean running = false;
    private boolean paused = false;
    public MediaProgressThread(MediaPlayer player) {
        this.player = player;
        // Read once; a duration of 0 makes the float division in run yield NaN or Infinity rather
        // than throw.
        duration = player.getDuration();
        setDaemon(true);
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            try {
                if (player.isPlaying()) {
                    int curPosition = player.getCurrentPosition();
                    if (lastPosition != curPosition) {
                        DebugLoggerComponent.getLogger().debug("MediaPlayer current position is "+curPosition);
                        // For example, position 45000 ms of a 180000 ms track gives 0.25.
                        onProgress((float)curPosition / (float)duration);
                        lastPosition = curPosition;
                    }
                }
                // player is in an illegal state: stop polling
            } catch (IllegalStateException e) {
                ExceptionReporter.report(e);
                running = false;
            } catch (Exception e) {
                ExceptionReporter.report(e);

            }
            // sleep, check that wait hasn't been interrupted
            synchronized (this) {
                // Testing running under the same lock as stopPolling means a stop that comes
                // before the wait skips it, and one that comes during it wakes it through
                // notifyAll.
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

    public final synchronized void stopPolling() {
        running = false;
        // interrupt wait
        notifyAll();
    }

    public final boolean isRunning() {
        return running;
    }

    public abstract void onProgress(float percent);
}
