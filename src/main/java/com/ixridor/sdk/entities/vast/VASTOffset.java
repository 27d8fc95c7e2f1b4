/*
 * Holds one Offset element's text as a string and converts it to an Integer each time it is read.
 */
package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;

@XmlClass(tagName = "Offset")
public class VASTOffset implements XmlParsable, Serializable {

    @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
    String value;

    public VASTOffset() { }

    public VASTOffset(String value) {
        this.value = value;
    }

    /**
     * Integer.valueOf runs on every call: 30 gives 30, while null, surrounding spaces, a decimal
     * point or a value beyond the int range throw NumberFormatException.
     */
    public Integer getValue() {
        return Integer.valueOf(value);
    }

    @Override
    public void defineObject(TagType type, String fieldName, Object object) {
        XmlBinder.bind(this, fieldName, object);
    }
}
