/*
 * Holds the Model and Currency attributes of a Pricing element as strings, received through
 * defineObject and XmlBinder.bind. The class declares no accessors, and the fields are
 * package-private.
 */
package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;

@XmlClass(tagName = "Pricing")
public class VASTPricing implements XmlParsable, Serializable {

    @XmlProperty(classType = String.class, tagName = "Model", tagType = TagType.ATTRIBUTE)
    String model;
    @XmlProperty(classType = String.class, tagName = "Currency", tagType = TagType.ATTRIBUTE)
    String currency;

    @Override
    public void defineObject(TagType type, String fieldName, Object object) {
        XmlBinder.bind(this, fieldName, object);
    }

}
