/*
 * Names two property kinds, CUSTOM and PRIMITIVE.
 */
package com.ixridor.sdk.parsers.enums;

public enum PropertyType {
    CUSTOM,
    PRIMITIVE,
}
