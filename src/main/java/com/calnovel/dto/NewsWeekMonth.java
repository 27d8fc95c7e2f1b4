/*
 * Carries one news article's title, link, image and a text field as plain Serializable properties
 * with no logic of their own.
 */
package com.calnovel.dto;

import java.io.Serializable;

/**
 * A news article shown for the current week or month.
 */
public class NewsWeekMonth implements Serializable {

    /**
     * A fixed value keeps serialized copies readable when compatible fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    private String txtScr;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTxtScr() {
        return txtScr;
    }

    public void setTxtScr(String txtScr) {
        this.txtScr = txtScr;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
