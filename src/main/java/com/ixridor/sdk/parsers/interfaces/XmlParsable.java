/*
 * Callback through which XmlParser hands a built child, attribute value or text to the object
 * under construction.
 */
package com.ixridor.sdk.parsers.interfaces;

import com.ixridor.sdk.parsers.enums.TagType;

public interface XmlParsable {
    void defineObject(TagType tagType, String tagName, Object object);
}
