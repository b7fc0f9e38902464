/*
 * Implements the remote audio interface over AudioService, reading and writing the service's
 * fields directly. init records the media details, prepare builds a new MediaPlayer and prepares
 * it asynchronously, play and resume start it and post a status notification, pause and stop
 * cancel that notification, and a ServiceProgressThread sends the position to the client while it
 * plays. Several failures recover through prepare, which rebuilds the player from the stored
 * mediaUrl: a failed seek or play, and an IllegalStateException from getDuration or isPlaying.
 * Events go to whatever AudioCallback is registered at that moment.
 */
package com.cyvotia.app408320.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.FeedLaunchActivity;
import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.util.StringUtils;
import com.cyvotia.remote.AudioCallback;
import com.cyvotia.remote.AudioServiceStub;

final class ServiceBinder extends AudioServiceStub {

    final AudioService service;

    ServiceBinder(AudioService service) {
        this.service = service;
    }

    @Override
    public final void init(String feedUrl, String mediaUrl, String title, String entryUrl) {
        try {
            DebugLoggerComponent.getLogger().info("MediaPlayerService init for "+entryUrl);
            // A client with no media (the video screen, which only stops the audio) changes nothing.
            if (mediaUrl == null) {
                return;
            }
            // Only a non-blank URL is carried over: init with A then B leaves previousMediaUrl A
            // and mediaUrl B, while the first init leaves previousMediaUrl unset.
            if (!StringUtils.isBlank(service.mediaUrl)) {
                // store previous media url in case new one is not set properly
                service.previousMediaUrl = service.mediaUrl;
            }
            service.mediaUrl = mediaUrl;
            service.feedUrl = feedUrl;
            service.entryUrl = entryUrl;
            service.title = title;
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final String getMediaUrl() {
        // With the trace above this returns A until play copies B into previousMediaUrl; before a
        // second init it returns mediaUrl.
        return StringUtils.isBlank(service.previousMediaUrl) ? service.mediaUrl :
            service.previousMediaUrl;
    }

    @Override
    public final void seekTo(int msec) {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.seekTo(msec);
            }
        } catch (Exception e) {
            // The player is rebuilt before the error goes out, so the seek position is lost and
            // the client sees onStop, then onError, then later onPrepared.
            prepare();
            service.reportError(e);
        }
    }

    @Override
    public final int getDuration() {
        // Milliseconds; 0 without a player or when the player throws, in which case preparation is
        // restarted.
        int duration = 0;
        if (service.mediaPlayer != null) {
            try {
                duration = service.mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                prepare();
            }
        }
        return duration;
    }

    @Override
    public final float getBufferedPercent() {
        return service.bufferedPercent;
    }

