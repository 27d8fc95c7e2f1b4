/*
 * Collects the repeated Offset elements of an Offsets tag into a list of VASTOffset, filled
 * through defineObject and XmlBinder.bind or replaced with setOffsets.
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

@XmlClass(tagName = "Offsets")
public class VASTOffsets implements XmlParsable, Serializable {

    @XmlProperty(classType = VASTOffset.class, tagName = "Offset", tagType = TagType.TAG, objType = ObjType.ARRAY)
    ArrayList<VASTOffset> offsets;

    /**
     * No lazy creation here: the result is null when no Offset was bound or set, so callers must
     * check before iterating.
     */
    public ArrayList<VASTOffset> getOffsets() {
        return offsets;
    }

    public void setOffsets(ArrayList<VASTOffset> offsets) {
        this.offsets = offsets;
    }

    @Override
    public void defineObject(TagType type, String fieldName, Object object) {
        XmlBinder.bind(this, fieldName, object);
    }
}
