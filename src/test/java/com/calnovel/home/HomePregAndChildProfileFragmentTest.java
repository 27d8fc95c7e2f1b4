/*
 * Tests the pregnancy and child profile fragment inside a signed-in HomeActivity. Each test
 * creates a new account on the test web service with one child, whose date sets the mode: a future
 * date is a pregnancy. It then signs in, lays out the home card list, and clicks the first card.
 * Loaded content is awaited by running the main looper or TestWebService.idleUntil. The checks
 * cover the week and day worked out from the due date, the wheel and the day pager moving
 * together, the week's texts, and a podcast playing through the host's MediaPlayerService and
 * audio bar. They also cover the share card, belly photos taken from the camera or gallery through
 * the crop screen, the convert card near term, and the keys of the days around the loaded day
 * texts.
 */
package com.calnovel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.SignedIn;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;
import com.calnovel.crop.ImageCropFragment;
import com.calnovel.home.dialog.ShareDialogActivity;
import com.calnovel.home.adapter.NewDayByDayPagerAdapter;
import com.calnovel.mediaservice.MediaPlayerService;

import com.cropper.globsyninfotech.imagecropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The pregnancy and child profile, opened from the home card of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomePregAndChildProfileFragmentTest {

    /**
     * A counter over every test in the class which, with nanoTime, keeps each new account's e-mail
     * different.
     */
    private static int accounts;

    @Before
    public void setUp() {
        TestWebService.start();
        // The BVF site is set before each test because APP_SITE is a static shared across tests.
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
        // as on a phone, the public Pictures folder lies in the external storage the file provider shares
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    @Test
    public void pregnancyProfileShowsTheWeekOfTheDueDateWithItsTextsPodcastsForumAndNews() throws Exception {
        // due in 135 whole days and some hours: 280 - 135 - 1 = 144 days gone, week 20 day 4
        HomeActivity home = signInWithChildBornOn(LocalDate.now().plusDays(136));
        HomePregAndChildProfileFragment profile = openProfileFromCard(home);
        View view = profile.getView();

        // Week 20, day 4. For a pregnancy the wheel's index equals the number of completed weeks.
        assertEquals(20, profile.pregCompletedWeekn);
        assertEquals(4, profile.getPregCurrentDays());
        assertEquals(20, profile.weekMonthWheelHorizontalView.getCurrentItem());
        // the week items keep their layout's text size, which fits in the wheel's height
        TextView week = profile.weekMonthWheelHorizontalView.getChildAt(0).findViewById(R.id.text);
        assertTrue(week.getTextSize() < profile.weekMonthWheelHorizontalView.getHeight());
        // The cards and the day pager fill from web service replies, so the test waits until all
        // four cards are visible and the pager has an adapter.
        TestWebService.idleUntil(() -> shown(view, R.id.theme_cv) && shown(view, R.id.last_from_waste_cv)
                && shown(view, R.id.current_podkast_cv) && shown(view, R.id.current_article_cv)
                && dayPager(view).getAdapter() != null);
        // the pager: last day of week 19, the 7 days of week 20, first day of week 21; day 4 is index 5
        ViewPager pager = dayPager(view);
        // Nine pages in all: 1 + 7 + 1. Index 1 is day 0 of week 20, so day 4 is at index 1 + 4 =
        // 5.
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(5, pager.getCurrentItem());
        assertEquals("20 + 4", ((NewDayByDayPagerAdapter) pager.getAdapter()).getData(5).getWeek_Day());
        // These texts come from the test web service's data for week 20.
        assertEquals("1600 grams", text(view, R.id.grams_actxt));
        assertEquals("20 cm long", text(view, R.id.cm_lang_actxt));
        assertEquals("200 mm crown-rump", text(view, R.id.crl_lang_actxt));
        assertEquals("The middle check-up", text(view, R.id.theme_subtitle_actv));

        // the week's podcast plays through the host's audio bar
        RecyclerView podcasts = view.findViewById(R.id.current_podcast_rv);
        // The list is laid out so that position 0 has a view holder with a play button.
        layOut(podcasts);
        podcasts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Play starts MediaPlayerService. The application keeps the podcast item, whose title
        // matches the card's subtitle, and marks the audio bar visible.
        Intent service = Shadows.shadowOf(home).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), service.getComponent().getClassName());
        MyApplication application = (MyApplication) home.getApplication();
        assertEquals(text(view, R.id.current_podkast_subtitle_actv), application.getPodkastItem().getTitle());
        assertTrue(application.isAudioPlayerVisible());
    }

    @Test
    public void theHeadersShareButtonOpensThePregnancysWeekCard() throws Exception {
        HomeActivity home = signInWithChildBornOn(LocalDate.now().plusDays(136));
        // The header's share button is hidden on the home list and shows once the profile is open.
        assertEquals(View.GONE, home.findViewById(R.id.btn_share).getVisibility());
        openProfileFromCard(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_share).getVisibility());
        home.findViewById(R.id.btn_share).performClick();

        // The share card is built from the intent the button would start. It shows the same "20 +
        // 4" and the due date in dd.MM.yyyy form.
        Activity card = Robolectric.buildActivity(ShareDialogActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("20 + 4", text(card.getWindow().getDecorView(), R.id.uke_tv).trim());
        assertEquals(LocalDate.now().plusDays(136).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                text(card.getWindow().getDecorView(), R.id.pregnant_termin_info_tv).trim());
    }

    @Test
    public void pregnancyWheelAndDayPagerStayInStep() throws Exception {
        HomeActivity home = signInWithChildBornOn(LocalDate.now().plusDays(136));
        HomePregAndChildProfileFragment profile = openProfileFromCard(home);
        View view = profile.getView();
        // The first day-by-day load must have finished, with firstCallDayByDay true, before the
        // swipe, followed by one more second of looper time.
        TestWebService.idleUntil(() -> dayPager(view).getAdapter() != null && profile.firstCallDayByDay);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // swiping to the first page (the last day of week 19) moves the wheel to week 19
        dayPager(view).setCurrentItem(0);
        // Index 0 is the last day of week 19. Once the wheel moves to 19, the pager is rebuilt
        // around week 19, where that day sits at index 1 + 6 = 7.
        TestWebService.idleUntil(() -> profile.weekMonthWheelHorizontalView.getCurrentItem() == 19
                && dayPager(view).getCurrentItem() == 7);
        assertEquals(19, profile.pregCompletedWeekn);
    }

    @Test
    public void childProfileShowsTheMonthOfTheChildsAge() throws Exception {
        // A child born 45 days ago.
        HomeActivity home = signInWithChildBornOn(LocalDate.now().minusDays(45));
        HomePregAndChildProfileFragment profile = openProfileFromCard(home);
        View view = profile.getView();

        // At 45 days the child is in month 2, and the wheel's index is one less, 1. The child
        // section is shown.
        assertEquals(2, profile.getCurrentmonth());
        assertEquals(1, profile.weekMonthWheelHorizontalView.getCurrentItem());
        assertEquals(View.VISIBLE, view.findViewById(R.id.child_llc).getVisibility());
        TestWebService.idleUntil(() -> shown(view, R.id.theme_cv));
        assertEquals("First smiles", text(view, R.id.theme_subtitle_actv));
    }

    @Test
    public void aBellyPhotoFromTheCameraOrGalleryIsCroppedAndSavedUnderTheTappedWeek() throws Exception {
        HomeActivity home = signInWithChildBornOn(LocalDate.now().plusDays(136));
        HomePregAndChildProfileFragment profile = openProfileFromCard(home);
        MyApplication application = (MyApplication) home.getApplication();
        RecyclerView photos = profile.getView().findViewById(R.id.my_photo_rv);
        // Position 2 of the grid is week 20 - 2 = 18. The camera button starts an image-capture
        // intent for a result.
        openMediaDialogOfPosition(home, photos, 2).findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes to the given uri and returns no data: its result opens the crop on that uri
        Shadows.shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        ImageCropFragment cameraCrop = (ImageCropFragment) home.getSupportFragmentManager()
                .findFragmentByTag(ImageCropFragment.class.getName());
        // The crop screen opens on the uri the application kept for the capture, passed as the
        // "uri" argument.
        assertEquals(application.getImageUri().toString(), cameraCrop.getArguments().getString("uri"));
        // Backing out of the crop screen leaves the way clear for the gallery path below.
        cameraCrop.getView().findViewById(R.id.back_actxt).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = openMediaDialogOfPosition(home, photos, 2);
        // the grid runs from the current week down: position 2 is week 18
        assertEquals("Week 18", ((TextView) dialog.findViewById(R.id.btn_week)).getText().toString());

        dialog.findViewById(R.id.btn_takeAlbum).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery result carries the uri of a local 40 by 40 PNG.
        Shadows.shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(home)));
        ShadowLooper.idleMainLooper();
        ImageCropFragment crop = (ImageCropFragment) home.getSupportFragmentManager()
                .findFragmentByTag(ImageCropFragment.class.getName());
        // Done is pressed only once the crop view can give a cropped image.
        TestWebService.idleUntil(() -> ((CropImageView) crop.getView().findViewById(R.id.cropImageView)).getCroppedImage() != null);
        crop.getView().findViewById(R.id.done_actxt).performClick();

        // The saved photo's URL is kept in the application under BellyImg_<cid>_<week>. Here that
        // is week 18 of the only child.
        String key = "BellyImg_" + application.childObjectArrayList.get(0).getCid() + "_18";
        TestWebService.idleUntil(() -> application.getImageURL(key) != null && !application.getImageURL(key).isEmpty());
        ShadowLooper.idleMainLooper();
        // a tap on the new photo opens it full size
        layOut(photos);
        // A tap on the saved photo starts a viewer whose url extra is that stored URL.
        photos.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.belly_imageView3).performClick();
        assertEquals(application.getImageURL(key), Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theConvertCardOpensTheChildEditScreenToConvertThePregnancy() throws Exception {
        // week 38: the card shows from week 35 on
        HomeActivity home = signInWithChildBornOn(LocalDate.now().plusDays(10));
        HomePregAndChildProfileFragment profile = openProfileFromCard(home);
        View card = profile.getView().findViewById(R.id.change_preg_to_child_cv);
        assertEquals(View.VISIBLE, card.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        card.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ChildAddEditFragment edit = (ChildAddEditFragment) home.getSupportFragmentManager()
                .findFragmentByTag(ChildAddEditFragment.class.getName());
        // The edit screen is opened with convertPregToChild set to "yes".
        assertEquals("yes", edit.getArguments().getString("convertPregToChild"));
    }

    @Test
    public void childDayKeysHaveFourDigitsBelowTenAndAboveNinetyNine() throws Exception {
        HomeActivity home = signInWithChildBornOn(LocalDate.now().minusDays(45));
        HomePregAndChildProfileFragment profile = openProfileFromCard(home);
        TestWebService.idleUntil(() -> dayPager(profile.getView()).getAdapter() != null);

        // Two day texts keyed CDY0005 and CDY0120 are fed in. The pager adds a day before the
        // first and one after the last: 5 - 1 = 4 gives CDY0004 at index 0, and 120 + 1 = 121
        // gives CDY0121 at index 3. Both are padded to four digits.
        profile.setDayBYDayData(new JSONObject().put("result", new JSONObject().put("daytexts", new JSONArray()
                .put(day("CDY0005")).put(day("CDY0120")))).toString());
        NewDayByDayPagerAdapter pages = (NewDayByDayPagerAdapter) dayPager(profile.getView()).getAdapter();
        assertEquals("CDY0004", pages.getData(0).getKey());
        assertEquals("CDY0121", pages.getData(3).getKey());
    }

    private static JSONObject day(String key) throws Exception {
        // One day text in the shape setDayBYDayData reads: a project, a key, an empty chus and no
        // items.
        return new JSONObject().put("proj", "BVF").put("key", key).put("chus", "").put("items", new JSONArray());
    }

    /** Taps a week of the photo grid; the first tap asks for the camera and storage permissions. */
    private static Dialog openMediaDialogOfPosition(HomeActivity home, RecyclerView photos, int position) {
        // Permissions are granted before the tap, and the grid is laid out so the cell at the
        // position exists.
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        layOut(photos);
        View cell = photos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardview);
        // If no denial has been recorded yet, the first tap only asks for permissions. The next
        // tap opens the dialog.
        if (!home.isPermissionDenied()) {
            cell.performClick();
        }
        cell.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static Uri picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "belly.png");
        // A 40 by 40 magenta PNG written to the cache directory and returned as a file uri.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ViewPager dayPager(View root) {
        return root.findViewById(R.id.day_by_day_viewPager);
    }

    private static void layOut(RecyclerView list) {
        // The width is fixed at 1080 and the height is capped at 5000, enough to lay out the rows
        // used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
    }

    /** A new account on the web service with one child (a due date in the future is a pregnancy), signed in. */
    private static HomeActivity signInWithChildBornOn(LocalDate date) throws Exception {
        // A counter plus nanoTime makes the address unique, because every call creates a new
        // account on the same service.
        String email = "profile" + (++accounts) + "." + System.nanoTime() + "@example.com";
        // The single child's bdate is the date as a yyyyMMdd integer, with sex "0".
        JSONObject form = new JSONObject().put("name", "Profile Test").put("email", email).put("phone", "+47 400 00 009")
                .put("children", new JSONArray().put(new JSONObject().put("name", "Baby")
                        .put("bdate", Integer.parseInt(date.format(DateTimeFormatter.BASIC_ISO_DATE))).put("sex", "0")));
        // addCustomer returns the access token. getCustomer with that token returns tpwd, the
        // password used to sign in.
        String token = SignedIn.call("EbookService.addCustomer", null, new JSONArray().put(form)).getJSONObject("result").getString("access_token");
        String password = SignedIn.call("EbookService.getCustomer", token, new JSONArray().put(token)).getJSONObject("result").getString("tpwd");
        return SignedIn.home(email, password);
    }

    private static HomePregAndChildProfileFragment openProfileFromCard(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id._list_rv);
        layOut(list);
        // The first card on the home list opens the profile, which is then found by its class-name
        // tag.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (HomePregAndChildProfileFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomePregAndChildProfileFragment.class.getName());
    }
}
