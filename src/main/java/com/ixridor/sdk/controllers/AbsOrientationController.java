/*
 * Keeps the last known screen orientation for subclasses and tells whether the device
 * configuration now differs from it; lastOrientation starts UNDEFINED and is not updated in this
 * class.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.content.res.Configuration;

import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;

import java.io.Serializable;

public abstract class AbsOrientationController implements Serializable {
    protected transient Listener listener;
    protected AdformEnum.OrientationType lastOrientation = AdformEnum.OrientationType.UNDEFINED;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        Context getContext();

        void onOrientationChange();

        Dimen getScreenSize();
    }

    /**
     * True only for a flip between landscape and portrait; while lastOrientation is UNDEFINED, or
     * the configuration reports neither, it returns false.
     */
    public boolean isOrientationChanging(Context context) {
        if (context == null) return false;

        int orientation = context.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation && lastOrientation == AdformEnum.OrientationType.PORTRAIT) {
            return true;
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation && lastOrientation == AdformEnum.OrientationType.LANDSCAPE){
            return true;
        } else {
            return false;
        }
    }

    public AdformEnum.OrientationType getLastOrientation() {
        return lastOrientation;
    }

    /**
     * Uses the listener's screen size rather than the configuration, so the listener must be set;
     * equal width and height, such as 1080x1080, counts as portrait.
     */
    protected AdformEnum.OrientationType getCurrentOrientation() {
        Dimen dimens = listener.getScreenSize();
        if (dimens.width > dimens.height) {
            return AdformEnum.OrientationType.LANDSCAPE;
        } else {
            return AdformEnum.OrientationType.PORTRAIT;
        }
    }
}
