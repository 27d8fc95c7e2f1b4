package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.ObjType;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Custom events in a Linear inventory can be set here.
 */

@XmlClass(tagName = "CustomTracking")
public class VASTCustomTracking implements XmlParsable, Serializable {

    /**
     * - The Tracking element captures URIs that should receive tracking callback events
     *   pushed to them by a video player.
     * - The event attribute provides a way to indicate what kind of event a video player
     *   should fire a callback for.
     * - The Tracking element should nest a URL within a CDATA section that identifies an
     *   ad server to request an impression ping from.
     */
    @XmlClass(tagName = "Tracking")
    public static class VASTTracking implements XmlParsable, Serializable {

        /**
         * The event name is matched elsewhere by substring, for example "skip" in VASTMediaObject.
         */
        @XmlProperty(classType = String.class, tagName = "event", tagType = TagType.ATTRIBUTE)
        String event;
        /**
         * Holds the tracking URL, taken from the element text.
         */
        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;

        public String getEvent() {
            return event;
        }

        public String getText() {
            return text;
        }

        @Override
        public void defineObject(TagType type, String tagName, Object object) {
            XmlBinder.bind(this, tagName, object);
        }
    }

    /**
     * Marked ARRAY, so repeated Tracking tags are collected in document order. It stays null if
     * none appear.
     */
    @XmlProperty(classType = VASTTracking.class, objType = ObjType.ARRAY, tagName = "Tracking",
            tagType = TagType.TAG)
    ArrayList<VASTTracking> tracking;

    public ArrayList<VASTTracking> getTracking() {
        return tracking;
    }

    /**
     * Replaces the whole list and stores the given reference as it is.
     */
    public void setTracking(ArrayList<VASTTracking> tracking) {
        this.tracking = tracking;
    }

    @Override
    public void defineObject(TagType type, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }
}
