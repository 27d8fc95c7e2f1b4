/*
 * Stores a parsed object by reflection into each parent field whose XmlProperty tagName matches
 * case-insensitively and has useDynamicBind set. Only fields declared on the parent's own class
 * are scanned, and every matching field receives the object.
 */
package com.ixridor.sdk.parsers.vast;

import com.ixridor.sdk.parsers.annotations.XmlProperty;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class XmlBinder {

    public static void bind(Object parent, String tagName, Object object) {
        Field[] fields = parent.getClass().getDeclaredFields();

        for (Field field : fields) {

            XmlProperty vastProperty = field.getAnnotation(XmlProperty.class);

            if (vastProperty != null &&
                    vastProperty.tagName().equalsIgnoreCase(tagName) &&
                    vastProperty.useDynamicBind()) {

                // Access is opened for the write and reset after it on success; a reflection
                // failure is printed and the loop continues with the next field.
                try {
                    field.setAccessible(true);

                    switch (vastProperty.objType()) {
                        case SINGLE:
                            field.set(parent, object);
                            break;
                        case ARRAY:
                            // ARRAY fields are treated as ArrayList; a null field first gets a new
                            // instance of its declared type through its no-argument constructor,
                            // then the object is appended.
                            ArrayList fieldValueAsReference = (ArrayList) field.get(parent);
                            if (fieldValueAsReference == null) {
                                fieldValueAsReference = (ArrayList) field.getType().newInstance();
                            }
                            fieldValueAsReference.add(object);
                            field.set(parent, fieldValueAsReference);
                            break;
                        default:
                            break;
                    }
                    field.setAccessible(false);
                }
                catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
