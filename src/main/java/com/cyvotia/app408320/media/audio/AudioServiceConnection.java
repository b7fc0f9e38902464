/*
 * Completes the controller's binding: once the service connects it fills controller.remote,
 * registers the controller's callback, sends the stored media details and then signals onStop to
 * the listener; an unexpected disconnect clears remote so the controller's queries fall back to
 * their defaults.
 */
package com.cyvotia.app408320.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.remote.AudioServiceStub;

final class AudioServiceConnection implements ServiceConnection {

        private AudioPlayerController controller;

        AudioServiceConnection(AudioPlayerController controller) {
            this.controller = controller;
        }

        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {
            try {
                // we've bound to AudioService, get its remote interface
                controller.remote = AudioServiceStub.asInterface(service);
                // Registered before initService so errors reported while initializing reach this
                // controller.
                controller.remote.registerCallback(controller.callback);
                // pass the media details to the service
                controller.initService();

                if (controller.listener != null) {
                    controller.listener.onStop();
                }

            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
            controller.remote = null;
        }
    }
