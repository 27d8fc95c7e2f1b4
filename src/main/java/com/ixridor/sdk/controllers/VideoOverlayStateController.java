/*
 * Translates the video player's state and the close-button setting into two updater calls: whether
 * the close button shows, and which overlay views may show. handle is the only method that issues
 * updates. The skip, full-screen and skip-seconds setters only change the state that shapes its
 * next call.
 */
package com.ixridor.sdk.controllers;

import com.ixridor.sdk.network.utils.Log;

import java.util.EnumSet;

/**
 * Controls overlay views state based on MediaController state.
 */
public class VideoOverlayStateController {
    public final static boolean DEBUG = false;
    /**
     * Whether the skip control may appear while playing; this flag and the full-screen flag both
     * default to true.
     */
    boolean skip = true;
    boolean showFullScreenButton = true;
    final Updater updater;
    /**
     * Passed unchanged with every rule update; this class never computes it.
     */
    private long skipSeconds;

    public VideoOverlayStateController(Updater updater) {
        if (updater == null)
            throw new IllegalArgumentException("Cannot function properly without a listener");
        this.updater = updater;
    }

    public void handle(VideoSettings settings, State state) {
        if (state == null)
            return;
        Log.debugError(DEBUG, "OverlayState:" + state.name() + "/" + settings);
        // Without settings, the close button is hidden once here, and each case below skips its
        // own close update.
        if (settings == null) {
            updater.onCloseUpdate(false);
        }

        //update overlay states
        switch (state) {
            // The close button shows under ALWAYS in every state. In the playback-complete case,
            // AFTER_COMPLETE shows it too.
            case NO_VIDEO: {
                if (settings != null) {
                    boolean condition = settings.getCloseButtonShowBehavior() ==
                            VideoSettings.CloseButtonShowBehavior.ALWAYS;
                    updater.onCloseUpdate(condition);
                }
                // No video and preparing both mark the views unavailable.
                updater.onRuleUpdate(AbsOverlayController.ViewShowRule.UNAVAILABLE, skipSeconds);
                break;
            }
            case PLAYING: {
                if (settings != null) {
                    boolean condition = settings.getCloseButtonShowBehavior() ==
                            VideoSettings.CloseButtonShowBehavior.ALWAYS;
                    updater.onCloseUpdate(condition);
                }
                // Playing allows skip only if setSkip has not turned it off; paused always uses
                // the set without skip.
                updater.onRuleUpdate(isSkip() ?
                        getAllShowRulesSet() : getNoSkipShowRulesSet(), skipSeconds);
                break;
            }
            case PAUSED: {
                if (settings != null) {
                    boolean condition = settings.getCloseButtonShowBehavior() ==
                            VideoSettings.CloseButtonShowBehavior.ALWAYS;
                    updater.onCloseUpdate(condition);
                }
                updater.onRuleUpdate(getNoSkipShowRulesSet(), skipSeconds);
                break;
            }
            case PLAYBACK_COMPLETE: {
                if (settings != null) {
                    boolean condition = settings.getCloseButtonShowBehavior() ==
                            VideoSettings.CloseButtonShowBehavior.ALWAYS
                            || settings.getCloseButtonShowBehavior() ==
                            VideoSettings.CloseButtonShowBehavior.AFTER_COMPLETE;
                    updater.onCloseUpdate(condition);
                }
                updater.onRuleUpdate(AbsOverlayController.ViewShowRule.RESET, skipSeconds);
                break;
            }
            case PREPARING: {
                if (settings != null) {
                    boolean condition = settings.getCloseButtonShowBehavior() ==
                            VideoSettings.CloseButtonShowBehavior.ALWAYS;
                    updater.onCloseUpdate(condition);
                }
                updater.onRuleUpdate(AbsOverlayController.ViewShowRule.UNAVAILABLE, skipSeconds);
                break;
            }
        }
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public void setShowFullScreenButton(boolean showFullScreenButton) {
        this.showFullScreenButton = showFullScreenButton;
    }

    public boolean isSkip() {
        return skip;
    }

    public EnumSet<AbsOverlayController.ViewShowRule> getAllShowRulesSet() {
        // With the full-screen button disabled, the variant without full screen is chosen. For
        // example, skip on and full screen off while playing gives ALL_WO_FULLSCREEN.
        return showFullScreenButton ? AbsOverlayController.ViewShowRule.ALL : AbsOverlayController.ViewShowRule.ALL_WO_FULLSCREEN;
    }

    public EnumSet<AbsOverlayController.ViewShowRule> getNoSkipShowRulesSet() {
        return showFullScreenButton ? AbsOverlayController.ViewShowRule.ALL_WO_SKIP : AbsOverlayController.ViewShowRule.ALL_WO_SKIP_FULLSCREEN;
    }

    public void setSkipSeconds(long skipSeconds) {
        this.skipSeconds = skipSeconds;
    }

    public long getSkipSeconds() {
        return skipSeconds;
    }

    public interface Updater {
        void onCloseUpdate(boolean isClose);

        void onRuleUpdate(EnumSet<AbsOverlayController.ViewShowRule> show, long skipSeconds);
    }

    public enum State {NO_VIDEO, PREPARING, PAUSED, PLAYING, PLAYBACK_COMPLETE}
}
