/*
 * Wraps the text of a mid-roll Type element as a single string, exposed through getValue and
 * setValue over the field bound under the tag name __self-text.
 */
package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;

@XmlClass(tagName = "Type")
public class VASTMidRollType implements XmlParsable, Serializable {

    @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
    String text;

    public String getValue() {
        return text;
    }

    /**
     * Overwrites any value that parsing bound.
     */
    public void setValue(String value) {
        this.text = value;
    }

    @Override
    public void defineObject(TagType type, String fieldName, Object object) {
        XmlBinder.bind(this, fieldName, object);
    }
}
