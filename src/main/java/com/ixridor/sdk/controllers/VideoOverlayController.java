package com.ixridor.sdk.controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixridor.sdk.components.AbsOverlayBehavior;
import com.ixridor.sdk.components.OverlayBehaviorDefault;
import com.ixridor.sdk.components.OverlayBehaviorMinimal;
import com.ixridor.sdk.network.entities.AdformEnum;

/**
 * Controls overlay view. initialised depending on videoPlayerSkinType.
 * All states of mediaController are handled based on specific overlay behavior.
 */
public class VideoOverlayController
        extends AbsOverlayController {

    //////////////////
    ////INITIALISE////
    /////////////////

    public VideoOverlayController(final Context context, ViewGroup container, Listener listener, AdformEnum.VideoPlayerSkinType videoPlayerSkinType, AdformEnum.VideoPlayerType playerType, Button skipButton) {
        super(context, container, listener, videoPlayerSkinType, playerType, skipButton);
    }

    @Override
    protected AbsOverlayBehavior initBehavior() {
        // Skin types without a case fall back to the default behavior.
        switch (videoPlayerSkinType) {
            case DEFAULT:
                return new OverlayBehaviorDefault(playerType);
            case MINIMAL:
                return new OverlayBehaviorMinimal(playerType);
            default:
                return new OverlayBehaviorDefault(playerType);
        }
    }

    //////////////////////
    ////HANDLE SAVE ST////
    /////////////////////

    @Override
    public void restoreInstance(Bundle bundle) {
        // The base class restores the saved state first, so showing reflects the saved value
        // before the overlay is shown again.
        super.restoreInstance(bundle);

        if (showing) {
            show();
        }
    }

    /////////////////////////
    ////HANDLE MP ACTIONS////
    ////CHANGE LISTENER////
    ////////////////////////

    public interface Listener {
        void onSkipPress();

        void onPlayPauseToggle();

        void onSeekbarChange(int newTime);

        void onFullscreen();

        void onAudioToggle();
    }

    /**
     * Passes the listener to the current behavior too, so overlayBehavior must already exist when
     * this is called.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        overlayBehavior.setOverlayListener(listener);
    }

    ////////////////////////
    ////HANDLE MP UPDATE////
    /////////////////////////

    /**
     * Update view state after player state change.
     *
     * @param state MediaController state to be handled.
     */
    @SuppressWarnings("WeakerAccess")
    public void updateState(MediaPlayerController.MPState state) {
        // While locked, state changes are dropped, not queued; only later updates reach the
        // behavior.
        if (lock) {
            return;
        }

        //update overlayBehavior
        overlayBehavior.handleMediaControllerState(state);
    }

    /**
     * Update seekBar view after player position change.
     *
     * @param currentPosition current player position.
     * @param duration        total player duration.
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    public void updateTime(long currentPosition, long duration) {
        // The base class handles the time first, then the behavior gets the same position and
        // duration.
        super.updateTime(currentPosition, duration);

        //update overlayBehavior
        overlayBehavior.handleTime(currentPosition, duration);
    }

    public void updateAudio(boolean isMute) {
        overlayBehavior.handleAudio(isMute);
    }

    public void updateFullscreen(boolean isFullscreen) {
        overlayBehavior.handleFullscreen(isFullscreen);
    }
}
