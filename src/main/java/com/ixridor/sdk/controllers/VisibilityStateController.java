/*
 * Combines a lifecycle state with the visibility of a container to decide whether content counts
 * as visible, and reports changes to a listener. Each setter stores its input and calls update,
 * which recomputes the visible flag and the percentage and notifies only when either differs from
 * the last value. The percentage is forced to zero whenever the state is not ON_RESUME.
 */
package com.ixridor.sdk.controllers;

import android.view.View;

import com.ixridor.sdk.network.entities.Dimen;

import java.io.Serializable;

public class VisibilityStateController implements Serializable {

    public interface VisibilityParamsListener {
        Dimen screenSize();

        View getView();
    }

    public interface Listener {
        void onVisibilityChange(boolean newState);

        void onVisibilityPercentageChange(float percentage);
    }

    /**
     * Codes 0 and 1 round-trip through parseType; any other integer, including -1, maps to
     * UNDEFINED.
     */
    public enum WorldState {
        UNDEFINED(-1), ON_RESUME(0), ON_PAUSE(1);

        private int value;

        WorldState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static WorldState parseType(int worldState) {
            switch (worldState) {
                case 0:
                    return ON_RESUME;
                case 1:
                    return ON_PAUSE;
                default:
                    return UNDEFINED;
            }
        }
    }

    /**
     * Last percentage sent to the listener, kept so that update notifies only on a change.
     */
    private float lastVisibilityPercent;
    private float containerVisibilityPercent;
    private boolean visibility;
    private WorldState workState = WorldState.UNDEFINED;
    private boolean containerVisibility = false;
    /**
     * Transient, so it is null after deserialization until setListener is called; destroy also
     * clears it.
     */
    private transient Listener listener;

    public VisibilityStateController(Listener listener) {
        this.listener = listener;
    }

    public void onResume() {
        setWorkState(WorldState.ON_RESUME);
    }

    public void onPause() {
        setWorkState(WorldState.ON_PAUSE);
    }

    public void destroy() {
        this.listener = null;
    }

    private void update() {
        // Visible only when resumed and the container reports visible; UNDEFINED and ON_PAUSE both
        // count as hidden.
        boolean isVisible = workState == WorldState.ON_RESUME && containerVisibility;

        if (visibility != isVisible) {
            visibility = isVisible;

            if (listener != null) {
                listener.onVisibilityChange(visibility);
            }
        }

        // Overwrites the stored percentage, so after a pause and then a resume the reported value
        // stays 0 until setContainerVisibilityPercent is called again.
        if (workState != WorldState.ON_RESUME) {
            containerVisibilityPercent = 0;
        }

        if (lastVisibilityPercent != containerVisibilityPercent) {
            lastVisibilityPercent = containerVisibilityPercent;

            if (listener != null) {
                listener.onVisibilityPercentageChange(containerVisibilityPercent);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setWorkState(WorldState workState) {
        this.workState = workState;
        update();
    }

    public void setContainerVisibility(boolean containerVisibility) {
        this.containerVisibility = containerVisibility;
        update();
    }

    public void setContainerVisibilityPercent(float containerVisibilityPercent) {
        this.containerVisibilityPercent = containerVisibilityPercent;
        update();
    }

    public boolean getVisibilityState() {
        return visibility;
    }
}
