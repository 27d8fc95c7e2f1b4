package com.ixridor.sdk.entities;

import android.view.View;

import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.utils.Utils;

import java.io.Serializable;

/**
 * Describes the view's coordinates
 */

public class ViewCoords implements Cloneable, Serializable {
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * Width and height stay 0 when only a position is given.
     */
    private ViewCoords(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private ViewCoords(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns an object which fields are filled with view's x, y, width and height
     */
    public static ViewCoords createViewCoord(View view) {
        int[] viewLocation = new int[2];
        // The location is relative to the window, not the screen.
        view.getLocationInWindow(viewLocation);
        return createViewCoord(viewLocation[0], viewLocation[1], view.getWidth(), view.getHeight());
    }

    /**
     * Same as {@link #createViewCoord(View)}, but takes wrapper view gap width and height
     * into consideration
     */
    public static ViewCoords createViewCoordMinusGap(View view, Dimen gap) {
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        // Subtracts the gap from the position only, so the size is unchanged. For example,
        // location (100, 50) with gap 10x20 gives (90, 30).
        return createViewCoord(viewLocation[0] - gap.width,
                viewLocation[1] - gap.height,
                view.getWidth(), view.getHeight());
    }

    /**
     * Returns an object with specific x and y coordinates
     */
    public static ViewCoords createViewCoord(int x, int y) {
        return new ViewCoords(x, y);
    }

    public static ViewCoords createViewCoord(int x, int y, int width, int height) {
        return new ViewCoords(x, y, width, height);
    }

    public static ViewCoords createViewCoord(Point point, Dimen dimen) {
        // A null point or dimen counts as zero, so two nulls give a coords of all zeros.
        if (point == null) point = new Point(0, 0);
        if (dimen == null) dimen = new Dimen(0, 0);
        return createViewCoord(point.x, point.y, dimen.width, dimen.height);
    }

    public static ViewCoords createViewCoord(ViewCoords other) {
        // Copy constructor that passes null through instead of throwing.
        if (other == null) return null;
        return createViewCoord(other.getX(), other.getY(), other.getWidth(), other.getHeight());
    }

    /**
     * Returns object values updated with other x and y values.
     * @param otherCoord - other object holding actual x and y coordinates.
     * @param view - has current coordinates which will be inserted into new object.
     */
    public static ViewCoords updateWithNewCoord(ViewCoords otherCoord, View view) {
        if (otherCoord == null) return null;
        if (view == null) return null;
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        return createViewCoord(viewLocation[0], viewLocation[1], otherCoord.getWidth(), otherCoord.getHeight());
    }

    /**
     * Returns view x coordinate
     */
    public int getX() {
        return this.x;
    }

    /**
     * Specifies view x coordinate
     */
    public void setX(int x) {
        this.x = x;
    }

    /**
     * Returns view y coordinate
     */
    public int getY() {
        return this.y;
    }

    /**
     * Specifies view y coordinate
     */
    public void setY(int y) {
        this.y = y;
    }

    /**
     * Returns the width of the View.
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Specifies view width.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns the height of the View.
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Specifies view height.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return createViewCoord(x, y, width, height);
    }

    /**
     * Overloads equals instead of overriding it, and hashCode is not overridden. Collections
     * calling equals(Object) still compare by identity.
     */
    public boolean equals(ViewCoords other) {
        if (other == null) return false;
        return other.getX() == this.getX() && other.getY() == this.getY() &&
                other.getWidth() == this.getWidth() && other.getHeight() == this.getHeight();
    }

    /**
     * True only when all four values are 0. A view at the origin with no size counts as zero.
     */
    public boolean isZero() {
        return x == 0 && y == 0 && width == 0 && height == 0;
    }

    public Point toPoint() {
        return new Point(x, y);
    }

    public Dimen toDimen() {
        return new Dimen(width, height);
    }

    @Override
    public String toString() {
        return "ViewCoords{" +
                "x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Same layout as toString, with each value converted from pixels with Utils.pxToDp.
     */
    public String toStringDp() {
        return "ViewCoords{" +
                "x=" + Utils.pxToDp(x) +
                ", y=" + Utils.pxToDp(y) +
                ", width=" + Utils.pxToDp(width) +
                ", height=" + Utils.pxToDp(height) +
                '}';
    }
}
