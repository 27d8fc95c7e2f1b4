/*
 * Checks the pregnancy week card from due date to shared image. A due date 136 days ahead goes
 * through PregnentCalculation, and its week and day counts go into the intent that opens
 * ShareDialogActivity. The test checks the week, the days left and the label on the card. It then
 * taps share and checks that the chooser wraps an ACTION_SEND whose text carries the week and
 * whose stream names a PNG written into Downloads. The external storage root must be set before
 * the activity is built.
 */
package com.calnovel.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.fenvezo.PregnentCalculation;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** The week card of a pregnancy, saved as an image and shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogActivityTest {

    /**
     * Clearing both before and after keeps roots from one test's storage out of the next test,
     * whichever class runs first.
     */
    @Before
    @After
    public void forgetTheFileProviderRoots() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, and each test's storage lies elsewhere
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so only reflection with setAccessible can reach and
        // clear it.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theWeekCardIsSavedAsAnImageAndSharedWithItsTexts() throws Exception {
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
        // as on a phone, the public Downloads folder lies in the external storage the file provider shares
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // With external storage set to the parent of Downloads, the saved image lies under a root
        // the file provider can turn into a content Uri.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        downloads.mkdirs();
        // the values the pregnancy profile hands to its shell's share button
        String dueDate = LocalDate.now().plusDays(136).format(DateTimeFormatter.BASIC_ISO_DATE);
        PregnentCalculation pregnancy = new PregnentCalculation(RuntimeEnvironment.getApplication());
        // The calculation fills the public weekn and days fields that the extras and assertions
        // below read.
        pregnancy.pregnantCalculate(dueDate);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDialogActivity.class)
                .putExtra("childdob", dueDate).putExtra("weekn", pregnancy.weekn).putExtra("days", pregnancy.days);
        ShareDialogActivity card = Robolectric.buildActivity(ShareDialogActivity.class, intent).setup().get();

        assertEquals(pregnancy.weekn + " + " + pregnancy.days, text(card, R.id.uke_tv));
        // Days elapsed are whole weeks times seven plus the extra days, so week 20 plus 4 days is
        // 144, which is taken from Total_Termine_Days.
        int daysLeft = AppConstant.Total_Termine_Days - (pregnancy.weekn * 7 + pregnancy.days);
        assertEquals(String.valueOf(daysLeft), text(card, R.id.dager_igjen_tv));
        assertEquals(card.getString(R.string.preg_total_remain_txt), text(card, R.id.preg_total_siden_termin));

        card.findViewById(R.id.btn_to_share_msg).performClick();
        // The share button starts a chooser, and the real send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(card).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(pregnancy.weekn + " + " + pregnancy.days));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri's last segment is the file name, which is looked up in Downloads; a decoded
        // bitmap with a positive width proves a real image was written there.
        String name = image.getLastPathSegment();
        assertTrue(name.endsWith("_image.png"));
        assertTrue(BitmapFactory.decodeFile(new File(downloads, name).getPath()).getWidth() > 0);
    }

    private static String text(ShareDialogActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString().trim();
    }
}
