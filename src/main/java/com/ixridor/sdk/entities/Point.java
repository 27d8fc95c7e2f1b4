package com.ixridor.sdk.entities;

import java.io.Serializable;

/**
 * An x/y position in pixels. Serializable, since it is stored with Bundle.putSerializable.
 */
public class Point implements Serializable {

    public int x;
    public int y;

    public Point(int x, int y) {
        set(x, y);
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
