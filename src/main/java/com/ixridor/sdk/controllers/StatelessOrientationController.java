package com.ixridor.sdk.controllers;

import android.content.res.Configuration;

import com.ixridor.sdk.network.entities.AdformEnum;

/**
 * Orientation tracking for a host that handles configuration changes itself: each change to a
 * new orientation is reported to the listener at once.
 */
public class StatelessOrientationController extends AbsOrientationController {

    public StatelessOrientationController(Listener listener) {
        this.listener = listener;
    }

    public void onConfigurationChanged() {
        if (listener == null || listener.getContext() == null) return;
        int orientation = listener.getContext().getResources().getConfiguration().orientation;
        AdformEnum.OrientationType current = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? AdformEnum.OrientationType.LANDSCAPE : AdformEnum.OrientationType.PORTRAIT;
        if (current != lastOrientation) {
            lastOrientation = current;
            listener.onOrientationChange();
        }
    }
}
