package com.ixridor.sdk.controllers;

import android.view.View;

/**
 * The Class {@code DelayUpdateController} is responsible for starting a delayed update
 * action on the view provided by its {@link Listener}. Starting a new update cancels the pending one.
 *
 * @hide
 */
public class DelayUpdateController {

    private Runnable updateAction;

    private int delayMillis = 100;

    private Listener listener;

    public DelayUpdateController(Listener l) {
        listener = l;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void startUpdate(Runnable action) {
        startUpdate(action, delayMillis);
    }

    /**
     * Any pending action is cancelled first, so at most one is queued; a null action only cancels.
     */
    public void startUpdate(Runnable action, int delay) {

        if (listener == null) {
            return;
        }

        endUpdate();

        updateAction = action;

        if (updateAction != null) {
            listener.getView().postDelayed(updateAction, delay);
        }
    }

    public void endUpdate() {
        if (updateAction != null) {
            listener.getView().removeCallbacks(updateAction);
        }

        updateAction = null;
    }

    public void destroy() {
        // Must run before the listener is cleared, because cancelling posts through the listener's
        // view.
        endUpdate();
        listener = null;
    }

    public interface Listener {
        View getView();
    }
}
