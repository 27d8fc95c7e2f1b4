/*
 * Holds a size given in dp together with its pixel conversion, as the common base for expand and
 * resize settings.
 */
package com.ixridor.sdk.entities;

import com.ixridor.sdk.utils.Utils;

import java.io.Serializable;

public abstract class BaseExpansionProperties implements Serializable {
    protected int width;
    protected int height;
    protected int widthInDp;
    protected int heightInDp;

    /**
     * Keeps the raw arguments as dp values and routes the converted pixel sizes through setWidth
     * and setHeight, so subclass overrides of those setters run here, before the subclass
     * constructor body.
     */
    protected BaseExpansionProperties(int width, int height) {
        this.widthInDp = width;
        this.heightInDp = height;
        setWidth(Utils.dpToPx(width));
        setHeight(Utils.dpToPx(height));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthDp() {
        return widthInDp;
    }

    public int getHeightDp() {
        return heightInDp;
    }

    /**
     * Replaces only the pixel height; the dp value is not updated.
     */
    @SuppressWarnings("SameParameterValue")
    public void setHeight(int height) {
        this.height = height;
    }

    @SuppressWarnings("SameParameterValue")
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "BaseExpansionProperties{" +
                "width=" + width +
                ", height=" + height +
                ", widthInDp=" + widthInDp +
                ", heightInDp=" + heightInDp +
                '}';
    }
}
