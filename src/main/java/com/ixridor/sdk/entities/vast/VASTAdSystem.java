package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;

/**
 * Identifies the ad server that was responsible for delivering the ad response.
 * Note: the field must follow the reverse DNS format. This protects against namespace
 * collisions between different ad systems. For example, the format could be:
 * <AdSystem>com.seller.adserver</AdSystem>
 */

@XmlClass(tagName = "AdSystem")
public class VASTAdSystem implements XmlParsable, Serializable {
    /**
     * Holds the element's own text, the ad server identifier.
     */
    @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
    String text;
    /**
     * Optional attribute, which stays null when it is absent.
     */
    @XmlProperty(classType = String.class, tagName = "version", tagType = TagType.ATTRIBUTE)
    String version;

    public String getVersion() {
        return version;
    }

    public String getText() {
        return text;
    }

    @Override
    public void defineObject(TagType type, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }
}
