package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.ObjType;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class representing VAST wrapper.
 */

@XmlClass(tagName = "Wrapper")
public class VASTWrapper implements XmlParsable, Serializable {

    /**
     * Filled from every Impression tag, so a wrapper can carry several; stays null when none is
     * present.
     */
    @XmlProperty(classType = VASTImpression.class, objType = ObjType.ARRAY, tagName = "Impression", tagType = TagType.TAG)
    ArrayList<VASTImpression> impression;

    @XmlProperty(classType = VASTCreatives.class, tagName = "Creatives", tagType = TagType.TAG)
    VASTCreatives creatives;

    @XmlProperty(classType = VASTAdSystem.class, tagName = "AdSystem", tagType = TagType.TAG)
    VASTAdSystem adSystem;

    /**
     * Takes the text of each Error tag rather than a nested object; null when the wrapper has no
     * Error tag.
     */
    @XmlProperty(classType = String.class, objType = ObjType.ARRAY, tagName = "Error", tagType = TagType.TEXT)
    ArrayList<String> error;

    @XmlProperty(classType = VASTAdTagURI.class, tagName = "VASTAdTagURI", tagType = TagType.TAG)
    VASTAdTagURI adTagUri;

    /**
     * Starts true, so a wrapper without this attribute still lets the player follow further
     * wrappers; the other two flags default to false.
     */
    @XmlProperty(classType = Boolean.class, tagName = "followAdditionalWrappers", tagType = TagType.ATTRIBUTE)
    boolean followAdditionalWrappers = true;

    @XmlProperty(classType = Boolean.class, tagName = "allowMultipleAds", tagType = TagType.ATTRIBUTE)
    boolean allowMultipleAds;

    @XmlProperty(classType = Boolean.class, tagName = "fallbackOnNoAd", tagType = TagType.ATTRIBUTE)
    boolean fallbackOnNoAd;

    @XmlProperty(classType = VASTExtensions.class, tagName = "Extensions", tagType = TagType.TAG)
    VASTExtensions extensions;

    /**
     * @return Returns {@link ArrayList} of {@link VASTImpression}
     */
    public ArrayList<VASTImpression> getImpression() {
        return impression;
    }

    /**
     * @return Returns {@link VASTCreatives}
     */
    public VASTCreatives getCreatives() {
        return creatives;
    }

    /**
     * @return Returns {@link VASTAdSystem}
     */
    public VASTAdSystem getAdSystem() {
        return adSystem;
    }

    /**
     * @return Returns {@link ArrayList} of {@link String} of errors
     */
    public ArrayList<String> getError() {
        return error;
    }

    /**
     * @return Returns {@link VASTAdTagURI}
     */
    public VASTAdTagURI getAdTagUri() {
        return adTagUri;
    }

    /**
     * @return Returns true if the VAST player may attempt to follow subsequent Wrapper URLs in the VASTAdTagURI
     */
    public boolean isFollowAdditionalWrappers() {
        return followAdditionalWrappers;
    }

    /**
     * @return Returns true if a VAST response to this request allows for multiple VAST tags
     */
    public boolean isAllowMultipleAds() {
        return allowMultipleAds;
    }

    /**
     * @return Returns true if the VAST player should follow the VASTAdTagURI element in this Wrapper if no <Ad> is
     * returned from the URI presented in this Wrapper
     */
    public boolean isFallbackOnNoAd() {
        return fallbackOnNoAd;
    }

    /**
     * @return Returns {@link VASTExtensions}
     */
    public VASTExtensions getExtensions() {
        return extensions;
    }

    /**
     * Every parsed tag, text and attribute reaches the fields through this single call, keyed by
     * the tag names declared on the annotations.
     */
    @Override
    public void defineObject(TagType type, String property_name, Object property_object) {
        XmlBinder.bind(this, property_name, property_object);
    }
}
