/*
 * Describes one list entry: a title, an int image, a "new" flag, a tag and a header flag, all
 * fixed by the constructors.
 */
package com.calnovel.dto;

import java.io.Serializable;

public class FilterPageObject implements Serializable {

    public String title = "";
    public boolean isNew = false;
    public int image;
    public String tag;
    private boolean isHeader;

    public FilterPageObject(String title, int image, boolean isNew, String tag) {
        this.title = title;
        this.image = image;
        this.isNew = isNew;
        this.tag = tag;
    }

    /**
     * Only this constructor sets isHeader; the four-argument one leaves it false.
     */
    public FilterPageObject(String title, int image, boolean isNew, String tag, boolean isHeader) {
        this.title = title;
        this.image = image;
        this.isNew = isNew;
        this.tag = tag;
        this.isHeader = isHeader;
    }

    public boolean isHeader(){
        return isHeader;
    }

    @Override
    public String toString() {
        // The text omits isHeader, so a header and a plain entry can print the same.
        return "FilterPageObject{" +
                "title='" + title + '\'' +
                ", image=" + image +
                ", isNew=" + isNew +
                ", tag='" + tag + '\'' +
                '}';
    }
}
