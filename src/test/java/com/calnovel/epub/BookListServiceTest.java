/*
 * Runs the two book list services by hand against the web service replacement and checks their
 * effects on the book database, on the application's in-memory list bis, and on the broadcasts
 * they send. BookListService receives request field names and values paired by position, stores
 * the product list it gets back, and broadcasts. UpdateBookListService then refills bis and sends
 * a reload broadcast followed by an update broadcast. Setup advances the main looper by a second
 * so the book database exists before either service uses it.
 */
package com.calnovel.epub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.calnovel.MyApplication;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The book list services: one fetches the product list into the book database, the other reloads the app's list. */
@RunWith(RobolectricTestRunner.class)
public class BookListServiceTest {

    private MyApplication application;

    @Before
    public void startWebService() {
        TestWebService.start();
        // The product list is requested for this site, and the expected books belong to it.
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
        application = (MyApplication) RuntimeEnvironment.getApplication();
        // the app makes its book database a second after it starts
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * The actions of every broadcast the application has sent so far, oldest first, so the newest
     * are at the end.
     */
    private List<String> broadcasts() {
        return Shadows.shadowOf(application).getBroadcastIntents().stream().map(Intent::getAction)
                .collect(Collectors.toList());
    }

    @Test
    public void theListServiceStoresTheProductListAndTheUpdateServiceReloadsIt() {
        Intent list = new Intent(application, BookListService.class)
                .putExtra("key", new String[] { "site", "method", "access_token" })
                .putExtra("value", new String[] { AppConstant.APP_SITE, "EbookService.getProductList", "YOUR_APP_TOKEN" });
        // onHandleIntent is called directly on the test thread instead of through startService;
        // the wait that follows covers replies handled on the main looper.
        Robolectric.buildService(BookListService.class, list).create().get().onHandleIntent(list);
        TestWebService.idleUntil(() -> broadcasts().contains("com.sandviks.goboken.no.broadcast.books"));

        GobokenDatabase database = application.gobokenDatabase;
        // The book with offer 7101 must be stored under customer number 0, with two books in all,
        // in the order the title check expects.
        assertNotNull(database.getEpubBookByOfferIDandCustomerNo(7101, 0));
        ArrayList<BookInformation> stored = database.fetchBookInformations(0, "", false, 0);
        assertEquals(2, stored.size());
        assertEquals("Pieni iltasatukirja", stored.get(0).title);

        // Given an empty book list as its extra, the service still yields the two stored books in
        // bis, so bis is filled from the stored books and not from the extra.
        Intent update = new Intent(application, UpdateBookListService.class).putExtra("key", new ArrayList<EpubBook>());
        Robolectric.buildService(UpdateBookListService.class, update).create().get().onHandleIntent(update);
        assertEquals(2, application.bis.size());
        assertEquals("7102", application.bis.get(1).offerId);
        List<String> sent = broadcasts();
        // Read from the end, so earlier broadcasts from the list service do not matter: the reload
        // must come second to last and the update last.
        assertEquals("com.syrevan.android.intent.action.RELOAD", sent.get(sent.size() - 2));
        assertEquals("com.sandviks.goboken.no.update.books", sent.get(sent.size() - 1));
    }
}
