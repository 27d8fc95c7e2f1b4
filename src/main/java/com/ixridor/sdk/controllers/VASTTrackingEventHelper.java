/*
 * Gates playback tracking events before handing them to an EventListener, which receives either an
 * Event or a progress key string. Events in Event.SEND_ONCE reach the listener at most once
 * between calls to reset, while the other events and all progress events pass through on every
 * call. sentRules is the state that sendEvent reads and updates and reset clears.
 */
package com.ixridor.sdk.controllers;

import com.ixridor.sdk.entities.vast.VASTTrackingEvents;
import com.ixridor.sdk.network.utils.Log;

import java.util.EnumSet;

public class VASTTrackingEventHelper {

    public static final boolean DEBUG = false;
    
    /**
     * Holds every Event sent since the last reset; only SEND_ONCE members are checked against it
     * before sending.
     */
    final EnumSet<Event> sentRules = EnumSet.noneOf(Event.class);

    final EventListener listener;

    public VASTTrackingEventHelper(EventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Tracking helper cannot function properly without event listener");
        }
        this.listener = listener;
    }

    /**
     * send tracking events
     *
     * @param event event to send, events from {@link Event#SEND_ONCE} are sent only once until reset
     */
    public void sendEvent(Event event) {
        if (event == null) return;
        // A SEND_ONCE event already in sentRules is dropped, so a second START is ignored, while
        // MUTE or PAUSE are forwarded each time.
        if (Event.SEND_ONCE.contains(event)) {
            if (sentRules.contains(event)) return;
        }
        sentRules.add(event);
        listener.onEventSend(event);
        Log.debugError(DEBUG, event.toString());
    }

    public void sendProgressEvent(VASTTrackingProgressEventHelper.Event event) {
        if (event == null)return;
        if (event.getType() == null)return;
        sentRules.add(Event.PROGRESS);
        VASTTrackingEvents.VASTTracking.OffsetType type;
        // The helper's TIME type maps to the VAST TIME offset and any other type to PERCENT, so
        // the key matches the one VASTTrackingController builds when registering progress URLs,
        // shaped "progress_<offset>_<type value>".
        if (event.getType() == VASTTrackingProgressEventHelper.EventType.TIME){
            type = VASTTrackingEvents.VASTTracking.OffsetType.TIME;
        }else {
            type = VASTTrackingEvents.VASTTracking.OffsetType.PERCENT;
        }
        long seconds = event.getVariable();
        String key = VASTTrackingController.formProgressEvent(type, seconds);
        listener.onProgressEventSend(key);
        Log.debugError(DEBUG, key);
    }

    /**
     * reset sending events
     */
    public void reset() {
        // After clearing, each SEND_ONCE event can reach the listener once more.
        sentRules.clear();
    }

    public enum Event {
        PROGRESS(VASTTrackingController.TYPE_PROGRESS),
        CREATEVIEW(VASTTrackingController.TYPE_CREATEVIEW),
        START(VASTTrackingController.TYPE_START),
        FIRST_QUARTILE(VASTTrackingController.TYPE_FIRST_QUARTILE),
        MIDPOINT(VASTTrackingController.TYPE_MIDPOINT),
        THIRD_QUARTILE(VASTTrackingController.TYPE_THIRD_QUARTILE),
        COMPLETE(VASTTrackingController.TYPE_COMPLETE),
        MUTE(VASTTrackingController.TYPE_MUTE),
        UNMUTE(VASTTrackingController.TYPE_UNMUTE),
        PAUSE(VASTTrackingController.TYPE_PAUSE),
        REWIND(VASTTrackingController.TYPE_REWIND),
        RESUME(VASTTrackingController.TYPE_RESUME),
        FULLSCREEN(VASTTrackingController.TYPE_FULLSCREEN),
        EXIT_FULLSCREEN(VASTTrackingController.TYPE_EXIT_FULLSCREEN),
        CLOSE(VASTTrackingController.TYPE_CLOSE),
        CLOSELINEAR(VASTTrackingController.TYPE_CLOSELINEAR),
        SKIP(VASTTrackingController.TYPE_SKIP);

        String name;

        Event(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // Returns the VAST event name, so FIRST_QUARTILE gives "firstQuartile", the same
            // string VASTTrackingController uses as a tracking key.
            return name;
        }

        public static final EnumSet<Event> SEND_ONCE = EnumSet.of(CREATEVIEW, START, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, CLOSE, CLOSELINEAR, COMPLETE);
        public static final EnumSet<Event> ALL = EnumSet.allOf(Event.class);
    }

    public interface EventListener {
        void onEventSend(Event event);
        void onProgressEventSend(String key);
    }
}
