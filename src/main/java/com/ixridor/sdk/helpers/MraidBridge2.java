/*
 * Each change method only stores a value and sends nothing. forceSettingUpdate reads the stored
 * fields and injects one fireChangeEvent script. Visibility and viewable percentage work
 * differently: they return scripts that the caller passes to runPropertyUpdate. setWebView and
 * setMraidListener both hand the stored listener to the current web view, in either order. Without
 * a web view no script runs and supportsSent stays false, so supports go with the first push that
 * actually runs.
 */
package com.ixridor.sdk.helpers;

import android.content.Context;

import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.entities.ViewCoords;
import com.ixridor.sdk.interfaces.MraidListener;
import com.ixridor.sdk.mraid.properties.MraidSupportsProperty;
import com.ixridor.sdk.mraid.properties.MraidViewablePercentageProperty;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the MRAID properties of one ad (state, placement, sizes, positions, visibility) and
 * pushes them to mraid.js in the page with mraid.fireChangeEvent({...}). Sizes and positions are
 * kept in pixels and sent in dp. mraid.js reports each pushed key back through
 * AdformNativeJs.configurationPreset(key).
 */
public class MraidBridge2 {
    /**
     * Codes for forceSettingUpdate's switch; a code that matches none of them adds nothing.
     */
    public static final int CURRENT_POSITION = 0;
    public static final int DEFAULT_POSITION = 1;
    public static final int SCREEN_SIZE = 2;
    public static final int MAX_SIZE = 3;
    /** Sends the size of the ad, which fires sizeChange in the page when it changed. */
    public static final int SIZE = 4;
    public static final int PLACEMENT_TYPE = 5;
    public static final int STATE = 6;
    public static final int VIEWABLE = 7;

    /** The settings that JsParamManager awaits before the ad counts as ready. */
    private static final int[] DEFAULT_SETTINGS = {CURRENT_POSITION, DEFAULT_POSITION, SCREEN_SIZE, MAX_SIZE, PLACEMENT_TYPE, STATE};
    /**
     * Used when forceSettingUpdate gets no codes; unlike DEFAULT_SETTINGS it also has SIZE and
     * VIEWABLE.
     */
    private static final int[] ALL_SETTINGS = {CURRENT_POSITION, DEFAULT_POSITION, SCREEN_SIZE, MAX_SIZE, SIZE, PLACEMENT_TYPE, STATE, VIEWABLE};

    private final Context context;
    /**
     * Pixels per dp, used by toDp for every size and position sent.
     */
    private final float density;
    private AdWebView webView;
    private MraidListener mraidListener;
    private AdformEnum.State state = AdformEnum.State.LOADING;
    private AdformEnum.PlacementType placementType = AdformEnum.PlacementType.INLINE;
    /**
     * The sizes and current position start at zero and are sent as zeros until they are changed.
     */
    private Dimen size = new Dimen(0, 0);
    private Dimen maxSize = new Dimen(0, 0);
    private Dimen screenSize = new Dimen(0, 0);
    private Point currentPosition = new Point(0, 0);
    /**
     * Null until the first changeDefaultPosition; while it is null, a DEFAULT_POSITION push sends
     * the current position and size instead.
     */
    private Point defaultPosition;
    private Dimen defaultSize = new Dimen(0, 0);
    private boolean visible = false;
    /**
     * Set only inside forceSettingUpdate after its web view check, so the supports block goes out
     * once.
     */
    private boolean supportsSent = false;

