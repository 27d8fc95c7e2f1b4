/*
 * Tests the magazine reader against a book that is copied into the app's storage before each test,
 * driving the activities through Robolectric. The first test follows the shelf: it taps the first
 * book, builds MagazineActivity from the intent that tap would start, turns a page by tapping the
 * fixed-layout control, and jumps back through the contents list. Closing the reader then stores
 * the reading position, which the test reads back from the reader's database by the book code. A
 * second test sends a chapter change straight to the page-moved delegate and checks that a reader
 * created and destroyed without ever resuming still saves its position. A third starts the reader
 * with no extras and checks that it shows an error dialog and still finishes onCreate.
 */
package com.calnovel.epub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovel.R;
import com.calnovel.TestWebService;
import com.syrevan.epub.FixedControl;
import com.syrevan.epub.PageInformation;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/**
 * The magazine reader with a book that is already unpacked on the device (the stand-in shop's free book, which
 * carries no DRM): the shelf opens it without a download.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest {

    @Before
    public void putTheBookOnTheDevice() throws IOException {
        // Each test starts the test web service before it touches the shelf or the reader.
        TestWebService.start();
        // Storage points into the Robolectric application's files directory, so each test gets its
        // own copy of the book; the second argument is passed as given.
        GobokenSetting.setStorageDirectory(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath(), "gravid");
        // The unpacked book goes under books/bedtime-book in that storage, which is the path the
        // reader's first chapter URL must end with in the test below.
        FileUtils.copyDirectory(new File("stubs/data/webservice/ebooks/bedtime-book"),
                new File(GobokenSetting.getStorageDirectory(), "books/bedtime-book"));
    }

    /** The reader intent that a tap on the shelf's first book gives. */
    private static Intent readerIntentFromTheShelf() {
        // The tap is not followed through. The intent it would start is taken from the shelf's
        // shadow, and each test builds the reader from that intent itself.
        HomeActivityNew shelf = HomeActivityNewTest.openShelf();
        HomeActivityNewTest.tapBook(shelf, 0);
        return Shadows.shadowOf(shelf).getNextStartedActivity();
    }

    private static String shownPage(MagazineActivity magazine) {
        // The page shown is the last URL that the fixed control's web view loaded.
        return Shadows.shadowOf(magazine.fixedControl.webView).getLastLoadedUrl();
    }

    private static void tap(FixedControl control, float x) {
        // A down and an up at the same x, 50 ms apart, at a fixed y of 100, reach the control as a
        // single tap. A tap at width - 5, just inside the right edge, turns the page forward.
        long now = SystemClock.uptimeMillis();
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100, 0));
    }

    @Test
    public void theReaderShowsThePagesTurnsThemGivesTheContentsAndKeepsThePlace() {
        Intent reader = readerIntentFromTheShelf();
        assertEquals(MagazineActivity.class.getName(), reader.getComponent().getClassName());
        // setup() takes the reader through create, start and resume, so the book is loaded before
        // the asserts.
        ActivityController<MagazineActivity> controller = Robolectric.buildActivity(MagazineActivity.class, reader).setup();
        MagazineActivity magazine = controller.get();
        // The book has two pages, one per chapter: chapter1 at index 0 and chapter2 at index 1.
        assertEquals(2, magazine.fixedControl.getPageCount());
        assertTrue(shownPage(magazine).endsWith("/books/bedtime-book/OEBPS/chapter1.xhtml"));

        // A tap near the right edge moves from page 0 to page 1 and loads chapter2.
        tap(magazine.fixedControl, magazine.fixedControl.getWidth() - 5);
        assertEquals(1, magazine.fixedControl.getPageIndex());
        assertTrue(shownPage(magazine).endsWith("/OEBPS/chapter2.xhtml"));

        // Opening the contents fills contentList. Only children 0 and 2 are checked, and they hold
        // the two chapter titles.
        magazine.findViewById(R.id.clist).performClick();
        LinearLayout contents = magazine.contentList;
        assertEquals("The Moon Says Goodnight", ((TextView) contents.getChildAt(0)).getText().toString());
        assertEquals("The Sleepy Boat", ((TextView) contents.getChildAt(2)).getText().toString());
        // Clicking the first title returns the control to page 0.
        contents.getChildAt(0).performClick();
        assertEquals(0, magazine.fixedControl.getPageIndex());

        // The reader is back on page 1 before it closes, so the saved position is expected to be
        // 1.0.
        tap(magazine.fixedControl, magazine.fixedControl.getWidth() - 5);
        controller.pause().stop().destroy();
        // The position is read by the intent's BOOKCODE extra, or -1 if that extra is missing. It
        // is compared with zero tolerance.
        assertEquals(1.0, magazine.database.fetchPosition(reader.getIntExtra("BOOKCODE", -1)), 0);
    }

    /** A move that lands in another chapter turns one page towards that chapter, whatever page of it was reached. */
    @Test
    public void aMoveIntoAnotherChapterTurnsOnePageTowardsItAndClosingSavesThePlace() {
        // POSITION 0.0 opens the reader on the first page.
        Intent reader = readerIntentFromTheShelf().putExtra("POSITION", 0.0);
        ActivityController<MagazineActivity> controller = Robolectric.buildActivity(MagazineActivity.class, reader).setup();
        MagazineActivity magazine = controller.get();
        PageInformation laterChapter = new PageInformation();
        laterChapter.chapterIndex = 1;
        laterChapter.pageIndex = 0;
        // A move that lands in chapter 1, page 0, turns the control from page 0 to page 1.
        magazine.new PageMovedDelegate().onPageMoved(laterChapter);
        assertEquals(1, magazine.fixedControl.getPageIndex());

        // a reader finished while it is made goes from onCreate straight to onDestroy
        ActivityController<MagazineActivity> finished = Robolectric.buildActivity(MagazineActivity.class,
                new Intent(reader).putExtra("POSITION", 1.0)).create();
        // The second reader, opened with POSITION 1.0, only goes through create and destroy. Its
        // position is read back through the first reader's database under the same BOOKCODE.
        finished.destroy();
        assertEquals(1.0, magazine.database.fetchPosition(reader.getIntExtra("BOOKCODE", -1)), 0);
    }

    @Test
    public void aReaderStartedWithoutItsBookShowsTheFailureAndStillCompletesItsCreation() {
        // An intent with no extras carries no book, and the reader is only created.
        MagazineActivity magazine = Robolectric.buildActivity(MagazineActivity.class).create().get();
        // what the platform checks after onCreate (it throws SuperNotCalledException otherwise)
        assertTrue(ReflectionHelpers.<Boolean>getField(magazine, "mCalled"));
        // The failure is the most recent alert dialog, and it must still be on screen.
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failure.isShowing());
    }
}
