/*
 * Stores one guest child in the ORMLite table "GuestChild", with the same columns, JSON keys and
 * customer link as ChildObject but with no Parcel support and no equals or hashCode of its own.
 * Gson fills fields through the @SerializedName keys, and cid is the primary key that the caller
 * assigns. compareTo sorts by the yyyyMMdd birth-date text. isChecked and selected have no column
 * and exist only in memory.
 */
package com.calnovel.dto;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@DatabaseTable(tableName = "GuestChild")
public class GuestChildObject implements Serializable, Comparable<GuestChildObject> {
    private static final long serialVersionUID = 1L;

    /**
     * Persisted as the customer's id; foreignAutoRefresh makes ORMLite load the whole customer
     * when a guest child is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public CustomerObject customerObject;

    /**
     * Not generated by the database, so cid must be set before the row is created; the JSON key
     * "chno" fills it.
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
     * Kept as text; compareTo reads it only in yyyyMMdd form, and any other form counts as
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
     * Has no column, so this flag is false on every object built from a table row.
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
     * Starts as an empty string when constructed, unlike the other text fields, which start null.
     */
    @DatabaseField(columnName = "pregnantOption")
    private String pregnantOption = "";

    /**
     * Selection flag kept only in memory: it has no column and toString leaves it out.
     */
    private boolean selected = false;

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
    public int compareTo(GuestChildObject o) {
        try {

            // Built on each call, so comparisons share no formatter state; this pattern reads
            // "20191231" as 31 December 2019.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Passing the other child's date first reverses the natural order. For example, with
            // this child at "20210301" and the other at "20190101", the 2019 date is compared to
            // the 2021 one, the result is negative, and this younger child goes first.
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
            // Unexpected errors, such as a null argument, are printed and the pair is treated as
            // equal.
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Turns both a null string and an unparseable one into null.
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
        // Prints with a "ChildObject [" prefix and leaves out selected, so log lines from the two
        // child classes look alike.
        return "ChildObject [customerObject=" + customerObject + ", cid=" + cid + ", name=" + name + ", childName="
                + childName + ", childLastName=" + childLastName + ", childDob=" + childDob + ", gender=" + gender
                + ", childImage=" + childImage + ", childStatus=" + childStatus + ", isChecked=" + isChecked
                + ", symbolImage=" + symbolImage + ", activeTab=" + activeTab + ", activeState=" + activeState
                + ", cycleLength=" + cycleLength + ", termin1=" + termin1 + ", termin2=" + termin2 + ", termin3="
                + termin3 + ", pregnantOption=" + pregnantOption + "]";
    }

}
