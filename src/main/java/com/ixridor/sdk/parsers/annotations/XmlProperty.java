/*
 * Runtime field annotation mapping a tag, attribute or text of that name to a value type, single
 * or list form, and binder eligibility.
 */
package com.ixridor.sdk.parsers.annotations;

import com.ixridor.sdk.parsers.enums.ObjType;
import com.ixridor.sdk.parsers.enums.TagType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlProperty {
    String tagName();
    Class classType();
    TagType tagType();
    ObjType objType() default ObjType.SINGLE;
    boolean useDynamicBind() default true;
}
