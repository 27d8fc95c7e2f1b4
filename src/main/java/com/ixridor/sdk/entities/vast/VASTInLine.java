/*
 * Holds the parsed contents of a VAST InLine element. Each annotated field names the XML tag or
 * text it comes from, nested tags map to other VAST entity types, and tags marked ARRAY are stored
 * in lists. The parser hands each value to defineObject, which passes it on to XmlBinder.bind
 * together with the field name. Afterwards the getters expose the values: the impression and error
 * lists are created on first access, so callers get an empty list instead of null, while the other
 * getters can return null when the tag was absent.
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

@XmlClass(tagName = "InLine")
public class VASTInLine implements XmlParsable, Serializable {

    @XmlProperty(classType = VASTAdSystem.class, tagName = "AdSystem", tagType = TagType.TAG)
    VASTAdSystem adSystem;
    @XmlProperty(classType = String.class, tagName = "AdTitle", tagType = TagType.TEXT)
    String adTitle;
    /**
     * Impression and Error are declared with ObjType.ARRAY and typed as lists, unlike the
     * single-valued tags around them.
     */
    @XmlProperty(classType = VASTImpression.class, tagName = "Impression", tagType = TagType.TAG, objType = ObjType.ARRAY)
    ArrayList<VASTImpression> impression;
    @XmlProperty(classType = VASTCreatives.class, tagName = "Creatives", tagType = TagType.TAG)
    VASTCreatives creatives;
    @XmlProperty(classType = String.class, tagName = "Description", tagType = TagType.TEXT)
    String description;
    @XmlProperty(classType = String.class, tagName = "Advertiser", tagType = TagType.TEXT)
    String advertiser;
    @XmlProperty(classType = VASTPricing.class, tagName = "Pricing", tagType = TagType.TAG)
    VASTPricing pricing;
    @XmlProperty(classType = String.class, tagName = "Survey", tagType = TagType.TEXT)
    String survey;
    @XmlProperty(classType = String.class, tagName = "Error", tagType = TagType.TEXT, objType = ObjType.ARRAY)
    ArrayList<String> error;
    @XmlProperty(classType = VASTExtensions.class, tagName = "Extensions", tagType = TagType.TAG)
    VASTExtensions extensions;

    public VASTAdSystem getAdSystem() {
        return adSystem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    /**
     * The list created here is stored in the field, so items a caller adds to the returned list
     * stay on this object.
     */
    public ArrayList<VASTImpression> getImpression() {
        if (impression == null) {
            impression = new ArrayList<>();
        }
        return impression;
    }

    public VASTCreatives getCreatives() {
        return creatives;
    }

    public String getDescription() {
        return description;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public VASTPricing getPricing() {
        return pricing;
    }

    public String getSurvey() {
        return survey;
    }

    public ArrayList<String> getError() {
        if (error == null) {
            error = new ArrayList<>();
        }
        return error;
    }

    public VASTExtensions getExtensions() {
        return extensions;
    }

    /**
     * Replaces the list outright; passing null makes the next getImpression call create a fresh
     * empty list.
     */
    public void setImpression(ArrayList<VASTImpression> impression) {
        this.impression = impression;
    }

    /**
     * The tag type argument is not passed on; only the field name and the value reach XmlBinder.
     */
    @Override
    public void defineObject(TagType type, String fieldName, Object object) {
        XmlBinder.bind(this, fieldName, object);
    }
}
