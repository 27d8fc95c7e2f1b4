/*
 * Maps an Extensions element to a list of Extension entries, each of which may carry a type
 * attribute, a CustomTracking block with Tracking events, a mid-roll Schedule and its own text.
 * Parsed values reach the fields through defineObject and XmlBinder.bind, keyed by tag name. A
 * CustomTracking found here holds VASTTracking entries of the same type that VASTMediaObject
 * accepts as its skip event.
 */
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
 * The <Extensions> is an optional container element for custom data objects that describe the
 * current <VASTResponse> <InLine> ad.
 *
 * For example, if a buyer wanted to deliver advertiser categories or suite of related video
 * ads information they could nest these attributes in the <Extension> tag.
 */

@XmlClass(tagName = "Extensions")
public class VASTExtensions implements XmlParsable, Serializable {

    @XmlClass(tagName = "Extension")
    public static class VASTExtension implements XmlParsable, Serializable {

        @XmlProperty(classType = String.class, tagName = "type", tagType = TagType.ATTRIBUTE)
        String type;
        @XmlProperty(classType = VASTCustomTracking.class, tagName = "CustomTracking", tagType = TagType.TAG)
        VASTCustomTracking customTracking;
        /**
         * The XML tag matched is "Schedule", although the field and class carry the mid-roll name.
         */
        @XmlProperty(classType = VASTMidRollSchedule.class, tagName = "Schedule", tagType = TagType.TAG)
        VASTMidRollSchedule midRollSchedule;
        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;

        public String getType() {
            return type;
        }

        public VASTCustomTracking getCustomTracking() {
            return customTracking;
        }

        public VASTMidRollSchedule getMidRollSchedule() {
            return midRollSchedule;
        }

        public String getText() {
            return text;
        }

        @Override
        public void defineObject(TagType type, String tagName, Object object) {
            XmlBinder.bind(this, tagName, object);
        }
    }

    @XmlProperty(classType = VASTExtension.class, objType = ObjType.ARRAY, tagName = "Extension",
            tagType = TagType.TAG)
    ArrayList<VASTExtension> extensions;

    /**
     * Creates and keeps an empty list on the first call when nothing was parsed, so callers can
     * loop without a null check; items added to the returned list stay in this object.
     */
    public ArrayList<VASTExtension> getExtensions() {
        if (extensions == null)
            extensions = new ArrayList<>();

        return extensions;
    }

    @Override
    public void defineObject(TagType type, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }
}
