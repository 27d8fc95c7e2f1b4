/*
 * Drives an HTML interstitial. It reads the dim-overlay flag, builds an InterstitialContainer from
 * the bundle stored under ExpandActivityController.WEB_EXTRA, and turns container events into
 * InterstitialBCReceiver broadcasts carrying uniqueId. Unlike the expand controller, it reports a
 * failed close as an error broadcast.
 */
package com.ixridor.sdk.activities.controllers;

import android.content.Context;
import android.os.Bundle;

import com.ixridor.sdk.containers.ActivityContainer;
import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.containers.InterstitialContainer;
import com.ixridor.sdk.interfaces.ActivityControllerListener;
import com.ixridor.sdk.receivers.InterstitialBCReceiver;

public class InterstitialActivityController extends BaseActivityController {

    public static final String DIM_OVERLAY_ENABLED = "DIM_OVERLAY_ENABLED";

    private InterstitialContainer interstitialContainer;

    public InterstitialActivityController(Context context, Bundle extras, ControllerListener controllerListener) {
        super(context, extras, controllerListener);

        // The key string matches ExpandActivityController.DIM_OVERLAY_ENABLED. A missing value
        // keeps the overlay on, and it must be set before getInitializedView runs.
        dimOverlayEnabled = extras.getBoolean(DIM_OVERLAY_ENABLED, true);

        interstitialContainer = new InterstitialContainer(context, new ActivityControllerListener() {
            @Override
            public void onStartAnim() {
                // The fade-in only happens when the overlay was added. The start broadcast is sent
                // either way.
                if (dimOverlayEnabled) {
                    fadeAnimator.show(true);
                }

                controllerListener.sendControllerBroadcast(
                        InterstitialBCReceiver.create(uniqueId, InterstitialBCReceiver.commandStart()));
            }


            @Override
            public void onEndAnim() {
                if (dimOverlayEnabled) {
                    fadeAnimator.hide(true);
                }
            }

            @Override
            public void onFinish(BaseInnerContainer container, String errorMessage) {
                resetView(errorMessage);
            }


            @Override
            public void onAdLeftApplicationEvent() {
                controllerListener.sendControllerBroadcast(
                        InterstitialBCReceiver.create(uniqueId, InterstitialBCReceiver.commandLeft()));
            }


            @Override
            public void onAdClick() {
                controllerListener.sendControllerBroadcast(
                        InterstitialBCReceiver.create(uniqueId, InterstitialBCReceiver.commandClick()));
            }
        }, extras.getBundle(ExpandActivityController.WEB_EXTRA));
    }

    @Override
    public ActivityContainer getCoreContainer() {
        return interstitialContainer;
    }

    @Override
    public void resetView(String errorMessage) {
        interstitialContainer.detachAndCleanUp();
        // Exactly one broadcast goes out per close: finish for a null message, such as a back
        // press, and error carrying the message otherwise. The container is detached before that
        // broadcast, and the activity finishes after it.
        if (errorMessage == null) {
            controllerListener.sendControllerBroadcast(
                    InterstitialBCReceiver.create(uniqueId, InterstitialBCReceiver.commandFinish()));
        } else {
            controllerListener.sendControllerBroadcast(
                    InterstitialBCReceiver.create(uniqueId, InterstitialBCReceiver.commandError(errorMessage)));
        }
        controllerListener.finishActivity();
    }

    @Override
    public void destroy() {
        interstitialContainer.destroy();
    }
}
