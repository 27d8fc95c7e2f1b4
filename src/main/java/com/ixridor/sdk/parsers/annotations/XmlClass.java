/*
 * Runtime annotation giving the XML tag a class binds to and the type its own text is converted
 * to.
 */
package com.ixridor.sdk.parsers.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlClass {
    String tagName();
    Class textType() default String.class;
}
