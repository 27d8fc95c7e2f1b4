/*
 * Describes a resized view: size and offset in both dp and pixels, where to place the close
 * control, and whether the view may extend past the screen. The constructor converts the dp
 * arguments to pixels once; each setter changes only one unit, so the pixel and dp fields drift
 * apart if a caller updates just one of them.
 */
package com.ixridor.sdk.entities;

import com.ixridor.sdk.utils.Utils;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class ResizeProperties extends BaseExpansionProperties implements Serializable {
    private int offsetX;
    private int offsetY;

    private int offsetXInDp;
    private int offsetYInDp;

    private ClosePositionRules closePositionRules;
    private boolean allowOfScreen;

    /**
     * Sizes and offsets are all given in dp.
     */
    public ResizeProperties(int width, int height, int offsetX, int offsetY, ClosePositionRules closePositionRules, boolean allowOfScreen) {
        super(width, height);
        this.offsetXInDp = offsetX;
        this.offsetYInDp = offsetY;
        this.closePositionRules = closePositionRules;
        this.allowOfScreen = allowOfScreen;

        setOffsetX(Utils.dpToPx(offsetX));
        // Passes the stored dp field rather than the argument; both hold the same value at this
        // point.
        setOffsetY(Utils.dpToPx(offsetYInDp));
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetXInDp() {
        return offsetXInDp;
    }

    /**
     * Does not recompute offsetX; call setOffsetX as well to keep the pixel value in step.
     */
    public void setOffsetXInDp(int offsetXInDp) {
        this.offsetXInDp = offsetXInDp;
    }

    public int getOffsetYInDp() {
        return offsetYInDp;
    }

    public void setOffsetYInDp(int offsetYInDp) {
        this.offsetYInDp = offsetYInDp;
    }

    public ClosePositionRules getClosePositionRules() {
        return closePositionRules;
    }

    public void setClosePositionRules(ClosePositionRules closePositionRules) {
        this.closePositionRules = closePositionRules;
    }

    public boolean isAllowOfScreen() {
        return allowOfScreen;
    }

    public void setAllowOfScreen(boolean allowOfScreen) {
        this.allowOfScreen = allowOfScreen;
    }
}
