package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;

/**
 * - The document root element of this XML format is the <VAST> tag.
 * - Each of the ads returned in the <VAST> response must have an <Ad> tag nested
 *   within the <VAST> tag. A <VAST> response may contain more than one <Ad> tag.
 */

@XmlClass(tagName = "ad")
public class VASTAd implements XmlParsable, Serializable {

    /**
     * Attribute values are bound by XmlBinder by tag name. A missing attribute leaves id null and
     * sequence 0.
     */
    @XmlProperty(classType = String.class, tagName = "id", tagType = TagType.ATTRIBUTE)
    String id;
    @XmlProperty(classType = Integer.class, tagName = "sequence", tagType = TagType.ATTRIBUTE)
    int sequence;
    /**
     * An ad normally carries either InLine or Wrapper, so callers should check both getters for
     * null.
     */
    @XmlProperty(classType = VASTInLine.class, tagName = "InLine", tagType = TagType.TAG)
    VASTInLine inLine;
    @XmlProperty(classType = VASTWrapper.class, tagName = "Wrapper", tagType = TagType.TAG)
    VASTWrapper wrapper;

    public String getId() {
        return id;
    }

    public int getSequence() {
        return sequence;
    }

    public VASTInLine getInLine() {
        return inLine;
    }

    public VASTWrapper getWrapper() {
        return wrapper;
    }

    @Override
    public void defineObject(TagType type, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }
}
