/*
 * Carries a book request type plus an image reference, given either as a string or as an int.
 */
package com.calnovel.dto;

import java.io.Serializable;

public class PDFObject implements Serializable {

    private static final long serialVersionUID = 1L;
    public String bookReqtype;
    public String imageid;

    public int image_id;


    /**
     * Leaves image_id at 0, while the int constructor leaves imageid null.
     */
    public PDFObject(String bookReqtype,String imageid) {
        this.bookReqtype = bookReqtype;
        this.imageid = imageid;
    }

    public PDFObject(String bookReqtype,int image_id) {
        this.bookReqtype = bookReqtype;
        this.image_id = image_id;
    }

}
