/*
 * Maps a CreativeExtensions element to a list of CreativeExtension entries, each keeping only its
 * text. The ARRAY object type on the list field lets several CreativeExtension children collect
 * into one list, and both classes pass parsed values to XmlBinder.bind.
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
 * CreativeExtensions is a container element that may be used to define custom data
 * associated with the creative elements.
 */

@XmlClass(tagName = "CreativeExtensions")
public class VASTCreativeExtensions implements XmlParsable, Serializable {

    @XmlClass(tagName = "CreativeExtension")
    public static class VASTCreativeExtension implements XmlParsable, Serializable {

        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;

        /**
         * The type argument is not passed on; binding depends only on the tag name and the value.
         */
        @Override
        public void defineObject(TagType type, String tagName, Object object) {
            XmlBinder.bind(this, tagName, object);
        }
    }

    /**
     * Stays null when no CreativeExtension child was parsed, since nothing here creates the list.
     */
    @XmlProperty(classType = VASTCreativeExtension.class, objType = ObjType.ARRAY,
            tagName = "CreativeExtension", tagType = TagType.TAG)
    ArrayList<VASTCreativeExtension> creativeExtensions;

    @Override
    public void defineObject(TagType type, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }
}
