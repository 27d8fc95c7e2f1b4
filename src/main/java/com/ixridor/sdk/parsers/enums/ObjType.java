/*
 * How XmlBinder stores a match: SINGLE sets the field, ARRAY appends to its list.
 */
package com.ixridor.sdk.parsers.enums;

public enum ObjType {
    SINGLE,
    ARRAY,
}
