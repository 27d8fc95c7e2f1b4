/*
 * Maps an Icons element to a list of Icon entries, along with the nested StaticResource,
 * IconClicks and IconClickTracking elements. Each class forwards every parsed value with its tag
 * name to XmlBinder.bind, and the XmlProperty annotations decide whether a value comes from an
 * attribute, a child element bound as a nested object, or a child element's text. None of these
 * classes has getters or setters, so the fields can be read only from within this package.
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
 * Icons is a parent container for descriptions of industry icons associated with the ad.
 */

@XmlClass(tagName = "Icons")
public class VASTIcons implements XmlParsable, Serializable {

    /**
     * Size and position attributes are primitives, so an absent width, height, xPosition or
     * yPosition reads 0, while absent string attributes stay null.
     */
    @XmlClass(tagName = "Icon")
    public static class VASTIcon implements XmlParsable, Serializable {

        @XmlProperty(classType = String.class, tagName = "program", tagType = TagType.ATTRIBUTE)
        String program;
        @XmlProperty(classType = Integer.class, tagName = "width", tagType = TagType.ATTRIBUTE)
        int width;
        @XmlProperty(classType = Integer.class, tagName = "height", tagType = TagType.ATTRIBUTE)
        int height;
        /**
         * StaticResource is bound as a nested object so that its creativeType attribute is kept
         * alongside the text.
         */
        @XmlProperty(classType = IconStaticResource.class, tagName = "StaticResource",
                tagType = TagType.TAG)
        IconStaticResource staticResource;
        /**
         * IFrameResource and HTMLResource are bound as TEXT under their own tag names, keeping
         * only a string and no attributes.
         */
        @XmlProperty(classType = String.class, tagName = "IFrameResource",
                tagType = TagType.TEXT)
        String iFrameResource;
        @XmlProperty(classType = String.class, tagName = "HTMLResource",
                tagType = TagType.TEXT)
        String htmlResource;
        @XmlProperty(classType = IconClicks.class, tagName = "IconClicks", tagType = TagType.TAG)
        IconClicks iconClicks;
        @XmlProperty(classType = String.class, tagName = "apiFramework", tagType = TagType.ATTRIBUTE)
        String apiFramework;
        @XmlProperty(classType = Float.class, tagName = "xPosition", tagType = TagType.ATTRIBUTE)
        float xPosition;
        @XmlProperty(classType = Float.class, tagName = "yPosition", tagType = TagType.ATTRIBUTE)
        float yPosition;
        /**
         * Times as given (HH:MM:SS or HH:MM:SS.mmm), as the linear's duration is kept; a missing
         * attribute leaves null.
         */
        @XmlProperty(classType = String.class, tagName = "duration", tagType = TagType.ATTRIBUTE)
        String duration;
        /**
         * Kept as the raw attribute string, in the same form as duration.
         */
        @XmlProperty(classType = String.class, tagName = "offset", tagType = TagType.ATTRIBUTE)
        String offset;
        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;

        @Override
        public void defineObject(TagType type, String tagName, Object object) {
            XmlBinder.bind(this, tagName, object);
        }

    }

    @XmlClass(tagName = "StaticResource")
    public static class IconStaticResource implements XmlParsable, Serializable {

        @XmlProperty(classType = String.class, tagName = "creativeType", tagType = TagType.ATTRIBUTE)
        String creativeType;
        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;

        @Override
        public void defineObject(TagType type, String tagName, Object object) {
            XmlBinder.bind(this, tagName, object);
        }

    }

    /**
     * IconClickThrough and IconViewTracking keep only their text, while IconClickTracking is bound
     * as a nested object so that its id attribute is kept as well.
     */
    @XmlClass(tagName = "IconClicks")
    public static class IconClicks implements XmlParsable, Serializable {

        @XmlProperty(classType = String.class, tagName = "IconClickThrough", tagType = TagType.TEXT)
        String iconClickThrough;
        @XmlProperty(classType = IconClickTracking.class, tagName = "IconClickTracking",
                tagType = TagType.TAG)
        IconClickTracking iconClickTracking;
        @XmlProperty(classType = String.class, tagName = "IconViewTracking", tagType = TagType.TEXT)
        String iconViewTracking;

        @Override
        public void defineObject(TagType type, String tagName, Object object) {
            XmlBinder.bind(this, tagName, object);
        }
    }

    @XmlClass(tagName = "IconClickTracking")
    public static class IconClickTracking implements XmlParsable, Serializable {

        @XmlProperty(classType = String.class, tagName = "id", tagType = TagType.ATTRIBUTE)
        String id;
        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;

        @Override
        public void defineObject(TagType type, String tagName, Object object) {
            XmlBinder.bind(this, tagName, object);
        }
    }

    /**
     * Stays null when the Icons element had no Icon child; several Icon children collect into this
     * one list.
     */
    @XmlProperty(classType = VASTIcon.class, objType = ObjType.ARRAY, tagName = "Icon",
            tagType = TagType.TAG)
    ArrayList<VASTIcon> icons;

    @Override
    public void defineObject(TagType type, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }
}
