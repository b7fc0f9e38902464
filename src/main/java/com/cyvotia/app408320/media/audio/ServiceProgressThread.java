/*
 * Sends each playback fraction from MediaProgressThread to the service's registered AudioCallback,
 * read anew on every update so a callback registered after the thread started still gets progress;
 * a failed send is passed to reportError.
 */
package com.cyvotia.app408320.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app408320.media.MediaProgressThread;

final class ServiceProgressThread extends MediaProgressThread {

        private ServiceBinder binder;

        ServiceProgressThread(ServiceBinder binder, MediaPlayer mediaPlayer) {
            super(mediaPlayer);
            this.binder = binder;
        }

        @Override
        public final void onProgress(float percent) {
            if (binder.service.remoteCallback != null) {
                try {
                    binder.service.remoteCallback.onProgress(percent);
                } catch (Exception e) {
                    binder.service.reportError(e);
                }
            }
        }
    }
