/*
 * Maps a TrackingEvents element to a list of Tracking entries and interprets each entry's offset
 * attribute. identifyOffsetType decides whether an offset is a percentage or a time, and
 * getOffsetAsPercent and getOffsetAsTime convert it for each case. The time case relies on
 * TimeSplitObject.calcMillis. getEvents creates and stores an empty list when none was bound.
 */
package com.ixridor.sdk.entities.vast;

import android.text.TextUtils;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.ObjType;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;
import com.ixridor.sdk.utils.TimeSplitObject;

import java.io.Serializable;
import java.util.ArrayList;

@XmlClass(tagName = "TrackingEvents")
public class VASTTrackingEvents implements XmlParsable, Serializable {

    @XmlProperty(classType = VASTTracking.class, tagName = "Tracking", tagType = TagType.TAG, objType = ObjType.ARRAY)
    ArrayList<VASTTracking> events;

    /**
     * The created list is kept in the field, so later calls and any additions share it.
     */
    public ArrayList<VASTTracking> getEvents() {
        if (events == null) {
            events = new ArrayList<>();
        }
        return events;
    }

    public void setEvents(ArrayList<VASTTracking> events) {
        this.events = events;
    }

    @Override
    public void defineObject(TagType type, String fieldName, Object object) {
        XmlBinder.bind(this, fieldName, object);
    }

    @XmlClass(tagName = "Tracking")
    public static class VASTTracking implements XmlParsable, Serializable {
        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;
        @XmlProperty(classType = String.class, tagName = "event", tagType = TagType.ATTRIBUTE)
        String event;
        @XmlProperty(classType = String.class, tagName = "offset", tagType = TagType.ATTRIBUTE)
        String offset;

        public String getEvent() {
            return event;
        }

        public String getText() {
            return text;
        }

        public String getOffset() {
            return offset;
        }

        /**
         * Each constant carries an int exposed through getValue, with UNIDENTIFIED at -1.
         */
        public enum OffsetType {
            UNIDENTIFIED(-1),
            TIME(0),
            PERCENT(1);

            int value;

            OffsetType(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }

        }

        /**
         * Hands both parsing and the millisecond calculation to TimeSplitObject, with no empty
         * check of its own, unlike getOffsetAsPercent.
         */
        public long getOffsetAsTime() {
            TimeSplitObject timeSplitObject = new TimeSplitObject(offset);
            return timeSplitObject.calcMillis();
        }

        /**
         * Removes every % sign before parsing, so 75% gives 75. Null or empty gives 0, as does any
         * remainder that is not a whole number, such as 12.5%.
         */
        public long getOffsetAsPercent() {
            if (TextUtils.isEmpty(offset)) {
                return 0;
            }

            try {
                return Long.parseLong(offset.replaceAll("%", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * The checks run in order. Null or empty comes first, then a % anywhere in the text, which
         * yields PERCENT even if the rest is not numeric, then a positive millisecond value from
         * TimeSplitObject. An offset that reaches the last check with zero or negative
         * milliseconds is UNIDENTIFIED.
         */
        public OffsetType identifyOffsetType() {

            if (TextUtils.isEmpty(getOffset())) {
                return OffsetType.UNIDENTIFIED;
            }

            if (getOffset().contains("%")) {
                return OffsetType.PERCENT;
            }
            // This local named offset hides the field, hence this.offset on the right-hand side.
            TimeSplitObject offset = new TimeSplitObject(this.offset);

            if (offset.calcMillis() > 0) {
                return OffsetType.TIME;
            }
            return OffsetType.UNIDENTIFIED;
        }

        @Override
        public void defineObject(TagType type, String fieldName, Object object) {
            XmlBinder.bind(this, fieldName, object);
        }
    }
}
