package com.ixridor.sdk.controllers;

import android.text.TextUtils;
import android.util.Log;

import com.ixridor.sdk.entities.vast.VASTImpression;
import com.ixridor.sdk.entities.vast.VASTTrackingEvents;
import com.ixridor.sdk.entities.vast.VASTVideoClicks;
import com.ixridor.sdk.network.network.NetworkRequest;
import com.ixridor.sdk.tasks.RawNetworkTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the third-party tracking URLs for one ad and fires them as GET requests. Tracking and
 * click URLs are grouped by the media file URL they were registered with.
 */
public class VASTTrackingController {

    private static final String TAG = "VASTTrackingController";
    private static final boolean DEBUG = true;

    public static final String TYPE_SKIP = "skip";
    public static final String TYPE_CLOSE = "close";
    public static final String TYPE_UNMUTE = "unmute";
    public static final String TYPE_PAUSE = "pause";
    public static final String TYPE_REWIND = "rewind";
    public static final String TYPE_RESUME = "resume";
    public static final String TYPE_FULLSCREEN = "fullscreen";
    public static final String TYPE_PROGRESS = "progress";
    public static final String TYPE_CREATEVIEW = "creativeView";
    public static final String TYPE_START = "start";
    public static final String TYPE_FIRST_QUARTILE = "firstQuartile";
    public static final String TYPE_MIDPOINT = "midpoint";
    public static final String TYPE_THIRD_QUARTILE = "thirdQuartile";
    public static final String TYPE_COMPLETE = "complete";
    public static final String TYPE_MUTE = "mute";
    public static final String TYPE_EXIT_FULLSCREEN = "exitFullscreen";
    public static final String TYPE_CLOSELINEAR = "closeLinear";
    /**
     * Every replacement returns null, so playhead, cache-busting and asset macros are never filled
     * in. Only the error code macro is ever replaced.
     */
    final VASTMacroController.MacroReplacement macroReplacement = new VASTMacroController.MacroReplacement() {
        @Override
        public String contentReplace() {
            return null;
        }

        @Override
        public String cacheReplace() {
            return null;
        }

        @Override
        public String assetReplace() {
            return null;
        }
    };

    private final VASTMacroController macroController = new VASTMacroController(macroReplacement);

    List<String> impressions;
    List<String> errors;
    /**
     * Maps media URL to event name (or progress key) to tracking URLs.
     */
    Map<String, HashMap<String, ArrayList<String>>> trackingEvents;
    Map<String, ArrayList<String>> clickEvents;

    public VASTTrackingController() {
        impressions = new ArrayList<>();
        errors = new ArrayList<>();
        trackingEvents = new HashMap<>();
        clickEvents = new HashMap<>();
    }

    /**
     * Add to internal vast tracking map various impression points
     *
     * @param impressions all impressions for current ad
     */
    public void registerImpressions(ArrayList<VASTImpression> impressions) {
        if (impressions == null) return;
        if (impressions.size() == 0) return;
        // Duplicates are kept, so registering the same impressions twice fires each of them twice.
        for (VASTImpression itm : impressions) {
            if (TextUtils.isEmpty(itm.getText())) continue;
            this.impressions.add(itm.getText());
        }
    }

    /**
     * Add to internal vast tracking map various error points
     *
     * @param errors all error triggers for current ad
     */
    public void registerErrors(List<String> errors) {
        if (errors == null) return;
        if (errors.size() == 0) return;
        for (String itm : errors) {
            if (TextUtils.isEmpty(itm)) continue;
            this.errors.add(itm);
        }
    }

    /**
     * Add to internal vast tracking map various tracking event points
     *
     * @param events all tracking event triggers for current ad
     * @param url    linkage between available clicks and media files
     */
    public void registerTrackingEvents(VASTTrackingEvents events, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (events == null) return;
        if (events.getEvents() == null) return;
        if (events.getEvents().size() == 0) return;
        // Registering the same media URL again appends to its existing lists instead of replacing
        // them.
        HashMap<String, ArrayList<String>> eventMap = trackingEvents.get(url);
        if (eventMap == null) {
            eventMap = new HashMap<>();
        }
        for (VASTTrackingEvents.VASTTracking event : events.getEvents()) {
            // Progress events are stored under a key built by formProgressEvent from their offset,
            // not under plain "progress".
            if (TYPE_PROGRESS.equals(event.getEvent())) addTrackingProgressEvent(eventMap, event);
            else addTrackingEvent(eventMap, event);
        }
        trackingEvents.put(url, eventMap);
    }

    /**
     * Add to internal vast tracking map various click event points
     *
     * @param clicks all click event triggers for current ad
     * @param url    linkage between available clicks and media files
     */
    public void registerClickEvents(VASTVideoClicks clicks, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (clicks == null) return;
        addClickEvents(this.clickEvents, url, clicks.getClickTracking());
        addClickEvents(this.clickEvents, url, clicks.getCustomClick());
    }

