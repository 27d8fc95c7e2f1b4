/*
 * Holds one article record as parsed by Gson, with each field bound to a JSON key by its
 * SerializedName annotation. Every field starts as the empty string. Because Gson builds the
 * object through the implicit no-argument constructor, a key absent from the JSON leaves "" rather
 * than null, though an explicit JSON null still sets null. The content is split into parent, child
 * and theme sections, each a header with a text, plus author, ingress, title and featured_media.
 * Nothing here carries ORMLite or Parcelable support.
 */
package com.calnovel.dto;

import com.google.gson.annotations.SerializedName;

public class WeekByWeekData {

    @SerializedName("author")
    private String author = "";

    @SerializedName("childheader")
    private String childheader = "";

    @SerializedName("childtext")
    private String childtext = "";

    /**
     * Kept as a string exactly as received, with no conversion to a number or URL done here.
     */
    @SerializedName("featured_media")
    private String featured_media = "";

    @SerializedName("ingress")
    private String ingress = "";

    @SerializedName("parentheader")
    private String parentheader = "";

    @SerializedName("parenttext")
    private String parenttext = "";

    @SerializedName("themeheader")
    private String themeheader = "";

    @SerializedName("themetext")
    private String themetext = "";

    @SerializedName("title")
    private String title = "";

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChildheader() {
        return childheader;
    }

    public void setChildheader(String childheader) {
        this.childheader = childheader;
    }

    public String getChildtext() {
        return childtext;
    }

    public void setChildtext(String childtext) {
        this.childtext = childtext;
    }

    public String getFeatured_media() {
        return featured_media;
    }

    public void setFeatured_media(String featured_media) {
        this.featured_media = featured_media;
    }

    public String getIngress() {
        return ingress;
    }

    public void setIngress(String ingress) {
        this.ingress = ingress;
    }

    public String getParentheader() {
        return parentheader;
    }

    public void setParentheader(String parentheader) {
        this.parentheader = parentheader;
    }

    public String getParenttext() {
        return parenttext;
    }

    public void setParenttext(String parenttext) {
        this.parenttext = parenttext;
    }

    public String getThemeheader() {
        return themeheader;
    }

    public void setThemeheader(String themeheader) {
        this.themeheader = themeheader;
    }

    public String getThemetext() {
        return themetext;
    }

    public void setThemetext(String themetext) {
        this.themetext = themetext;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order and wraps each value in single quotes, so empty
        // strings stay visible in logs.
        return "WeekByWeekData{" +
                "author='" + author + '\'' +
                ", childheader='" + childheader + '\'' +
                ", childtext='" + childtext + '\'' +
                ", featured_media='" + featured_media + '\'' +
                ", ingress='" + ingress + '\'' +
                ", parentheader='" + parentheader + '\'' +
                ", parenttext='" + parenttext + '\'' +
                ", themeheader='" + themeheader + '\'' +
                ", themetext='" + themetext + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
