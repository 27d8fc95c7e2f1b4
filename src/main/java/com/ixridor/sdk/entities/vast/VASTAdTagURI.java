package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;

/**
 * The <VASTAdTagURI> contains a flat text field that indicates the URI where the VAST
 * response to be used if the current video creative is selected for delivery should be retrieved.
 */

@XmlClass(tagName = "VASTAdTagURI")
public class VASTAdTagURI implements XmlParsable, Serializable {
    /**
     * Holds the element's own text, the URI of the next VAST response.
     */
    @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
    String text;

    public String getText() {
        return text;
    }

    @Override
    public void defineObject(TagType type, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }
}
