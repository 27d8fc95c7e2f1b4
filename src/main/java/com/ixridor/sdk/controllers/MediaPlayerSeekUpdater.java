/*
 * Sends periodic progress callbacks for MediaPlayerController. While the state is PLAYING, a
 * java.util.Timer calls onSeekUpdate once at once and then every 1000 ms on its background thread;
 * any other state, or destroy(), cancels the timer.
 */
package com.ixridor.sdk.controllers;

import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerSeekUpdater {
    private Listener listener;
    MediaPlayerController.MPState state;
    private Timer updateTimer;

    public MediaPlayerSeekUpdater(Listener listener) {
        this.listener = listener;
    }

    public void setState(MediaPlayerController.MPState state) {
        if (state == MediaPlayerController.MPState.PLAYING) {
            // An earlier timer is cancelled before being replaced, so two PLAYING calls in a row
            // leave only one timer running.
            if (updateTimer != null) updateTimer.cancel();
            updateTimer = new Timer();
            updateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Skips the callback once the field has been cleared by a non-PLAYING state or
                    // by destroy.
                    if (updateTimer  == null) return;
                    if (listener != null) listener.onSeekUpdate();
                }
            }, 0, 1000);
        } else {
            if (updateTimer != null) {
                updateTimer.cancel();
                updateTimer = null;
            }
        }
    }

    public void destroy() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    public static interface Listener {
        void onSeekUpdate();
    }
}
