/*
 * Runs a guest user's home screen in one of two modes picked by the "callFor" argument: "preg"
 * follows a pregnancy week by week and "child" follows a child month by month. A horizontal
 * week/month wheel is the main control, and it drives a development-image pager, a day-by-day text
 * pager, a belly-photo pager, weight/length text read through XmlRead, and background tasks that
 * load news and an advert for the chosen period. The wheel and the pagers move one another, and
 * boolean guard fields stop each move from echoing back. Photos are taken or picked through a
 * media dialog, cropped in ImageCropFragment and stored as base64 JPEG in PregChildStoreDto rows
 * keyed by child, "guest" and a week or month key. For one site, a podcast matching the current
 * week is shown, and its player controls follow broadcasts from the audio service.
 */
package com.calnovel.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.quanobex.spinnerwheel.AbstractWheel;
import com.quanobex.spinnerwheel.OnWheelChangedListener;
import com.quanobex.spinnerwheel.OnWheelClickedListener;
import com.quanobex.spinnerwheel.WheelHorizontalView;
import com.quanobex.spinnerwheel.adapters.NumericWheelAdapter;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.crop.ImageCropFragment;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.DayByDayData;
import com.calnovel.dto.GuestChildObject;
import com.calnovel.dto.NewsWeekMonth;
import com.calnovel.dto.PodkastData;
import com.calnovel.dto.PodkastItem;
import com.calnovel.dto.PregChildStoreDto;
import com.calnovel.home.adapter.BellyImagePagerAdapter;
import com.calnovel.home.adapter.DayByDayPagerAdapter;
import com.calnovel.home.adapter.NewsViewPagerAdapter;
import com.calnovel.home.adapter.PregChildViewPagerAdapter;
import com.calnovel.home.dialog.PregChildInfoDialogActivity;
import com.calnovel.xmlread.XmlRead;
import com.fenvezo.ChildCalculation;
import com.fenvezo.PregnentCalculation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.reflect.TypeToken;
import com.bradanix.MediaCapture;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.utility.ActivityController;
import com.utility.DateUtil;
import com.utility.FixedSpeedScroller;
import com.utility.FontParse;
import com.utility.GeneralUtil;
import com.utility.WebservicecallUtil;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.NonSwipeableViewPager;
import com.utility.view.WrapHeightViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs a "callFor" argument of "preg" or "child". Other values skip most of the setup, because
 * almost every step branches on exactly these two strings.
 */
public class GuestHomeProfileFragment extends Fragment {
    String TAG = GuestHomeProfileFragment.class.getSimpleName();
    private XmlRead xmlRead;
    private FontParse fontParse;
    private NonSwipeableViewPager pregChildViewpager;
    private AppCompatTextView terminDate_actxt, weekDate_actxt, childInfo_actxt, parentInfoactxt;
    private WheelHorizontalView wheelHorizontalView;
    private AppCompatTextView grams_actxt, cm_lang_actxt, crm_actxt;
    private LinearLayout grams_ll, cm_lang_ll, crm_ll;
    /**
     * childno is the child id as text. It is parsed back to an int for database keys and built
     * into image keys such as "BellyImg_<childno>_<n>". In preg mode childdob is what
     * PregnentCalculation reads and is also passed on as the termin date. lastsetdays holds the
     * bundle's "diffDays" text, which, when present, overrides the computed day in
     * calculateChildMonth.
     */
    private String childgender, childno, childdob, lastsetdays, childname, profileName;
    private LinearLayout childInfo_ll, homeScroll_ll, termin_ll;
    private ScrollView scrollView12;
    private CardView podkast_cardview;
    private AppCompatTextView omBarnet_focus_actv, foreldre_focus_actv, tema_focus_actv, podkast_focus_actv;
    private CustomerObject customerObject;
    private PregChildViewPagerAdapter pregChildViewPagerAdapter;
    private GuestChildObject unbornChildObject;
    private ProgressBar weekProgressBar1;
    private ImageView infoImageView, parentImageView, bellyImageView3, adsForChildIV;
    private CardView parentIVCard_view;
    private MediaCapture mediaCapture;
    private String mediaType = "";
    /**
     * Created again for every media dialog. A copy is kept in MyApplication, and onActivityResult
     * reads the camera result location from there, not from this field.
     */
    private Uri imageUri = null;
    /**
     * These are compile-time constant fields, which is what lets them serve as case labels in
     * onActivityResult's switch.
     */
    final int CAMERA_CAPTURE = 1, GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;
    private String base64ProfileImage = "";
    /**
     * Index into the child day-by-day pager, counted in days since birth. It stays null until
     * calculateChildMonth has run, and the child wheel listener divides it by 7, so that method
     * has to run before the first wheel change is handled.
     */
    private Integer currentDay = null;
    private NewsLoadUrl newsLoadUrl;
    private AdsLoadUrl adsLoadUrl;
    /**
     * childImage is filled only in child mode when no saved customer exists, and is handed to
     * BellyImagePagerAdapter unchanged.
     */
    private String childImage = "", monthInfoforChild, monthInfoforParents;
    private BellyImagePagerAdapter bellyImagePagerAdapter;
    private NewsViewPagerAdapter newsViewPagerAdapter_1, newsViewPagerAdapter_2;
    private AppCompatTextView tv_playing_time, tv_title_2, tv_duration;
    private ImageView playIV, pauseIV;
    private SeekBar songSeekBar;
    private PodkastItem podkastItem;
    /**
     * All six fields hold the same receiver class, each registered for a single action; onReceive
     * tells them apart by the action string.
     */
    private SeekDurationReceiver seekDurationReceiver, seekProgressReceiver, seekStopReceiver, playReceiver, pauseReceiver, changeAudioReceiver;
    private AppCompatTextView omBarnet_actv, foreldre_actv;
    /**
     * weekn is the pregnancy week and days is the day inside it (0..6), so the day pager position
     * is weekn * 7 + days. bellyWeek keeps the belly pager index last tapped to add a photo.
     */
    Integer weekn = 0, days = 0, bellyWeek = 0;
    private WrapHeightViewPager childNews_1_viewPager, childNews_2_viewPager, dayByDay_viewPager;
    /**
     * The 1-based child month, equal to the wheel index plus one. Its starting value 0 makes
     * onResume skip the news load until calculateChildMonth has set a real month.
     */
    private Integer currentmonth = 0;
    private String shareTerminDate = "";
    /**
     * Copied into GuestScreenActivity by calculateWeekAndDate so the activity can share the
     * current termin date, week and day.
     */
    private int shareWeekNo = 0, shareDay = 0;
    private View view;
    private AppCompatTextView hint_actv;
    /**
     * Guard flags against feedback loops. A handler that is about to move another control sets the
     * matching flag to false, the method that would echo the move back skips that step while the
     * flag is false, and then sets it back to true. firstDayByDayLoad marks that the child wheel's
     * first delayed change has not run yet.
     */
    boolean pregChildViewPagerChange = true, dayByDayLoadFlagByWeekWheel = true, childMonthImageViewPagerChange = true, firstDayByDayLoad = true;
    /**
     * dayByDayViewPagerControl is cleared when the day pager moved the wheel, so the month change
     * does not jump the day pager back. dayByDayControlByMonth is cleared when a month change
     * moves the day pager, so that page selection does not move the wheel again.
     */
    boolean dayByDayViewPagerControl = true, dayByDayControlByMonth = true;
    private DayByDayPagerAdapter dayByDayPagerAdapter;
    private ViewPager bellyImages_viewPager;
    /**
     * Rebuilt by setUpView, with 295 entries in preg mode (weeks 0..42) and 2191 entries in child
     * mode. Pager positions are indexes into this list.
     */
    private ArrayList<DayByDayData> daysInfoArrayList = new ArrayList<>();
    /**
     * Belly photo keys "BellyImg_<childno>_0" through "_43", 44 in total; a pager position is an
     * index into this list.
     */
    private ArrayList<String> imageArrayList = new ArrayList<>();
    private String callFor = "";
    private boolean touchSeek = false;
    /**
     * Maps a lowercased title prefix without spaces, such as "uke12" for a title starting "Uke
     * 12:", to its podcast item. Titles whose prefix is not purely letters and digits share the
     * key "uke". A later item with the same key replaces the earlier one.
     */
    Hashtable<String, PodkastItem> podkastHashTable = new Hashtable<String, PodkastItem>();
    /**
     * childImageUpload is "childImg" while a child-month photo is being added and "" for belly
     * photos; it chooses the storage key in updateProfileImage. childImageUploadMonth is the month
     * text used in that key.
     */
    private String childImageUpload = "", childImageUploadMonth = "";

    /**
     * Sets the bundle as the fragment's arguments. readFromBundle and onCreate read "callFor" and,
     * in child mode, the child keys from it.
     */
    public static GuestHomeProfileFragment newInstance(Bundle bundle) {
        GuestHomeProfileFragment fragment = new GuestHomeProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontParse = new FontParse(getActivity());
        // A bundle without "callFor" leaves this null, and the callFor.equals checks that follow
        // then throw.
        callFor = getArguments().getString("callFor");
        Tracker t = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
        // Set screen name.
        t.setScreenName("GuestHomeProfileFragment");
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(getActivity());
        // Runs after callFor is set, because it branches on it.
        readFromBundle();
    }

    /**
     * Loads the child this screen shows. In preg mode it comes from the local database; in child
     * mode it comes from the arguments.
     */
    private void readFromBundle() {

        xmlRead = XmlRead.getXmlReadObject(getActivity());
        // Null for a guest with no saved user. In child mode that is the only case in which the
        // bundle's child image is used.
        customerObject = (CustomerObject) Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        if (callFor.equals("preg")) {
            // Loads GuestChildObject rows through the ORM helper with the column "childStatus" and
            // value "2"; only the first row returned is used.
            ArrayList<GuestChildObject> childArrayList = (ArrayList<GuestChildObject>) Orm_SQLManager.getTableObjectsByOrder(MyApplication.databaseManager, getActivity(), "childStatus", "2", GuestChildObject.class);

            if (childArrayList != null && childArrayList.size() > 0) {
                unbornChildObject = childArrayList.get(0);
            }
            // With no stored row, childdob and childno stay null. The later
            // Integer.parseInt(childno) in changePregnantValuesDynamic then fails.
            if (unbornChildObject != null) {
                childdob = unbornChildObject.getChildDob();
                childno = String.valueOf(unbornChildObject.getCid());
            }
        } else if (callFor.equals("child")) {
            Bundle bundle = getArguments();
            childdob = bundle.getString("childdob");
            childno = bundle.getString("chno");
            childname = bundle.getString("childname");
            childgender = bundle.getString("childgender");
            profileName = bundle.getString("profileName");

            if (customerObject == null) {
                childImage = bundle.getString("childImage");
            }
            // Stored as text and parsed only in calculateChildMonth, so a non-numeric value fails
            // there rather than here.
            lastsetdays = bundle.getString("diffDays");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_profile, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept in a field so later callbacks can reach the inflated layout.
        this.view = view;
        FrameLayout ll_root = (FrameLayout) view.findViewById(R.id.ll_root);
        // An empty listener still makes the root clickable, so taps on empty space are consumed
        // here instead of reaching views underneath the fragment.
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        /**************************
         Podkast only BVN app
         **************************/
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
            // Looks up cached podcast data by its loader URL and uses only the first row. No
            // matching row leaves podkastHashTable empty, and changePregnantValuesDynamic then
            // leaves the podcast card as it is.
            ArrayList<PodkastData> podkastWrapperArrayList = (ArrayList<PodkastData>) Orm_SQLManager.getTableObjectsByOrder(MyApplication.databaseManager, getActivity(), "loader_url", AppConstant.SERVICE_URL + "public/shows/5c0a505c94141a2949d1b934", PodkastData.class);
            if (podkastWrapperArrayList != null && podkastWrapperArrayList.size() > 0) {
                PodkastData podkastWrapper = podkastWrapperArrayList.get(0);
                String podkastString = podkastWrapper.getItems();
                // The row stores its items as a JSON array string, which Gson turns back into a
                // list.
                ArrayList<PodkastItem> podkastArrayList = MyApplication.gson.fromJson(podkastString, new TypeToken<List<PodkastItem>>() {
                }.getType());
                if (podkastArrayList != null) {
                    for (int i = 0; i < podkastArrayList.size(); i++) {
                        PodkastItem item = podkastArrayList.get(i);
                        String title = item.getTitle();
                        // Only the text before the first colon is used. For example, "Uke 12:
                        // Title" gives "Uke 12", which becomes "uke12" once spaces are removed and
                        // the text is lowercased.
                        String[] titleArray = title.split(":");
                        if (titleArray.length > 0) {
                            String podkastWeekNo = titleArray[0].replace(" ", "").toLowerCase().trim();
                            // Prefixes made only of ASCII letters and digits become their own key.
                            // Anything else, such as an accented prefix or an empty one, goes
                            // under "uke".
                            if (podkastWeekNo.matches("[A-Za-z0-9]+")) {
                                // Every item gets the show's image, because the items carry no
                                // image URL of their own here.
                                item.setImageURL(podkastWrapper.getImage());
                                podkastHashTable.put(podkastWeekNo, item);
                            } else {
                                item.setImageURL(podkastWrapper.getImage());
                                podkastHashTable.put("uke", item);
                            }

                        }
                    }
                }
            }
        }

        scrollView12 = (ScrollView) view.findViewById(R.id.preg_scrollView1);
        homeScroll_ll = (LinearLayout) view.findViewById(R.id.home_scroll_ll);
        termin_ll = (LinearLayout) view.findViewById(R.id.termin_ll);
        weekProgressBar1 = (ProgressBar) view.findViewById(R.id.week_progressBar1);
        weekDate_actxt = (AppCompatTextView) view.findViewById(R.id.week_date_actxt);
        terminDate_actxt = (AppCompatTextView) view.findViewById(R.id.termin_date_actxt);
        // On this site the termin date gets a smaller, centred text.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            terminDate_actxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            terminDate_actxt.setGravity(Gravity.CENTER);
        }
        wheelHorizontalView = (WheelHorizontalView) view.findViewById(R.id.horizontal_week_list_whv);

