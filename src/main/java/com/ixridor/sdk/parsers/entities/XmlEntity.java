/*
 * Placeholder for an XML element that no annotated class matched, holding its name, text,
 * attributes and child entities.
 */
package com.ixridor.sdk.parsers.entities;

import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlEntity implements XmlParsable {

    String name;
    String text;
    ArrayList<XmlEntity> children = new ArrayList<>();
    HashMap<String, String> attributes = new HashMap<>();

    public XmlEntity(String name) {
        this.name = name;
    }

    @Override
    public void defineObject(TagType tagType, String tagName, Object object) {
        // Adds the object as a child whatever tagType or tagName is given; the cast requires the
        // object to be an XmlEntity.
        children.add((XmlEntity) object);
    }

    public String getName() {
        return name;
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public ArrayList<XmlEntity> getChildren() {
        return children;
    }
}
