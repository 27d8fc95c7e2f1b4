package com.ixridor.sdk.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.ixridor.sdk.containers.BaseInnerContainer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * Keeps the shown inner container across the host's recreation. The container is held in a
 * process-wide table under this controller's key, so a controller restored from saved state
 * finds it again.
 */
public class RetainController implements Serializable {
    private static final HashMap<String, BaseInnerContainer> RETAINED = new HashMap<>();

    private final String key = UUID.randomUUID().toString();

    public BaseInnerContainer getInnerContainer() {
        return RETAINED.get(key);
    }

    public void setInnerContainer(BaseInnerContainer container) {
        if (container == null) {
            RETAINED.remove(key);
        } else {
            RETAINED.put(key, container);
        }
    }

    /**
     * Returns the retained container, taken out of its old parent so the host can add it again,
     * or null when none is retained. The container keeps the context it was made with.
     */
    public BaseInnerContainer retainInnerView(Context context) {
        BaseInnerContainer container = getInnerContainer();
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        return container;
    }
}
