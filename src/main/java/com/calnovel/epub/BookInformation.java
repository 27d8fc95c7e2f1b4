/*
 * Extends the library's BookInformation with the catalogue fields this app keeps for each book,
 * such as offer id, prices, images and publication data. Every String field starts as an empty
 * string rather than null, age starts as "0" and customerNo as 0, so a fresh object can be read
 * before anything is filled in. BookListServiceHandler, in the same package, writes server values
 * into these package-private fields before saving the book. The constructors only forward to the
 * superclass and supply defaults for the arguments they leave out.
 */
package com.calnovel.epub;

import com.syrevan.epub.ContentListener;

public class BookInformation extends com.syrevan.epub.BookInformation{
    public String offerId=new String();
    public String subtitle=new String();
    String weight=new String();
    String illustr=new String();
    String series=new String();
    String topics=new String();
    String transl=new String();
    String __type=new String();
    String distrib=new String();
    String isbn=new String();
    String projmember=new String();
    String ebookid=new String();
    String __class__=new String();
    String publish=new String();
    String priority=new String();
    String review2=new String();
    String review1=new String();
    String cats=new String();
    String packno=new String();
    String proj=new String();
    String lprice=new String();
    String status=new String();
    String format=new String();
    String orgproj=new String();
    String price=new String();
    String free=new String();
    String expire=new String();
    String image3=new String();
    String image2=new String();
    String image1=new String();
    String pages=new String();
    String statext=new String();
    String suburl=new String();
    String author=new String();
    String publyr=new String();
    String dimension=new String();
    String downloadId=new String();
    String age = String.valueOf(0);
    /**
     * BookListServiceHandler sets this back to 0 before each database update.
     */
    Integer customerNo = 0;

        public BookInformation() {

    }

    public BookInformation(String path, String title, ContentListener contentListener){
        super(path,title,contentListener);
    }
    /**
     * Forwards with the boolean fixed to false; the boolean-only constructor below passes a null
     * key instead.
     */
    public BookInformation(String path, String title, ContentListener contentListener,String key){
        super(path,title,contentListener,false,key);
    }

    public BookInformation(String path, String title, ContentListener contentListener, boolean bb){
            super(path,title,contentListener,bb,(String) null);
    }
    public BookInformation(String path, String title, ContentListener contentListener, boolean bb, String key){
        super(path,title,contentListener,bb,key);
    }

}
