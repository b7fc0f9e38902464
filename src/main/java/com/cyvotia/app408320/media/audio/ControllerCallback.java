/*
 * Receives the service's events for one controller and passes each to the controller's current
 * PlaybackListener, skipping it when none is set; onSeekComplete and onStop are received but not
 * forwarded. The listener field is read on each event, so one set by a later init gets the later
 * events.
 */
package com.cyvotia.app408320.media.audio;

import com.cyvotia.remote.AudioCallbackStub;

final class ControllerCallback extends AudioCallbackStub {

        private AudioPlayerController controller;

        ControllerCallback(AudioPlayerController controller) {
            this.controller = controller;
        }

        @Override
        public final void onPlay() {
            if (controller.listener != null) {
                controller.listener.onPlay();
            }
        }

        @Override
        public final void onSeekComplete() {
        }

        @Override
        public final void onResume() {
            if (controller.listener != null) {
                controller.listener.onResume();
            }
        }

        @Override
        public final void onStop() {
        }

        @Override
        public final void onProgress(float percent) {
            if (controller.listener != null) {
                controller.listener.onProgress(percent);
            }
        }

        @Override
        public final void onPrepared() {
            if (controller.listener != null) {
                controller.listener.onPrepared();
            }
        }

        @Override
        public final void onPause() {
            if (controller.listener != null) {
                controller.listener.onPause();
            }
        }

        @Override
        public final void onError(String error) {
            if (controller.listener != null) {
                controller.listener.onError(error);
            }
        }

        @Override
        public final void onCompletion() {
            if (controller.listener != null) {
                controller.listener.onCompletion();
            }
        }

        @Override
        public final void onBufferUpdate(float percent) {
            // remember the highest buffered progress
            if (percent > controller.maxBuffered) {
                controller.maxBuffered = percent;
            }
            if (controller.listener != null) {
                controller.listener.onBufferUpdate(percent);
            }
        }
    }
