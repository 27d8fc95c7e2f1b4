/*
 * SurfaceController builds its SurfaceView in the constructor, puts it at index 0 of the host
 * through MandatoryViewEvents, and registers itself as the holder's callback. From then on the
 * surface's creation and destruction are recorded in surfaceState and forwarded to the optional
 * listener. updateSize and createLayoutParams share width, height and controlAreaSize, so every
 * rebuilt SurfaceView gets the latest size. onResume schedules reAttachAction through the host's
 * postDelayed, and onPause and destroy remove any rebuild still waiting.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixridor.sdk.entities.SurfaceState;
import com.ixridor.sdk.network.entities.AdformEnum;

/**
 * Owns the SurfaceView a video plays on: adds it to the host view, sizes it, and follows the
 * state of its surface. The ad player's surface is drawn above a content player's.
 */
public class SurfaceController implements SurfaceHolder.Callback {
    /**
     * Milliseconds between onResume and the scheduled rebuild.
     */
    private static final long REATTACH_DELAY = 100;

    private final MandatoryViewEvents viewEvents;
    private final int controlAreaSize;
    private final AdformEnum.VideoPlayerType type;
    private OptionalCallbackEvents optionalCallbackEvents;
    private SurfaceView surfaceView;
    /**
     * UNDEFINED until the first holder callback. reAttach does not reset it, so after a rebuild it
     * keeps the old value until the new surface reports CREATED.
     */
    private SurfaceState surfaceState = SurfaceState.UNDEFINED;
    /**
     * Stays MATCH_PARENT until updateSize is called. Both values are stored so that a rebuilt view
     * gets the same size as the one it replaces.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * A single Runnable instance, so removeCallbacks in onPause and destroy can cancel exactly
     * what onResume posted.
     */
    private final Runnable reAttachAction = new Runnable() {
        @Override
        public void run() {
            reAttach();
        }
    };

    /**
     * @param controlAreaSize the height kept free below the surface for the player controls
     */
    public SurfaceController(MandatoryViewEvents viewEvents, float controlAreaSize, AdformEnum.VideoPlayerType type) {
        this.viewEvents = viewEvents;
        // The cast truncates toward zero, e.g. 48.9 becomes a bottom margin of 48 pixels.
        this.controlAreaSize = (int) controlAreaSize;
        this.type = type;
        // The surface exists from construction on, so getSurfaceView is non-null until destroy.
        reAttach();
    }

    /** The view calls the controller makes on its host. */
    public interface MandatoryViewEvents {
        Context getContext();

        void addView(View child, int index, ViewGroup.LayoutParams params);

        void addView(View child, ViewGroup.LayoutParams params);

        void removeView(View view);

        boolean postDelayed(Runnable action, long delayMillis);

        boolean removeCallbacks(Runnable action);
    }

    public interface OptionalCallbackEvents {
        void onSurfaceStateChange(SurfaceState surfaceState);
    }

    public void setOptionalCallbackEvents(OptionalCallbackEvents optionalCallbackEvents) {
        this.optionalCallbackEvents = optionalCallbackEvents;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public SurfaceState getMediaSurfaceState() {
        return surfaceState;
    }

    /**
     * Applies to the current view at once and is kept for later rebuilds.
     */
    public void updateSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (surfaceView != null) surfaceView.setLayoutParams(createLayoutParams());
    }

    /** Puts a new SurfaceView in place of the old one, at the bottom of the host. */
    public void reAttach() {
        if (surfaceView != null) {
            // The callback is removed before the view, so the old surface's teardown never reaches
            // surfaceDestroyed and cannot overwrite the state.
            surfaceView.getHolder().removeCallback(this);
            viewEvents.removeView(surfaceView);
        }
        surfaceView = new SurfaceView(viewEvents.getContext());
        if (type == AdformEnum.VideoPlayerType.AD_PLAYER) {
            // The ad surface goes above ordinary SurfaceViews in the window, so it shows over a
            // content player's surface.
            surfaceView.setZOrderMediaOverlay(true);
        }
        surfaceView.getHolder().addCallback(this);
        viewEvents.addView(surfaceView, 0, createLayoutParams());
    }

    /** A surface lost while paused is replaced shortly after resume, once the window shows. */
    public void onResume() {
        // Only a missing or destroyed surface is rebuilt; a CREATED or UNDEFINED state keeps the
        // current view.
        if (surfaceView == null || surfaceState == SurfaceState.DESTROYED) {
            viewEvents.postDelayed(reAttachAction, REATTACH_DELAY);
        }
    }

    public void onPause() {
        // Drops a rebuild that has not run yet; the next onResume posts it again if it is still
        // needed.
        viewEvents.removeCallbacks(reAttachAction);
    }

    public void destroy() {
        viewEvents.removeCallbacks(reAttachAction);
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
            viewEvents.removeView(surfaceView);
        }
        // After this getSurfaceView returns null and state changes are no longer forwarded.
        surfaceView = null;
        optionalCallbackEvents = null;
    }

    private RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Keeps controlAreaSize pixels free below the centred surface.
        params.bottomMargin = controlAreaSize;
        return params;
    }

    private void changeState(SurfaceState state) {
        surfaceState = state;
        if (optionalCallbackEvents != null) optionalCallbackEvents.onSurfaceStateChange(state);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        changeState(SurfaceState.CREATED);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        changeState(SurfaceState.DESTROYED);
    }
}
