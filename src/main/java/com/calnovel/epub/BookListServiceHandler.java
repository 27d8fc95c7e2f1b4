/*
 * Sends a request built from paired keys and values, then merges the returned book list into the
 * local database and into the application's in-memory book list. onSuccess parses the reply with
 * Gson into BookWrapper and, inside one database transaction, inserts books whose offer id has no
 * row for customer 0 and updates the rest. For an existing book, the matching BookInformation in
 * gobokenApplication.bis is found first by offer id, then by book code, and its fields are
 * overwritten from the server entry. Once the transaction is committed, the owning BookListService
 * is told to broadcast that the books changed.
 */
package com.calnovel.epub;

import android.app.Activity;

import com.calnovel.MyApplication;
import com.calnovel.wrapper.BookWrapper;
import com.norratec.RequestHandler;
import com.norratec.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BookListServiceHandler extends RequestHandler {

    /**
     * Parallel to values: keys[i] is sent with values[i].
     */
    private final String[] keys;
    private final Object[] values;
    private final Activity context;
    private GobokenDatabase gobokenDatabase;
    private MyApplication gobokenApplication;
    private BookListService bookListService;

    public BookListServiceHandler(Activity context, Object[] values,
                                  String[] key, BookListService bookListService, MyApplication gobokenApplication) {
        super(context);

        this.keys = key;
        this.values = values;
        this.context = context;
        this.bookListService = bookListService;
        this.gobokenApplication = gobokenApplication;
        // The database is taken from the application object once, so every call here uses that
        // shared instance.
        gobokenDatabase = gobokenApplication.gobokenDatabase;
    }


    @Override
    public String[] getKeys() {
        return keys;
    }

    @Override
    public Object[] getValues() {
        return values;
    }

    @Override
    public void onSuccess(String result) {
        // The whole loop runs inside one transaction, so all inserts and updates for a reply are
        // committed together by setTransactionSuccessful and endTransaction below.
        gobokenDatabase.beginTransaction();
        BookWrapper epubBookWrapper = MyApplication.gson.fromJson(result, BookWrapper.class);
        ArrayList<EpubBook> books = epubBookWrapper.result;
        for (EpubBook eBook : books) {
            // Looked up by offer id with customer number 0; a null result means the book is new.
            EpubBook eepubBook = gobokenDatabase.getEpubBookByOfferIDandCustomerNo(eBook.getOfferId(), 0);
            if (eepubBook == null) {
                gobokenDatabase.insertEpubBook(eBook);
                // A new book gets both an epub record and an empty book record.
                gobokenDatabase.insertEmptyBook(eBook);
            } else {
                // Example: if no bis entry has this offer id, bookcode is -1, and
                // getBookbybookCode(-1) returns null unless some entry's bookCode is -1; even
                // then, the bookCode > 0 check below skips updateBook.
                int bookcode = getBookCodeByOfferId(eBook.getOfferId().toString());
                BookInformation bookInformation = getBookbybookCode(bookcode);
                System.out.println("bookInformation" + bookInformation);
                // The object comes straight from bis, so these assignments also change the
                // in-memory list the rest of the app reads.
                if (bookInformation != null) {
                    bookInformation.bookCode = bookcode;
                    bookInformation.free = eBook.getFree();
                    // url takes the epub URL, image1 below takes the cover URL and suburl takes
                    // the server's plain URL.
                    bookInformation.url = eBook.getEpubUrl();
                    bookInformation.offerId = eBook.getOfferId() + "";
                    bookInformation.subtitle = eBook.getSubTitle();
                    bookInformation.weight = eBook.getWeight();
                    bookInformation.illustr = eBook.getIllustrator();
                    bookInformation.series = eBook.getBookseries();
                    bookInformation.topics = eBook.getTopics();
                    bookInformation.transl = eBook.getTransl();
                    bookInformation.__type = eBook.getType();
                    bookInformation.distrib = eBook.getDistributor();
                    bookInformation.isbn = eBook.getIsbn();
                    bookInformation.projmember = eBook.getProjmember();
                    bookInformation.title = eBook.getTitle();
                    bookInformation.ebookid = eBook.getEbookid();
                    bookInformation.__class__ = eBook.getClazz();
                    bookInformation.publish = eBook.getPublish();
                    bookInformation.priority = eBook.getPriority();
                    bookInformation.review2 = eBook.getReview2();
                    bookInformation.review1 = eBook.getReview1();
                    bookInformation.cats = eBook.getCats();
                    bookInformation.packno = eBook.getPackno();
                    bookInformation.proj = eBook.getProject();
                    bookInformation.lprice = eBook.getLprice();
                    bookInformation.status = eBook.getStatus();
                    bookInformation.format = eBook.getFormat();
                    bookInformation.orgproj = eBook.getOrgproj();
                    bookInformation.price = eBook.getPrice();
                    bookInformation.expire = eBook.getExpire();
                    bookInformation.image3 = eBook.getImage3();
                    bookInformation.image2 = eBook.getImage2();
                    bookInformation.image1 = eBook.getCoverUrl();
                    bookInformation.pages = eBook.getPages();
                    bookInformation.statext = eBook.getStatext();
                    bookInformation.suburl = eBook.getUrl();
                    bookInformation.author = eBook.getAuthor();
                    bookInformation.publyr = eBook.getPublicationYear();
                    bookInformation.dimension = eBook.getDimension();
                    bookInformation.customerNo = 0;

                    // Only a positive book code is written to the database.
                    if (bookInformation.bookCode > 0) {
                        gobokenDatabase.updateBook(bookInformation);

                    }
                }


                // Both branches store eBook; when the stored row has customer 0, the new entry's
                // customer number is forced to 0 first.
                if (eepubBook.getCustomerNo() == 0) {
                    eBook.setCustomerNo(0);
                    gobokenDatabase.UpdateEpubBook(eBook);
                } else {
                    gobokenDatabase.UpdateEpubBook(eBook);
                }
            }
        }
        gobokenDatabase.setTransactionSuccessful();
        gobokenDatabase.endTransaction();
        // Runs after the commit, so receivers of the broadcast read the updated rows.
        bookListService.serviceCallBack();
    }

    /**
     * Linear search of bis that returns the first entry with this book code, or null if there is
     * none.
     */
    private BookInformation getBookbybookCode(int code) {
        for (int i = 0; i < gobokenApplication.bis.size(); i++) {
            BookInformation bookInformation = gobokenApplication.bis.get(i);
            if (bookInformation.bookCode == code) {
                return bookInformation;
            }
        }
        return null;
    }

    /**
     * Linear, case-insensitive search of bis by offer id that returns the first match's book code,
     * or -1 when nothing matches.
     */
    private int getBookCodeByOfferId(String offerId) {
        for (int i = 0; i < gobokenApplication.bis.size(); i++) {
            BookInformation bookInformation = gobokenApplication.bis.get(i);
            if (bookInformation.offerId.equalsIgnoreCase(offerId)) {
                return bookInformation.bookCode;
            }
        }
        System.out.println("book code in return  -1:");
        return -1;
    }

    /** Sends the request made of the keys and their values; the reply comes to onSuccess. */
    public void callService() {
        try {
            JSONObject request = new JSONObject();
            // values must have at least as many entries as keys, or this loop throws
            // ArrayIndexOutOfBoundsException, which the JSONException catch below does not handle.
            for (int i = 0; i < keys.length; i++) {
                request.put(keys[i], values[i]);
            }
            new TaskManager(this, this, context).callToRetroFitService(request, "not_show");
        } catch (JSONException e) {
            // If building the request throws a JSONException, the trace is printed and no request
            // is sent.
            e.printStackTrace();
        }
    }

}
