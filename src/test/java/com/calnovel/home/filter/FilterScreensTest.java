/*
 * Tests the photo filter screens: picking or taking a picture, cropping it into the frame, and
 * Next copying the frame into MyApplication's filter bitmap. They also cover saving that bitmap
 * into Pictures, sharing it through a chain of for-result requests, and the texts each filter
 * derives from a stored child. setUp gives every test the same start: it starts the TestWebService
 * stub, clears the app's filter bitmap, grants storage and camera permissions, roots external
 * storage at the parent of Pictures and empties FileProvider's static root cache. The helpers
 * drive screens through Robolectric shadows and fail early when an expected activity was never
 * started.
 */
package com.calnovel.home.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;
import com.calnovel.crop.ImageCropFragment;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.UserAppStatus;
import com.cropper.globsyninfotech.imagecropper.CropImageView;
import com.utility.orm_utility.Orm_SQLManager;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FilterScreensTest {

    /**
     * Holds the filter bitmap, the camera image Uri and the database context that the tests read
     * and write.
     */
    private MyApplication application;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestWebService.start();
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVN;
        application = (MyApplication) RuntimeEnvironment.getApplication();
        // Starting with no filter bitmap means any bitmap a test later reads was made by that
        // test's own Next tap.
        application.setFilterBitmap(null);
        // With these permissions granted, the screens' permission checks pass, so camera, gallery
        // and saving can run.
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // As on a phone, the public Pictures folder lies inside external storage (the camera's FileProvider root).
        ShadowEnvironment.setExternalStorageDirectory(pictures().getParentFile().toPath());
        // The Pictures folder must exist before a save writes into it or savedFilterImage lists
        // it.
        pictures().mkdirs();
        // FileProvider keeps each authority's roots for the whole run, and every test has its own folders.
        Field rootsByAuthority = FileProvider.class.getDeclaredField("sCache");
        rootsByAuthority.setAccessible(true);
        ((Map<?, ?>) rootsByAuthority.get(null)).clear();
    }

    @Test
    public void aPhotoFromTheGalleryIsCroppedIntoTheFrameAndNextSnapshotsTheFrame() throws IOException {
        FilterPositiveTestActivity screen = open(FilterPositiveTestActivity.class);
        // Answers the gallery picker with a 400 by 300 all-red PNG, as a real gallery would return
        // its Uri.
        answerPicker(screen, R.id.librs_actxt, Activity.RESULT_OK, new Intent().setData(photo(Color.RED)));
        cropAndUse(screen);

        Bitmap framed = bitmapOf(screen.findViewById(R.id.touchImageView));
        // A red centre pixel shows that the cropped photo, not a placeholder, now fills the frame.
        assertEquals(Color.RED, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
        screen.findViewById(R.id.next_actxt).performClick();
        Bitmap snapshot = application.getFilterBitmap();
        View frame = screen.findViewById(R.id.filter_layer_fl_2);
        // The snapshot is as wide as the frame view and as high as it is wide, so it is square.
        assertEquals(frame.getWidth(), snapshot.getWidth());
        assertEquals(snapshot.getWidth(), snapshot.getHeight());
        // After Next, the share row replaces the row for taking a picture.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share_ll).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.image_take_ll).getVisibility());
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land")
    public void nextSnapshotsTheFrameOnAPhoneHeldSideways() {
        FilterHowBigIAmActivity screen = open(FilterHowBigIAmActivity.class);
        screen.findViewById(R.id.next_actxt).performClick();
        assertEquals(screen.findViewById(R.id.filter_layer_fl_2).getWidth(), application.getFilterBitmap().getWidth());
    }

    @Test
    public void aTakenPictureGoesToTheCropScreenButACancelledCameraOrGalleryChangesNothing() throws IOException {
        FilterPositiveTestActivity screen = open(FilterPositiveTestActivity.class);
        // Cancelling both pickers must leave no crop fragment behind.
        answerPicker(screen, R.id.take_picture_actxt, Activity.RESULT_CANCELED, null);
        answerPicker(screen, R.id.librs_actxt, Activity.RESULT_CANCELED, null);
        assertNull(cropScreen(screen));

        // A camera writing to EXTRA_OUTPUT returns no data, so the screen must rely on the Uri it
        // handed out, which it keeps in the application.
        Intent camera = answerPicker(screen, R.id.take_picture_actxt, Activity.RESULT_OK, null);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(output, application.getImageUri());
        // The crop fragment gets that same Uri as its "uri" argument string.
        assertEquals(output.toString(), cropScreen(screen).getArguments().getString("uri"));
    }

    @Test
    public void theBabyAgeFilterShowsTheBornChildsAgeOnTheFrame() {
        // A child with status "1" and a date 100 days back is shown as 3 months old.
        saveChild("1", daysFromToday(-100));
        FilterBabyAgeActivity screen = open(FilterBabyAgeActivity.class);
        assertEquals("3 " + screen.getString(R.string.month), text(screen, R.id.baby_age_actxtview));
    }

    @Test
    public void theFeetFilterShowsTheBabysFootForThePregnancyWeekWithoutAPhoto() {
        // Status "2" with a date 140 days ahead is read as a due date, which this screen shows as
        // week 20.
        saveChild("2", daysFromToday(140));
        FilterMinLillFootActivity screen = open(FilterMinLillFootActivity.class);
        // This filter has no photo view, so the foot picture is the frame's background.
        assertNull(screen.findViewById(R.id.touchImageView));
        // The week is read before a value is typed into the other field; the later checks run
        // after that typing.
        String week = text(screen, R.id.editText2);
        ((TextView) screen.findViewById(R.id.editText)).setText("24");

        assertEquals("20", week);
        assertEquals(screen.getString(R.string.childfoot_txt), text(screen, R.id.child_size_actxt));
        assertEquals(" : 32 ", text(screen, R.id.baby_editText));
        // The background drawable is foot_20, matching week 20.
        assertEquals(R.drawable.foot_20, Shadows.shadowOf(screen.findViewById(R.id.filter_one_ll).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theNameFilterShowsItsHelpUntilTheUserTapsItAway() {
        // The help is shown against a default status row; a second, freshly opened screen hiding
        // it shows that the tap was stored, not only applied to the view.
        Orm_SQLManager.insertIntoTable(UserAppStatus.class, new UserAppStatus(), application, MyApplication.databaseManager);
        View help = open(FilterAddBabyNameActivity.class).findViewById(R.id.imageView_help);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertEquals(View.GONE, open(FilterAddBabyNameActivity.class).findViewById(R.id.imageView_help).getVisibility());
    }

    @Test
    public void theSaveSwitchWritesTheSnapshotToThePicturesFolder() {
        FilterPositiveTestActivity screen = open(FilterPositiveTestActivity.class);
        // The switch shows a confirmation dialog, and only its positive button starts the save.
        screen.findViewById(R.id.next_actxt).performClick();
        screen.findViewById(R.id.save_camera_switch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The file appears after the tap returns, so the test idles and then polls until a
        // non-empty filter_image*.jpg exists.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestWebService.idleUntil(() -> savedFilterImage() != null && savedFilterImage().length() > 0);

        Bitmap saved = BitmapFactory.decodeFile(savedFilterImage().getAbsolutePath());
        // A saved width equal to the snapshot's width shows that the snapshot is written at full
        // size.
        assertEquals(application.getFilterBitmap().getWidth(), saved.getWidth());
    }

    @Test
    public void theShareChainRunsTheCheckedNetworksInTurnAndDeletesItsTemporaryFile() {
        FilterPositiveTestActivity screen = startSharing();
        ShadowActivity.IntentForResult facebook = nextForResult(screen);
        // Facebook is asked first with request code 1001, and Pinterest follows with 1004.
        assertEquals(1001, facebook.requestCode);
        File shared = sharedFile(screen, facebook);
        // The temporary file in getFilesDir must hold the image while the chain is still running.
        assertTrue(shared.length() > 0);

        // Only a result from the current network moves the chain on to the next one.
        Shadows.shadowOf(screen).receiveResult(facebook.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult pinterest = nextForResult(screen);
        assertEquals(1004, pinterest.requestCode);
        assertEquals("com.example.pinterest", ((Intent) pinterest.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        Shadows.shadowOf(screen).receiveResult(pinterest.intent, Activity.RESULT_OK, null);
        // Once the last network returns, the temporary file is deleted.
        assertFalse(shared.exists());
    }

    @Test
    public void aCancelledResultAsShareAppsGiveStillOffersTheNextNetworkAndTheLastDeletesTheFile() {
        FilterPositiveTestActivity screen = startSharing();
        ShadowActivity.IntentForResult facebook = nextForResult(screen);
        File shared = sharedFile(screen, facebook);

        // Share apps often answer RESULT_CANCELED even after sharing, so a cancel must still
        // advance the chain.
        Shadows.shadowOf(screen).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult pinterest = nextForResult(screen);
        assertEquals(1004, pinterest.requestCode);
        Shadows.shadowOf(screen).receiveResult(pinterest.intent, Activity.RESULT_CANCELED, null);
        // After the last cancel no further request is started, the file is gone and the "loader"
        // fragment has been removed.
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(screen).getNextStartedActivityForResult());
        assertFalse(shared.exists());
        assertNull(screen.getFragmentManager().findFragmentByTag("loader"));
    }

    @Test
    public void theDateDialogOpensOnTheDayShownEvenWhereTodaysMonthIsShorter() {
        FilterBabyBornActivity screen = open(FilterBabyBornActivity.class);
        TextView dob = screen.findViewById(R.id.dob_acedittxt);
        // 29 February shown in the field must open the wheel on item 28 (the 29th counted from
        // zero), even when the current month is shorter.
        dob.setText("29.02.2024");
        dob.performClick();
        assertEquals(28, ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.pickerday)).getCurrentItem());
    }

    /** Next with the facebook and pinterest switches on, then Done, with both networks installed. */
    private static FilterPositiveTestActivity startSharing() {
        for (String network : new String[]{"facebook", "pinterest"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example." + network;
            info.activityInfo.name = "com.example." + network + ".ShareActivity";
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), info);
        }
        FilterPositiveTestActivity screen = open(FilterPositiveTestActivity.class);
        screen.findViewById(R.id.next_actxt).performClick();
        screen.findViewById(R.id.facebook_switch).performClick();
        screen.findViewById(R.id.pinterest_switch).performClick();
        screen.findViewById(R.id.done_actxt).performClick();
        // Sharing starts after a short delay, so the test idles 300 ms and then polls until a
        // for-result start appears.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TestWebService.idleUntil(() -> Shadows.shadowOf(screen).peekNextStartedActivityForResult() != null);
        return screen;
    }

    private static File sharedFile(Activity screen, ShadowActivity.IntentForResult chooser) {
        // The chooser's inner intent carries the stream Uri, whose last segment names the
        // temporary file in getFilesDir.
        Uri stream = ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        return new File(screen.getFilesDir(), stream.getLastPathSegment());
    }

    private static <T extends AppCompatActivity> T open(Class<T> screenClass) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass);
        // setup takes the screen through create, start and resume until it is visible, so its
        // views have been laid out with real sizes.
        return Robolectric.buildActivity(screenClass, intent).setup().get();
    }

    /** Taps the library or camera button and answers the picker it starts as the system would. */
    private static Intent answerPicker(Activity screen, int button, int resultCode, Intent data) {
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = nextForResult(screen);
        Shadows.shadowOf(screen).receiveResult(started.intent, resultCode, data);
        // Idling runs the work that the result handler posts before the caller checks the screen.
        ShadowLooper.idleMainLooper();
        return started.intent;
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity screen) {
        ShadowActivity.IntentForResult started = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // A missing start fails here with a clear assertion rather than a null pointer later.
        assertNotNull(started);
        return started;
    }

    private static Fragment cropScreen(AppCompatActivity screen) {
        // The crop fragment is tagged with its class name; null means it was closed or never
        // opened.
        return screen.getSupportFragmentManager().findFragmentByTag(ImageCropFragment.class.getName());
    }

    private static void cropAndUse(AppCompatActivity screen) {
        View crop = cropScreen(screen).getView();
        // The crop view loads the image after it is shown, so Done is tapped only once a cropped
        // image exists.
        TestWebService.idleUntil(() -> ((CropImageView) crop.findViewById(R.id.cropImageView)).getCroppedImage() != null);
        crop.findViewById(R.id.done_actxt).performClick();
        ShadowLooper.idleMainLooper();
        // Done must close the crop fragment and hand the result back to the screen.
        assertNull(cropScreen(screen));
    }

    private static Uri photo(int color) throws IOException {
        // The bitmap is 400 by 300, wider than high, with every pixel set to the one colour.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour survives the round trip.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static Bitmap bitmapOf(View imageView) {
        // This assumes the view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((android.graphics.drawable.BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private static File savedFilterImage() {
        // listFiles returns null when the folder is missing, and files[0] is the first match in
        // whatever order the listing gives.
        File[] files = pictures().listFiles((dir, name) -> name.startsWith("filter_image") && name.endsWith(".jpg"));
        return files == null || files.length == 0 ? null : files[0];
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        // Locale.US keeps the yyyyMMdd digits ASCII whatever the default locale is.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    /**
     * Stores a child with cid 1, the given status and a yyyyMMdd date, which the filter screens
     * read from the database.
     */
    private void saveChild(String childStatus, String date) {
        ChildObject child = new ChildObject();
        child.setCid(1);
        child.setChildStatus(childStatus);
        child.setChildDob(date);
        Orm_SQLManager.insertIntoTable(ChildObject.class, child, application, MyApplication.databaseManager);
    }
}