    /**
     * Click event add method
     *
     * @param clickEvents map of click events
     * @param key         media file url the clicks belong to
     * @param baseClick   VAST click events to add
     */
    void addClickEvents(Map<String, ArrayList<String>> clickEvents, String key, ArrayList<? extends VASTVideoClicks.BaseClickEventTracking> baseClick) {
        if (baseClick == null) return;
        if (baseClick.size() == 0) return;
        if (clickEvents == null) return;
        if (TextUtils.isEmpty(key)) return;
        ArrayList<String> clickMap = clickEvents.get(key);
        if (clickMap == null) {
            clickMap = new ArrayList<>();
        }
        for (VASTVideoClicks.BaseClickEventTracking click : baseClick) {
            if (TextUtils.isEmpty(click.getText())) continue;
            clickMap.add(click.getText());
        }
        clickEvents.put(key, clickMap);
    }

    /**
     * Track event add method
     *
     * @param eventMap inner map of tracking events
     * @param event    vas track item to add
     */
    void addTrackingEvent(HashMap<String, ArrayList<String>> eventMap, VASTTrackingEvents.VASTTracking event) {
        addUrl(eventMap, event.getEvent(), event.getText());
    }

    /**
     * Progress tracking create add method
     *
     * @param eventMap inner map of tracking events
     * @param event    vas track item to add
     */
    void addTrackingProgressEvent(HashMap<String, ArrayList<String>> eventMap, VASTTrackingEvents.VASTTracking event) {
        // Progress events without an offset are dropped.
        if (TextUtils.isEmpty(event.getOffset())) return;
        VASTTrackingEvents.VASTTracking.OffsetType type = event.identifyOffsetType();
        long seconds;
        // Any offset type other than TIME, including null, is read as a percent. With a null type,
        // formProgressEvent returns plain "progress".
        if (event.identifyOffsetType() == VASTTrackingEvents.VASTTracking.OffsetType.TIME)
            seconds = event.getOffsetAsTime();
        else seconds = event.getOffsetAsPercent();
        String key = formProgressEvent(type, seconds);
        addUrl(eventMap, key, event.getText());
    }

    /**
     * Progress event creation method
     *
     * @param type   type of progress event
     * @param offset offset value of progress event
     * @return generated & formed progress key
     */
    static String formProgressEvent(VASTTrackingEvents.VASTTracking.OffsetType type, long offset) {
        if (type == null) return TYPE_PROGRESS;
        // Example: offset 10 gives "progress_10_" followed by the type's value.
        // VASTTrackingEventHelper builds its keys with this same method, so registered and fired
        // keys match only while both sides use it.
        return String.format("%s_%d_%d", TYPE_PROGRESS, offset, type.getValue());
    }

    /**
     * Add event url method
     *
     * @param eventMap inner map for a particular event
     * @param url      link to add to tracking list
     */
    void addUrl(HashMap<String, ArrayList<String>> eventMap, String key, String url) {
        if (TextUtils.isEmpty(key)) return;
        if (eventMap == null) return;
        if (TextUtils.isEmpty(url)) return;
        ArrayList<String> eventList = eventMap.get(key);
        if (eventList == null) {
            eventList = new ArrayList<>();
        }
        eventList.add(url);
        eventMap.put(key, eventList);
    }

    /**
     * Method to perform impression
     */
    public void fireImpressions() {
        // Nothing guards against repeated calls; each call requests every impression URL again.
        for (String url : impressions) {
            loadUrl(url);
        }
    }

    /**
     * Method to perform errors
     */
    public void fireErrors(String errorCode) {
        for (String url : errors) {
            // With a null errorCode the general pattern is used and its null replacements leave
            // the URL unchanged, so the error macro stays literal. Only the first error macro in
            // each URL is replaced.
            String newUrl = macroController.findMacroAndReplace(url, errorCode);
            loadUrl(newUrl);
        }
    }

    /**
     * Method to perform tracking events
     */
    public void fireTrackingEvents(String url, String event) {
        // url must be the media file URL used at registration. event is an event name or a
        // progress key from formProgressEvent; unknown pairs fire nothing.
        if (TextUtils.isEmpty(url)) return;
        HashMap<String, ArrayList<String>> events = trackingEvents.get(url);
        ArrayList<String> certainEvents = null;
        if (events != null)
            certainEvents = events.get(event);
        if (certainEvents != null) {
            for (String link : certainEvents) {
                loadUrl(link);
            }
        }
    }

    /**
     * Method to perform click events
     */
    public void fireClickEvents(String url) {
        if (TextUtils.isEmpty(url)) return;
        ArrayList<String> events = clickEvents.get(url);
        if (events != null) {
            for (String itm : events) {
                loadUrl(itm);
            }
        }
    }

    /**
     * Method called to perform third party call through {@link RawNetworkTask}
     *
     * @param url stored value of third party call creative
     */
    void loadUrl(String url) {
        // Empty URLs, including null results from the macro step, are skipped. Each call starts a
        // new RawNetworkTask, and with DEBUG set every URL is logged.
        if (TextUtils.isEmpty(url)) return;
        if (DEBUG) {
            Log.d(TAG,url);
        }
        RawNetworkTask task = new RawNetworkTask(NetworkRequest.Method.GET, url);
        task.execute();
    }

    /**
     * The getters return the live collections, not copies.
     */
    public Map<String, HashMap<String, ArrayList<String>>> getTrackingEvents() {
        return trackingEvents;
    }

    public List<String> getImpressions() {
        return impressions;
    }

    public List<String> getErrors() {
        return errors;
    }

    public Map<String, ArrayList<String>> getClickEvents() {
        return clickEvents;
    }
}
