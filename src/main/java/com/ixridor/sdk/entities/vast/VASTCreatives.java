/*
 * Maps a Creatives element to a list of Creative entries, each carrying its id, sequence, adID and
 * apiFramework attributes plus an optional Linear block and CreativeExtensions. The parser hands
 * each parsed attribute or child to defineObject, which forwards it with its tag name to
 * XmlBinder.bind, and the XmlProperty annotations pair tag names with fields. The Linear block is
 * the same VASTLinear type that VASTMediaObject accepts through setLinear.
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

/**
 * VASTResponse <Ad> tags also have at least one <Creatives> tag nested within them.
 * This grouping of creative elements is required as there may be some cases where
 * creative elements are deeply nested.
 */

@XmlClass(tagName = "Creatives")
public class VASTCreatives implements XmlParsable, Serializable {

    @XmlClass(tagName = "Creative")
    public static class VASTCreative implements XmlParsable, Serializable {

        @XmlProperty(classType = String.class, tagName = "id", tagType = TagType.ATTRIBUTE)
        String id;
        /**
         * Declared as Integer for parsing but stored as int, so a Creative with no sequence
         * attribute reads 0.
         */
        @XmlProperty(classType = Integer.class, tagName = "sequence", tagType = TagType.ATTRIBUTE)
        int sequence;
        /**
         * The attribute name is matched as "adID", with that capitalisation.
         */
        @XmlProperty(classType = String.class, tagName = "adID", tagType = TagType.ATTRIBUTE)
        String adId;
        @XmlProperty(classType = String.class, tagName = "apiFramework", tagType = TagType.ATTRIBUTE)
        String apiFramework;
        @XmlProperty(classType = VASTLinear.class, tagName = "Linear", tagType = TagType.TAG)
        VASTLinear linear;
        @XmlProperty(classType = VASTCreativeExtensions.class, tagName = "CreativeExtensions",
                tagType = TagType.TAG)
        VASTCreativeExtensions creativeExtensions;

        public String getId() {
            return id;
        }

        public int getSequence() {
            return sequence;
        }

        public String getAdId() {
            return adId;
        }

        public String getApiFramework() {
            return apiFramework;
        }

        public VASTCreativeExtensions getCreativeExtensions() {
            return creativeExtensions;
        }

        public VASTLinear getLinear() {
            return linear;
        }

        @Override
        public void defineObject(TagType type, String tagName, Object object) {
            XmlBinder.bind(this, tagName, object);
        }
    }

    /**
     * ARRAY collects every Creative child into this one list.
     */
    @XmlProperty(classType = VASTCreative.class, objType = ObjType.ARRAY,
            tagName = "Creative", tagType = TagType.TAG)
    ArrayList<VASTCreative> creatives;

    @Override
    public void defineObject(TagType type, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }

    /**
     * May return null when no Creative was parsed; unlike VASTExtensions.getExtensions, no empty
     * list is created here.
     */
    public ArrayList<VASTCreative> getCreatives() {
        return creatives;
    }
}
