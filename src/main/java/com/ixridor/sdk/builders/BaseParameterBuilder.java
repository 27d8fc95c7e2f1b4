/*
 * Gathers key/value pairs into one Bundle through chained add calls, checking each key first, and
 * hands that same Bundle out from build.
 */
package com.ixridor.sdk.builders;

import android.os.Bundle;

import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.entities.ViewCoords;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.exceptions.AdParameterException;

/**
 * Collects named parameters into a Bundle; subclasses add calculations over them.
 */
public class BaseParameterBuilder {
    /**
     * Protected so subclasses can read or replace it. build returns this object itself, so adds
     * made after build still change the returned Bundle.
     */
    protected Bundle extraParams = new Bundle();

    /**
     * A repeated key replaces the earlier value, as Bundle puts do.
     */
    public BaseParameterBuilder addInt(String key, int value) throws AdParameterException {
        checkKey(key);
        extraParams.putInt(key, value);
        return this;
    }

    public BaseParameterBuilder addBoolean(String key, boolean value) throws AdParameterException {
        checkKey(key);
        extraParams.putBoolean(key, value);
        return this;
    }

    /**
     * Point, Dimen and ViewCoords are stored with putSerializable. A null value is accepted, since
     * only the key is checked.
     */
    public BaseParameterBuilder addPoint(String key, Point point) throws AdParameterException {
        checkKey(key);
        extraParams.putSerializable(key, point);
        return this;
    }

    public BaseParameterBuilder addDimen(String key, Dimen dimen) throws AdParameterException {
        checkKey(key);
        extraParams.putSerializable(key, dimen);
        return this;
    }

    public BaseParameterBuilder addViewCoords(String key, ViewCoords viewCoords) throws AdParameterException {
        checkKey(key);
        extraParams.putSerializable(key, viewCoords);
        return this;
    }

    public Bundle build() {
        return extraParams;
    }

    private void checkKey(String key) throws AdParameterException {
        // Only reachable when a subclass sets extraParams to null; the field starts out as a new
        // Bundle.
        if (extraParams == null) {
            throw new AdParameterException("Use start() to start building extra parameters");
        }
        if (key == null) {
            throw new AdParameterException("Parameter key can not be null");
        }
    }
}