    @Override
    public final boolean isPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = (service.mediaPlayer != null && service.mediaPlayer.isPlaying());
        } catch (IllegalStateException e) {
            prepare();
        }
        return isPlaying;
    }

    @Override
    public final void prepare() {
        try {
            if (service.mediaPlayer != null) {
                // Releasing an existing player through stop also cancels the notification, stops
                // the progress thread and sends onStop to the client.
                stop();
            }

            // Reset because onBufferingUpdate records only increases; without it the new media's
            // lower figures would be ignored.
            service.bufferedPercent = 0.f;
            service.mediaPlayer = new MediaPlayer();
            // Listeners are attached before prepareAsync so the end of preparation reaches the
            // service.
            service.mediaPlayer.setOnPreparedListener(service);
            service.mediaPlayer.setOnBufferingUpdateListener(service);
            service.mediaPlayer.setOnSeekCompleteListener(service);
            service.mediaPlayer.setOnCompletionListener(service);
            service.mediaPlayer.setOnErrorListener(service);
            // If mediaUrl was never set this throws, and the failure reaches the client through
            // reportError, leaving an unprepared player.
            service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
            // Returns at once; AudioService.onPrepared later tells the client the player may be
            // started.
            service.mediaPlayer.prepareAsync();

        } catch (Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final void startProgressUpdates() {
        startProgressThread();
    }

    @Override
    public final void stopProgressUpdates() {
        if (service.progressThread != null) {
            service.progressThread.stopPolling();
            // Nulled because a finished Thread cannot be started again; startProgressThread makes
            // a new one.
            service.progressThread = null;
        }
    }

    @Override
    public final void play() {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.start();

                // replace any previous notification with a status notification
                service.cancelNotification();
                CharSequence text = service.getText(R.string.audio_service_started);
                Notification notification = new Notification(android.R.drawable.ic_media_play, text,
                        System.currentTimeMillis());

                // open the entry on click if there is one, otherwise the main activity
                Intent intent;
                if (!StringUtils.isBlank(service.entryUrl)) {
                    intent = new Intent(service, FeedLaunchActivity.class);
                    Bundle data = new Bundle();
                    data.putString("url", service.feedUrl);
                    data.putString("entry_url", service.entryUrl);
                    DebugLoggerComponent.getLogger().info("Audio Service setting notification for entry ["+data.toString()+"]");
                    intent.putExtras(data);
                } else {
                    intent = new Intent(service, MainActivity.class);
                }

                PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
                        intent, 268500992);

                // Set the info for the views that show in the notification panel.
                notification.contentIntent = contentIntent;
                notification.extras.putCharSequence(Notification.EXTRA_TITLE, service.title);
                notification.extras.putCharSequence(Notification.EXTRA_TEXT, service.getText(R.string.audio_service_hint));
                // Reusing notificationId replaces the earlier notification rather than adding
                // another.
                service.notificationManager.notify(service.notificationId, notification);

                if (service.remoteCallback != null) {
                    // tell client that playing has started
                    service.remoteCallback.onPlay();
                }
                
                // remember what entry we last played
                service.previousMediaUrl = service.mediaUrl;

                // ServiceProgressThread reads the duration in its constructor, so this relies on
                // the player having been prepared.
                startProgressThread();
            }
        } catch (Exception e) {
            service.reportError(e);
            // Rebuilding from mediaUrl here also discards the current playback position.
            prepare();
        }
    }

    @Override
    public final void pause() {
        try {
            if (service.mediaPlayer != null) {
                // The progress thread keeps running while paused but reports nothing, because it
                // reads the position only while the player is playing.
                service.mediaPlayer.pause();
                service.cancelNotification();

                if (service.remoteCallback != null) {
                    // tell client that playing has paused
                    service.remoteCallback.onPause();
                }
            }
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final void resume() throws RemoteException {
        // Unlike play, nothing here is caught and no progress thread is started; resume relies on
        // the one play left running, which pause does not stop.
        if (service.mediaPlayer != null) {
            service.mediaPlayer.start();

            // replace any previous notification with a status notification
            service.cancelNotification();
            CharSequence text = service.getText(R.string.audio_service_started);
            Notification notification = new Notification(android.R.drawable.ic_media_play, text,
                    System.currentTimeMillis());

            // open the entry on click if there is one, otherwise the main activity
            Intent intent;
            if (!StringUtils.isBlank(service.entryUrl)) {
                intent = new Intent(service, FeedLaunchActivity.class);
                Bundle data = new Bundle();
                data.putString("url", service.feedUrl);
                data.putString("entry_url", service.entryUrl);
                DebugLoggerComponent.getLogger().info("Audio Service setting notification for entry ["+data.toString()+"]");
                intent.putExtras(data);
            } else {
                intent = new Intent(service, MainActivity.class);
            }

            PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
                    intent, 268500992);

            // Set the info for the views that show in the notification panel.
            notification.contentIntent = contentIntent;
            notification.extras.putCharSequence(Notification.EXTRA_TITLE, service.title);
            notification.extras.putCharSequence(Notification.EXTRA_TEXT, service.getText(R.string.audio_service_hint));
            service.notificationManager.notify(service.notificationId, notification);

            if (service.remoteCallback != null) {
                // tell client that playing has resumed
                service.remoteCallback.onResume();
            }
        }
    }

    @Override
    public final void stop() {
        try {
            if (service.mediaPlayer != null) {
                // Nulled after release so later calls treat the service as having no player.
                service.mediaPlayer.release();
                service.mediaPlayer = null;
                service.cancelNotification();

                if (service.remoteCallback != null) {
                    // tell client that the task has stopped
                    service.remoteCallback.onStop();
                }

                if (service.progressThread != null) {
                    service.progressThread.stopPolling();
                    service.progressThread = null;
                }
            }

            // Reset even without a player, so getBufferedPercent reads 0 after any stop.
            service.bufferedPercent = 0.f;
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final void registerCallback(AudioCallback remoteCallback) {
        // Replaces any earlier callback; only the latest registrant receives events.
        service.remoteCallback = remoteCallback;
    }

    @Override
    public final void unregisterCallback() {
        // Clears the slot regardless of which client registered it.
        service.remoteCallback = null;
    }

    private void startProgressThread() {
        // A new thread is made only when none exists or the last one has ended, for example after
        // its player threw IllegalStateException.
        if (service.progressThread == null || !service.progressThread.isRunning()) {
            if (service.mediaPlayer != null) {
                service.progressThread = new ServiceProgressThread(this, service.mediaPlayer);
                service.progressThread.start();
            }
        }
    }
}
