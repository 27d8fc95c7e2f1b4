/*
 * Builds an object tree from XML by reflection, guided by the XmlClass and XmlProperty
 * annotations. parse feeds each pull-parser event to dig, which keeps digObj, an array whose slot
 * n holds the object for the open element at depth n. A start tag creates that object from the
 * root class or from a TAG property of the parent, then delivers it, its attributes and its text
 * through XmlParsable.defineObject; an end tag clears the slot. Tags with no match become
 * XmlEntity placeholders, and the first typed object seen is returned.
 */
package com.ixridor.sdk.parsers.vast;

import android.util.Xml;

import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.entities.XmlEntity;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser<RootClass extends XmlParsable> {

    /**
     * The root class; its XmlClass tagName is tried against each start tag whose parent slot holds
     * no XmlClass object.
     */
    private final Class classType;
    /**
     * Tag name passed with TEXT_SELF when an XmlClass object receives its own text.
     */
    public static final String SELF_TEXT = "__self-text";

    public XmlParser(Class classType) {
        this.classType = classType;
    }

    /**
     * Returns the first non-XmlEntity object found in digObj, or null if none was built; the
     * stream is closed on every exit, including exceptions.
     */
    public RootClass parse(InputStream inputStream) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            parser.setInput(inputStream, null);

            int eventType = parser.getEventType();

            XmlParsable parentReturnObj = null;
            // Slot 0 is never filled because the root element has depth 1; dig enlarges the array
            // when nesting goes deeper.
            Object digObj[] = new Object[100];

            while (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.getEventType();
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    parser.next();
                    continue;
                }

                digObj = dig(this.classType, digObj, parser);
                // For <wrap><vast>…</vast></wrap> with a classType tagged vast, wrap becomes an
                // XmlEntity and this check finds nothing. At the vast start tag, the new object is
                // taken and kept, and later events fill it through defineObject.
                if (parentReturnObj == null) {
                    parentReturnObj = (XmlParsable) lastNonXmlEntityObject(digObj);
                }
                parser.next();
            }
            return (RootClass) parentReturnObj;
        } finally {
            inputStream.close();
        }
    }

    /**
     * Handles one event and may return a larger copy of digObj, so the caller must keep the
     * returned array.
     */
    Object[] dig(Class parentClass, Object[] digObj, XmlPullParser parser) throws XmlPullParserException, IOException {
        int et = parser.getEventType();
        int depth = parser.getDepth();

        if (depth >= digObj.length) {
            digObj = Arrays.copyOf(digObj, Math.max(digObj.length * 2, depth + 1));
        }

        if (et == XmlPullParser.START_TAG) {

            // At a start tag, getDepth counts the new element, so its parent is one slot lower;
            // for the root element that is the empty slot 0.
            int pDepth = depth - 1;

            boolean parentIsCustomXmlClass =
                    digObj[pDepth] != null && isCustomXmlClass(digObj[pDepth].getClass());
            String tagName = parser.getName().toLowerCase();

            // Only an empty slot is filled, and the previous sibling's end tag empties it, so each
            // element gets a fresh object. Under a non-XmlClass parent, root included, only the
            // root class is tried; under an XmlClass parent, only its TAG properties are tried.
            if (digObj[depth] == null) {

                if (!parentIsCustomXmlClass) {
                    digObj[depth] = createObjectFromXmlClass(parentClass, tagName);
                }
                else {
                    digObj[depth] = createObjectFromXmlProperty(digObj[pDepth].getClass(), TagType.TAG, tagName, null);
                }

                // Unmatched tags still occupy their depth, so their text can be matched against
                // the parent's TEXT properties.
                if (digObj[depth] == null) {
                    digObj[depth] = new XmlEntity(tagName);
                }
            }

            // define object from tag
            if (parentIsCustomXmlClass &&
                    digObj[pDepth] instanceof XmlParsable &&
                    !(digObj[depth] instanceof XmlEntity)) {
                ((XmlParsable) digObj[pDepth]).defineObject(TagType.TAG, tagName, digObj[depth]);
            }

            //create object from attributes
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                // Each attribute is matched to an ATTRIBUTE property of the current object's class
                // and converted; no match or a failed conversion drops it. XmlEntity has no
                // annotated fields, so unmatched tags never deliver attributes.
                Object attributeObj = createObjectFromXmlProperty(
                        digObj[depth].getClass(), TagType.ATTRIBUTE, parser.getAttributeName(i), parser.getAttributeValue(i));

                if (digObj[depth] instanceof XmlParsable && attributeObj != null && !(attributeObj instanceof XmlEntity)) {
                    ((XmlParsable) digObj[depth]).defineObject(TagType.ATTRIBUTE, parser.getAttributeName(i), attributeObj);
                }
            }
        }
        else if (et == XmlPullParser.END_TAG) {

            digObj[depth] = null;
        }
        else if (et == XmlPullParser.TEXT) {

            // Text of an unmatched tag goes to the parent as a TEXT property named by the tag, so
            // <duration>30</duration> under a parent with an Integer TEXT property duration
            // delivers Integer 30. With no match or a failed conversion, an XmlParsable parent
            // receives the XmlEntity itself.
            if ((digObj[depth] instanceof XmlEntity)) {
                if (digObj[depth] != null && digObj[depth - 1] != null) {
                    String tagName = ((XmlEntity) digObj[depth]).getName();
                    String text = parser.getText();
                    String textTrimmed = (text != null) ? text.trim() : null;
                    Object textObject = createObjectFromXmlProperty(digObj[depth - 1].getClass(), TagType.TEXT, tagName, textTrimmed);

                    if (textObject != null) {
                        digObj[depth] = textObject;
                    }

                    if (digObj[depth - 1] instanceof XmlParsable) {
                        ((XmlParsable) digObj[depth - 1]).defineObject(TagType.TEXT, tagName, digObj[depth]);
                    }
                }
            }
            else {
                // Text directly inside an XmlClass object is converted to its textType and
                // delivered as TEXT_SELF. Whitespace between child tags arrives here too and, once
                // trimmed, still converts under the default String textType, so one object can
                // receive several such calls.
                if (isCustomXmlClass(digObj[depth].getClass())) {
                    XmlClass clasTypeData = (XmlClass) digObj[depth].getClass().getAnnotation(XmlClass.class);
                    Class textType = clasTypeData.textType();
                    String text = parser.getText();
                    String textTrimmed = (text != null) ? text.trim() : null;

                    Object textObject = createPrimitiveObject(textType, textTrimmed);

                    if (textObject != null && (digObj[depth] instanceof XmlParsable)) {
                        ((XmlParsable) digObj[depth]).defineObject(TagType.TEXT_SELF, SELF_TEXT, textObject);
                    }
                }
            }
        }

        return digObj;
    }

    /**
     * Only fields declared on objClass itself are scanned, and the first with the same tagType and
     * a case-insensitively equal tagName decides the result. For TAG it builds an instance of that
     * field's classType; for ATTRIBUTE and TEXT it converts value, giving null when value is null.
     */
    Object createObjectFromXmlProperty(Class objClass, TagType findTagType, String findTagName, String value) {
        if (findTagType == null) {
            return null;
        }
        Field[] fields = objClass.getDeclaredFields();

        for (Field field : fields) {

            Annotation annotation = field.getAnnotation(XmlProperty.class);
            if (annotation != null) {
                XmlProperty xmlProperty = (XmlProperty) annotation;

                if (xmlProperty.tagType() == findTagType &&
                        xmlProperty.tagName().equalsIgnoreCase(findTagName)) {

                    if (findTagType == TagType.TAG) {
                        // An XmlClass type is built only if its own tagName also matches;
                        // otherwise the result is null and dig falls back to XmlEntity. Other
                        // types need a public no-argument constructor.
                        if (xmlProperty.classType().getAnnotation(XmlClass.class) != null) {
                            return createObjectFromXmlClass(xmlProperty.classType(), findTagName);
                        }
                        else {
                            return createObject(xmlProperty.classType());
                        }
                    }

                    if (value != null) {
                        return createPrimitiveObject(xmlProperty.classType(), value);
                    }

                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Handles String, Integer, Long, Float, Boolean and Short; any other type, including
     * int.class, gives null. Boolean never fails and yields true only for true in any case; a bad
     * number such as 12a for Integer is logged and gives null.
     */
    Object createPrimitiveObject(Class valueType, String value) {
        if (value == null) {
            return null;
        }
        if (valueType == null) {
            return null;
        }

        try {
            if (valueType == String.class) {
                return value;
            }
            else if (valueType == Integer.class) {
                return Integer.parseInt(value);
            }
            else if (valueType == Long.class) {
                return Long.parseLong(value);
            }
            else if (valueType == Float.class) {
                return Float.parseFloat(value);
            }
            else if (valueType == Boolean.class) {
                return Boolean.parseBoolean(value);
            }
            else if (valueType == Short.class) {
                return Short.parseShort(value);
            }
        }
        catch (NumberFormatException e) {
            Log.debugError("Error parsing format of the variable "
                                            + value
                                            + ". Trying to parse into "
                                            + valueType.getName()
                                            + ".");
        }
        return null;
    }

    /**
     * getConstructor finds only a public no-argument constructor; every reflective failure is
     * printed and gives null.
     */
    Object createObject(Class objClass) {
        try {
            Constructor<?> ctor = objClass.getConstructor();
            Object object = ctor.newInstance();
            return object;
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Requires an XmlClass annotation whose tagName equals findTag ignoring case, plus a public
     * no-argument constructor; otherwise returns null.
     */
    Object createObjectFromXmlClass(Class objClass, String findTag) {
        if (findTag == null) {
            return null;
        }
        if (objClass == null) {
            return null;
        }

        try {
            Annotation annotation = objClass.getAnnotation(XmlClass.class);
            if (annotation == null) {
                return null;
            }

            XmlClass vastClass = (XmlClass) annotation;
            if (!vastClass.tagName().equalsIgnoreCase(findTag)) {
                return null;
            }

            Constructor<?> ctor = objClass.getConstructor();
            Object object = ctor.newInstance();
            return object;
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the deepest non-null slot that is not an XmlEntity, scanning down to slot 1; slot 0
     * is skipped because it never holds an element.
     */
    Object lastNonXmlEntityObject(Object[] objects) {
        if (objects == null) {
            return null;
        }
        for (int i = objects.length - 1; i > 0; i--) {
            if (objects[i] != null && !(objects[i] instanceof XmlEntity)) {
                return objects[i];
            }
        }
        return null;
    }

    boolean isCustomXmlClass(Class objClass) {
        return objClass.getAnnotation(XmlClass.class) != null;
    }

    /**
     * Encodes the string as UTF-8 bytes for parse; null input gives null.
     */
    public static InputStream wrapStringAsInputStream(String string) {
        if (string == null) {
            return null;
        }
        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(string.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            return null;
        }
        return stream;
    }
}
