/*
 * Holds a VideoClicks element: one ClickThrough plus lists of ClickTracking and CustomClick
 * entries. The three nested entry classes share the same id attribute and text field, and all
 * implement BaseClickEventTracking, so code can handle any of them through getId and getText. Each
 * class gets its parsed values from defineObject, which forwards to XmlBinder.bind. The two list
 * getters create and keep an empty list when none was bound, while getClickThrough can return
 * null.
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

@XmlClass(tagName = "VideoClicks")
public class VASTVideoClicks implements XmlParsable, Serializable {

    @XmlProperty(classType = VASTClickThrough.class, tagName = "ClickThrough", tagType = TagType.TAG)
    VASTClickThrough clickThrough;
    /**
     * ClickTracking and CustomClick are declared ARRAY and held in lists, whereas ClickThrough is
     * a single object.
     */
    @XmlProperty(classType = VASTClickTracking.class, tagName = "ClickTracking", tagType = TagType.TAG, objType = ObjType.ARRAY)
    ArrayList<VASTClickTracking> clickTracking;
    @XmlProperty(classType = VASTCustomClick.class, tagName = "CustomClick", tagType = TagType.TAG, objType = ObjType.ARRAY)
    ArrayList<VASTCustomClick> customClick;

    public VASTClickThrough getClickThrough() {
        return clickThrough;
    }

    /**
     * The list is created once and stored, so later calls return the same instance.
     */
    public ArrayList<VASTClickTracking> getClickTracking() {
        if (clickTracking == null)
        {
            clickTracking = new ArrayList<>();
        }
        return clickTracking;
    }

    public ArrayList<VASTCustomClick> getCustomClick() {
        if (customClick == null)
        {
            customClick = new ArrayList<>();
        }
        return customClick;
    }

    @Override
    public void defineObject(TagType type, String fieldName, Object object) {
        XmlBinder.bind(this, fieldName, object);
    }

    /**
     * Same shape as VASTClickTracking and VASTCustomClick; the three classes differ only in the
     * XmlClass tag name they are mapped from.
     */
    @XmlClass(tagName = "ClickThrough")
    public static class VASTClickThrough implements XmlParsable, Serializable, BaseClickEventTracking {
        @XmlProperty(classType = String.class, tagName = "id", tagType = TagType.ATTRIBUTE)
        String id;
        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;

        public String getId() {
            return id;
        }

        public String getText(){
            return text;
        }

        @Override
        public void defineObject(TagType type, String fieldName, Object object) {
            XmlBinder.bind(this, fieldName, object);
        }
    }

    @XmlClass(tagName = "ClickTracking")
    public static class VASTClickTracking implements XmlParsable, Serializable, BaseClickEventTracking {
        @XmlProperty(classType = String.class, tagName = "id", tagType = TagType.ATTRIBUTE)
        String id;
        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;

        public String getId() {
            return id;
        }

        public String getText(){
            return text;
        }

        @Override
        public void defineObject(TagType type, String fieldName, Object object) {
            XmlBinder.bind(this, fieldName, object);
        }
    }

    @XmlClass(tagName = "CustomClick")
    public static class VASTCustomClick implements XmlParsable, Serializable, BaseClickEventTracking {
        @XmlProperty(classType = String.class, tagName = "id", tagType = TagType.ATTRIBUTE)
        String id;
        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;

        public String getId() {
            return id;
        }

        public String getText(){
            return text;
        }


        @Override
        public void defineObject(TagType type, String fieldName, Object object) {
            XmlBinder.bind(this, fieldName, object);
        }
    }

    /**
     * Common read-only view of the three click entry types; it declares just the two getters they
     * all implement.
     */
    public interface BaseClickEventTracking {
        String getId();

        String getText();
    }
}
