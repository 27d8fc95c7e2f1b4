/*
 * Holds an AdParameters element's text and its xmlEncoded attribute, filled by the XML parser
 * through defineObject; with no getters, the values can be read only from this package.
 */
package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;

@XmlClass(tagName = "AdParameters")
public class VASTAdParameters implements XmlParsable, Serializable {

    @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
    String text;
    /**
     * Stored as a primitive, so it stays false when the attribute is absent.
     */
    @XmlProperty(classType = Boolean.class, tagName = "xmlEncoded", tagType = TagType.ATTRIBUTE)
    boolean xmlEncoded;

    @Override
    public void defineObject(TagType type, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }
}
