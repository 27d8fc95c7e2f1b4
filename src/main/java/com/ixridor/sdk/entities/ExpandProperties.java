/*
 * Size settings for an expanded view, plus whether a custom close control is used and whether the
 * expansion is modal, built only through the static factories. The width and height setters clamp
 * negative pixel values to -1, and equals compares both flags and both the pixel and dp sizes.
 */
package com.ixridor.sdk.entities;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class ExpandProperties extends BaseExpansionProperties implements Serializable {

    private boolean useCustomClose;
    private boolean isModal;

    public static ExpandProperties createExpandProperties(int width, int height, boolean useCustomClose, boolean isModal) {
        return new ExpandProperties(width, height, useCustomClose, isModal);
    }

    private ExpandProperties(int width, int height, boolean useCustomClose, boolean isModal) {
        super(width, height);

        this.useCustomClose = useCustomClose;
        this.isModal = isModal;
    }

    /**
     * The three-argument form leaves isModal at its default of false.
     */
    public static ExpandProperties createExpandProperties(int widthInDp, int heightInDp, boolean useCustomClose) {
        return new ExpandProperties(widthInDp, heightInDp, useCustomClose);
    }

    private ExpandProperties(int widthInDp, int heightInDp, boolean useCustomClose) {
        super(widthInDp, heightInDp);
        this.useCustomClose = useCustomClose;
    }

    public boolean useCustomClose() {
        return useCustomClose;
    }

    public void setUseCustomClose(boolean useCustomClose) {
        this.useCustomClose = useCustomClose;
    }

    public boolean isModal() {
        return isModal;
    }

    /**
     * Also runs from the base constructor; any negative result, for example -5 px, is stored as
     * -1.
     */
    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        if (getWidth() < 0) {
            this.width = -1;
        }
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
        if (getHeight() < 0) {
            this.height = -1;
        }
    }

    /**
     * Two instances with equal flags and equal pixel and dp sizes are equal, even if created
     * through different factories.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ExpandProperties) {
            ExpandProperties exp = (ExpandProperties) o;
            if (useCustomClose != exp.useCustomClose)
                return false;
            if (isModal != exp.isModal())
                return false;
            if (getWidth() != exp.getWidth())
                return false;
            if (getHeight() != exp.getHeight())
                return false;
            if (getWidthDp() != exp.getWidthDp())
                return false;
            if (getHeightDp() != exp.getHeightDp())
                return false;
            return true;
        }

        // Reached only when o is not an ExpandProperties; the inherited identity check then
        // returns false, including for null.
        return super.equals(o);
    }
}
