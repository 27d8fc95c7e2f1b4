/*
 * Tracks which of six named configuration values a web view has reported and tells the listener
 * once, when every awaited value has arrived. Each onConfigurationPreset call marks one tag as
 * set. When every entry is true, the areParametersSet flag latches and later reports are ignored
 * until reset runs again. reset chooses which tags are awaited.
 */
package com.ixridor.sdk.helpers;

import com.ixridor.sdk.containers.AdWebView;

import java.util.HashMap;

public class JsParamManager implements JsLoadBridge.ParamHandler {

    private Listener listener;
    private boolean areParametersSet = false;
    private HashMap<String, Boolean> configurationPreset;

    public JsParamManager(Listener listener) {
        this.listener = listener;
        reset();
    }

    @Override
    public void onConfigurationPreset(AdWebView adWebView, String tag) {
        // Once the flag latches, later reports are dropped, so the listener fires at most once per
        // reset.
        if (areParametersSet) return;
        // A tag not among the six is added as true and never holds back readiness.
        configurationPreset.put(tag, true);
        if (isConfigurationPresetReady()) {
            areParametersSet = true;
            if (listener != null) listener.onParamFinishedSetting(adWebView);
        }
    }

    private boolean isConfigurationPresetReady() {
        for (boolean value : configurationPreset.values()) {
            if (!value) return false;
        }
        return true;
    }

    /**
     * Without arguments every parameter is awaited; otherwise only the listed ones are.
     */
    public void reset(int ... customParams) {
        areParametersSet = false;
        if (configurationPreset == null) {
            configurationPreset = new HashMap<>();
        }

        // Example: reset(6, 2) first sets all six entries to true, then marks state and screenSize
        // false, so only those two are awaited; reset() marks all six false.
        boolean isCustomParams = customParams.length > 0;
        configurationPreset.put("screenSize", isCustomParams);
        configurationPreset.put("maxSize", isCustomParams);
        configurationPreset.put("defaultPosition", isCustomParams);
        configurationPreset.put("currentPosition", isCustomParams);
        configurationPreset.put("state", isCustomParams);
        configurationPreset.put("placementType", isCustomParams);

        // Any number other than 0, 1, 2, 3, 5 or 6 matches no case and changes nothing.
        for (int customParam: customParams) {
            switch (customParam) {
                case 6:
                    configurationPreset.put("state", false);
                    break;

                case 5:
                    configurationPreset.put("placementType", false);
                    break;

                case 3:
                    configurationPreset.put("maxSize", false);
                    break;

                case 2:
                    configurationPreset.put("screenSize", false);
                    break;

                case 0:
                    configurationPreset.put("currentPosition", false);
                    break;

                case 1:
                    configurationPreset.put("defaultPosition", false);
                    break;
            }
        }
    }

    public void destroy() {
        // After this, reports still update the map and flag, but no callback is made.
        listener = null;
    }

    public boolean areParametersSet() {
        return areParametersSet;
    }

    public interface Listener {
        void onParamFinishedSetting(AdWebView adWebView);
    }
}
