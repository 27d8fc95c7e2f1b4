/*
 * Drives a video interstitial inside a VideoActivityContainer, built from the bundle under
 * ExpandActivityController.WEB_EXTRA. It sends the same InterstitialBCReceiver commands as the
 * HTML interstitial, so listeners get start, click, left, finish and error for both kinds.
 */
package com.ixridor.sdk.activities.controllers;

import android.content.Context;
import android.os.Bundle;

import com.ixridor.sdk.containers.ActivityContainer;
import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.containers.VideoActivityContainer;
import com.ixridor.sdk.interfaces.ActivityControllerListener;
import com.ixridor.sdk.receivers.InterstitialBCReceiver;

public class InterstitialVideoActivityController extends BaseActivityController {

    private VideoActivityContainer videoActivityContainer;

    public InterstitialVideoActivityController(Context context, Bundle extras, ControllerListener controllerListener) {
        super(context, extras, controllerListener);

        // No dim-overlay extra is read here, so dimOverlayEnabled keeps the base default of true.
        // The fade overlay is therefore always added and animated for video.
        videoActivityContainer = new VideoActivityContainer(context, new ActivityControllerListener() {
            @Override
            public void onStartAnim() {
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
        return videoActivityContainer;
    }

    @Override
    public void resetView(String errorMessage) {
        videoActivityContainer.detachAndCleanUp();

        // Like the HTML interstitial, a null message means a normal finish and any other message
        // is broadcast as an error. This happens after the container is detached and before the
        // activity is closed.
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
        videoActivityContainer.destroy();
    }
}
