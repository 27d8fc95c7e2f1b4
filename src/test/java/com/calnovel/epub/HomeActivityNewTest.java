/*
 * Exercises the e-book shelf reached from a signed-in home. It covers the list the shelf shows and
 * stores per customer, and what tapping a cover does for a free book, for a book whose folder
 * cannot be made, and for a book the service refuses. openShelf goes from the launcher through
 * log-in and the home menu to the shelf, waits for the adapter to fill, and measures and lays out
 * the RecyclerView so its children exist. tapBook then clicks one child's card. Setup points book
 * storage into the app's files folder, where the tests look for downloads and unpacked books.
 */
package com.calnovel.epub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.MainNewActivity;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.SignedIn;
import com.calnovel.TestWebService;
import com.calnovel.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The e-book shelf, opened from the signed-in home's menu, and what a tap on a book does. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityNewTest {

    @Before
    public void startWebService() {
        TestWebService.start();
        // Storage goes under the application's own files folder, with the given subfolder name, so
        // downloads and unpacked books are written where the tests can check them.
        GobokenSetting.setStorageDirectory(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath(), "gravid");
    }

    /** Log in from the launch panel, menu "E-books" on the home, then the shelf with the site's books shown and laid out. */
    static HomeActivityNew openShelf() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, launcher).setup().get();
        // The intent that the log-in screen starts is used to build home as the app would start
        // it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.logIn(main, "kari.testdal@example.com", "sommer24")).setup().get();
        // the app makes its book database a second after it starts
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.findViewById(R.id.btn_menu).performClick();
        home.findViewById(R.id.tv_ebooks).performClick();
        HomeActivityNew shelf = Robolectric.buildActivity(HomeActivityNew.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView books = shelf.findViewById(R.id.epub_books_rv);
        // Books arrive asynchronously, so this waits for at least one item; the explicit measure
        // and layout at 1080×1920 binds items to child views before tapBook reads them.
        TestWebService.idleUntil(() -> books.getAdapter().getItemCount() > 0);
        books.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        books.layout(0, 0, 1080, 1920);
        return shelf;
    }

    /** Taps the cover at that place on the shelf. */
    static void tapBook(HomeActivityNew shelf, int position) {
        RecyclerView books = shelf.findViewById(R.id.epub_books_rv);
        // position is a child index of the laid-out list, which equals the adapter position here
        // because the list is not scrolled; index 1 exists only if both covers fit in the laid-out
        // area.
        books.getChildAt(position).findViewById(R.id.card_view).performClick();
    }

    static MyApplication application() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void theShelfShowsTheSiteBooksAndStoresThemForTheCustomer() {
        HomeActivityNew shelf = openShelf();
        RecyclerView books = shelf.findViewById(R.id.epub_books_rv);
        assertEquals(2, books.getAdapter().getItemCount());

        GobokenDatabase database = application().gobokenDatabase;
        // Books are stored under the signed-in customer's number, taken from the book database's
        // user.
        int customer = database.getUser().getCustomerNo();
        ArrayList<BookInformation>[] stored = new ArrayList[1];
        // Storing can finish after the books are displayed, so this polls until exactly two rows
        // exist for the customer.
        TestWebService.idleUntil(() -> (stored[0] = database.fetchBookInformations(0, "", false, customer)).size() == 2);
        assertEquals("Pieni iltasatukirja", stored[0].get(0).title);
        assertEquals("7101", stored[0].get(0).offerId);
        assertEquals("Pienten askelten vuosi", stored[0].get(1).title);

        // a second visit stores no book again
        HomeActivityNew again = Robolectric.buildActivity(HomeActivityNew.class, shelf.getIntent()).setup().get();
        RecyclerView shown = again.findViewById(R.id.epub_books_rv);
        // Also waits for the latest dialog to close, so the second visit's work has ended before
        // the count is checked; the count still being 2 shows that no rows were added again.
        TestWebService.idleUntil(() -> shown.getAdapter().getItemCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, database.fetchBookInformations(0, "", false, customer).size());
    }

    /**
     * A free book is fetched, downloaded and unpacked with the key the service gives; the book's own
     * decryption cannot open it with that key, so its files come out empty and the reader refuses it.
     */
    @Test
    public void aFreeBookIsDownloadedAndUnpackedButTheReaderRefusesWhatItCannotDecrypt() {
        HomeActivityNew shelf = openShelf();
        tapBook(shelf, 0);
        Intent[] reader = new Intent[1];
        // Downloading and unpacking run asynchronously, so this polls until the shelf starts the
        // reader.
        TestWebService.idleUntil(() -> (reader[0] = Shadows.shadowOf(shelf).getNextStartedActivity()) != null);

        assertEquals(MagazineActivity.class.getName(), reader[0].getComponent().getClassName());
        // BOOKNAME carries the epub's file name, and the unpacked folder is named after it without
        // the extension.
        assertEquals("bedtime-book.epub", reader[0].getStringExtra("BOOKNAME"));
        File unpacked = new File(GobokenSetting.getStorageDirectory(), "books/bedtime-book");
        assertTrue(new File(unpacked, "OEBPS/content.opf").isFile());
        // File.length also returns 0 for a missing file, so the content.opf check above is what
        // shows unpacking ran; this entry was written but is empty.
        assertEquals(0, new File(unpacked, "META-INF/container.xml").length());
        assertTrue(new File(GobokenSetting.getStorageDirectory(), "downloads/bedtime-book.epub").length() > 0);
        int bookCode = reader[0].getIntExtra("BOOKCODE", -1);
        // Reloads bis from the database so the downloaded flag is read from storage; the BOOKCODE
        // extra ties the row to the opened book.
        application().reloadBookInformations();
        assertTrue(application().bis.stream().anyMatch(book -> book.bookCode == bookCode && book.isDownloaded));

        MagazineActivity magazine = Robolectric.buildActivity(MagazineActivity.class, reader[0]).setup().get();
        // The reader holds no book and shows a refusal dialog that names the file.
        assertNull(magazine.fixedControl.book);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refusal.isShowing());
        assertEquals("Cannot open bedtime-book.epub", Shadows.shadowOf(refusal).getMessage().toString());
    }

    @Test
    public void aBookThatCannotBeUnpackedIsNeitherOpenedNorMarkedDownloaded() throws Exception {
        HomeActivityNew shelf = openShelf();
        // a plain file stands where the book's folder goes, so no entry can be written
        File unpacked = new File(GobokenSetting.getStorageDirectory(), "books/bedtime-book");
        unpacked.getParentFile().mkdirs();
        // createNewFile returns false if something already exists at that path, which would undo
        // the setup, hence the assertion; the parent folder is made first so the file can be
        // created.
        assertTrue(unpacked.createNewFile());
        tapBook(shelf, 0);
        RecyclerView books = shelf.findViewById(R.id.epub_books_rv);
        // No activity starts on this path, so the hidden progress view is used as the sign that
        // the attempt has ended.
        TestWebService.idleUntil(() -> books.getChildAt(0).findViewById(R.id.progress_view).getVisibility() == View.GONE);

        assertNull(Shadows.shadowOf(shelf).getNextStartedActivity());
        application().reloadBookInformations();
        // After the unpack fails, no book in bis may be marked downloaded.
        assertTrue(application().bis.stream().noneMatch(book -> book.isDownloaded));
    }

    @Test
    public void aBookThatIsNotFreeIsRefusedByTheServiceAndNotDownloaded() {
        HomeActivityNew shelf = openShelf();
        // Position 1 is the second cover, the book that is not free.
        tapBook(shelf, 1);
        // Waits for an alert whose message contains the service's refusal text; the message is
        // checked for null first because the latest dialog may have no message.
        TestWebService.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("tuotteeseen"));

        assertNull(Shadows.shadowOf(shelf).getNextStartedActivity());
        RecyclerView books = shelf.findViewById(R.id.epub_books_rv);
        assertEquals(View.GONE, books.getChildAt(1).findViewById(R.id.progress_view).getVisibility());
        // The book has no folder, so nothing was unpacked for it.
        assertTrue(!new File(GobokenSetting.getStorageDirectory(), "books/small-steps").exists());
    }
}
