/*
 * Represents the top-level VAST element: its version attribute, its list of ads and its list of
 * Error texts. It extends ContractEntity and also receives parsed values through defineObject,
 * which forwards each field name and value to XmlBinder.bind. The getters return the fields
 * directly, so each can be null when nothing was bound.
 */
package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.network.entities.ContractEntity;
import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.ObjType;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;
import java.util.ArrayList;

@XmlClass(tagName = "VAST")
public class VASTRoot extends ContractEntity implements XmlParsable, Serializable {

    @XmlProperty(classType = String.class, tagName = "version", tagType = TagType.ATTRIBUTE)
    String version;
    /**
     * The ads list is declared with the tag name ad exactly as written here.
     */
    @XmlProperty(classType = VASTAd.class, tagName = "ad", tagType = TagType.TAG, objType = ObjType.ARRAY)
    ArrayList<VASTAd> ads;
    @XmlProperty(classType = String.class, tagName = "Error", tagType = TagType.TEXT, objType = ObjType.ARRAY)
    ArrayList<String> errors;

    public String getVersion() {
        return version;
    }

    public ArrayList<VASTAd> getAds() {
        return ads;
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    @Override
    public void defineObject(TagType type, String fieldName, Object object) {
        XmlBinder.bind(this, fieldName, object);
    }

}
