/*
 * Holds one child record that moves between three forms: JSON through Gson's @SerializedName keys,
 * an ORMLite row in the "Child" table keyed by cid, and an Android Parcel. Each child links to a
 * CustomerObject through a foreign column. writeToParcel and the Parcel constructor walk the
 * fields in one fixed order, and CREATOR rebuilds instances from that stream. compareTo sorts by
 * the yyyyMMdd birth-date text, and equals and hashCode compare every field except the customer
 * link.
 */
package com.calnovel.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

@DatabaseTable(tableName = "Child")
public class ChildObject implements Serializable, Parcelable, Comparable<ChildObject> {
    private static final long serialVersionUID = 1L;

    /**
     * ORMLite stores only the customer's id in this column, and foreignAutoRefresh makes it load
     * the full customer whenever a child row is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public CustomerObject customerObject;

    /**
     * cid is the primary key and is not generated by the database, so it must be set before the
     * row is created; the JSON key "chno" fills it.
     */
    @SerializedName("chno")
    @DatabaseField(id = true, columnName = "cid")
    private Integer cid;

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName("fnam")
    @DatabaseField(columnName = "childName")
    private String childName;

    @SerializedName("lnam")
    @DatabaseField(columnName = "childLastName")
    private String childLastName;

    /**
     * Kept as text; compareTo can read it only in yyyyMMdd form and treats anything else as
     * undated.
     */
    @SerializedName("bdat")
    @DatabaseField(columnName = "childDob")
    private String childDob;

    @SerializedName("sex")
    @DatabaseField(columnName = "gender")
    private String gender;

    @DatabaseField(columnName = "childImage")
    private String childImage;

    @SerializedName("chst")
    @DatabaseField(columnName = "childStatus")
    private String childStatus;

    /**
     * Has no column, so this flag is lost when a child is saved and read back, but it still
     * travels through the Parcel and counts in equals and hashCode.
     */
    public boolean isChecked;

    @DatabaseField(columnName = "symbolImage")
    public int symbolImage;

    @DatabaseField(columnName = "activeTab")
    private String activeTab;

    @DatabaseField(columnName = "activeState")
    private String activeState;

    @DatabaseField(columnName = "cycleLength")
    private String cycleLength;

    @DatabaseField(columnName = "termin1")
    private String termin1;

    @DatabaseField(columnName = "termin2")
    private String termin2;

    @DatabaseField(columnName = "termin3")
    private String termin3;

    /**
     * Starts as an empty string when constructed, unlike the other text fields, which start null;
     * reading a Parcel that carried null sets it back to null.
     */
    @DatabaseField(columnName = "pregnantOption")
    private String pregnantOption = "";

    /**
     * Like isChecked, it is not stored in the table but is written to the Parcel and included in
     * equals and hashCode.
     */
    private boolean selected = false;

