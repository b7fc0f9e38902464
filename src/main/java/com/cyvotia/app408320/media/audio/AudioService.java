/*
 * Android service that owns the audio MediaPlayer and returns a ServiceBinder from onBind; the
 * binder drives the player and edits this service's package-private fields directly.
 * ServiceBinder.prepare registers this service as the player's listener, so prepared, buffering,
 * seek, completion and error events arrive here and go on to the one registered AudioCallback,
 * with RemoteExceptions reported instead of thrown. A status notification under notificationId is
 * posted while playing and cancelled on pause, stop and destroy.
 */
package com.cyvotia.app408320.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.media.MediaProgressThread;
import com.cyvotia.remote.AudioCallback;

/**
 * A service that plays audio.
 */
public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

    /**
     * Null until ServiceBinder.prepare, and again after its stop, which releases it.
     */
    MediaPlayer mediaPlayer;
    NotificationManager notificationManager;
    int notificationId = R.string.audio_service_started;
    MediaProgressThread progressThread;
    /**
     * One slot: the last registerCallback wins and unregisterCallback empties it.
     */
    AudioCallback remoteCallback;
    String mediaUrl;
    String previousMediaUrl;
    String feedUrl;
    String entryUrl;
    String title;
    /**
     * Percent from 0 to 100; reset to 0 by prepare and stop.
     */
    float bufferedPercent = 0.f;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLoggerComponent.getLogger().info("MediaPlayerService onStartCommand");
        // If the system kills the process it may recreate the service with a null intent, which
        // does no harm because the intent is not read.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // Must be set before cancelNotification, which onDestroy and the binder call.
        notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        DebugLoggerComponent.getLogger().info("MediaPlayerService onDestroy");
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                reportError(e);
            }
        }
        cancelNotification();
    }

    private final ServiceBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (remoteCallback != null) {
            try {
                // tell client the media is ready to play
                remoteCallback.onPrepared();
            } catch (RemoteException e) {
                reportError(e);
            }
        } 
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percentBuffered) {
        // Only increases are kept: updates of 30, 25 and 60 store 30, skip 25, then store 60, and
        // the client gets 0.3 and 0.6.
        if (bufferedPercent < percentBuffered) {
        	// kept with no client bound too, so the next client's seeks reach all that is buffered
        	bufferedPercent = percentBuffered;
            if (remoteCallback != null) {
                try {
                    // tell client how much we've buffered
                    remoteCallback.onBufferUpdate((float)percentBuffered / 100.f);
                } catch (RemoteException e) {
                    reportError(e);
                }
            }
        } 
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (remoteCallback != null) {
            try {
                // tell client the seek operation has completed
                remoteCallback.onSeekComplete();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (remoteCallback != null) {
            try {
                // tell client the media is complete
                remoteCallback.onCompletion();
            } catch (RemoteException e) {
                reportError(e);
            }
        } 
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // tell client the media cannot be played, e.g. a missing file; handled, so no completion
        reportError(new Exception("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    final void reportError(Exception e) {
        ExceptionReporter.report(e);
        // The message may be null for exceptions without one; a failed delivery is only reported.
        if (remoteCallback != null) {
            try {
                // tell client there is an error
                remoteCallback.onError(e.getMessage());
            } catch (RemoteException re) {
                ExceptionReporter.report(re);
            }
        }
    }

    final void cancelNotification() {
    	notificationManager.cancel(notificationId);
    }
}