        pregChildViewpager = (NonSwipeableViewPager) view.findViewById(R.id.pregchild_viewpager);

        childInfo_ll = (LinearLayout) view.findViewById(R.id.child_info_ll);
        grams_ll = (LinearLayout) view.findViewById(R.id.grams_ll);
        grams_ll = (LinearLayout) view.findViewById(R.id.grams_ll);
        cm_lang_ll = (LinearLayout) view.findViewById(R.id.cm_lang_ll);
        crm_ll = (LinearLayout) view.findViewById(R.id.crm_ll);
        grams_actxt = (AppCompatTextView) view.findViewById(R.id.grams_actxt);
        cm_lang_actxt = (AppCompatTextView) view.findViewById(R.id.cm_lang_actxt);
        crm_actxt = (AppCompatTextView) view.findViewById(R.id.crm_actxt);
        Resources res = getActivity().getResources();
        int color = res.getColor(R.color.colorPrimary);
        infoImageView = (ImageView) view.findViewById(R.id.info_imageView2);
        // Tints the info icon with the primary colour; SRC_ATOP keeps the icon's alpha shape.
        infoImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        dayByDay_viewPager = (WrapHeightViewPager) view.findViewById(R.id.day_by_day_viewPager);
        // Turning off clipping lets the neighbouring pages show inside the padding. Three
        // offscreen pages on each side stay built.
        dayByDay_viewPager.setClipToPadding(false);
        dayByDay_viewPager.setClipChildren(false);
        dayByDay_viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        dayByDay_viewPager.setPageMargin((int) getResources().getDimension(R.dimen._9sdp));
        dayByDay_viewPager.setOffscreenPageLimit(3);

