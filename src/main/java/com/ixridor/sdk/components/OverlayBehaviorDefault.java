/*
 * Binds every control view of the shared layout, the skip button included, to the show rule of the
 * same name, so each control that exists follows a rule.
 */
package com.ixridor.sdk.components;

import android.util.SparseArray;

import com.ixridor.sdk.controllers.AbsOverlayController;
import com.ixridor.sdk.network.entities.AdformEnum;

/**
 * Full controls: play, time, seek bar, sound, fullscreen and skip.
 */
public class OverlayBehaviorDefault extends AbsOverlayBehavior {

    public OverlayBehaviorDefault(AdformEnum.VideoPlayerType playerType) {
        super(playerType);
    }

    @Override
    public void initShowRules(SparseArray<AbsOverlayController.ViewShowRule> viewRuleBind) {
        bind(viewRuleBind, background, AbsOverlayController.ViewShowRule.BACKGROUND);
        bind(viewRuleBind, playButton, AbsOverlayController.ViewShowRule.PLAY);
        bind(viewRuleBind, startTime, AbsOverlayController.ViewShowRule.START_TIME);
        bind(viewRuleBind, seekBar, AbsOverlayController.ViewShowRule.SEEK);
        bind(viewRuleBind, endTime, AbsOverlayController.ViewShowRule.END_TIME);
        bind(viewRuleBind, audioButton, AbsOverlayController.ViewShowRule.AUDIO);
        bind(viewRuleBind, fullscreenButton, AbsOverlayController.ViewShowRule.FULLSCREEN);
        // bind ignores a null view, so this entry exists only when a custom action button was
        // passed to initComponents.
        bind(viewRuleBind, skipButton, AbsOverlayController.ViewShowRule.SKIP);
    }
}
