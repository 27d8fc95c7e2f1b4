/*
 * Provides a RetainController that retains nothing. The getter and retainInnerView both return
 * null and setting a container is ignored, so callers must handle a null container.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;

import com.ixridor.sdk.containers.BaseInnerContainer;

import java.io.Serializable;

/**
 * Empty (blank) {@link RetainController} implementation.<br>
 * @see RetainController
 */
public class EmptyRetainController extends RetainController implements Serializable {
    @Override
    public BaseInnerContainer getInnerContainer() {
        return null;
    }

    @Override
    public void setInnerContainer(BaseInnerContainer container) {
        // blank
    }

    @Override
    public BaseInnerContainer retainInnerView(Context context) {
        return null;
    }
}
