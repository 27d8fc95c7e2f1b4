/*
 * Holds four public strings, title, chti, text and image, which the constructor sets together; the
 * class is marked Serializable.
 */
package com.calnovel.dto;

import java.io.Serializable;

public class VinnPremier implements Serializable {

    public String title;
    public String chti;
    public String text;
    public String image;

    public VinnPremier(String title,String chti,String text,String image) {
        this.title = title;
        this.chti = chti;
        this.text = text;
        this.image = image;
    }

}
