/*
 * Maps each close-button position to a pair of RelativeLayout rule verbs that a caller can add to
 * layout params to place the button within its parent.
 */
package com.ixridor.sdk.entities;

import android.widget.RelativeLayout;

public enum ClosePositionRules {

    TOP_LEFT(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT),
    TOP_CENTER(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL),
    TOP_RIGHT(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT),
    /**
     * Centres on both axes by combining the horizontal and vertical centering rules.
     */
    CENTER(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL),
    BOTTOM_LEFT(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT),
    BOTTOM_CENTER(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL),
    BOTTOM_RIGHT(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);

    private final int[] rules;

    ClosePositionRules(int... rules) {
        this.rules = rules;
    }

    /**
     * Returns the constant's own array, so a change made by a caller affects every later use of
     * that constant.
     */
    public int[] getRules() {
        return rules;
    }

    @Override
    public String toString() {
        return "ClosePositionRules{" +
                "rules=" + rules +
                '}';
    }

}
