/*
 * Holds a mid-roll schedule's parsed Offsets and Type tags, alongside a list of times recorded
 * while the object is in use. addShownTime records a time, and isAlreadyShown checks whether a
 * given time was recorded. Those times are not bound from XML.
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

@XmlClass(tagName = "Schedule")
public class VASTMidRollSchedule implements XmlParsable, Serializable {

    @XmlProperty(classType = VASTOffsets.class, tagName = "Offsets", tagType = TagType.TAG)
    VASTOffsets offsets;
    @XmlProperty(classType = VASTMidRollType.class, tagName = "Type", tagType = TagType.TAG, objType = ObjType.SINGLE)
    VASTMidRollType type;

    /**
     * Has no XmlProperty annotation, unlike the parsed fields. It starts empty with each new
     * instance and, as a serializable list, is written out with the object when it is serialized.
     */
    private ArrayList<Long> shownTimes = new ArrayList<>();

    public VASTOffsets getOffsets() {
        return offsets;
    }

    public VASTMidRollType getType() {
        return type;
    }

    /**
     * Duplicates are not filtered, so the same time can appear more than once.
     */
    public void addShownTime(long time) {
        shownTimes.add(time);
    }

    /**
     * Returns the live list, so changes a caller makes to it affect isAlreadyShown.
     */
    public ArrayList<Long> getShownTimes() {
        return shownTimes;
    }

    /**
     * The long is boxed to Long and contains compares with equals, so matching is by exact numeric
     * value; 30000 does not match 30001.
     */
    public boolean isAlreadyShown(long time) {
        return shownTimes.contains(time);
    }

    public void setOffsets(VASTOffsets offsets) {
        this.offsets = offsets;
    }

    public void setType(VASTMidRollType type) {
        this.type = type;
    }

    @Override
    public void defineObject(TagType type, String fieldName, Object object) {
        XmlBinder.bind(this, fieldName, object);
    }
}
