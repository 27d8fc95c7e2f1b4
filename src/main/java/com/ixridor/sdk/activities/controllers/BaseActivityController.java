/*
 * Provides the shared base for the controllers that AdActivity drives. AdActivity constructs a
 * controller, calls getInitializedView once for its root view, and then forwards onResume,
 * onPause, onConfigurationChanged and destroy. Subclasses supply the ad container through
 * getCoreContainer and decide how to close in resetView. They must set dimOverlayEnabled in their
 * constructor, because getInitializedView reads it to decide whether the fade overlay is added.
 * While resumed, a GeneralActivityReceiver is registered that answers with this window's uniqueId.
 */
package com.ixridor.sdk.activities.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixridor.sdk.animators.FadeAnimator;
import com.ixridor.sdk.containers.ActivityContainer;
import com.ixridor.sdk.receivers.GeneralActivityReceiver;

/**
 * Base class that is used by other controllers to handle AdActivity.
 */
public abstract class BaseActivityController {

    public static final String BUNDLE_ACTIVITY_UNIQUE_ID = "BUNDLE_ACTIVITY_UNIQUE_ID";

    /**
     * The numeric values travel through intent extras. parseType maps 0 to 3 back to their
     * constants and anything else to UNKNOWN, so parseType(7) gives UNKNOWN.
     */
    public enum Type {
        UNKNOWN(-1), EXPAND(0), RESIZE(1), INTERSTITIAL(2), VIDEO(3);

        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Type parseType(int value) {
            switch (value) {
                case 0:
                    return EXPAND;
                case 1:
                    return RESIZE;
                case 2:
                    return INTERSTITIAL;
                case 3:
                    return VIDEO;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Interface that must be implemented by banner containers that want to be shown in AdActivity.
     */
    public interface ActivityCreationInterface {
        /**
         * Returns the intent to launch, or null to cancel the launch. AdActivity adds the
         * controller type after this call.
         */
        Intent fillIntentData(Intent intent);

        Type getControllerType();
    }

    public interface ControllerListener {
        void sendControllerBroadcast(Intent intent);

        void finishActivity();
    }

    protected Bundle extras;
    protected String uniqueId;
    protected boolean dimOverlayEnabled = true;
    protected ControllerListener controllerListener;
    protected RelativeLayout baseContainer;
    protected FadeAnimator fadeAnimator;
    protected Context context;
    private GeneralActivityReceiver generalActivityReceiver;

    protected BaseActivityController(Context context, Bundle extras, ControllerListener controllerListener) {
        this.extras = extras;
        // The id that tags every broadcast this controller sends. It is null if the extra is
        // absent.
        uniqueId = extras.getString(BUNDLE_ACTIVITY_UNIQUE_ID);
        this.controllerListener = controllerListener;
        this.context = context;
        fadeAnimator = new FadeAnimator(context);
    }

    /**
     * Builds a new container on every call, so call it only once per activity. The touch listener
     * consumes every touch that reaches the base container. The fade overlay goes in at index 0,
     * so it sits beneath the ad container.
     */
    public final View getInitializedView() {
        baseContainer = new RelativeLayout(context);
        baseContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (dimOverlayEnabled) {
            baseContainer.addView(fadeAnimator, 0);
        }
        baseContainer.addView(getCoreContainer());

        return baseContainer;
    }

    public abstract ActivityContainer getCoreContainer();

    public abstract void resetView(String errorMessage);

    public void onResume() {
        // A new receiver is registered on each resume. The matching onPause unregisters exactly
        // this instance, so the two calls must stay paired in that order.
        generalActivityReceiver = new GeneralActivityReceiver(new GeneralActivityReceiver.GeneralActivityBCListener() {
            @Override
            public String getUniqueId() {
                return BaseActivityController.this.uniqueId;
            }
        });
        context.registerReceiver(generalActivityReceiver, new IntentFilter("com.ixridor.app.GENERAL_ACTIVITY_RECEIVER"));
        getCoreContainer().onResume();
    }


    public void onPause() {
        context.unregisterReceiver(generalActivityReceiver);
        getCoreContainer().onPause();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        getCoreContainer().onConfigurationChanged(newConfig);
        // The overlay is told about the rotation only after the container has handled the new
        // configuration.
        fadeAnimator.onRotate();
    }

    public void destroy() {
        getCoreContainer().destroy();
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
