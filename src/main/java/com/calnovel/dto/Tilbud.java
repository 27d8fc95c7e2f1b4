/*
 * Holds one offer entry as ten public strings and one Integer, all set once by the constructor. It
 * also carries a selection flag that callers can change through setCheck or directly.
 */
package com.calnovel.dto;

import java.io.Serializable;

public class Tilbud implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts false on every new entry.
     */
    public boolean isCheck = false;

    public String header;
    public String eltid;
    public String text;
    public String image;
    public String text2;
    public String url;
    public String pageseq;
    public String pageuid;
    public String status;
    public String html;
    public Integer cuno;

    /**
     * Arguments map one to one onto the fields in declaration order, and cuno may be null because
     * it is a boxed Integer.
     */
    public Tilbud(String header,String eltid,String text,String image,String text2,String url,String pageseq,
                  String pageuid,String status,String html,Integer cuno) {
        this.header = header;
        this.eltid = eltid;
        this.text = text;
        this.image = image;
        this.text2 = text2;
        this.url = url;
        this.pageseq = pageseq;
        this.pageuid = pageuid;
        this.status = status;
        this.html = html;
        this.cuno = cuno;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

}
