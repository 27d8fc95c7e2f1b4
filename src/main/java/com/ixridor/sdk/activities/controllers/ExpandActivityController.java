/*
 * Drives an expanded ad. It reads the expand type and the dim-overlay choice from extras and
 * builds an ExpandContainer from the nested WEB_EXTRA bundle. The container's callbacks become
 * ExpandBCReceiver broadcasts tagged with uniqueId, and its finish callback ends in resetView.
 */
package com.ixridor.sdk.activities.controllers;

import android.content.Context;
import android.os.Bundle;

import com.ixridor.sdk.containers.ActivityContainer;
import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.containers.ExpandContainer;
import com.ixridor.sdk.interfaces.ActivityControllerListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.receivers.ExpandBCReceiver;

public class ExpandActivityController extends BaseActivityController {

    public static final String DIM_OVERLAY_ENABLED = "DIM_OVERLAY_ENABLED";
    public static final String WEB_EXTRA = "WEB_EXTRA";
    public static final String EXPAND_TYPE = "EXPAND_TYPE";

    private ExpandContainer expandContainer;
    private AdformEnum.ExpandType expandType;

    public ExpandActivityController(Context context, Bundle extras, ControllerListener controllerListener) {
        super(context, extras, controllerListener);

        // An absent EXPAND_TYPE reaches parseType as -1. The parsed type is also carried in the
        // start and finish broadcasts.
        expandType = AdformEnum.ExpandType.parseType(extras.getInt(EXPAND_TYPE, -1));

        // Set here, before AdActivity calls getInitializedView, which reads it. It defaults to
        // true when the extra is missing.
        dimOverlayEnabled = extras.getBoolean(DIM_OVERLAY_ENABLED, true);

        expandContainer = new ExpandContainer(context, expandType, new ActivityControllerListener() {
            @Override
            public void onStartAnim() {
                // The dim overlay fades in only when it was added to the layout. The start
                // broadcast goes out regardless.
                if (dimOverlayEnabled) {
                    fadeAnimator.show(true);
                }

                controllerListener.sendControllerBroadcast(
                        ExpandBCReceiver.create(uniqueId, ExpandBCReceiver.commandStart(expandType)));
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
                        ExpandBCReceiver.create(uniqueId, ExpandBCReceiver.commandLeft()));
            }

            @Override
            public void onAdClick() {
                controllerListener.sendControllerBroadcast(
                        ExpandBCReceiver.create(uniqueId, ExpandBCReceiver.commandClick()));
            }
        }, extras.getBundle(WEB_EXTRA));
    }

    @Override
    public ActivityContainer getCoreContainer() {
        return expandContainer;
    }

    @Override
    public void resetView(String errorMessage) {
        // The container is always detached and the activity always finished. A finish broadcast is
        // sent only when errorMessage is null, for example from a back press. An error closes the
        // window without any broadcast.
        expandContainer.detachAndCleanUp();
        if (errorMessage == null) {
            controllerListener.sendControllerBroadcast(
                    ExpandBCReceiver.create(uniqueId, ExpandBCReceiver.commandFinish(expandType)));
        }
        controllerListener.finishActivity();
    }

    @Override
    public void destroy() {
        expandContainer.destroy();
    }
}
