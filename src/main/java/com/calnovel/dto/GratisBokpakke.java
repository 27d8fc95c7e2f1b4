/*
 * Bundles five public text fields, all set by the constructor; being Serializable, the object can
 * be put whole into a Bundle or Intent.
 */
package com.calnovel.dto;

import java.io.Serializable;

public class GratisBokpakke implements Serializable {
    public String title;
    public String chti;
    public String text;
    public String image;
    public String text2;

    public GratisBokpakke(String title, String chti, String text, String image , String text2) {
        this.title = title;
        this.chti = chti;
        this.text = text;
        this.image = image;
        this.text2 = text2;
    }
}
