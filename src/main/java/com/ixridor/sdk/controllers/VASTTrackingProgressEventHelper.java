/*
 * Turns VAST "progress" tracking keys into time or percentage events and fires each one as
 * playback advances. registerProgressEvents rebuilds the event list from the tracking map of the
 * chosen media file, on top of the three quartile defaults that reset adds. The player then calls
 * handle with each position update. handle reports every due event to the listener and records it
 * in sentEvents so it is not reported again. Events are matched by object identity, since Event
 * does not override equals or hashCode.
 */
package com.ixridor.sdk.controllers;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VASTTrackingProgressEventHelper {
    public final static int FIRST_QUARTILE = 25;
    public final static int MIDPOINT = 50;
    public final static int THIRD_QUARTILE = 75;
    /**
     * Holds the Event objects already reported; two events with equal type and value are still
     * tracked separately.
     */
    Set<Event> sentEvents = new HashSet<>();
    ArrayList<Event> events;
    EventListener eventListener;

    public VASTTrackingProgressEventHelper(EventListener eventListener) {
        if (eventListener == null)
            throw new IllegalArgumentException(
                    "Timing helper cannot function without event listener");
        this.eventListener = eventListener;
        reset();
    }

    public void registerProgressEvents(Map<String, HashMap<String, ArrayList<String>>> trackingEvents,
                                       String selectedMediaFileUrl) {
        // Resetting first means the quartile events stay in the list even when a check below
        // returns early.
        reset();
        if (trackingEvents == null)
            return;
        if (trackingEvents.size() == 0)
            return;
        if (TextUtils.isEmpty(selectedMediaFileUrl))
            return;
        HashMap<String, ArrayList<String>> mapEntries = trackingEvents.get(selectedMediaFileUrl);
        if (mapEntries == null)
            return;

        Event triggeredEvent;
        for (String key : mapEntries.keySet()) {
            // A key only needs to contain "progress" somewhere; parseProgress then demands the
            // exact three-part form.
            if (!key.contains("progress"))
                continue;
            triggeredEvent = parseProgress(key);
            if (triggeredEvent == null)
                continue;
            events.add(triggeredEvent);
        }
    }

    Event parseProgress(String key) {
        if (TextUtils.isEmpty(key))
            return null;
        // "progress_30_0" splits into three parts and yields a TIME event with value 30, while
        // "progress_50_1" yields a PERCENT event with value 50; any other part count or a
        // non-numeric middle part gives null.
        String[] parts = key.split("_");
        if (parts.length != 3)
            return null;

        long variable = 0;
        try {
            variable = Long.parseLong(parts[1]);
        } catch (NumberFormatException ex) {
            return null;
        }
        EventType type = parts[2].equals("0") ? EventType.TIME : EventType.PERCENT;
        return new Event(type, variable);
    }

    public void reset() {
        events = new ArrayList<Event>() {{
            add(new Event(EventType.PERCENT, FIRST_QUARTILE));
            add(new Event(EventType.PERCENT, MIDPOINT));
            add(new Event(EventType.PERCENT, THIRD_QUARTILE));
        }};
    }

    public void handle(long time, long duration) {
        // Integer division floors the share: time 7500 with duration 30000 gives 25, which fires
        // the first quartile. With a zero or negative duration it stays 0, so only percent events
        // of value 0 or less can fire.
        long percents = 0;
        if (duration > 0)
            percents = 100 * time / duration;

        for (Event e : events) {
            if (sentEvents.contains(e))
                continue;
            switch (e.getType()) {
                case TIME: {
                    // Time events compare their value directly with the time passed in, so both
                    // must use the same unit.
                    if (e.getVariable() <= time) {
                        eventListener.onEventSend(e);
                        sentEvents.add(e);
                    }
                }
                break;
                case PERCENT: {
                    if (e.getVariable() <= percents) {
                        eventListener.onEventSend(e);
                        sentEvents.add(e);
                    }
                }
                break;
            }
        }
    }

    public interface EventListener {
        public void onEventSend(Event playEvent);
    }

    public enum EventType {
        PERCENT, TIME
    }

    public static class Event {
        EventType type;
        long variable;

        public Event(EventType type, long variable) {
            this.type = type;
            this.variable = variable;
        }

        public EventType getType() {
            return type;
        }

        public long getVariable() {
            return variable;
        }

        @Override
        public String toString() {
            return "Event{" +
                    "type=" + type +
                    ", variable=" + variable +
                    '}';
        }
    }
}
