package com.ixridor.sdk.network.entities;

import java.io.Serializable;

/**
 * A pair of float coordinates, such as a latitude and a longitude.
 */
public class PointF implements Serializable {

    public float x;
    public float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