    public MraidBridge2(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** The default settings followed by the given extra ones. */
    public static int[] getDefaultSettingsWithAppend(int... append) {
        // For example, appending SIZE gives {0,1,2,3,5,6,4}. Duplicates are kept, so appending
        // STATE would send state twice in one event.
        int[] settings = Arrays.copyOf(DEFAULT_SETTINGS, DEFAULT_SETTINGS.length + append.length);
        System.arraycopy(append, 0, settings, DEFAULT_SETTINGS.length, append.length);
        return settings;
    }

    public void setWebView(AdWebView webView) {
        this.webView = webView;
        // The stored listener is handed to the new view, whichever of the two setters ran first.
        if (webView != null) webView.setMraidListener(mraidListener);
    }

    public void setMraidListener(MraidListener mraidListener) {
        this.mraidListener = mraidListener;
        if (webView != null) webView.setMraidListener(mraidListener);
    }

    public void setPlacementType(AdformEnum.PlacementType placementType) {
        if (placementType != null) this.placementType = placementType;
    }

    public void changeState(AdformEnum.State state) {
        // Null and UNDEFINED are ignored, so the last valid state stays.
        if (state != null && state != AdformEnum.State.UNDEFINED) this.state = state;
    }

    public AdformEnum.State getState() {
        return state;
    }

    public void changeSize(Dimen size) {
        if (size != null) this.size = size;
    }

    public void changeMaxSize(Dimen maxSize) {
        if (maxSize != null) this.maxSize = maxSize;
    }

    public void changeScreenSize(Dimen screenSize) {
        if (screenSize != null) this.screenSize = screenSize;
    }

    public void changeCurrentPosition(Point currentPosition) {
        // The caller's object is kept as is, so later changes to its public x and y alter what the
        // next push sends.
        if (currentPosition != null) this.currentPosition = currentPosition;
    }

    /**
     * Sets the default position. Without force a position set earlier is kept, so it stays where
     * the ad first sat.
     */
    public void changeDefaultPosition(Point position, Dimen size, boolean force) {
        if (position == null || size == null) return;
        if (defaultPosition != null && !force) return;
        // Copies are stored, so the caller changing its objects later cannot move the default
        // position.
        defaultPosition = new Point(position.x, position.y);
        defaultSize = new Dimen(size.width, size.height);
    }

    public void changeDefaultPosition(Point position, Dimen size) {
        changeDefaultPosition(position, size, false);
    }

    public ViewCoords getDefaultPosition() {
        // Null until a default position has been set.
        if (defaultPosition == null) return null;
        return ViewCoords.createViewCoord(defaultPosition.x, defaultPosition.y, defaultSize.width, defaultSize.height);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Returns the scripts that tell the page of the new visibility; run them with
     * runPropertyUpdate. An unchanged visibility gives no script. The animation flag (whether the
     * ad is being animated into view) does not change what the page is told.
     */
    public List<String> changeVisibility(boolean visible, boolean animation) {
        List<String> scripts = new ArrayList<>();
        // An unchanged value returns an empty list, so runPropertyUpdate injects nothing.
        if (this.visible == visible) return scripts;
        this.visible = visible;
        // For example, true gives "mraid.fireChangeEvent({viewable:true});".
        scripts.add(changeScript("viewable:" + visible));
        return scripts;
    }

    public List<String> changeViewablePercentage(int viewablePercentage) {
        List<String> scripts = new ArrayList<>();
        // A script is built on every call, even when the percentage has not changed.
        scripts.add(changeScript(MraidViewablePercentageProperty.createWithViewablePercentage(viewablePercentage).toJson()));
        return scripts;
    }

    public void runPropertyUpdate(List<String> scripts) {
        if (webView == null || scripts == null) return;
        for (String script : scripts) {
            webView.injectJavascript(script);
        }
    }

    /**
     * Pushes the given settings (all of them when none are given) to the page in one change
     * event. The device's supported features go with the first push.
     */
    public void forceSettingUpdate(int... settings) {
        if (webView == null) return;
        // Null or no arguments push all eight settings.
        if (settings == null || settings.length == 0) settings = ALL_SETTINGS;
        StringBuilder properties = new StringBuilder();
        if (!supportsSent) {
            supportsSent = true;
            // Supports come first in the event, ahead of the requested settings.
            append(properties, "supports:{" + supportsJson() + "}");
        }
        for (int setting : settings) {
            switch (setting) {
                case CURRENT_POSITION:
                    append(properties, "currentPosition:" + rectJson(currentPosition, size));
                    break;
                case DEFAULT_POSITION:
                    append(properties, "defaultPosition:" + (defaultPosition == null
                            ? rectJson(currentPosition, size) : rectJson(defaultPosition, defaultSize)));
                    break;
                case SCREEN_SIZE:
                    append(properties, "screenSize:" + sizeJson(screenSize));
                    break;
                case MAX_SIZE:
                    append(properties, "maxSize:" + sizeJson(maxSize));
                    break;
                case SIZE:
                    append(properties, "size:" + sizeJson(size));
                    break;
                case PLACEMENT_TYPE:
                    // The value is quoted so the page receives it as a JavaScript string.
                    append(properties, "placementType:'" + AdformEnum.PlacementType.getPlacementString(placementType) + "'");
                    break;
                case STATE:
                    append(properties, "state:'" + AdformEnum.State.getStateString(state) + "'");
                    break;
                case VIEWABLE:
                    append(properties, "viewable:" + visible);
                    break;
            }
        }
        // Always injects a script; if only unknown codes are given after supports were sent, the
        // script is "mraid.fireChangeEvent({});".
        webView.injectJavascript(changeScript(properties.toString()));
    }

    private String supportsJson() {
        return MraidSupportsProperty.createWithSmsAvailability(context).toJson()
                + "," + MraidSupportsProperty.createWithTelephoneAvailability(context).toJson()
                + "," + MraidSupportsProperty.createWithCalendarAvailability(context).toJson()
                + "," + MraidSupportsProperty.createWithExternalStorageAvailability(context).toJson()
                + "," + MraidSupportsProperty.createWithVideoAvailability(context).toJson()
                + "," + MraidSupportsProperty.createWithViewablePercentageAvailability(context).toJson();
    }

    private static void append(StringBuilder properties, String property) {
        // A comma goes only between entries, never before the first.
        if (properties.length() > 0) properties.append(',');
        properties.append(property);
    }

    private static String changeScript(String properties) {
        return "mraid.fireChangeEvent({" + properties + "});";
    }

    private int toDp(int px) {
        // Float division, rounded: 301 px at density 2.0 gives 150.5, which rounds to 151 dp.
        return Math.round(px / density);
    }

    private String sizeJson(Dimen dimen) {
        return "{width:" + toDp(dimen.width) + ",height:" + toDp(dimen.height) + "}";
    }

    private String rectJson(Point point, Dimen dimen) {
        // For example, point (20,40) and size (600,100) at density 2.0 give
        // {x:10,y:20,width:300,height:50}.
        return "{x:" + toDp(point.x) + ",y:" + toDp(point.y) + ",width:" + toDp(dimen.width) + ",height:" + toDp(dimen.height) + "}";
    }

    public void destroy() {
        // The listener is unlinked from the view before the view is dropped. The stored properties
        // and supportsSent are kept.
        mraidListener = null;
        if (webView != null) webView.setMraidListener(null);
        webView = null;
    }
}
