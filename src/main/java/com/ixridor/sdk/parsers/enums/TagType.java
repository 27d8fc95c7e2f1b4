/*
 * Where a value comes from: child tag, attribute, child tag text, or the element's own text.
 */
package com.ixridor.sdk.parsers.enums;

public enum TagType {
    TAG,
    ATTRIBUTE,
    TEXT,
    TEXT_SELF
}
