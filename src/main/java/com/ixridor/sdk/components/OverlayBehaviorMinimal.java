/*
 * Uses the parent's layout and view binding, then sets the control bar to a fixed height. It binds
 * no rule for the start time, seek bar or end time, so those views stay hidden.
 */
package com.ixridor.sdk.components;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixridor.adform_advertising_sdk.R;
import com.ixridor.sdk.controllers.AbsOverlayController;
import com.ixridor.sdk.network.entities.AdformEnum;

/**
 * Small controls on a lower bar: play, sound, fullscreen and skip, without time and seek bar.
 */
public class OverlayBehaviorMinimal extends AbsOverlayBehavior {

    public OverlayBehaviorMinimal(AdformEnum.VideoPlayerType playerType) {
        super(playerType);
    }

    @Override
    public void initComponents(ViewGroup container, Button customActionButton) {
        // The parent binds the views and listeners first; the bar change only adjusts layout.
        super.initComponents(container, customActionButton);
        // The layout must contain the adform_overlay_bar id, since its layout params are read
        // without a null check.
        ViewGroup.LayoutParams bar = container.findViewById(R.id.adform_overlay_bar).getLayoutParams();
        // The dimension resource is converted to whole pixels for the current display, and the
        // height is set on the bar's existing params.
        bar.height = container.getResources().getDimensionPixelSize(R.dimen.min_video_container_size);
    }

    @Override
    public void initShowRules(SparseArray<AbsOverlayController.ViewShowRule> viewRuleBind) {
        // Time and seek views are left out here on purpose, so they get no show rule and stay
        // hidden.
        bind(viewRuleBind, background, AbsOverlayController.ViewShowRule.BACKGROUND);
        bind(viewRuleBind, playButton, AbsOverlayController.ViewShowRule.PLAY);
        bind(viewRuleBind, audioButton, AbsOverlayController.ViewShowRule.AUDIO);
        bind(viewRuleBind, fullscreenButton, AbsOverlayController.ViewShowRule.FULLSCREEN);
        bind(viewRuleBind, skipButton, AbsOverlayController.ViewShowRule.SKIP);
    }
}