    /**
     * No-argument constructor that ORMLite and Gson use to build instances before filling fields.
     */
    public ChildObject() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later value.
     */
    protected ChildObject(Parcel in) {
        customerObject = (CustomerObject) in.readSerializable();
        // readValue returns null when a null cid was written, so a child without an id survives
        // the round trip.
        cid = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        childName = in.readString();
        childLastName = in.readString();
        childDob = in.readString();
        gender = in.readString();
        childImage = in.readString();
        childStatus = in.readString();
        // Booleans travel as one byte each: 1 for true, 0 for false.
        isChecked = in.readByte() != 0;
        symbolImage = in.readInt();
        activeTab = in.readString();
        activeState = in.readString();
        cycleLength = in.readString();
        termin1 = in.readString();
        termin2 = in.readString();
        termin3 = in.readString();
        pregnantOption = in.readString();
        selected = in.readByte() != 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getChildStatus() {
        return childStatus;
    }

    public void setChildStatus(String childStatus) {
        this.childStatus = childStatus;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildLastName() {
        return childLastName;
    }

    public void setChildLastName(String childLastName) {
        this.childLastName = childLastName;
    }

    public String getChildDob() {
        return childDob;
    }

    public void setChildDob(String childDob) {
        this.childDob = childDob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getChildImage() {
        return childImage;
    }

    public void setChildImage(String childImage) {
        this.childImage = childImage;
    }

    public CustomerObject getCustomerObject() {
        return customerObject;
    }

    public void setCustomerObject(CustomerObject customerObject) {
        this.customerObject = customerObject;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getSymbolImage() {
        return symbolImage;
    }

    public void setSymbolImage(int symbolImage) {
        this.symbolImage = symbolImage;
    }

    public String getActiveTab() {
        return activeTab;
    }

    public void setActiveTab(String activeTab) {
        this.activeTab = activeTab;
    }

    public String getCycleLength() {
        return cycleLength;
    }

    public void setCycleLength(String cycleLength) {
        this.cycleLength = cycleLength;
    }


    public String getTermin1() {
        return termin1;
    }

    public void setTermin1(String termin1) {
        this.termin1 = termin1;
    }

    public String getTermin2() {
        return termin2;
    }

    public void setTermin2(String termin2) {
        this.termin2 = termin2;
    }

    public String getTermin3() {
        return termin3;
    }

    public void setTermin3(String termin3) {
        this.termin3 = termin3;
    }

    public String getActiveState() {
        return activeState;
    }

    public void setActiveState(String activeState) {
        this.activeState = activeState;
    }

    public String getPregnantOption() {
        return pregnantOption;
    }

    public void setPregnantOption(String pregnantOption) {
        this.pregnantOption = pregnantOption;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Orders by date of birth, newest first
    @Override
    public int compareTo(ChildObject o) {
        try {

            // A new formatter is built on each call, so comparisons share no formatter state. With
            // this pattern, "20200115" reads as 15 January 2020.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // The other child's date is taken first so the final comparison is reversed. For
            // example, with this child at "20200101" and the other at "20180505", the other's date
            // is compared to this one's, the result is negative, and this younger child sorts
            // ahead.
            Date firstDate = parseDobOrNull(dateFormat, o.getChildDob());
            Date secondDate = parseDobOrNull(dateFormat, childDob);

            // Children without a readable date of birth go last, after all dated ones.
            if (firstDate == null || secondDate == null) {
                // Trace: if only the other child is undated the result is -1, if only this child
                // is undated it is 1, and two undated children tie at 0.
                return firstDate == null ? (secondDate == null ? 0 : -1) : 1;
            }

            return firstDate.compareTo(secondDate);

        } catch (Exception e) {
            // Any other failure, such as a null argument, is printed and the pair is treated as
            // equal, so a sort keeps running.
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns null both for a missing string and for text the format cannot parse, and compareTo
     * treats the two cases alike.
     */
    private static Date parseDobOrNull(SimpleDateFormat format, String dob) {
        try {
            return dob == null ? null : format.parse(dob);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ChildObject{" +
                "customerObject=" + customerObject +
                ", cid=" + cid +
                ", name='" + name + '\'' +
                ", childName='" + childName + '\'' +
                ", childLastName='" + childLastName + '\'' +
                ", childDob='" + childDob + '\'' +
                ", gender='" + gender + '\'' +
                ", childImage='" + childImage + '\'' +
                ", childStatus='" + childStatus + '\'' +
                ", isChecked=" + isChecked +
                ", symbolImage=" + symbolImage +
                ", activeTab='" + activeTab + '\'' +
                ", activeState='" + activeState + '\'' +
                ", cycleLength='" + cycleLength + '\'' +
                ", termin1='" + termin1 + '\'' +
                ", termin2='" + termin2 + '\'' +
                ", termin3='" + termin3 + '\'' +
                ", pregnantOption='" + pregnantOption + '\'' +
                ", selected=" + selected +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the contract with the Parcel constructor, so change both
        // together.
        dest.writeSerializable(customerObject);
        // writeValue is used rather than writeInt because cid is a boxed Integer that may be null.
        dest.writeValue(cid);
        dest.writeString(name);
        dest.writeString(childName);
        dest.writeString(childLastName);
        dest.writeString(childDob);
        dest.writeString(gender);
        dest.writeString(childImage);
        dest.writeString(childStatus);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(symbolImage);
        dest.writeString(activeTab);
        dest.writeString(activeState);
        dest.writeString(cycleLength);
        dest.writeString(termin1);
        dest.writeString(termin2);
        dest.writeString(termin3);
        dest.writeString(pregnantOption);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ChildObject that = (ChildObject) obj;
        // Leaves out customerObject, so two children with equal fields under different customers
        // compare equal. The flags isChecked and selected do count, so toggling a selection
        // changes equality.
        return isChecked == that.isChecked &&
                symbolImage == that.symbolImage &&
                selected == that.selected &&
                Objects.equals(cid, that.cid) &&
                Objects.equals(name, that.name) &&
                Objects.equals(childName, that.childName) &&
                Objects.equals(childLastName, that.childLastName) &&
                Objects.equals(childDob, that.childDob) &&
                Objects.equals(gender, that.gender) &&
                Objects.equals(childImage, that.childImage) &&
                Objects.equals(childStatus, that.childStatus) &&
                Objects.equals(activeTab, that.activeTab) &&
                Objects.equals(activeState, that.activeState) &&
                Objects.equals(cycleLength, that.cycleLength) &&
                Objects.equals(termin1, that.termin1) &&
                Objects.equals(termin2, that.termin2) &&
                Objects.equals(termin3, that.termin3) &&
                Objects.equals(pregnantOption, that.pregnantOption);
    }

    @Override
    public int hashCode() {

        // Hashes the same fields that equals compares, keeping the two consistent. Because
        // selected and isChecked are included, changing either alters the hash of an object
        // already held in a hash-based collection.
        return Objects.hash(cid, name, childName, childLastName, childDob, gender, childImage, childStatus, isChecked, symbolImage, activeTab, activeState, cycleLength, termin1, termin2, termin3, pregnantOption, selected);
    }

    /**
     * Android uses this to rebuild children, and arrays of them, from a Parcel; it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ChildObject> CREATOR = new Creator<ChildObject>() {
        @Override
        public ChildObject createFromParcel(Parcel in) {
            return new ChildObject(in);
        }

        @Override
        public ChildObject[] newArray(int size) {
            return new ChildObject[size];
        }
    };
}
