/*
 * Client side of the audio service: init starts AudioService and binds to it,
 * AudioServiceConnection later fills remote, and each control method forwards to that remote
 * interface while ControllerCallback relays the service's events to the PlaybackListener. The
 * duration, buffering and playing queries return 0 or false while remote is null or when the call
 * throws, whereas prepare, play, pause, seekTo and stop call remote without a null check, so
 * before binding completes they only report the resulting exception. Call init first, prepare and
 * wait for onPrepared before play, and end with shutdownIfIdle or disconnect.
 */
package com.cyvotia.app408320.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.remote.AudioCallbackStub;
import com.cyvotia.remote.AudioServiceRemote;

/**
 * Provides control of audio playback. Call {@link #disconnect()} when
 * finished with the controller to unbind from the service.
 */
public final class AudioPlayerController {

    private Context context;
    private Intent serviceIntent = null;
    private String mediaUrl;
    /**
     * Returned by getMediaUrl when the service can't be asked.
     */
    private String lastMediaUrl;
    private String feedUrl;
    private String title;
    private String entryUrl;
    /**
     * Set and cleared by AudioServiceConnection; null until the first connection.
     */
    AudioServiceRemote remote = null;
    private boolean bound = false;
    float maxBuffered = 0.f;
    PlaybackListener listener = null;
    /**
     * True only after a successful bind; stop sends remote.stop once per init and then clears it.
     */
    private boolean serviceStarted = false;
    final AudioCallbackStub callback = new ControllerCallback(this);
    private ServiceConnection connection = new AudioServiceConnection(this);

    public final String getMediaUrl() {
        if (remote != null) {
            try {
                // The service answers with its previously played URL when it has one, which can
                // differ from the URL given to init.
                return remote.getMediaUrl();
            } catch (RemoteException e) {
                ExceptionReporter.report(e);
            }
        }
        // fall back to the requested media url
        return lastMediaUrl;
    }
    /**
     * Initializes the audio controller, starts the AudioService and binds to it.
     * The listener is notified if binding fails.
     */
    public final void init(Context context, String feedUrl, String title,
                           String entryUrl, String mediaUrl, PlaybackListener listener) {
        this.context = context;
        this.listener = listener;
        this.mediaUrl = mediaUrl;
        this.feedUrl = feedUrl;
        this.title = title;
        this.lastMediaUrl = mediaUrl;
        this.entryUrl = entryUrl;
        serviceIntent = new Intent(context, AudioService.class);
        // Starting the service as well as binding keeps it alive after this controller unbinds, so
        // playback can continue; only stopService in shutdownIfIdle ends it.
        context.startService(serviceIntent);
        if (!bind()) {
            // On a failed bind serviceStarted stays false, so stop will not touch remote.
            if (listener != null) {
            	listener.onError("Failed to bind to audio service");
            }
        } else {
        	serviceStarted = true;
        }
    }

    /**
     * Returns the percent of the media that is buffered.
     */
    public final float getBufferedProgress() {
        try {
            if (remote != null) {
                // This is the service's raw 0 to 100 value, while onBufferUpdate callbacks carry 0
                // to 1: 40 percent buffered returns 40.0 here but arrives there as 0.4.
                return remote.getBufferedPercent();
            } else {
                return 0.f;
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
            return 0.f;
        }
    }

    /**
     * Gets the duration of the media.
     */
    public final int getDuration() {
        try {
            if (remote != null) {
                // Milliseconds from the service's MediaPlayer, or 0 when it has none.
                return remote.getDuration();
            } else {
                return 0;
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
            return 0;
        }
    }

    public final boolean isPlaying() {
        try {
            return (remote != null && remote.isPlaying());
        } catch (Exception e) {
            ExceptionReporter.report(e);
            return false;
        }
    }

    /**
     * Takes the service's single callback slot back, after another controller (the video
     * screen's) took it.
     */
    public final void registerCallback() {
        try {
            if (remote != null) {
                remote.registerCallback(callback);
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public final void startProgressThread() {
        try {
            if (remote != null) {
                remote.startProgressUpdates();
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public final void stopProgressThread() {
        try {
            if (remote != null) {
                remote.stopProgressUpdates();
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public final void prepare() {
        try {
            remote.prepare();
        } catch (Exception e) {
            ExceptionReporter.report(e);
            if (listener != null) {
                // Before binding remote is null, so the NullPointerException lands here and its
                // message goes to the listener.
                listener.onError(e.getMessage());
            }
        }
    }

    public final void play() {
        try {
            remote.play();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public final void stop() {
    	if (serviceStarted) {
    		try {
    			remote.stop();
    		} catch (Exception e) {
    			ExceptionReporter.report(e);
    		}
    		serviceStarted = false;
    	}
    }

    public final void shutdownIfIdle() {
    	// While audio plays the service is left started, so playback survives unbinding; otherwise
    	// playback is stopped and the service told to stop.
    	if (!isPlaying()) {
    		stop();
    		context.stopService(serviceIntent);
    	}
        unbindService();
    }

    public final void disconnect() {
        unbindService();
    }

    public final void pause() {
        try {
            remote.pause();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public final void seekTo(int msec) {
        try {
            remote.seekTo(msec);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    final void initService() {
        try {
            remote.init(feedUrl, mediaUrl, title, entryUrl);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public final boolean bind() {
        // bound records whether binding succeeded, so unbindService is only called for a
        // connection the system accepted.
        bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public final void unbindService() {
        if (bound) {
            if (remote != null) {
                try {
                    // This clears the service's single callback slot whatever callback occupies
                    // it, including one registered by another controller.
                    remote.unregisterCallback();
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
            }
            context.unbindService(connection);
            bound = false;
        }
    }
}