        dayByDay_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Landing on the last page sends the selection back one page; for example, with a
                // count of 10, selecting 9 moves to 8. This listener is separate from the one
                // added in onAttachListener, and both run.
                if (dayByDayPagerAdapter != null && dayByDayPagerAdapter.getCount() - 1 == position) {
                    int prevPosition = position - 1;
                    dayByDay_viewPager.setCurrentItem(prevPosition);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        bellyImages_viewPager = (ViewPager) view.findViewById(R.id.belly_images_viewPager);
        bellyImages_viewPager.setClipToPadding(false);
        bellyImages_viewPager.setClipChildren(false);
        bellyImages_viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        bellyImages_viewPager.setPageMargin((int) getResources().getDimension(R.dimen._9sdp));
        // Four offscreen pages on each side are kept, one more than the other pagers keep.
        bellyImages_viewPager.setOffscreenPageLimit(4);

        bellyImages_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Here the check is on the second-to-last page. With a count of 10, selecting 8
                // moves back to 7, so swiping does not get past index 8.
                if (bellyImagePagerAdapter != null && bellyImagePagerAdapter.getCount() - 2 == position) {
                    int prevPosition = position - 1;
                    bellyImages_viewPager.setCurrentItem(prevPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        childNews_1_viewPager = (WrapHeightViewPager) view.findViewById(R.id.child_news_viewPager_1);
        childNews_1_viewPager.setClipChildren(false);
        childNews_1_viewPager.setClipToPadding(false);
        childNews_1_viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        childNews_1_viewPager.setPageMargin((int) getResources().getDimension(R.dimen._9sdp));
        childNews_1_viewPager.setOffscreenPageLimit(3);
        childNews_1_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Same snap-back as the day pager: landing on the last news page selects the one
                // before it.
                if (newsViewPagerAdapter_1 != null && newsViewPagerAdapter_1.getCount() - 1 == position) {
                    int prevPosition = position - 1;
                    childNews_1_viewPager.setCurrentItem(prevPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        childNews_2_viewPager = (WrapHeightViewPager) view.findViewById(R.id.child_news_viewPager_2);
        childNews_2_viewPager.setClipChildren(false);
        childNews_2_viewPager.setClipToPadding(false);
        childNews_2_viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        childNews_2_viewPager.setPageMargin((int) getResources().getDimension(R.dimen._9sdp));
        childNews_2_viewPager.setOffscreenPageLimit(3);
        childNews_2_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (newsViewPagerAdapter_2 != null && newsViewPagerAdapter_2.getCount() - 1 == position) {
                    int prevPosition = position - 1;
                    childNews_2_viewPager.setCurrentItem(prevPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        podkast_cardview = (CardView) view.findViewById(R.id.podkast_cardview);

        omBarnet_focus_actv = (AppCompatTextView) view.findViewById(R.id.om_barnet_focus_actv);
        foreldre_focus_actv = (AppCompatTextView) view.findViewById(R.id.foreldre_focus_actv);
        tema_focus_actv = (AppCompatTextView) view.findViewById(R.id.tema_focus_actv);
        podkast_focus_actv = (AppCompatTextView) view.findViewById(R.id.podkast_focus_actv);
        // The tabs scroll the page to their section through scrollToView. Both the topic tab and
        // the podcast tab scroll to the podcast card.
        omBarnet_focus_actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToView(scrollView12, omBarnet_actv);
            }
        });
        foreldre_focus_actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToView(scrollView12, foreldre_actv);
            }
        });
        tema_focus_actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToView(scrollView12, podkast_cardview);
            }
        });
        podkast_focus_actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToView(scrollView12, podkast_cardview);
            }
        });

        adsForChildIV = (ImageView) view.findViewById(R.id.ads_image);
        childInfo_actxt = (AppCompatTextView) view.findViewById(R.id.child_info_tv);
        parentImageView = (ImageView) view.findViewById(R.id.parent_iv);
        parentInfoactxt = (AppCompatTextView) view.findViewById(R.id.parent_info_tv);
        parentIVCard_view = (CardView) view.findViewById(R.id.parent_iv_card_view);
        omBarnet_actv = (AppCompatTextView) view.findViewById(R.id.om_barnet_actv);
        foreldre_actv = (AppCompatTextView) view.findViewById(R.id.foreldre_actv);
        // Sets the section headings to 20sp on every site, while the line after this only makes
        // them visible on the BVF site.
        omBarnet_actv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        foreldre_actv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            omBarnet_actv.setVisibility(View.VISIBLE);
            foreldre_actv.setVisibility(View.VISIBLE);
        }
        /**************************
         Dynamic changes respect to call screen
         **************************/
        if (callFor.equals("preg")) {
            termin_ll.setVisibility(View.VISIBLE);
            parentImageView.setVisibility(View.VISIBLE);
            parentIVCard_view.setVisibility(View.VISIBLE);
            // setUpView has to come first: it creates the adapters and bellyImagePagerAdapter that
            // calculateWeekAndDate and onAttachListener use.
            setUpView();
            omBarnet_actv.setText(getString(R.string.om_barnet_denne_uken));
            final Handler handler = new Handler();
            // The first calculation runs 300 ms later, and the day pager listener, the info button
            // and the belly-photo clicks are attached only then; taps made earlier do nothing.
            // Because the calculation runs just before onAttachListener, its initial day-pager
            // move does not reach the listener.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calculateWeekAndDate();
                    onAttachListener();
                }
            }, 300);
        } else if (callFor.equals("child")) {
            // The child screen hides the termin row and the parent picture, and uses a different
            // heading text.
            termin_ll.setVisibility(View.GONE);
            parentImageView.setVisibility(View.GONE);
            parentIVCard_view.setVisibility(View.GONE);
            omBarnet_actv.setText(getString(R.string.om_barnet_txt));
            setUpView();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calculateChildMonth();
                    onAttachListener();
                }
            }, 300);
        }
        /**************************
         Podkast only BVN
         **************************/
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
            // The podcast card and its tab are shown only for the preg screen on the BVN site.
            // changePregnantValuesDynamic may hide them again if no podcast is found.
            if (callFor.equals("preg")) {
                podkast_cardview.setVisibility(View.VISIBLE);
                podkast_focus_actv.setVisibility(View.VISIBLE);
            } else if (callFor.equals("child")) {
                podkast_cardview.setVisibility(View.GONE);
                podkast_focus_actv.setVisibility(View.GONE);
            }
        } else {
            podkast_cardview.setVisibility(View.GONE);
            podkast_focus_actv.setVisibility(View.GONE);
        }
        tv_playing_time = (AppCompatTextView) view.findViewById(R.id.tv_paying_time_);
        tv_title_2 = (AppCompatTextView) view.findViewById(R.id.tv_title_2);
        tv_duration = (AppCompatTextView) view.findViewById(R.id.tv_duration);
        songSeekBar = (SeekBar) view.findViewById(R.id.sBar);
        playIV = (ImageView) view.findViewById(R.id.play_button);
        pauseIV = (ImageView) view.findViewById(R.id.pause_button);
        // Starts in the stopped state; the receivers swap the icons once the audio service reports
        // play or pause.
        playIV.setVisibility(View.VISIBLE);
        pauseIV.setVisibility(View.GONE);
        playIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // play() switches the icons and starts audio after its own 300 ms delay. This
                // second delayed task then tells the activity to update its player view.
                play();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "podkast status::" + ((MyApplication) getActivity().getApplicationContext()).isAudioPlayerVisible());
                        ((GuestScreenActivity) getActivity()).gAudioPlayerViewControl();
                    }
                }, 300);
            }
        });

        pauseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause();
            }
        });

        songSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the user drags, progress broadcasts leave the seek bar alone, so the thumb
                // does not jump under the finger.
                touchSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {

                // Seeking is asked of the audio service by broadcast, with the action
                // "seek_to_audio" and the position taken from the seek bar.
                Intent broadcastIntent = new Intent("com.valdioveliu.valdio.audioplayer.PlayNewAndPauseAndStopAudio");
                broadcastIntent.putExtra("play_stop_audio", "seek_to_audio");
                broadcastIntent.putExtra("seek_to_audio", seekbar.getProgress());
                getActivity().sendBroadcast(broadcastIntent);
                touchSeek = false;
            }
        });
        // If the shared player is already showing, the playing item is restored here so the
        // receivers can match its "audio_url" and update this card.
        if (((MyApplication) getActivity().getApplicationContext()).isAudioPlayerVisible()) {
            podkastItem = ((MyApplication) getActivity().getApplicationContext()).getPodkastItem();
        }
        // The receivers are registered here and unregistered in onDestroy.
        register_seekAudio();

    }

    @Override
    public void onResume() {
        super.onResume();
        /**************************
         ads link
         **************************/
        adsLoadUrl = new AdsLoadUrl();
        adsLoadUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});

        if (callFor.equals("preg")) {
            // weekn starts at 0, which passes this check. On the first resume, news for week 0 is
            // requested before the delayed calculation sets the real week, and that calculation
            // then starts another load.
            if (weekn != null && weekn >= 0) {
                newsLoadUrl = new NewsLoadUrl();
                newsLoadUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{String.valueOf(weekn)});
            }
        } else if (callFor.equals("child")) {
            // A child month of 0 means calculateChildMonth has not run yet, so no request is made.
            if (currentmonth != null && currentmonth > 0) {
                newsLoadUrl = new NewsLoadUrl();
                newsLoadUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{currentmonth.toString()});
            }

        }

        ((MyApplication) getActivity().getApplication()).callServiceForEvent("TabBar: Home");
    }

    /**
     * Builds the image keys, the wheel's number range and the pager adapters for the current mode.
     * dataItemNo holds one entry per wheel value and is passed to the development-image pager.
     */
    private void setUpView() {
        final ArrayList<String> dataItemNo = new ArrayList<String>();
        // Cleared first so that calling this again does not duplicate the keys.
        imageArrayList.clear();
        /**************************
         create week wise image list load
         this is for viewpager load
         **************************/
        if (callFor.equals("preg")) {
            // Both modes use the same 44 belly keys, 0..43, built from childno.
            String imageFKForChild = "BellyImg" + "_" + childno + "_";
            for (int i = 0; i <= 43; i++) {
                imageArrayList.add(imageFKForChild + i);
            }

            // BVF's pregnancy wheel runs 1..43 (43 values); other sites run 0..43 (44 values).
            // dataItemNo matches the wheel's range either way.
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                for (int i = 1; i <= 43; i++) {
                    dataItemNo.add(i + "");
                }
                weekMonthAdapter = new NumericWheelAdapter(getActivity(), getString(R.string.uke_text), 1, 43, "%02d", "preg");
            } else {
                for (int i = 0; i <= 43; i++) {
                    dataItemNo.add(i + "");
                }
                weekMonthAdapter = new NumericWheelAdapter(getActivity(), getString(R.string.uke_text), 0, 43, "%02d", "preg");
            }

        } else if (callFor.equals("child")) {
            String imageFKForChild = "BellyImg" + "_" + childno + "_";
            for (int i = 0; i <= 43; i++) {
                imageArrayList.add(imageFKForChild + i);
            }

            // BVF child months run 0..36; other sites run 1..72. calculateChildMonth caps the
            // wheel index at the last index of these ranges.
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                for (int i = 0; i <= 36; i++) {
                    dataItemNo.add(i + "");
                }
                weekMonthAdapter = new NumericWheelAdapter(getActivity(), getString(R.string.month_txt), 0, 36, "%02d", "child");
            } else {
                for (int i = 1; i <= 72; i++) {
                    dataItemNo.add(i + "");
                }
                weekMonthAdapter = new NumericWheelAdapter(getActivity(), getString(R.string.month_txt), 1, 72, "%02d", "child");
            }

        }
        weekMonthAdapter.setItemResource(R.layout.wheel_text_centered);
        weekMonthAdapter.setItemTextResource(R.id.text);
        weekMonthAdapter.setTextColor(Color.BLACK);
        weekMonthAdapter.setTextSize(22);
        wheelHorizontalView.setViewAdapter(weekMonthAdapter);
        // Clicking an item selects it, and the change listener below then does the work.
        wheelHorizontalView.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                if (callFor.equals("preg")) {
                    wheelHorizontalView.setCurrentItem(itemIndex);
                    ((MyApplication) getActivity().getApplication()).callServiceForEvent("Home: Single week title clicked");
                } else if (callFor.equals("child")) {
                    wheelHorizontalView.setCurrentItem(itemIndex);
                }
            }
        });

        // newValue is the wheel index. Each branch waits 200 ms before updating, and the guard
        // flags read at that moment decide which controls follow.
        wheelHorizontalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, final int oldValue, final int newValue) {
                if (callFor.equals("preg")) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pregChildViewPagerChange = true;
                            // The wheel index is stored as the week directly, and
                            // pregChildViewPagerChange = true makes the development pager follow
                            // it.
                            weekn = newValue;
                            changePregnantValuesDynamic();
                        }
                    }, 200);
                } else if (callFor.equals("child")) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            childMonthImageViewPagerChange = true;
                            // Months are 1-based. For example, wheel index 4 gives currentmonth 5.
                            Integer monthsNo = newValue + 1;
                            currentmonth = monthsNo;
                            // On the first delayed change, the day computed by calculateChildMonth
                            // is kept, which also honours lastsetdays. Later changes take the
                            // first day of the new month from ChildCalculation.
                            if (firstDayByDayLoad) {
                                dayByDayControlByMonth = false;
                                changeChildValuesDynamic();
                                // The belly pager shows one photo per 7 days, capped at index 43.
                                // For example, day 100 gives 100 / 7 = 14, and day 400 gives 57,
                                // which is capped to 43.
                                Integer weekNo = currentDay / 7;
                                if (weekNo < 43) {
                                    bellyImages_viewPager.setCurrentItem(weekNo);
                                } else {
                                    bellyImages_viewPager.setCurrentItem(43);
                                }
                                firstDayByDayLoad = false;
                            } else {
                                // This local variable hides the field, which is why the value is
                                // stored through GuestHomeProfileFragment.this.
                                Integer currentDay;
                                ChildCalculation childCalculation = new ChildCalculation(getActivity());
                                childCalculation.childCalculate(childdob);
                                currentDay = childCalculation.getDaysChangeMonth(currentmonth);
                                GuestHomeProfileFragment.this.currentDay = currentDay;
                                // The day pager move made by changeChildValuesDynamic must not
                                // move the wheel back again, so the echo is turned off for that
                                // one selection.
                                dayByDayControlByMonth = false;
                                changeChildValuesDynamic();
                                Integer weekNo = currentDay / 7;
                                if (weekNo < 43) {
                                    bellyImages_viewPager.setCurrentItem(weekNo);
                                } else {
                                    bellyImages_viewPager.setCurrentItem(43);
                                }
                            }
                        }
                    }, 200);

                }
            }
        });
        if (callFor.equals("preg")) {
            // The adapter gets the wheel values and the child id; in preg mode it can only open a
            // full-image view by week number.
            pregChildViewPagerAdapter = new PregChildViewPagerAdapter(getActivity(), dataItemNo, "preg", childno, "isGuestUser", pregChildViewpager, childInfo_ll);
            pregChildViewPagerAdapter.setListener(new PregChildViewPagerAdapter.OnItemClickListener() {
                @Override
                public void onImageFullView(int data, String value) {
                    ((MyApplication) getActivity().getApplication()).callServiceForEvent("Home: Development Images: Week by week gallery");
                    Bundle bundle = new Bundle();
                    bundle.putString("callType", "preg");
                    bundle.putString("weekno", value);
                    ActivityController.startNextActivity(getActivity(), FullImageViewActivity.class, bundle, false);
                }

                @Override
                public void onPosition(int data, View view, String value, String s, String s1) {

                }

                @Override
                public void onAddDeletePosition(int data, View view, String value, String s, String s1) {

                }
            });

            // The development pager cannot be swiped, so its page is changed only by
            // setCurrentItem from the wheel logic.
            pregChildViewpager.setAdapter(pregChildViewPagerAdapter);
            // Cleared so that a repeated setUpView starts from an empty list.
            daysInfoArrayList.clear();
            int day = 0, week = 0;
            // Builds 295 entries. The counters give entry i the week i / 7 and the day i % 7, so
            // entry 87 is week 12, day 3, and the last entry, 294, is week 42, day 0.
            for (int i = 0; i <= 294; i++) {
                // Entry 294 reuses the text of day 293.
                if (i > 293) {
                    String daywisetextdata = xmlRead.getPregnantdaywisedata(String.valueOf(293));
                    DayByDayData textWeekInfo = new DayByDayData();
                    textWeekInfo.setData(daywisetextdata);
                    textWeekInfo.setDay(day);
                    textWeekInfo.setWeek(week);
                    daysInfoArrayList.add(textWeekInfo);
                } else {
                    String daywisetextdata = xmlRead.getPregnantdaywisedata(String.valueOf(i));
                    // Days that have no text get a fixed "not available" message, so no page is
                    // left blank.
                    if (daywisetextdata == null || daywisetextdata.equals("")) {
                        daywisetextdata = getActivity().getString(R.string.preg_daybyday_not_available_txt);
                    }
                    DayByDayData textWeekInfo = new DayByDayData();
                    textWeekInfo.setData(daywisetextdata);
                    textWeekInfo.setDay(day);
                    textWeekInfo.setWeek(week);
                    daysInfoArrayList.add(textWeekInfo);
                }

                if (day == 6) {
                    day = 0;
                    week++;
                } else {
                    day++;
                }
            }

            // The adapter keeps this list, and getData(position) in onAttachListener returns its
            // entries.
            dayByDayPagerAdapter = new DayByDayPagerAdapter(getActivity(), daysInfoArrayList, "isGuestUser", "preg");
            dayByDay_viewPager.setAdapter(dayByDayPagerAdapter);

            bellyImagePagerAdapter = new BellyImagePagerAdapter(getActivity(), imageArrayList, customerObject, "isGuestUser", childno, "preg", childImage);
            bellyImages_viewPager.setAdapter(bellyImagePagerAdapter);
        } else if (callFor.equals("child")) {
            // In child mode the adapter can also start adding or deleting a month photo, and its
            // listener handles those callbacks.
            pregChildViewPagerAdapter = new PregChildViewPagerAdapter(getActivity(), dataItemNo, "child", childno, "isGuestUser", pregChildViewpager, childInfo_ll);
            pregChildViewPagerAdapter.setListener(new PregChildViewPagerAdapter.OnItemClickListener() {
                @Override
                public void onImageFullView(int data, String value) {
                    Bundle bundle = new Bundle();
                    bundle.putString("callType", "stomach");
                    bundle.putString("url", value);
                    ActivityController.startNextActivity(getActivity(), FullImageViewActivity.class, bundle, false);
                }

                @Override
                public void onPosition(int data, View view, String value, String s1, String s2) {
                    // The dialog opens when isPermissionDenied() returns true; otherwise the
                    // activity is asked to request camera permission.
                    if (((GuestScreenActivity) getActivity()).isPermissionDenied()) {
                        // s1 is the month, which feeds both the storage key in updateProfileImage
                        // and the dialog title. The tapped page's image and hint views are kept so
                        // the cropped picture can be put into them later.
                        childImageUploadMonth = s1;
                        bellyImageView3 = (ImageView) view.findViewById(R.id.baby_imageView3);
                        hint_actv = (AppCompatTextView) view.findViewById(R.id.hint_actv);
                        // The image id is looked up under "ChildImg_<value>_<month>".
                        int imageID = ((MyApplication) getActivity().getApplicationContext()).getImageID("ChildImg_" + value + "_" + s1);
                        callMediaDialog(imageID, Integer.parseInt(s1), "", "add_picture", "childMonth");
                    } else {
                        ((GuestScreenActivity) getActivity()).permissionCameraTakePicture(true);
                    }
                }

                @Override
                public void onAddDeletePosition(int data, View view, String value, String value2, String value3) {
                    if (((GuestScreenActivity) getActivity()).isPermissionDenied()) {
                        childImageUploadMonth = value2;
                        bellyImageView3 = (ImageView) view.findViewById(R.id.baby_imageView3);
                        hint_actv = (AppCompatTextView) view.findViewById(R.id.hint_actv);
                        // A delete also passes the stored URL so the dialog's save button can
                        // download it.
                        String imageURL = ((MyApplication) getActivity().getApplicationContext()).getImageURL("ChildImg_" + value + "_" + value2);
                        int imageID = ((MyApplication) getActivity().getApplicationContext()).getImageID("ChildImg_" + value + "_" + value2);
                        callMediaDialog(imageID, Integer.parseInt(value2), imageURL, "delete_picture", "childMonth");
                    } else {
                        ((GuestScreenActivity) getActivity()).permissionCameraTakePicture(true);
                    }
                }
            });
            pregChildViewpager.setAdapter(pregChildViewPagerAdapter);
            String cDOB, cDobYear, cDobMonth, cDobDate;
            // Only the birth month and year are used below; the day of the month is not.
            ChildCalculation childCalculation = new ChildCalculation(getActivity());
            childCalculation.childCalculate(childdob);
            cDOB = childCalculation.cDOB;
            cDobYear = childCalculation.cDobYear;
            cDobMonth = childCalculation.cDobMonth;
            cDobDate = childCalculation.cDobDate;

            int days = 0, daysMonth = 0, sequence = 1;
            int month = Integer.parseInt(cDobMonth), year = Integer.parseInt(cDobYear);
            // One entry per day for 2191 days. Header and body texts are keyed by the day number
            // starting at 1, while the stored day starts at 0.
            for (int i = 0; i < 2191; i++) {
                String mothwisetextdata = xmlRead.getChildDayWiseHeaderData(String.valueOf(i + 1));
                String daywisetextdata = xmlRead.getChildDayWiseData(String.valueOf(i + 1));
                DayByDayData dayByDayData = new DayByDayData();
                dayByDayData.setMonthHeaderData(mothwisetextdata);
                dayByDayData.setData(daywisetextdata);
                dayByDayData.setDay(i);
                dayByDayData.setWeek(0);

                // The length of the calendar month being passed through, walking forward from the
                // birth month.
                if (month == 4 || month == 6 || month == 9 || month == 11) {
                    days = 30;
                } else if (month == 2) {
                    // Leap years are checked against the running year, which advances when the
                    // month goes past 12.
                    Boolean isLeap = new GregorianCalendar().isLeapYear(year);
                    if (isLeap) {
                        days = 29;
                    } else {
                        days = 28;
                    }
                } else {
                    days = 31;
                }
                // daysMonth is the index where the next month starts. For a January birth in a
                // non-leap year: at i = 0 it becomes 31 and the sequence becomes 2, and at i = 31
                // it becomes 59 and the sequence becomes 3. So entries 0..30 carry 2.
                if (i == daysMonth) {
                    if (daysMonth == 0) {
                        daysMonth = days;
                    } else {
                        daysMonth += days;
                    }
                    month++;
                    if (month == 13) {
                        year += 1;
                        month = 1;
                    }
                    sequence++;
                }

                // The sequence is stored on each entry; the day listener reads getDay, not this
                // value, when it moves the wheel.
                dayByDayData.setMonth(sequence);

                daysInfoArrayList.add(dayByDayData);
            }

            dayByDayPagerAdapter = new DayByDayPagerAdapter(getActivity(), daysInfoArrayList, "isGuestUser", "child");
            dayByDay_viewPager.setAdapter(dayByDayPagerAdapter);

            bellyImagePagerAdapter = new BellyImagePagerAdapter(getActivity(), imageArrayList, customerObject, "isGuestUser", childno, "child", childImage);
            bellyImages_viewPager.setAdapter(bellyImagePagerAdapter);

            // The belly pager is shown only if at least one of the 44 keys has a non-empty stored
            // image URL in MyApplication.
            if (imageArrayList.size() > 0) {
                ArrayList<String> temp = new ArrayList<>();
                for (int i = 0; i < imageArrayList.size(); ++i) {
                    String key = imageArrayList.get(i);
                    String imageURL = ((MyApplication) getActivity().getApplicationContext()).getImageURL(key);
                    if (imageURL != null && !imageURL.equals("")) {
                        temp.add(imageURL);
                    }
                }

                if (temp.size() > 0) {
                    bellyImages_viewPager.setVisibility(View.VISIBLE);
                } else {
                    bellyImages_viewPager.setVisibility(View.GONE);
                }
            } else {
                bellyImages_viewPager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The wheel adapter; setUpView rebuilds it.
     */
    private NumericWheelAdapter weekMonthAdapter;

    /**
     * Adds listeners that need the first calculation to have run. It is called once, from the
     * delayed task in onViewCreated.
     */
    private void onAttachListener() {
        dayByDay_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Looks up the entry for the page, giving its week and day in preg mode and its
                // day in child mode.
                DayByDayData dayByDayData = dayByDayPagerAdapter.getData(position);
                if (callFor.equals("preg")) {
                    if (dayByDayData != null) {
                        int week = dayByDayData.getWeek();
                        // days is updated for every selected page, so the info button sends the
                        // day that is showing.
                        days = dayByDayData.getDay();
                        // The week is compared as a number. For a new week, moving the wheel
                        // leads, 200 ms later, to changePregnantValuesDynamic, which skips the day
                        // pager because of the cleared flag and so keeps the day the user swiped
                        // to.
                        if (weekn != week) {
                            dayByDayLoadFlagByWeekWheel = false;
                            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF))
                                wheelHorizontalView.setCurrentItem(week);
                            else
                                wheelHorizontalView.setCurrentItem(week);
                        }
                    }

                } else if (callFor.equals("child")) {
                    if (dayByDayData != null) {
                        // While firstDayByDayLoad is still true, that is before the wheel's first
                        // delayed change, a selection only clears the flag.
                        if (!firstDayByDayLoad) {
                            if (dayByDayControlByMonth) {
                                int month = dayByDayData.getMonth();
                                int day = dayByDayData.getDay();
                                ChildCalculation calculation = new ChildCalculation(getActivity());
                                calculation.childCalculate(childdob);
                                // Turns the day index back into a month with ChildCalculation. A
                                // new month moves the wheel to index month - 1, and
                                // dayByDayViewPagerControl = false then keeps the day pager where
                                // the user left it.
                                int currentDayMonth = calculation.getMonthsChangeDays(day);
                                if (currentmonth != currentDayMonth) {
                                    currentmonth = currentDayMonth;
                                    dayByDayViewPagerControl = false;
                                    wheelHorizontalView.setCurrentItem(currentmonth - 1);
                                }
                            }
                            // Re-enabled after each selection, so only the single selection made
                            // by setChildDayByDayData is skipped.
                            dayByDayControlByMonth = true;
                        } else
                            firstDayByDayLoad = false;
                        ((MyApplication) getActivity().getApplication()).callServiceForEvent("Home: Changed day");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens the info screen with the current childdob, day and week.
        infoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyApplication) getActivity().getApplication()).callServiceForEvent("Home: Development Info shown");
                Bundle bundle = new Bundle();
                bundle.putString("childdob", childdob);
                bundle.putInt("days", days);
                bundle.putInt("weekn", weekn);
                ActivityController.startNextActivity(getActivity(), PregChildInfoDialogActivity.class, bundle, false);
            }
        });
        // Clicks on a belly photo: add, delete, or open it full size. Add and delete need the same
        // permission check as child photos.
        bellyImagePagerAdapter.setClickListener(new BellyImagePagerAdapter.OnViewClickListener() {
            @Override
            public void onPosition(int data, View view, String value) {
                ((MyApplication) getActivity().getApplication()).callServiceForEvent("Home: Development Images: Stomach gallery");
                if (((GuestScreenActivity) getActivity()).isPermissionDenied()) {
                    // The tapped position is also the index into imageArrayList for the id lookup.
                    bellyWeek = data;
                    bellyImageView3 = (ImageView) view.findViewById(R.id.belly_imageView3);
                    hint_actv = (AppCompatTextView) view.findViewById(R.id.hint_actv);

                    // The key at the tapped position identifies the image in MyApplication.
                    int imageID = ((MyApplication) getActivity().getApplicationContext()).getImageID(imageArrayList.get(data));
                    callMediaDialog(imageID, data, "", "add_picture", "bellyImage");
                } else {
                    ((GuestScreenActivity) getActivity()).permissionCameraTakePicture(true);
                }
            }

            @Override
            public void onDelete(int data, View view) {
                if (((GuestScreenActivity) getActivity()).isPermissionDenied()) {
                    bellyImageView3 = (ImageView) view.findViewById(R.id.belly_imageView3);
                    hint_actv = (AppCompatTextView) view.findViewById(R.id.hint_actv);

                    String imageURL = ((MyApplication) getActivity().getApplicationContext()).getImageURL(imageArrayList.get(data));
                    int imageID = ((MyApplication) getActivity().getApplicationContext()).getImageID(imageArrayList.get(data));
                    callMediaDialog(imageID, data, imageURL, "delete_picture", "bellyImage");
                } else {
                    ((GuestScreenActivity) getActivity()).permissionCameraTakePicture(true);
                }
            }

            @Override
            public void onImageFullView(int data, String value) {
                ((MyApplication) getActivity().getApplication()).callServiceForEvent("Home: Stomach image clicked");
                // The full view gets the stored URL; an empty key result is passed on unchanged.
                String imageUrl = ((MyApplication) getActivity().getApplicationContext()).getImageURL(imageArrayList.get(data));

                Bundle bundle = new Bundle();
                bundle.putString("callType", "stomach");
                bundle.putString("url", imageUrl);
                ActivityController.startNextActivity(getActivity(), FullImageViewActivity.class, bundle, false);
            }
        });
    }

    /**
     * Works out the child's current day and month from the birth date and then moves the wheel.
     * The wheel's delayed change then repeats part of the update.
     */
    private void calculateChildMonth() {
        ChildCalculation childCalculation = new ChildCalculation(getActivity());
        childCalculation.childCalculate(childdob);
        String cDOB, cDobYear, cDobMonth, cDobDate;
        Integer cBirthYear, cBirthMonth, cBirthDays, diffDays;
        Long numberMonth;
        cDOB = childCalculation.cDOB;
        cDobYear = childCalculation.cDobYear;
        cDobMonth = childCalculation.cDobMonth;
        cDobDate = childCalculation.cDobDate;
        cBirthYear = childCalculation.cBirthYear;
        cBirthMonth = childCalculation.cBirthMonth;
        cBirthDays = childCalculation.cBirthDays;
        diffDays = childCalculation.diffDays;

        // 2191 is the number of day pages, so within that range the exact day can be shown.
        if (diffDays <= 2191) {

            // A stored "diffDays" wins over the computed difference; for example, "120" puts the
            // day pager on page 120 whatever today's difference is.
            currentDay = lastsetdays != null ? Integer.parseInt(lastsetdays) : diffDays;

            // Any extra days past the whole months count as the next month; for example, 5 whole
            // months and 12 extra days give month 6.
            currentmonth = cBirthMonth;
            if (cBirthDays > 0) {
                currentmonth += 1;
            }
        } else {
            // The division is done on integers before the floor, so 2500 days give 83, plus 1 is
            // 84, which is capped to 72.
            numberMonth = (long) Math.floor(diffDays / 30);
            numberMonth = numberMonth + 1;
            if (numberMonth > 72)
                numberMonth = (long) 72;
            currentmonth = Integer.parseInt(numberMonth.toString());
            // the stored day is only validated here; the real difference is used
            if (lastsetdays != null) {
                Long.parseLong(lastsetdays);
            }
            currentDay = diffDays;
        }
        // Updates the texts and pagers at once; the wheel move below then schedules a second
        // update 200 ms later.
        changeChildValuesDynamic();
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
            int number;
            number = currentmonth - 1;
            // The wheel position is capped at the last index of the wheel's range, 71 for months 1..72.
            if (number > 71) {
                wheelHorizontalView.setCurrentItem(71);
            } else {
                wheelHorizontalView.setCurrentItem(number);
            }
        } else {
            int number;
            number = currentmonth - 1;
            // 36 is the last index of the 0..36 range used on the other site.
            if (number > 36) {
                wheelHorizontalView.setCurrentItem(36);
            } else {
                wheelHorizontalView.setCurrentItem(number);
            }
        }

    }

    /**
     * Refreshes the child texts, the pagers and the news and advert loads for currentmonth.
     */
    private void changeChildValuesDynamic() {
        String grams;
        // The crown-rump row is pregnancy data, so the child screen always hides it.
        crm_ll.setVisibility(View.GONE);
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
            boolean isCheckGramsText = true, isCmLengText = true;
            // Any failure while reading or setting the weight hides that row instead of showing
            // partial text.
            try {
                String gramsNoData1 = xmlRead.getMonthwiseWeight_1(currentmonth.toString());
                String gramsNoData2 = xmlRead.getMonthwiseWeight_2(currentmonth.toString());
                String weight = getString(R.string.child_weight_txt);
                // Builds the label and the two weight lines, separated by blank lines.
                grams = weight + "\n\n" + gramsNoData1 + "\n\n" + gramsNoData2;
                grams_actxt.setText(grams);
                grams_actxt.setAllCaps(false);
                grams_ll.setVisibility(View.VISIBLE);
                isCheckGramsText = false;
            } catch (Exception e) {
                grams_actxt.setText("");
                grams_ll.setVisibility(View.GONE);
                isCheckGramsText = true;

            }
            try {
                String cmAndLength1 = xmlRead.getMonthwiseLength_1(currentmonth.toString());
                String cmAndLength2 = xmlRead.getMonthwiseLength_2(currentmonth.toString());
                String cm_length = getString(R.string.child_weight_txt);
                String cm_lang = cm_length + "\n\n" + cmAndLength1 + "\n\n" + cmAndLength2;
                cm_lang_actxt.setText(cm_lang);
                cm_lang_actxt.setAllCaps(false);
                cm_lang_ll.setVisibility(View.VISIBLE);
                isCmLengText = false;
            } catch (Exception e) {
                cm_lang_actxt.setText(" ");
                cm_lang_ll.setVisibility(View.GONE);
                isCmLengText = true;
            }
            // The whole measurement block is hidden only when both rows failed.
            if (isCheckGramsText && isCmLengText) {
                childInfo_ll.setVisibility(View.GONE);
            } else {
                childInfo_ll.setVisibility(View.VISIBLE);
            }
        } else {
            // Other sites show no child measurements.
            childInfo_ll.setVisibility(View.GONE);
        }

        String childInfo;
        // Any failure leaves the previous texts in place.
        try {
            childInfo_actxt.setVisibility(View.VISIBLE);
            parentInfoactxt.setVisibility(View.VISIBLE);
            omBarnet_actv.setVisibility(View.VISIBLE);
            foreldre_actv.setVisibility(View.VISIBLE);
            String currentMaple = currentmonth.toString();
            // On BVF the wheel range starts at 0, so currentmonth - 1 equals the wheel index; for
            // example, index 4 gives currentmonth 5 and looks up "4".
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                currentMaple = (currentmonth - 1) + "";
            }
            String parentsInfo;
            childInfo = xmlRead.getMonthwiseChild(currentMaple);
            parentsInfo = xmlRead.getMonthwiseParents(currentMaple);
            childInfo_actxt.setText(childInfo);
            parentInfoactxt.setText(parentsInfo);
        } catch (Exception e) {

        }

        // The development pager follows only a wheel-driven change, and the flag is cleared right
        // after.
        if (childMonthImageViewPagerChange) {
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN))
                pregChildViewpager.setCurrentItem(currentmonth - 1);
            else
                pregChildViewpager.setCurrentItem(currentmonth - 1);
        }
        childMonthImageViewPagerChange = false;
        setChildDayByDayData();

        // A running task is cancelled first. A cancelled AsyncTask does not call onPostExecute, so
        // an older response cannot overwrite the newer one.
        if (adsLoadUrl != null) {
            adsLoadUrl.cancel(true);
            adsLoadUrl = new AdsLoadUrl();
            adsLoadUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        } else {
            adsLoadUrl = new AdsLoadUrl();
            adsLoadUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }

        // News for the new month replaces any news load still running.
        if (newsLoadUrl != null) {
            newsLoadUrl.cancel(true);
            newsLoadUrl = new NewsLoadUrl();
            newsLoadUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{currentmonth.toString()});
        } else {
            newsLoadUrl = new NewsLoadUrl();
            newsLoadUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{currentmonth.toString()});
        }
        try {
            ((MyApplication) getActivity().getApplication()).callServiceForEvent("Home: Changed week/month");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the day pager to currentDay unless the day pager itself caused this month change, then
     * turns both guards back on.
     */
    private void setChildDayByDayData() {
        if (dayByDayViewPagerControl) {
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                // Days above 2192 are clamped to 2191, the last page of the 2191-entry list.
                if (currentDay != null && currentDay > 2192) {
                    currentDay = 2191;
                    dayByDay_viewPager.setCurrentItem(currentDay);
                } else {
                    dayByDay_viewPager.setCurrentItem(currentDay);
                }
            } else {
                // On the other site the day pager is hidden once the child is past 365 days, and
                // is not moved.
                if (currentDay != null && currentDay > 365) {
                    dayByDay_viewPager.setVisibility(View.GONE);
                } else {
                    dayByDay_viewPager.setCurrentItem(currentDay);
                }
            }
        }
        // Cleared by the wheel handler before this runs, and turned back on here after the pager
        // move.
        dayByDayControlByMonth = true;
        dayByDayViewPagerControl = true;
    }

    /**
     * The row for the current week, kept after the lookup or insert in
     * changePregnantValuesDynamic.
     */
    private PregChildStoreDto pregChildStoreDto;

    /**
     * Works out the current pregnancy week and day from childdob, shows them with the termin date,
     * hands the share values to the activity, and moves the wheel. Any failure is only printed, so
     * the views keep their old content.
     */
    private void calculateWeekAndDate() {
        try {
            String year, month, date, s;
            Integer day;

            PregnentCalculation pregnentCalculation = new PregnentCalculation(getActivity());
            pregnentCalculation.pregnantCalculate(childdob);
            year = pregnentCalculation.year;
            month = pregnentCalculation.month;
            date = pregnentCalculation.date;
            System.out.println("year  " + year);
            System.out.println("month  " + month);
            System.out.println("date  " + date);
            s = pregnentCalculation.terminDate;
            System.out.println("s  " + s);
            day = pregnentCalculation.day;
            weekn = pregnentCalculation.weekn;
            days = pregnentCalculation.days;

            // The progress bar gets the sum of week and day, so week 20 day 3 gives 23.
            Integer weeks = weekn + days;
            weekProgressBar1.setProgress(weeks);
            // Keeps the last two characters of the year; a year shorter than two characters is
            // kept whole.
            String shortYear = year.substring(Math.max(year.length() - 2, 0));
            terminDate_actxt.setText(getString(R.string.termin) + ": " + "\n" + month + "/" + date + "/" + shortYear);
            weekDate_actxt.setText(weekn + " + " + days);
            shareTerminDate = childdob;
            shareWeekNo = weekn;
            shareDay = days;
            ((GuestScreenActivity) getActivity()).shareTerminDate=shareTerminDate;
            ((GuestScreenActivity) getActivity()).shareWeekNo=shareWeekNo;
            ((GuestScreenActivity) getActivity()).shareDay=shareDay;
            // Setting the wheel schedules its change listener, which calls
            // changePregnantValuesDynamic once more after 200 ms.
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                wheelHorizontalView.setCurrentItem(weekn);
            } else {
                wheelHorizontalView.setCurrentItem(weekn);
            }

            // Updates right away, without waiting for the wheel's delayed callback.
            changePregnantValuesDynamic();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the week's measurements, texts, parent picture, pager positions, news, advert and
     * podcast for weekn.
     */
    private void changePregnantValuesDynamic() {
        boolean isCheckGramsText = false, isCmLengText = false, isCrmText = false;
        // The key is taken before any adjustment, so the stored row and the measurement lookups
        // use the raw week, including 0.
        String weekNo = weekn.toString();

        // Rows are keyed by child id, "guest" and week. A missing row is inserted empty, so one
        // row exists for each week shown.
        ArrayList<PregChildStoreDto> pregChildArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, getActivity(), "cid", Integer.parseInt(childno), "customerAccessToken", "guest", "weekno", weekNo, PregChildStoreDto.class);

        if (pregChildArrayList != null && pregChildArrayList.size() > 0) {
            pregChildStoreDto = pregChildArrayList.get(0);
        } else {
            pregChildStoreDto = new PregChildStoreDto();
            pregChildStoreDto.setCid(Integer.parseInt(childno));
            pregChildStoreDto.setCustomerAccessToken("guest");
            pregChildStoreDto.setChildImage("");
            pregChildStoreDto.setSymbolImage(0);
            pregChildStoreDto.setCycleLength("");
            pregChildStoreDto.setPregnantOption("");
            pregChildStoreDto.setWeekNo(weekNo);
            Orm_SQLManager.insertIntoTable(PregChildStoreDto.class, pregChildStoreDto, getActivity(), MyApplication.databaseManager);
        }

        System.out.println("week " + weekn + " weekno " + weekNo);
        System.out.println("days " + days + " days " + days);
        String grams;
        try {
            // The unit is removed from the weight; for example, "300 g" becomes "300 " and then
            // "300" after trim. Note that every letter g in the text is removed.
            String gramsNoData = xmlRead.getWeekWiseWeight(weekNo);
            if (!gramsNoData.equals("")) {
                grams_ll.setVisibility(View.VISIBLE);
                String weight = getString(R.string.preg_weight_data_txt);
                grams = gramsNoData.replace("g", "");
                grams_actxt.setText(grams.trim() + " " + '\n' + weight);
                isCheckGramsText = false;
            } else {
                grams_actxt.setText("");
                grams_ll.setVisibility(View.GONE);
                isCheckGramsText = true;
            }
        } catch (Exception e) {
            grams_actxt.setText("");
            grams_ll.setVisibility(View.GONE);
            isCheckGramsText = true;
        }
        try {
            String lang;
            // BVN strips "cm" from length values; other sites keep the text as read.
            String langNoData = xmlRead.getWeekWiseLength(weekNo);
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN))
                langNoData = langNoData.replace("cm", "").trim();
            if (!langNoData.equals("")) {
                cm_lang_ll.setVisibility(View.VISIBLE);
                lang = getString(R.string.preg_lang_txt);
                cm_lang_actxt.setText(" " + langNoData + " " + '\n' + lang);
                isCmLengText = false;
            } else {
                cm_lang_actxt.setText(" ");
                cm_lang_ll.setVisibility(View.GONE);
                isCmLengText = true;
            }
        } catch (Exception e) {
            cm_lang_actxt.setText(" ");
            cm_lang_ll.setVisibility(View.GONE);
            isCmLengText = true;
        }
        try {
            String crm, crmNoData = xmlRead.getWeekWiseCLR(weekNo);
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN))
                crmNoData = crmNoData.replace("cm", "").trim();
            if (!crmNoData.equals("")) {
                crm_ll.setVisibility(View.VISIBLE);
                crm = getString(R.string.preg_crm_txt);
                crm_actxt.setText(" " + crmNoData + " " + crm);
                isCrmText = false;
            } else {
                crm_actxt.setText(" ");
                crm_ll.setVisibility(View.GONE);
                isCrmText = true;
            }
        } catch (Exception e) {
            crm_actxt.setText(" ");
            crm_ll.setVisibility(View.GONE);
            isCrmText = true;
        }

        // The block is hidden only if all three measurement rows came out empty or failed.
        if (isCheckGramsText && isCmLengText && isCrmText) {
            childInfo_ll.setVisibility(View.GONE);
        } else {
            childInfo_ll.setVisibility(View.VISIBLE);
        }

        // Weeks after 42 show week 42's texts; the parent photo for that case loads only on BVN.
        if (weekn > 42) {
            childInfo_actxt.setText(xmlRead.getWeekWiseBaby(String.valueOf(42)));
            /**************************
             Its only for BVN app
             **************************/
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                String parentImage = xmlRead.getWeekWiseParentPhoto(String.valueOf(42));
                System.out.println("parentImage: " + parentImage);
                try {
                    // Parent photos are asset files; a missing file keeps the previous picture.
                    InputStream ims = getActivity().getResources().getAssets().open("images/week_by_week/" + parentImage);
                    Bitmap bitmap = BitmapFactory.decodeStream(ims);
                    ims.close();
                    parentImageView.setImageBitmap(bitmap);
                } catch (IOException e) {
                }
            }
            parentInfoactxt.setText(xmlRead.getWeekWiseParent(String.valueOf(42)));
        } else {
            // weeks before the first one show (and load news for) week 1
            if (weekn <= 0)
                weekNo = "1";
            childInfo_actxt.setText(xmlRead.getWeekWiseBaby(weekNo));

            String parentImage = xmlRead.getWeekWiseParentPhoto(weekNo);
            System.out.println("parentImage: " + parentImage);
            try {
                InputStream ims = getActivity().getResources().getAssets().open("images/week_by_week/" + parentImage);
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                parentImageView.setImageBitmap(bitmap);
            } catch (IOException e) {
            }
            parentInfoactxt.setText(xmlRead.getWeekWiseParent(weekNo));
        }

        // The development pager jumps only on wheel-driven changes, and the flag is cleared
        // afterwards.
        if (pregChildViewPagerChange) {
            pregChildViewpager.setCurrentItem(weekn);
        }
        pregChildViewPagerChange = false;

        if (dayByDayLoadFlagByWeekWheel) {
            // For example, week 12 day 3 gives position 87, whose entry holds week 12, day 3.
            Integer position = weekn * 7 + days;
            dayByDay_viewPager.setCurrentItem(position);
        }
        dayByDayLoadFlagByWeekWheel = true;

        // One belly photo per week, so the week is the pager index.
        bellyImages_viewPager.setCurrentItem(weekn);

        // These tasks are not kept in fields, so unlike the child path a later change does not
        // cancel them.
        new AdsLoadUrl().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});

        // weekNo has already been changed from week 0 or less to "1" at this point.
        new NewsLoadUrl().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{weekNo});

        /**************************
         Podkast only BVN
         **************************/
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
            try {
                // An empty table leaves the card's visibility and text as they were.
                if (!podkastHashTable.isEmpty()) {
                    // The lookup key is the lowercased R.string.uke text plus the week number. It
                    // only finds entries whose title prefix lowercases to that same text. When no
                    // key matches, the shared "uke" entry is shown, or the card is hidden if there
                    // is none.
                    podkastItem = podkastHashTable.get(getString(R.string.uke).toLowerCase() + weekn);
                    if (podkastItem != null) {
                        if (podkastItem != null) {
                            podkast_cardview.setVisibility(View.VISIBLE);
                            podkast_focus_actv.setVisibility(View.VISIBLE);
                            tv_title_2.setText(podkastItem.getTitle());
                            tv_duration.setText("-" + podkastItem.getAudio_duration());
                        }
                    } else {
                        podkastItem = podkastHashTable.get(getString(R.string.uke).toLowerCase());
                        if (podkastItem != null) {
                            podkast_cardview.setVisibility(View.VISIBLE);
                            podkast_focus_actv.setVisibility(View.VISIBLE);
                            tv_title_2.setText(podkastItem.getTitle());
                            tv_duration.setText("-" + podkastItem.getAudio_duration());
                        } else {
                            podkast_cardview.setVisibility(View.GONE);
                            podkast_focus_actv.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            podkast_cardview.setVisibility(View.GONE);
            podkast_focus_actv.setVisibility(View.GONE);
        }

        ((MyApplication) getActivity().getApplication()).callServiceForEvent("Home: Changed week/month");

    }

    /**
     * Returns the display width in pixels and logs both sides.
     */
    private int getScreenResolutionInt(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("width " + width + " height " + height);
        return width;
    }

    // Picasso holds targets weakly, so the save target is kept here until its load ends.
    private Target saveTarget;

    /**
     * Shows the add/delete photo dialog. type is "add_picture" or "delete_picture", callType is
     * "bellyImage" or "childMonth", and position is the week or month shown in the title.
     */
    private void callMediaDialog(final int imageID, int position, final String imageURL, String type, final String callType) {

        final Dialog mediaDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);

        mediaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mediaDialog.setContentView(R.layout.dialog_media_gallery_v2);
        AppCompatButton btn_week = (AppCompatButton) mediaDialog.findViewById(R.id.btn_week);
        AppCompatTextView btn_msg_actv = (AppCompatTextView) mediaDialog.findViewById(R.id.btn_msg_actv);
        LinearLayout btn_deletePicture = (LinearLayout) mediaDialog.findViewById(R.id.btn_deletePicture);
        // The delete and save rows start hidden, and the branches below show what each case needs.
        btn_deletePicture.setVisibility(View.GONE);
        LinearLayout btn_takeAlbum = (LinearLayout) mediaDialog.findViewById(R.id.btn_takeAlbum);
        LinearLayout btn_save_ = (LinearLayout) mediaDialog.findViewById(R.id.btn_save_);
        btn_save_.setVisibility(View.GONE);
        LinearLayout btn_camera = (LinearLayout) mediaDialog.findViewById(R.id.btn_camera);
        LinearLayout btn_cancel = (LinearLayout) mediaDialog.findViewById(R.id.btn_cancel);
        AppCompatButton acbtn_save_ = (AppCompatButton) mediaDialog.findViewById(R.id.acbtn_save_);
        AppCompatButton acbtn_takeAlbum = (AppCompatButton) mediaDialog.findViewById(R.id.acbtn_takeAlbum);
        AppCompatButton acbtn_camera = (AppCompatButton) mediaDialog.findViewById(R.id.acbtn_camera);
        AppCompatButton acbtn_deletePicture = (AppCompatButton) mediaDialog.findViewById(R.id.acbtn_deletePicture);
        AppCompatButton acbtn_cancel = (AppCompatButton) mediaDialog.findViewById(R.id.acbtn_cancel);
        // Add mode shows camera and album. It sets childImageUpload so that updateProfileImage
        // writes to the month key only for child-month photos.
        if (type.equals("add_picture")) {
            if (callFor.equals("child")) {
                if (callType.equals("bellyImage")) {
                    btn_week.setText(getActivity().getResources().getString(R.string.uke) + " " + position);
                    btn_msg_actv.setText(getActivity().getResources().getString(R.string.add_photo_your_stomach));
                    btn_msg_actv.setVisibility(View.VISIBLE);
                    btn_camera.setVisibility(View.VISIBLE);
                    btn_takeAlbum.setVisibility(View.VISIBLE);
                    childImageUpload = "";
                } else {
                    btn_week.setText(getActivity().getResources().getString(R.string.month_2_txt) + " " + position);
                    btn_msg_actv.setText(getActivity().getResources().getString(R.string.add_photo_your_child));
                    childImageUpload = "childImg";
                }
                btn_deletePicture.setVisibility(View.GONE);
            } else {
                btn_week.setText(getActivity().getResources().getString(R.string.uke) + " " + position);
                btn_msg_actv.setText(getActivity().getResources().getString(R.string.add_photo_your_stomach));
                btn_msg_actv.setVisibility(View.VISIBLE);
                btn_camera.setVisibility(View.VISIBLE);
                btn_takeAlbum.setVisibility(View.VISIBLE);
                childImageUpload = "";
            }

        } else if (type.equals("delete_picture")) {
            if (callFor.equals("child")) {
                if (callType.equals("bellyImage")) {
                    btn_week.setText(getActivity().getResources().getString(R.string.uke) + " " + position);
                    btn_msg_actv.setText(getActivity().getResources().getString(R.string.add_photo_your_stomach));
                    btn_msg_actv.setVisibility(View.GONE);
                    btn_camera.setVisibility(View.GONE);
                    btn_takeAlbum.setVisibility(View.GONE);
                    btn_deletePicture.setVisibility(View.VISIBLE);
                    btn_save_.setVisibility(View.VISIBLE);
                    childImageUpload = "";
                } else {
                    btn_week.setText(getActivity().getResources().getString(R.string.month_2_txt) + " " + position);
                    btn_msg_actv.setText(getActivity().getResources().getString(R.string.add_photo_your_child));
                    btn_msg_actv.setVisibility(View.GONE);
                    btn_camera.setVisibility(View.GONE);
                    btn_takeAlbum.setVisibility(View.GONE);
                    btn_deletePicture.setVisibility(View.VISIBLE);
                    btn_save_.setVisibility(View.VISIBLE);
                    childImageUpload = "childImg";
                }
                btn_deletePicture.setVisibility(View.VISIBLE);
            } else {
                btn_week.setText(getActivity().getResources().getString(R.string.uke) + " " + position);
                btn_msg_actv.setText(getActivity().getResources().getString(R.string.add_photo_your_stomach));
                btn_msg_actv.setVisibility(View.GONE);
                btn_camera.setVisibility(View.GONE);
                btn_takeAlbum.setVisibility(View.GONE);
                btn_deletePicture.setVisibility(View.VISIBLE);
                btn_save_.setVisibility(View.VISIBLE);
                childImageUpload = "";
            }


        }

        Window window = mediaDialog.getWindow();
        // Full width, content height, transparent background, so only the dialog's own layout is
        // visible.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(d);
        mediaDialog.show();


        // A fresh capture URI is made for each dialog even when only gallery or delete is used;
        // MyApplication keeps it for onActivityResult.
        mediaCapture = new MediaCapture(getActivity());
        imageUri = mediaCapture.getUriForCapturingImage();
        ((MyApplication) getActivity().getApplicationContext()).setImageUri(imageUri);


        // Each action has a container row and an inner button with identical handlers, so a tap on
        // either does the same thing.
        btn_save_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs the stored URL, which only delete mode passes.
                if (imageURL != null && !imageURL.equals("")) {
                    // The target is assigned to saveTarget before Picasso gets it, so the load
                    // keeps a strong reference.
                    Picasso.with(getActivity()).load(imageURL).into(saveTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            // Re-encodes the loaded picture as JPEG at quality 100 into the file
                            // path given by DateUtil.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            File file = DateUtil.getFilterImageStorePath();
                            FileOutputStream fo = null;
                            try {
                                file.createNewFile();
                                fo = new FileOutputStream(file);
                                fo.write(bytes.toByteArray());
                                fo.flush();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (fo != null) {
                                    try {
                                        fo.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Dismisses only after a successful load; a failed load leaves the
                            // dialog open.
                            mediaDialog.dismiss();
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                        }
                    });
                }
            }
        });

        acbtn_save_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageURL != null && !imageURL.equals("")) {
                    Picasso.with(getActivity()).load(imageURL).into(saveTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            File file = DateUtil.getFilterImageStorePath();
                            FileOutputStream fo = null;
                            try {
                                file.createNewFile();
                                fo = new FileOutputStream(file);
                                fo.write(bytes.toByteArray());
                                fo.flush();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (fo != null) {
                                    try {
                                        fo.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mediaDialog.dismiss();
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                        }
                    });
                }
            }
        });

        btn_deletePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaDialog.dismiss();
            }
        });

        acbtn_deletePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaDialog.dismiss();

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaDialog.dismiss();
            }
        });

        acbtn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaDialog.dismiss();
            }
        });

        btn_takeAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaType = "gallery";
                // Asks a gallery app to pick an image; the result arrives with request code
                // GALLERY_IMAGE.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, GALLERY_IMAGE);
                mediaDialog.dismiss();
            }
        });

        acbtn_takeAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaType = "gallery";
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, GALLERY_IMAGE);
                mediaDialog.dismiss();
            }
        });

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaType = "camera";
                // Launches the camera before the dialog closes; errors are reported by
                // callCameraActivity.
                callCameraActivity();
                mediaDialog.dismiss();
            }
        });

        acbtn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaType = "camera";
                callCameraActivity();
                mediaDialog.dismiss();
            }
        });
    }

    /**
     * Starts the camera and has it write the photo to imageUri.
     */
    private void callCameraActivity() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes to that URI and the result intent is not
            // used; onActivityResult reads the URI from MyApplication.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            int requestCode = CAMERA_CAPTURE;
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            //display an error message
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Passes a camera or gallery image to the crop fragment, then stores the cropped result for
     * the week or month that opened the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and captures do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_CAPTURE:
                    try {
                        // The stored capture URI, not the returned data, locates the camera photo.
                        Uri selectedImageUri = ((MyApplication) getActivity().getApplicationContext()).getImageUri();
                        ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("uri", selectedImageUri.toString());
                        imageCropFragment.setArguments(bundle);
                        // On confirm, the cropped bitmap goes to the image and hint views kept
                        // from the tap that opened the dialog.
                        imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                            @Override
                            public void onSetBitmap(Bitmap bitmap) {
                                profileImageBitmap = bitmap;
                                // Scaled to exactly 600 x 600, so a non-square crop is stretched.
                                profileImageBitmap = Bitmap.createScaledBitmap(profileImageBitmap, 600, 600, true);
                                bellyImageView3.setVisibility(View.VISIBLE);
                                hint_actv.setVisibility(View.INVISIBLE);
                                bellyImageView3.setImageBitmap(profileImageBitmap);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                profileImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] b = baos.toByteArray();
                                // The JPEG bytes are stored as base64 text in the database row.
                                base64ProfileImage = Base64.encodeToString(b, Base64.DEFAULT);
                                updateProfileImage(base64ProfileImage);
                                // Removes whatever fragment now sits in the content container,
                                // which is the crop fragment added below.
                                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(android.R.id.content)).commit();

                            }

                            @Override
                            public void onClose() {
                                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(android.R.id.content)).commit();
                            }
                        });
                        // The crop fragment is laid over the whole activity content.
                        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
                        fragTrans.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                        fragTrans.commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GALLERY_IMAGE:
                    try {
                        // A missing result intent throws here, and the catch below swallows it.
                        Log.v("data", data.toString());
                        Uri selectedImageUri = data.getData();
                        ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("uri", selectedImageUri.toString());
                        imageCropFragment.setArguments(bundle);
                        imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                            @Override
                            public void onSetBitmap(Bitmap bitmap) {
                                profileImageBitmap = bitmap;
                                profileImageBitmap = Bitmap.createScaledBitmap(profileImageBitmap, 600, 600, true);
                                bellyImageView3.setVisibility(View.VISIBLE);
                                hint_actv.setVisibility(View.INVISIBLE);
                                bellyImageView3.setImageBitmap(profileImageBitmap);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                profileImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] b = baos.toByteArray();
                                base64ProfileImage = Base64.encodeToString(b, Base64.DEFAULT);
                                updateProfileImage(base64ProfileImage);
                                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(android.R.id.content)).commit();
                            }

                            @Override
                            public void onClose() {
                                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(android.R.id.content)).commit();
                            }
                        });
                        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
                        fragTrans.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                        fragTrans.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**************************
     store the picked image for the current week or child month
     @param imageData base64 encoded JPEG
     **************************/
    private void updateProfileImage(String imageData) {
        // Child-month photos go under the "ChildImg_<childno>_<month>" week key. All others go
        // under the current weekn as text; for example, week 20 is stored as "20".
        if (childImageUpload.equals("childImg")) {
            ArrayList<PregChildStoreDto> pregChildStoreDtoArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, getActivity(), "cid", Integer.parseInt(childno), "customerAccessToken", "guest", "weekno", "ChildImg" + "_" + childno + "_" + childImageUploadMonth, PregChildStoreDto.class);
            PregChildStoreDto storedDto = null;
            if (pregChildStoreDtoArrayList != null && pregChildStoreDtoArrayList.size() > 0) {
                storedDto = pregChildStoreDtoArrayList.get(0);
            }
            Log.e(TAG, "guest pregChildStoreDto::" + storedDto);
            // An existing row is updated in place, and the other fields are reset to 0 or "".
            if (storedDto != null) {
                Orm_SQLManager.updateIntoTablePregChildStoreInfo2(PregChildStoreDto.class, storedDto, "cid", Integer.parseInt(childno), "customerAccessToken", "guest", "weekno", "ChildImg_" + childno + "_" + childImageUploadMonth, "childImage", imageData, "symbolImage", 0, "cycleLength", "", "pregnantOption", "", getActivity(), MyApplication.databaseManager);
            } else {
                // Without a row, a new one is inserted with the same key and the image.
                PregChildStoreDto newDto = new PregChildStoreDto();
                newDto.setCid(Integer.parseInt(childno));
                newDto.setCustomerAccessToken("guest");
                newDto.setChildImage(imageData);
                newDto.setSymbolImage(0);
                newDto.setCycleLength("");
                newDto.setPregnantOption("");
                newDto.setWeekNo("ChildImg" + "_" + childno + "_" + childImageUploadMonth);
                Orm_SQLManager.insertIntoTable(PregChildStoreDto.class, newDto, getActivity(), MyApplication.databaseManager);
            }
        } else {
            ArrayList<PregChildStoreDto> pregChildStoreDtoArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, getActivity(), "cid", Integer.parseInt(childno), "customerAccessToken", "guest", "weekno", String.valueOf(weekn), PregChildStoreDto.class);
            PregChildStoreDto storedDto = null;
            if (pregChildStoreDtoArrayList != null && pregChildStoreDtoArrayList.size() > 0) {
                storedDto = pregChildStoreDtoArrayList.get(0);
            }

            if (storedDto != null) {
                Orm_SQLManager.updateIntoTablePregChildStoreInfo2(PregChildStoreDto.class, storedDto, "cid", Integer.parseInt(childno), "customerAccessToken", "guest", "weekno", String.valueOf(weekn), "childImage", imageData, "symbolImage", 0, "cycleLength", "", "pregnantOption", "", getActivity(), MyApplication.databaseManager);
            } else {
                PregChildStoreDto newDto = new PregChildStoreDto();
                newDto.setCid(Integer.parseInt(childno));
                newDto.setCustomerAccessToken("guest");
                newDto.setChildImage(imageData);
                newDto.setSymbolImage(0);
                newDto.setCycleLength("");
                newDto.setPregnantOption("");
                newDto.setWeekNo(String.valueOf(weekn));
                Orm_SQLManager.insertIntoTable(PregChildStoreDto.class, newDto, getActivity(), MyApplication.databaseManager);
            }
        }

    }

    /**
     * Loads the news list for a week or month number and fills both news pagers.
     */
    class NewsLoadUrl extends AsyncTask<String, Void, String> {
        private boolean networkStatus = false;
        private int weekMonthTemp = 0;

        @Override
        protected void onPreExecute() {
            try {
                // Runs on the main thread before the background work; if the check fails,
                // networkStatus stays false and no request is sent.
                networkStatus = GeneralUtil.checkInternetConnection(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "", URL = "";

            String weekOrMonth = params[0];
            int weekOrMonth_temp = Integer.parseInt(weekOrMonth);
            // This is true exactly when callFor is "child"; on BVF the month is lowered by one to
            // match that site's 0-based months.
            if (!callFor.equals("preg") && callFor.equals("child")) {
                if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF))
                    weekOrMonth_temp = (weekOrMonth_temp - 1);
            }
            // Two-digit padding; for example, 7 gives "07".
            String dataText = String.format("%02d", weekOrMonth_temp);

            weekMonthTemp = weekOrMonth_temp;
            if (callFor.equals("preg")) {
                if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                    // For example, week 7 gives "BVN_PNLW07".
                    dataText = "BVN_PNLW" + dataText;
                } else {
                    // BVF pregnancy keys are one higher; for example, week 7 gives "BVF_PNLW08".
                    weekMonthTemp = weekMonthTemp + 1;
                    dataText = String.format("%02d", Integer.parseInt(dataText) + 1);
                    dataText = "BVF_PNLW" + dataText;
                }

            } else if (callFor.equals("child")) {
                if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                    ChildCalculation childCalculation = new ChildCalculation(getActivity());
                    childCalculation.childCalculate(childdob);
                    // The month is turned into its first day, and from that into whole weeks.
                    Integer weekN, currentDay = childCalculation.getDaysChangeMonth(weekOrMonth_temp);

                    weekN = currentDay / 7;
                    // The first weeks use week keys and later ages use month keys. For example, a
                    // first day of 45 gives week 6 and "BVN_BNLW06", while a month starting on day
                    // 90 gives week 12 and "BVN_BNLM" plus the padded month.
                    if (weekN <= 7)
                        dataText = "BVN_BNLW" + String.format("%02d", weekN);
                    else
                        dataText = "BVN_BNLM" + dataText;
                } else {
                    // Here dataText already holds the month minus one; for example, month 5 gives
                    // "BVF_CNLM04".
                    dataText = "BVF_CNLM" + dataText;
                }
            }
            // Offline returns "", and onPostExecute ignores that.
            if (networkStatus) {
                try {
                    // The digits in %1s, %2s and %3s are minimum widths, not argument positions,
                    // so the arguments fill the placeholders in order.
                    URL = String.format(AppConstant.SERVICE_URL + "api?x-method=ElementService.selectElementList&x-site=%1s&lid=%2s&x-app-token=YOUR_APP_TOKEN&x-customer-token=%3s", AppConstant.APP_SITE, dataText, "");
                    Log.e("PregnantInfoActiv", "NEWS_URL lid:" + dataText);
                    result = WebservicecallUtil.getJSonStringFromURLServer(URL);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("PregnantInfoScreen", "news result:" + result);
            // Empty or failed responses leave the news pagers unchanged.
            if (result != null && !result.equals("")) {
                try {
                    JSONObject jobject = new JSONObject(result);
                    // A missing "result" array throws inside the loop and ends in the empty catch,
                    // which changes nothing.
                    JSONArray jArray = jobject.optJSONArray("result");
                    ArrayList<NewsWeekMonth> newsWeekMonthArrayList = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        // The first array element is skipped, so news starts at index 1.
                        if (i > 0) {
                            JSONObject jobj = jArray.optJSONObject(i);
                            // Both site branches read the same fields; other sites add nothing.
                            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                                NewsWeekMonth newsWeekMonth = new NewsWeekMonth();
                                String newsTitle = jobj.optString("head");
                                newsWeekMonth.setTitle(newsTitle);
                                newsWeekMonth.setUrl(jobj.optString("url"));
                                newsWeekMonth.setTxtScr(jobj.optString("txtsrc"));
                                JSONArray jArray2 = jobj.optJSONArray("images");
                                // Only the first image of an item is used; an item with no images
                                // keeps no image.
                                if (jArray2.length() > 0) {
                                    JSONObject jObject3 = jArray2.optJSONObject(0);
                                    newsWeekMonth.setImage(jObject3.optString("image"));
                                }
                                newsWeekMonthArrayList.add(newsWeekMonth);

                            } else if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                                NewsWeekMonth newsWeekMonth = new NewsWeekMonth();

                                String newsTitle = jobj.optString("head");
                                newsWeekMonth.setTitle(newsTitle);
                                newsWeekMonth.setUrl(jobj.optString("url"));
                                newsWeekMonth.setTxtScr(jobj.optString("txtsrc"));
                                JSONArray jArray2 = jobj.optJSONArray("images");
                                if (jArray2.length() > 0) {
                                    JSONObject jObject3 = jArray2.optJSONObject(0);
                                    newsWeekMonth.setImage(jObject3.optString("image"));
                                }
                                newsWeekMonthArrayList.add(newsWeekMonth);
                            }

                        }
                    }
                    // Both pagers get the same list, told apart by "1" and "2". An empty list
                    // keeps whatever they showed before.
                    if (newsWeekMonthArrayList.size() > 0) {
                        childNews_1_viewPager.setVisibility(View.VISIBLE);
                        childNews_2_viewPager.setVisibility(View.VISIBLE);
                        newsViewPagerAdapter_1 = new NewsViewPagerAdapter(getActivity(), newsWeekMonthArrayList, "1", childNews_1_viewPager);
                        childNews_1_viewPager.setAdapter(newsViewPagerAdapter_1);
                        newsViewPagerAdapter_2 = new NewsViewPagerAdapter(getActivity(), newsWeekMonthArrayList, "2", childNews_2_viewPager);
                        childNews_2_viewPager.setAdapter(newsViewPagerAdapter_2);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**************************
     ads Link  Operation Task
     **************************/
    class AdsLoadUrl extends AsyncTask<String, Void, String> {
        /**
         * Set in onPreExecute and read in doInBackground.
         */
        private boolean networkStatus = false;

        @Override
        protected void onPreExecute() {
            try {
                networkStatus = GeneralUtil.checkInternetConnection(getActivity());
                // Offline shows an alert, and this happens for each advert load, including each
                // week or month change.
                if (!networkStatus)
                    GeneralUtil.showAlert(getActivity(), "", getResources().getString(R.string.netnotavailable));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "", URL = "";
            if (networkStatus) {
                try {
                    // "%2s1" writes the site code followed by a literal 1 for agid.
                    URL = String.format(AppConstant.SERVICE_URL + "apix?x-method=ElementService.selectAdvertiserElement&x-site=%1s&agid=%2s1&token=YOUR_APP_TOKEN", AppConstant.APP_SITE, AppConstant.APP_SITE);
                    Log.e("PregnantInfoActiv", "ADS_URL x-site:" + AppConstant.APP_SITE);
                    result = WebservicecallUtil.getJSonStringFromURLServer(URL);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String data) {
            // Empty responses leave the advert as it was.
            if (data != null && !data.equals("")) {
                try {
                    JSONObject jobject = new JSONObject(data);
                    // The advert is a single object under "result" holding a target URL and an
                    // image URL.
                    JSONObject jObject1 = jobject.optJSONObject("result");
                    final String adsUrl = jObject1.optString("url");
                    String adsImage = jObject1.optString("image");
                    // Picasso loads the image straight into the advert view; the empty callbacks
                    // ignore both outcomes.
                    Picasso.with(getActivity()).load(adsImage)
                            .into(adsForChildIV, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                    // Opens the advert URL in any app that can view it.
                    adsForChildIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(adsUrl));
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Swaps ViewPager's private scroller for a FixedSpeedScroller by reflection. Any failure is
     * ignored and the default scroller stays.
     */
    private void postInitChildViewPager(ViewPager viewPager) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Same scroller swap as postInitChildViewPager.
     */
    private void postInitPregChildViewPager(ViewPager viewPager) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }


    /**
     * Fades the image out over one second with an accelerating curve, then hides it.
     */
    private void fadeOutAndHideImage(final ImageView img) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(1000);

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without GONE the view would come back at full opacity, because the animation
                // does not keep its end state.
                img.setVisibility(View.GONE);
            }
        };
        fadeOut.setAnimationListener(listener);
        img.startAnimation(fadeOut);
    }

    /**
     * Scrolls so the target view's top edge lines up with the top of the scroll view.
     */
    private void scrollToView(final ScrollView scrollView, final View view) {

        Point childOffset = new Point();
        // view must be inside scrollView. Otherwise the walk goes past it to a parent that is not
        // a ViewGroup, and the cast fails.
        getDeepChildOffset(scrollView, view.getParent(), view, childOffset);
        scrollView.smoothScrollTo(0, childOffset.y);
    }

    /**
     * Adds up the child's left and top through each parent until mainParent is reached. For
     * example, a view 40 px into a layout whose top is 120 px inside the scroll content gives y =
     * 160.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        // The walk stops at the scroll view itself, so its own position is not added.
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Hides the last targeted photo and shows its hint again. It needs a card tap to have set both
     * views first.
     */
    public void updateBellyImage() {
        bellyImageView3.setVisibility(View.GONE);
        hint_actv.setVisibility(View.VISIBLE);

    }

    /**
     * Asks MyApplication to reload the stored images, then recomputes the screen for the current
     * mode.
     */
    public void loadImage() {
        ((MyApplication) getActivity().getApplication()).loadImage();
        updatePage();
    }

    /**
     * Runs the same calculation as the first load, which also moves the wheel and so schedules its
     * delayed update.
     */
    public void updatePage() {
        if (callFor.equals("preg")) {
            calculateWeekAndDate();
        } else if (callFor.equals("child")) {
            calculateChildMonth();
        }
    }

    /**
     * After 300 ms, shows the play icon and asks the activity to pause the current item; nothing
     * happens without an item.
     */
    @SuppressLint("NewApi")
    private void pause() {
        if (podkastItem != null) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playIV.setVisibility(View.VISIBLE);
                    pauseIV.setVisibility(View.GONE);
                    ((GuestScreenActivity) getActivity()).pauseAudio(podkastItem);
                }
            }, 300);
        }
    }

    /**
     * After 300 ms, shows the pause icon and asks the activity to play the current item.
     */
    @SuppressLint("NewApi")
    private void play() {
        if (podkastItem != null) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playIV.setVisibility(View.GONE);
                    pauseIV.setVisibility(View.VISIBLE);
                    ((GuestScreenActivity) getActivity()).playAudio(podkastItem);
                }
            }, 300);
        }
    }

    /**
     * Resets the card to its stopped look, showing the full duration and 00:00. A max of 0 empties
     * the seek bar.
     */
    @SuppressLint("NewApi")
    private void stop() {
        if (podkastItem != null) {
            playIV.setVisibility(View.VISIBLE);
            pauseIV.setVisibility(View.GONE);
            tv_duration.setText("-" + podkastItem.getAudio_duration());
            tv_playing_time.setText("00:00");
            songSeekBar.setMax(0);
            songSeekBar.setProgress(0);
        }
    }

    /**
     * One receiver per player action, all registered on the activity, so they keep receiving while
     * the fragment lives.
     */
    private void register_seekAudio() {
        IntentFilter seekMax = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX");
        seekDurationReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(seekDurationReceiver, seekMax);

        IntentFilter seekProgress = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE");
        seekProgressReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(seekProgressReceiver, seekProgress);

        IntentFilter seekStop = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_STOP");
        seekStopReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(seekStopReceiver, seekStop);

        IntentFilter seekPlay = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_PLAY");
        playReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(playReceiver, seekPlay);

        IntentFilter seekPause = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_PAUSE");
        pauseReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(pauseReceiver, seekPause);

        IntentFilter seekChangeAudio = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO");
        changeAudioReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(changeAudioReceiver, seekChangeAudio);
    }

    /**
     * Formats milliseconds as mm:ss, with minutes taken after removing whole hours; for example,
     * 125000 ms gives "02:05".
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf.append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    /**
     * Updates the podcast card from player broadcasts. Most actions apply only when "audio_url"
     * matches the current item.
     */
    private class SeekDurationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX")) {
                if (podkastItem != null) {
                    // The service reports the track length in "seek_max", which becomes the seek
                    // bar's range.
                    if (intent.getStringExtra("audio_url").equals(podkastItem.getAudio_url())) {
                        int seekDuration = intent.getIntExtra("seek_max", 0);
                        if (songSeekBar != null)
                            songSeekBar.setMax(seekDuration);
                    }
                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE")) {
                if (podkastItem != null) {
                    if (intent.getStringExtra("audio_url").equals(podkastItem.getAudio_url())) {
                        int seekProgress = intent.getIntExtra("seek_progress", 0);
                        int seekDuration = intent.getIntExtra("seek_max", 0);
                        boolean status = intent.getBooleanExtra("pause", false);

                        if (songSeekBar != null) {
                            // touchSeek keeps the thumb where the user's finger is while dragging.
                            if (!touchSeek) {
                                songSeekBar.setMax(seekDuration);
                                songSeekBar.setProgress(seekProgress);
                            }
                            // The "pause" extra picks the icon: false means playing, so pause is
                            // shown.
                            if (!status) {
                                playIV.setVisibility(View.GONE);
                                pauseIV.setVisibility(View.VISIBLE);
                            } else {
                                playIV.setVisibility(View.VISIBLE);
                                pauseIV.setVisibility(View.GONE);
                            }

                            tv_playing_time.setText(getTimeString(seekProgress));
                            // Time left is max minus progress; for example, 180000 and 60000 give
                            // "-02:00".
                            tv_duration.setText("-" + getTimeString(seekDuration - seekProgress));
                        }
                    }
                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_STOP")) {
                if (podkastItem != null) {
                    // the url comparison result is not used; any stop resets the player
                    intent.getStringExtra("audio_url").equals(podkastItem.getAudio_url());
                    stop();
                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_PLAY")) {
                if (podkastItem != null) {
                    if (intent.getStringExtra("audio_url").equals(podkastItem.getAudio_url())) {
                        playIV.setVisibility(View.GONE);
                        pauseIV.setVisibility(View.VISIBLE);
                    }
                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_PAUSE")) {
                if (podkastItem != null) {
                    if (intent.getStringExtra("audio_url").equals(podkastItem.getAudio_url())) {
                        playIV.setVisibility(View.VISIBLE);
                        pauseIV.setVisibility(View.GONE);
                    }
                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO")) {
                // A change of track shows the pause icon without checking the URL or the current
                // item.
                playIV.setVisibility(View.GONE);
                pauseIV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unregisters each receiver set up by register_seekAudio.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks skip receivers that were never registered.
        if (seekDurationReceiver != null)
            getActivity().unregisterReceiver(seekDurationReceiver);

        if (seekProgressReceiver != null)
            getActivity().unregisterReceiver(seekProgressReceiver);

        if (seekStopReceiver != null)
            getActivity().unregisterReceiver(seekStopReceiver);


        if (playReceiver != null)
            getActivity().unregisterReceiver(playReceiver);

        if (pauseReceiver != null)
            getActivity().unregisterReceiver(pauseReceiver);

        if (changeAudioReceiver != null)
            getActivity().unregisterReceiver(changeAudioReceiver);
    }

}
