package com.ixridor.sdk.controllers;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a one-pixel SurfaceView in the host view. A window switches its pixel format when its
 * first SurfaceView appears, which blinks the screen; with this one in place early, a video
 * surface added later shows without that blink.
 */
public class SurfaceFlickerController {
    private final ViewGroup host;
    private final SurfaceView surfaceView;
    private boolean enabled = false;

    public SurfaceFlickerController(ViewGroup host) {
        this.host = host;
        this.surfaceView = new SurfaceView(host.getContext());
    }

    /** Adds the SurfaceView to the host as its last child, if it is not there already. */
    public void reAttach() {
        if (surfaceView.getParent() == host) return;
        if (surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        host.addView(surfaceView, new ViewGroup.LayoutParams(1, 1));
    }

    /** Called when new ad content is shown; enabled keeps the SurfaceView attached and shown. */
    public void handle(boolean enabled) {
        this.enabled = enabled;
        if (enabled) reAttach();
        surfaceView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void onResume() {
        if (enabled) {
            reAttach();
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    public void onPause() {
        surfaceView.setVisibility(View.GONE);
    }
}
