package com.ixridor.sdk.controllers;

import com.ixridor.sdk.network.entities.AdformEnum;

/**
 * Orientation tracking that survives the host's recreation: the orientation seen at pause is
 * saved with the controller, and a different one at the next resume is reported as a change.
 */
public class StatefullOrientationController extends AbsOrientationController {

    public StatefullOrientationController(Listener listener) {
        this.listener = listener;
    }

    public void onResume() {
        if (listener == null) return;
        if (lastOrientation != AdformEnum.OrientationType.UNDEFINED && lastOrientation != getCurrentOrientation()) {
            listener.onOrientationChange();
        }
        lastOrientation = getCurrentOrientation();
    }

    public void onPause() {
        if (listener == null) return;
        lastOrientation = getCurrentOrientation();
    }
}
