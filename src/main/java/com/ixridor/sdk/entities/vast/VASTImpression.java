package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;

/**
 * The <Impression> contains a text field that indicates any vendor specific URI to be called
 * once the impression for the current ad is identified
 */

@XmlClass(tagName = "Impression")
public class VASTImpression implements XmlParsable, Serializable {
    /**
     * Optional id attribute, which stays null when it is absent.
     */
    @XmlProperty(classType = String.class, tagName = "id", tagType = TagType.ATTRIBUTE)
    String id;
    /**
     * Holds the impression URL, taken from the element text.
     */
    @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
    String text;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public void defineObject(TagType type, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }
}
