/*
 * Runs the guest home screen: a five-page tab pager, a left sliding menu, an overlay fragment
 * container that can replace the pager, a horizontal child strip in the header and a mini audio
 * player. onCreate sets up the menu at once. After short Handler delays it reads the guest's
 * pregnancy, trying and child records from the local database, builds the tabs and registers six
 * broadcast receivers, and the stored state decides whether the home or the settings tab opens
 * first. The mini player sends command broadcasts to MediaPlayerService, starting and binding it
 * when not yet bound, and updates its seek bar and buttons from the broadcasts it receives. Header
 * buttons, tab selection and back handling all share the fragment back stack and the visibility
 * helpers.
 */
package com.calnovel.home;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.GuestChildObject;
import com.calnovel.dto.GuestTryingObject;
import com.calnovel.dto.PodkastItem;
import com.calnovel.dto.TryObject;
import com.calnovel.home.adapter.ChildNameAdapter;
import com.calnovel.home.adapter.TabViewPagerAdapter;
import com.calnovel.mediaservice.MediaPlayerService;
import com.calnovel.permission.PermissionUtils;
import com.fenvezo.ChildCalculation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rahimlis.badgedtablayout.BadgedTabLayout;
import com.slidingmenu.lib.SlidingMenu;
import com.squareup.picasso.Picasso;
import com.utility.ActivityController;
import com.utility.DateUtil;
import com.utility.DialogUtility;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.CustomButton;
import com.utility.view.CustomTextView;
import com.utility.view.NonSwipeableViewPager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class GuestScreenActivity extends AppCompatActivity {

    /**
     * Log tag for the audio methods' debug lines.
     */
    String TAG = GuestScreenActivity.class.getSimpleName();

    /**
     * Action of every command broadcast this activity sends to the audio side. The
     * "play_stop_audio" extra picks the command (play_new_audio, pause_audio, stop_audio or
     * seek_to_audio), and further extras carry the media item or the seek position.
     */
    public static final String Broadcast_PLAY_NEW_PAUSE_AND_STOP_AUDIO = "com.valdioveliu.valdio.audioplayer.PlayNewAndPauseAndStopAudio";

    /**
     * Static, so it is shared by all instances; the open and close listeners set in setUpSlideMenu
     * keep it in step with the menu.
     */
    private static boolean isSlidingMenuOPen;

    private CustomTextView tv_profile, tv_ebooks, tv_baby_grow, tv_rieteller, tv_offer,
            tv_appraising, tv_belly_album, tv_signOut, tv_version, tv_ovulation_calculator;
    /**
     * Keeps the instance from GuestSettingPageFragment.getInstance() that loadTabPage adds as the
     * fifth tab.
     */
    private GuestSettingPageFragment guestSettingPageFragment;
    private FrameLayout fl_container;

    private View view_gallery_1;
    private LinearLayout gallery_child_ll;


    /**
     * Of these, only homeTab_ll is assigned; it is an alias of the tab layout, used by
     * homeTabBarOn.
     */
    private FrameLayout
            offerTab_ll, filterTab_ll, settingTab_ll, homeTab_ll;
    private ImageView homeInctiveImageView, offerInctiveImageView,
            filterInctiveImageView, settingInctiveImageView;
    private TabViewPagerAdapter guestTabViewPagerAdapter;

    private BadgedTabLayout tabLayout;

    private NonSwipeableViewPager tabViewPager;

    /**
     * Header strip of child names; it stays hidden until a caller passes true to
     * isHeaderChildVisibility.
     */
    private LinearLayout childList_ll;
    private RecyclerView childRecyclerView;
    /**
     * Filled and reordered by getAllChild and sortByDate; the header adapter reads the
     * application's childObjectArrayList instead.
     */
    private ArrayList<GuestChildObject> childObjectArrayListCopy;
    private ChildNameAdapter childNameAdapter;
    /**
     * Public so fragments can open or close the menu. It is created in setUpSlideMenu before any
     * menu item view is looked up.
     */
    public SlidingMenu slideMenu ;
    /**
     * Manager and transaction for the overlay container fl_container_guest; addFragment begins a
     * fresh transaction on every call.
     */
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;

    /**
     * Set by readFromBundle together with checkPregChildOrTryin; it is true exactly when that
     * string is non-empty.
     */
    private boolean checkChildAndTryinAvailable = false;

    /**
     * State chosen by readFromBundle: "pregChild", "trying", "child", or "" when the guest has
     * none. An empty value opens the settings tab instead of home. The value also decides which
     * placeholder entry sortByDate puts first.
     */
    private String checkPregChildOrTryin = "";
    private RecyclerView galleryRecycleview;
    private LinearLayout audioPlayer_ll;
    private AppCompatTextView tv_title_2, tv_duration, tv_playing_time;
    private AppCompatImageView podkastImage_civ;
    private ImageView playIV, pauseIV;
    private SeekBar songSeekBar;

    public String shareTerminDate = "";
    public int shareDay = 0;
    public int shareWeekNo = 0;



    /**
     * Reset to 0 whenever the user switches tabs while the slide menu is closed.
     */
    public int menuPageCallCode = 0;

    private CustomButton btn_cancel;
    private ImageView btn_back;
    private ImageView btn_menu;
    private CustomButton btn_save;
    private ImageView iv_logo;
    private AppCompatTextView headerTitle_txt;
    private CustomButton btn_share;

    /**
     * Index of the page last selected, 0 to 4, written by the start-up tasks and by the page
     * change listener.
     */
    public int tabIndex = 0;

    /**
     * Receives the delayed messages queued by firedOnResume.
     */
    private final FireResumeHandler mFireResumeHandler = new FireResumeHandler();

    /**
     * Request code passed to PermissionUtils.requestPermission for the storage and camera request.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Permissions checked by onCallEnablePermission; permissionCameraTakePicture rebuilds the same
     * list before each check.
     */
    String[] permissions  = new String[] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
    };
    /**
     * Set to true when all requested permissions are granted, false when any was denied in {@link
     * #onRequestPermissionsResult(int, String[], int[])}.
     */
    private boolean mPermissionDenied = false;

    /**
     * handleMessage only defers to Handler, so the 0 or 1 messages from firedOnResume are received
     * but change no state here.
     */
    private class FireResumeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    /**
     * Queues message 1 after a fragment is added and message 0 after one is popped, each 10 ms
     * later.
     */
    private void firedOnResume(boolean getRemoving) {
        mFireResumeHandler.sendEmptyMessageDelayed(!getRemoving ? 1 : 0, 10);
    }

    private void firedOnPause() {
    }


    /**
     * Set through setListener. Child strip taps are forwarded to it and dropped while it is null.
     */
    private HomeActivity.HomeFragmentListener homeFragmentListener;

    /**
     * Callbacks for a child strip tap: onItemClick for a born or pregnant entry, onItemTryingClick
     * for the trying entry.
     */
    public interface HomeFragmentListener {
        void onItemClick(ChildObject childObject, int position);

        void onItemTryingClick(TryObject tryObject, int position);
    }

    /**
     * Builds the screen in three passes. The first is synchronous: analytics, guest data load and
     * slide menu. A task 30 ms later reads the stored state, builds header, pager and tabs, picks
     * the first tab and registers the audio receivers. A task at 200 ms selects the settings tab
     * again for a guest with no data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_screen);

        //Get tracker
        Tracker t = ((MyApplication) getApplication()).getDefaultTracker();
        // Reports a screen view under this activity's name through the application's shared Google
        // Analytics tracker.
        t.setScreenName("GuestScreenActivity");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(this);

        ((MyApplication) getApplication()).getGuestPregnantBornChild();

        // The guest's children have just been loaded into the application for the strip adapter.
        // The slide menu is built before the delayed tasks, whose page listener queries it.
        setUpSlideMenu();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                readFromBundle();
                initializer();
                childListView();
                loadTabPage();

                // With nothing stored, the guest lands on the settings tab (index 4); otherwise on
                // home (index 0).
                if(checkPregChildOrTryin.equals("")){
                    tabViewPager.setCurrentItem(4);
                    tabIndex = 4;
                }else{
                    tabViewPager.setCurrentItem(0);
                    tabIndex = 0;
                }

                // The receivers are registered only once this task has run, which is why onDestroy
                // checks for them first.
                register_seekAudio();
            }
        }, 30);

        // loadTabPage attaches the adapter in its own 13 ms task, about 43 ms after start, so the
        // selection made at 30 ms comes before the pages exist. This pass repeats it once they do.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(checkPregChildOrTryin.equals("")){
                    tabViewPager.setCurrentItem(4);
                    tabIndex = 4;
                }
            }
        }, 200);



        ((MyApplication) getApplication()).callServiceForEvent("Login skipped");


    }

    /**
     * Empties the overlay back stack, then adds HomeFragment as the first tab with the
     * "isGuestUser" argument set.
     */
    private void homePageLoad() {
        removeAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("isGuestUser", "isGuestUser");
        HomeFragment bodyMapTopicFragment = HomeFragment.newInstance(bundle);
        guestTabViewPagerAdapter.addFrag(bodyMapTopicFragment, getString(R.string.home_txt));

    }

    /**
     * Reads the local database, not an intent bundle, and sets checkPregChildOrTryin by priority:
     * any pregnant child first, then a stored trying date other than "" or "0", then any child at
     * all. For example, a guest with one born child and a saved trying date gets "trying", because
     * trying is checked before plain children.
     */
    private void readFromBundle() {
        GuestTryingObject getSavedGuestTrying = Orm_SQLManager.getSavedGuestTrying(this, MyApplication.databaseManager);
        ArrayList<GuestChildObject> tempChildObjectsImg = (ArrayList<GuestChildObject>) Orm_SQLManager.getAllTableObjects(GuestChildObject.class, this, MyApplication.databaseManager);
        if(tempChildObjectsImg!=null && isPregnantPresent(tempChildObjectsImg)){
            checkChildAndTryinAvailable = true;
            checkPregChildOrTryin = "pregChild";
        }else if(getSavedGuestTrying!=null && !getSavedGuestTrying.getTryingDate().equals("") && !getSavedGuestTrying.getTryingDate().equals("0")){
            checkChildAndTryinAvailable = true;
            checkPregChildOrTryin = "trying";
        }else if(tempChildObjectsImg!=null && tempChildObjectsImg.size()>0){
            checkChildAndTryinAvailable = true;
            checkPregChildOrTryin = "child";
        }else{
            checkChildAndTryinAvailable = false;
            checkPregChildOrTryin = "";
        }

    }
    /**
     * Returns true at the first child whose status is "2", the status that sortByDate also gives
     * its pregnant placeholder. An empty list gives false.
     */
    private boolean isPregnantPresent(ArrayList<GuestChildObject> tempChildObjectsImg){
        boolean flag =false;
        for(int i=0; i< tempChildObjectsImg.size(); i++){
            if(tempChildObjectsImg.get(i).getChildStatus().equals("2")){
                System.out.println("flag  "+flag);
                flag = true;
                return  flag;
            }else{
                System.out.println("flag  "+flag);

            }
        }
        return flag;
    }
    /**
     * Creates the left-side SlidingMenu and attaches it to the activity with slide_menu_layout as
     * its menu. The menu's views are looked up only after setMenu, because they belong to that
     * layout.
     */
    private void setUpSlideMenu() {
        slideMenu = new SlidingMenu(GuestScreenActivity.this);
        slideMenu.setMode(SlidingMenu.LEFT);

        /*
         * SlidingMenu.TOUCHMODE_FULLSCREEN - sliding with touch in full screen.
         * SlidingMenu.TOUCHMODE_MARGIN sliding only from screen's borders.
         * SlidingMenu.TOUCHMODE_NONE - prohibits sliding.
         */
        slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slideMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);

        /*
         * A setting for the sliding menu shadow, the value should be a drawable resource
         */
        slideMenu.setShadowDrawable(R.drawable.shadow);

        /*
         * Configuring the shadow width of the menu by this method, a resource to the dimensions are needed.
         */
        slideMenu.setShadowWidthRes(R.dimen.shadow_width);

        /*
         * Adjusts the distance between the shadow and the page.
         */
        slideMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

        /*
         * Using this method can be the degree of fade (fade) to change the
         * color of the page
         */
        slideMenu.setFadeDegree(0.4f);

        /*
         * Enabled the display of the sliding menu for activity, if you only need
         * to use the sliding menu in fragment, can directly use the setMenu.
         */
        slideMenu.attachToActivity(GuestScreenActivity.this, SlidingMenu.SLIDING_CONTENT);

        /*
         * You can also set the display of the sliding menu fragment, and
         * setContentView to SetBehindContentView the difference is that the
         * menu can be fragment instance
         */
        slideMenu.setMenu(R.layout.slide_menu_layout);
        // These two listeners keep isSlidingMenuOPen equal to the menu's shown state.
        slideMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            public void onOpen() {
                isSlidingMenuOPen = true;
            }
        });

        slideMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            public void onClose() {
                isSlidingMenuOPen = false;
            }
        });

        //slide menu
        tv_profile = (CustomTextView) findViewById(R.id.tv_profile);
        tv_ebooks = (CustomTextView) findViewById(R.id.tv_ebooks);
        tv_baby_grow = (CustomTextView) findViewById(R.id.tv_baby_grow);
        tv_rieteller = (CustomTextView) findViewById(R.id.tv_rieteller);
        tv_offer = (CustomTextView) findViewById(R.id.tv_offer);
        tv_appraising = (CustomTextView) findViewById(R.id.tv_appraising);
        tv_belly_album = (CustomTextView) findViewById(R.id.tv_belly_album);
        //by default it's false
        tv_belly_album.setTag(false);
        tv_belly_album.setVisibility(View.GONE);

        // The gallery list in the menu uses a vertical layout and does not scroll on its own; its
        // container starts hidden.
        galleryRecycleview = (RecyclerView) findViewById(R.id.gallery_recycleview);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        galleryRecycleview.setLayoutManager(layoutManager1);
        galleryRecycleview.setHasFixedSize(true);
        galleryRecycleview.setNestedScrollingEnabled(false);
        gallery_child_ll = (LinearLayout) findViewById(R.id.gallery_child_ll);
        gallery_child_ll.setVisibility(View.GONE);

        tv_signOut = (CustomTextView) findViewById(R.id.tv_signOut);
        tv_version = (CustomTextView) findViewById(R.id.tv_version);
        tv_ovulation_calculator = (CustomTextView) findViewById(R.id.tv_ovulation_calculator);


        View view_4 = findViewById(R.id.view_04);
        View view_6 = findViewById(R.id.view_06);
        View view_11 = findViewById(R.id.view_11);
        view_gallery_1 = findViewById(R.id.view_gallery_1);


        // Shows the version label followed by the package versionName. If the package lookup
        // throws, the text keeps its layout value. versionCode is read but not shown.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            String version = info.versionName;
            int verCode = info.versionCode;
            tv_version.setText(getString(R.string.versjon_txt)+" " + version);
        }catch (Exception ceException){

        }


    }


    /* on tabChanged */
    private void initializer() {

        // The header comes first because the page listener added later calls homeMenuBack and
        // isHeaderChildVisibility, which need its views.
        headInitializer();

        // The adapter starts empty; loadTabPage fills it and only then attaches it to the pager.
        guestTabViewPagerAdapter = new TabViewPagerAdapter(this.getSupportFragmentManager());
        tabViewPager = (NonSwipeableViewPager) findViewById(R.id.tab_viewpager_gust);
        tabLayout = (BadgedTabLayout) findViewById(R.id.gust_sliding_tabs);
        homeTab_ll = tabLayout;

        // The BVF product site uses a smaller tab text size.
        if(AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)){
            tabLayout.setTabTextSize(R.dimen._7sdp);
        }
        tabLayout.setAPP_SITE(AppConstant.APP_SITE);//don't delete, for after
        tabLayout.setTabMode(BadgedTabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(tabViewPager);


        //audio view
        audioPlayer_ll = (LinearLayout) findViewById(R.id.audio_player_ll);
        // Visibility follows the site and the application's player flag, so a player that the
        // application marks visible shows again here.
        gAudioPlayerViewControl();
        initializeAudioView();

        // The overlay container that addFragment fills; switchViewPagerORContainer swaps it with
        // the pager.
        fl_container = (FrameLayout) findViewById(R.id.fl_container_guest);
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();

    }
    /**
     * Binds the header: a horizontal child strip, hidden at start, plus the menu, back, save,
     * share and logo controls.
     */
    private void headInitializer() {
        childList_ll = findViewById(R.id.child_list_ll);
        childRecyclerView = findViewById(R.id.child_recycler_view);
        childRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        childRecyclerView.setLayoutManager(layoutManager);

        isHeaderChildVisibility(false);

        //header init
        btn_cancel = (CustomButton) findViewById(R.id.btn_cancel);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        headerTitle_txt = (AppCompatTextView) findViewById(R.id.header_title_txt);
        btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_save = (CustomButton) findViewById(R.id.btn_save);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_logo.setImageResource(R.drawable.logo_small);
        btn_share = (CustomButton) findViewById(R.id.btn_share);


        // Initial header state: menu icon shown, share hidden, and back invisible until
        // homeMenuBack(true) asks for the arrow.
        btn_menu.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.GONE);
        btn_back.setVisibility(View.INVISIBLE);
        btn_save.setVisibility(View.VISIBLE);


        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuestScreenActivity.this.onButtonClick(v);
            }
        });

        // The back arrow undoes one overlay step. It pops the top fragment, puts the menu icon
        // back, returns to the pager, shows the logo instead of a title and hides the child strip.
        btn_back.setOnClickListener(v-> {
            removeFragment();
            homeMenuBack(false);
            switchViewPagerORContainer(true);
            setHeaderTitle("", false);
            isHeaderChildVisibility(false);
        });

        btn_save.setOnClickListener(v->{
        });
    }

    /**
     * Resolves a color resource id to its color value through ContextCompat.
     */
    private int fetchColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    /**
     * Builds the five pages 13 ms later: home, three GuestAlertFragment pages sharing one bundle
     * with alert_show true, then the settings page. The adapter is attached only after all five
     * are added, and then the icons are set and badges 0 to 4 are cleared.
     */
    private void loadTabPage() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                homePageLoad();
                Bundle bundle = new Bundle();
                bundle.putBoolean("alert_show", true);

                // Pages 1 to 3 use the same alert fragment type, under the podcast, filter and
                // gift titles.
                GuestAlertFragment podkastFragment = GuestAlertFragment.newInstance(bundle);
                guestTabViewPagerAdapter.addFrag(podkastFragment, getString(R.string.podkast_txt));


                GuestAlertFragment alertFragment = GuestAlertFragment.newInstance(bundle);
                guestTabViewPagerAdapter.addFrag(alertFragment, getString(R.string.filter_txt));

                GuestAlertFragment profileFragment = GuestAlertFragment.newInstance(bundle);
                guestTabViewPagerAdapter.addFrag(profileFragment, getString(R.string.gift_txt));

                guestSettingPageFragment = GuestSettingPageFragment.getInstance();
                guestTabViewPagerAdapter.addFrag(guestSettingPageFragment, getString(R.string.setting_txt));

                tabViewPager.setAdapter(guestTabViewPagerAdapter);
                setupTabIcons();
                tabLayout.setBadgeText(0, null);
                tabLayout.setBadgeText(1, null);
                tabLayout.setBadgeText(2, null);
                tabLayout.setBadgeText(3, null);
                tabLayout.setBadgeText(4, null);
            }
        },13);

    }


    /**
     * Starts with home selected and the other four icons unselected; the listener swaps them on
     * every page change.
     */
    private void setupTabIcons() {
        tabLayout.setIcon(0, R.drawable.dog_house_selectd);
        tabLayout.setIcon(1, R.drawable.microphone_unselected);
        tabLayout.setIcon(2, R.drawable.camera_unselected);
        tabLayout.setIcon(3, R.drawable.gift_unselectd);
        tabLayout.setIcon(4, R.drawable.gear_unselected);

        setupTabIconsListener();
    }
    /**
     * Every page choice first returns from the overlay to the pager. If the slide menu is open,
     * the selection only closes it. Otherwise the header, icons, tabIndex and menuPageCallCode are
     * reset and the fragment back stack is emptied.
     */
    private void setupTabIconsListener() {
        tabViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {


                switchViewPagerORContainer(true);

                if (i == 0) {
                    hideKeyboard();
                    if(slideMenu.isMenuShowing()){
                        slideMenu.toggle();
                    }else{
                        homeMenuBack(false);
                        btn_share.setVisibility(View.INVISIBLE);
                        isHeaderChildVisibility(false);
                        tabLayout.setIcon(0, R.drawable.dog_house_selectd);
                        tabLayout.setIcon(1, R.drawable.microphone_unselected);
                        tabLayout.setIcon(2, R.drawable.camera_unselected);
                        tabLayout.setIcon(3, R.drawable.gift_unselectd);
                        tabLayout.setIcon(4, R.drawable.gear_unselected);
                        tabIndex = 0;
                        removeAllFragment();
                        menuPageCallCode = 0;
                    }
                } else if (i == 1) {

                    hideKeyboard();
                    if(slideMenu.isMenuShowing()){
                        slideMenu.toggle();
                    }else{
                        homeMenuBack(false);
                        btn_share.setVisibility(View.INVISIBLE);
                        isHeaderChildVisibility(false);
                        tabLayout.setIcon(0, R.drawable.dog_house_unselectd);
                        tabLayout.setIcon(1, R.drawable.microphone_selected);
                        tabLayout.setIcon(2, R.drawable.camera_unselected);
                        tabLayout.setIcon(3, R.drawable.gift_unselectd);
                        tabLayout.setIcon(4, R.drawable.gear_unselected);
                        tabIndex = 1;
                        removeAllFragment();

                        menuPageCallCode = 0;
                    }
                } else if (i == 2) {

                    hideKeyboard();
                    if(slideMenu.isMenuShowing()){
                        slideMenu.toggle();
                    }else{
                        homeMenuBack(false);

                        btn_share.setVisibility(View.INVISIBLE);
                        isHeaderChildVisibility(false);
                        tabLayout.setIcon(0, R.drawable.dog_house_unselectd);
                        tabLayout.setIcon(1, R.drawable.microphone_unselected);
                        tabLayout.setIcon(2, R.drawable.camera_selected);
                        tabLayout.setIcon(3, R.drawable.gift_unselectd);
                        tabLayout.setIcon(4, R.drawable.gear_unselected);
                        // Selecting the camera page also clears that tab's badge.
                        tabLayout.setBadgeText(2, null);

                        tabIndex = 2;
                        removeAllFragment();

                        menuPageCallCode = 0;
                    }


                } else if (i == 3) {

                    hideKeyboard();
                    if(slideMenu.isMenuShowing()){
                        slideMenu.toggle();
                    }else{
                        homeMenuBack(false);
                        btn_share.setVisibility(View.INVISIBLE);
                        isHeaderChildVisibility(false);
                        tabLayout.setIcon(0, R.drawable.dog_house_unselectd);
                        tabLayout.setIcon(1, R.drawable.microphone_unselected);
                        tabLayout.setIcon(2, R.drawable.camera_unselected);
                        tabLayout.setIcon(3, R.drawable.gift_selectd);
                        tabLayout.setIcon(4, R.drawable.gear_unselected);
                        tabIndex = 3;
                        removeAllFragment();

                        menuPageCallCode = 0;
                    }

                } else if (i == 4) {

                    hideKeyboard();
                    if(slideMenu.isMenuShowing()){
                        slideMenu.toggle();
                    }else{
                        homeMenuBack(false);
                        btn_share.setVisibility(View.INVISIBLE);
                        isHeaderChildVisibility(false);
                        tabLayout.setIcon(0, R.drawable.dog_house_unselectd);
                        tabLayout.setIcon(1, R.drawable.microphone_unselected);
                        tabLayout.setIcon(2, R.drawable.camera_unselected);
                        tabLayout.setIcon(3, R.drawable.gift_unselectd);
                        tabLayout.setIcon(4, R.drawable.gear_selected);
                        // The settings page also sets the application's isEditable flag to true
                        // before clearing fragments.
                        tabIndex = 4;
                        ((MyApplication) getApplication()).isEditable = true;
                        removeAllFragment();

                        menuPageCallCode = 0;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }



    /**
     * true shows the pager and hides the overlay container; false does the reverse. The tab bar
     * stays visible in both cases.
     */
    public void switchViewPagerORContainer(boolean isViewPagerON){
        if(isViewPagerON){
            fl_container.setVisibility(View.GONE);
            tabViewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);

        }else {
            fl_container.setVisibility(View.VISIBLE);
            tabViewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);

        }

    }
    /**
     * Marks the entry at lastSelectedPOS as selected and hands it back to the adapter. Nothing
     * happens until childListView has created the adapter.
     */
    public void updateHeaderChildList(int lastSelectedPOS){
        if (childNameAdapter != null) {

            ChildObject childObject = childNameAdapter.getData(lastSelectedPOS);
            childObject.setSelected(true);
            childNameAdapter.updateList(lastSelectedPOS, childObject);
        }
    }
    /**
     * true shows the save button; false makes it invisible while it keeps its space.
     */
    public void hideAndShowDoneEditButton(boolean flag){
        if(flag){
            btn_save.setVisibility(View.VISIBLE);
        }else{
            btn_save.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * popBackStack runs asynchronously, so the count read right after removeFragment still
     * includes the entry being removed. A count of 1 therefore means the overlay is becoming
     * empty, and the save button returns. With no back stack, the activity closes through super
     * and ActivityController.backFinish.
     */
    @Override
    public void onBackPressed() {

        //Default Back Button (Bottom Navigation Panel Back Button) Logic
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            removeFragment();
            if(getSupportFragmentManager().getBackStackEntryCount() == 1){
                hideAndShowDoneEditButton(true);
            }

        } else {
            super.onBackPressed();
            ActivityController.backFinish(GuestScreenActivity.this);
        }

    }

    /**
     * Adds the fragment on top of whatever fl_container_guest already holds, optionally on the
     * back stack and with an open transition. It does not show the container, so callers pair it
     * with switchViewPagerORContainer(false).
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, boolean animation, String fragmentName) {
        firedOnPause();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.fl_container_guest, fragment, fragmentName);
        if (addToBackStack)
            mFragmentTransaction.addToBackStack(null);
        if (animation)
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        mFragmentTransaction.commit();
        firedOnResume(false);
    }


    /**
     * Pops one entry if the back stack has any; exceptions from the manager are logged, not
     * thrown.
     */
    public void removeFragment() {
        try {
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                firedOnPause();
                mFragmentManager.popBackStack();
                firedOnResume(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pops every back stack entry at once. It runs on each tab change and before the home page is
     * rebuilt.
     */
    public void removeAllFragment() {
        try {

            if (mFragmentManager.getBackStackEntryCount() > 0) {
                mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds after guest data changes. After 30 ms it reloads children and state, returns to the
     * pager, strips the pager's views, empties the adapter and calls loadTabPage, then selects a
     * tab 200 ms after that.
     */
    public void updateGuestHomeScreenPage(){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MyApplication) getApplication()).getGuestPregnantBornChild();
                readFromBundle();
                childListView();
                switchViewPagerORContainer(true);
                homeMenuBack(false);

                //remove the pager's child views
                for (int i = tabViewPager.getChildCount() - 1; i >= 0; i--) {
                    // Removing from the last index down keeps the remaining indexes valid while
                    // the views go.
                    tabViewPager.removeViewAt(i);
                }

                //clear list
                guestTabViewPagerAdapter.clear();

                //call again tab page view
                loadTabPage();

                // 200 ms gives loadTabPage's 13 ms task time to re-add the pages before a tab is
                // chosen, using the same settings-or-home rule as onCreate.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (checkPregChildOrTryin.equals("")) {
                            tabViewPager.setCurrentItem(4);
                            tabIndex = 4;
                        } else {
                            tabViewPager.setCurrentItem(0);
                            tabIndex = 0;
                        }

                    }
                }, 200);


                // Runs while the adapter is still empty, before loadTabPage's delayed task re-adds
                // the pages.
                guestTabViewPagerAdapter.notifyDataSetChanged();
                tabLayout.setBadgeText(0, null);
                tabLayout.setBadgeText(1, null);
                tabLayout.setBadgeText(2, null);
                tabLayout.setBadgeText(3, null);
                tabLayout.setBadgeText(4, null);
            }

        },30);
    }


    /**
     * Shows an OK-only message dialog through DialogUtility.
     */
    private void showDialogfram(String title, String msg) {
        DialogUtility.showMessageWithOk(title, msg, GuestScreenActivity.this);
    }

    /**
     * Shared click handler for the header menu button and the slide menu items. Each listed menu
     * item here only toggles the menu. Sign-out empties the back stack, then runs the back-press
     * path.
     */
    public void onButtonClick(View v){
        hideKeyboard();
        switch (v.getId()){
            case R.id.btn_menu:
                slideMenu.toggle();
                break;
            case R.id.tv_appraising:
                slideMenu.toggle();
                break;
            case R.id.tv_feedback:
                slideMenu.toggle();
                break;
            case R.id.tv_baby_grow:
                slideMenu.toggle();
                break;
            case R.id.tv_ebooks:
                slideMenu.toggle();
                break;
            case R.id.tv_offer:
                slideMenu.toggle();
                break;
            case R.id.tv_ovulation_calculator:
                slideMenu.toggle();
                break;
            case R.id.tv_profile:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 300);


                slideMenu.toggle();
                break;
            case R.id.tv_rieteller:
                slideMenu.toggle();
                break;
            case R.id.tv_signOut:
                removeAllFragment();
                onBackPressed();
                break;
        }
    }


    /**
     * Hides the soft keyboard only when a focused view with a window token exists; any failure is
     * logged.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * homeTab_ll is the tab layout itself, so this sets the layout's tag to false.
     */
    public void homeTabBarOn(){
        homeTab_ll.setTag(false);
    }


    /**
     * true swaps the menu icon for the back arrow; false restores the menu icon and removes the
     * arrow from the layout.
     */
    public void homeMenuBack(boolean isForBackArrow){
        if(isForBackArrow){
            btn_menu.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
        }else{
            btn_menu.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.GONE);
        }

    }
    /**
     * A visible title replaces the logo. Hiding it brings the logo back and leaves the old title
     * text in place.
     */
    public void setHeaderTitle(String title, boolean isVisible){
        if(isVisible){
            headerTitle_txt.setVisibility(View.VISIBLE);
            headerTitle_txt.setText(title);
            iv_logo.setVisibility(View.GONE);
        }else {
            headerTitle_txt.setVisibility(View.GONE);
            iv_logo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds childObjectArrayListCopy from the stored guest children and drops entries with no
     * birth date. For the rest it counts the days from ChildCalculation's cDOB to today. After
     * more than 21 days the child gets its image URL and status "1". Otherwise only status "1"
     * entries are kept, and all others are queued for removal. sortByDate then orders the list.
     */
    private void getAllChild() {


        childObjectArrayListCopy = (ArrayList<GuestChildObject>)Orm_SQLManager.getAllTableObjects(GuestChildObject.class, this, MyApplication.databaseManager);
        if(childObjectArrayListCopy != null){
            ArrayList<Integer> indexList = new ArrayList<>();
            for(int i=0; i<childObjectArrayListCopy.size(); i++){
                GuestChildObject childObject = childObjectArrayListCopy.get(i);

                if (childObject.getChildDob() == null || childObject.getChildDob().equals("")){
                    indexList.add(i);
                } else {

                    String chDOB = childObject.getChildDob();
                    System.out.println("pregnantDate: "+chDOB);
                    ChildCalculation cCalculation = new ChildCalculation(GuestScreenActivity.this);
                    cCalculation.childCalculate(chDOB);
                    // Stays 0 if cDOB does not parse as dd-MM-yyyy, which sends the entry down the
                    // 21-days-or-less branch.
                    Long childDiff = 0L;

                    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    String cDOB = cCalculation.cDOB;
                    try {
                        Date currentDOBFormat = dateFormat.parse(cDOB);
                        childDiff = DateUtil.getDaysDiffByTwoDates(currentDOBFormat, new Date());
                        System.out.println("Date: In Pregnant Case  " + currentDOBFormat);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    System.out.println("Diff: " + childDiff);


                    // Example: a cDOB 30 days back gives childDiff 30, so even a status "2" entry
                    // becomes "1" with its image. At 10 days, the same entry is queued for
                    // removal.
                    if (childDiff > 21) {
                        if (childObject.getChildStatus().equals("1")) {
                            childObject.setChildImage(((MyApplication) getApplicationContext()).getImageURL("ChildImg_" + childObject.getCid()));
                            childObjectArrayListCopy.set(i, childObject);
                        } else {
                            childObject.setChildImage(((MyApplication) getApplicationContext()).getImageURL("ChildImg_" + childObject.getCid()));
                            childObject.setChildStatus("1");
                            childObjectArrayListCopy.set(i, childObject);
                        }

                    } else {
                        if (childObject.getChildStatus().equals("1")) {
                            childObject.setChildImage(((MyApplication) getApplicationContext()).getImageURL("ChildImg_" + childObject.getCid()));
                            childObjectArrayListCopy.set(i, childObject);

                        } else if (childObject.getChildStatus().equals("2")) {
                            indexList.add(i);
                        } else {
                            //Not born or pregnant child for loop
                            indexList.add(i);
                        }
                    }

                }
            }

            for (int i=0; i<indexList.size(); i++ )
            childObjectArrayListCopy.remove(indexList.get(i).intValue());
            indexList.clear();

            sortByDate();
        }//end parent if

    }

    /**
     * Sorts the children by GuestChildObject's own ordering. It then puts a placeholder first for
     * the trying state (status "0") or the pregnant state (status "2"), named by the user_status
     * strings. Finally it marks index 0 selected and every other entry unselected.
     */
    private void sortByDate() {
        Collections.sort(childObjectArrayListCopy);
        ArrayList<GuestChildObject> guestChildObjects = new ArrayList<>();
        if(checkPregChildOrTryin.equals("trying")){
            GuestChildObject tryObject = new GuestChildObject();
            tryObject.setChildName(getString(R.string.user_status_2));
            tryObject.setChildLastName("");
            tryObject.setSelected(true);
            tryObject.setChildStatus("0");
            guestChildObjects.add(tryObject);
        }else if(checkPregChildOrTryin.equals("pregChild")){
            GuestChildObject tryObject = new GuestChildObject();
            tryObject.setChildName(getString(R.string.user_status_4));
            tryObject.setChildLastName("");
            tryObject.setSelected(true);
            tryObject.setChildStatus("2");
            guestChildObjects.add(tryObject);
        }
        for(int i=0; i< childObjectArrayListCopy.size(); i++){
            guestChildObjects.add(childObjectArrayListCopy.get(i));
        }
        childObjectArrayListCopy.clear();
        for(int i=0; i<guestChildObjects.size(); i++){
            GuestChildObject childObject = guestChildObjects.get(i);
            if(i==0){
                childObject.setSelected(true);
                childObjectArrayListCopy.add(childObject);

            }else{
                childObject.setSelected(false);
                childObjectArrayListCopy.add(childObject);
            }
        }


    }
    /**
     * Builds the header strip from the application's childObjectArrayList; when that list is null,
     * the previous adapter stays. A tap logs an event and is routed by status: "0" goes to
     * onItemTryingClick with a null TryObject, and "1" and "2" go to onItemClick.
     */
    public void childListView(){
        ArrayList<ChildObject> childObjectArrayList = ((MyApplication) getApplication()).childObjectArrayList;
        if (childObjectArrayList != null) {
            childNameAdapter = new ChildNameAdapter(this, childObjectArrayList, "isGuestUser");
            childNameAdapter.setListener(new ChildNameAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final ChildNameAdapter.ViewHolder holder, final int position, ChildObject childObject) {
                    ((MyApplication) getApplication()).callServiceForEvent("Home: Changed child");

                    if (childObject.getChildStatus().equals("0")) {
                        if (homeFragmentListener != null) {
                            homeFragmentListener.onItemTryingClick(null, position);
                        }
                    } else if (childObject.getChildStatus().equals("1")) {
                        if (homeFragmentListener != null) {
                            homeFragmentListener.onItemClick(childObject, position);
                        }

                    } else if (childObject.getChildStatus().equals("2")) {
                        if (homeFragmentListener != null) {
                            homeFragmentListener.onItemClick(childObject, position);
                        }
                    }
                }
            });
            childRecyclerView.setAdapter(childNameAdapter);
        }
    }
    /**
     * true shows the header child strip; false removes it from the layout.
     */
    public void isHeaderChildVisibility(boolean getLength){
        if(getLength){
            childList_ll.setVisibility(View.VISIBLE);
        }else{
            childList_ll.setVisibility(View.GONE);
        }
    }



    /**
     * Stores the receiver of child strip taps; a later call replaces an earlier one.
     */
    public void setListener(HomeActivity.HomeFragmentListener listener){
        homeFragmentListener = listener;
    }


 /**
  * Resets the permission list to storage and camera, then checks it; passing false checks without
  * prompting.
  */
 public void permissionCameraTakePicture(boolean isStartRuntimePermission){
        permissions  = new String[] {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA,
        };
     onCallEnablePermission(isStartRuntimePermission);
 }


    /**
     * Collects the permissions not yet granted. If any are missing and isStartRuntimePermission is
     * true, they are requested with code 100. If none are missing, mPermissionDenied is set true
     * at once, with no request. Missing permissions with false leave the flag unchanged.
     */
    private void onCallEnablePermission(boolean isStartRuntimePermission) {

        ArrayList<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Collect the permissions not granted yet
            if (!PermissionUtils.isPermissionGranted(
                    GuestScreenActivity.this, permissions[i])) {

                stringArrayList.add(permissions[i]);

            }
        }

        String[]   textPermissions  = new String[stringArrayList.size()];
        for (int i = 0; i < stringArrayList.size(); i++) {
            textPermissions[i] = stringArrayList.get(i);
        }

        if(textPermissions.length > 0){
            if (isStartRuntimePermission) {
                PermissionUtils.requestPermission(GuestScreenActivity.this, CALL_PHONE_PERMISSION_REQUEST_CODE,
                       textPermissions);
            }

        }else{
            mPermissionDenied = true;
        }

    }

    /**
     * Lets fragments read the flag after permissionCameraTakePicture or after the system answers a
     * request.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied entry is PERMISSION_DENIED, which is -1, so the text test finds any denial. For
        // example, results [0, -1, 0] print as "[0, -1, 0]" and give false, while [0, 0, 0] gives
        // true. The request code is not checked.
        if (Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }

    }

    /**
     * The BVF site never shows the mini player; other sites follow the application's
     * isAudioPlayerVisible flag.
     */
    public void gAudioPlayerViewControl(){
        if(AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)){
            audioPlayer_ll.setVisibility(View.GONE);
        }else{
            if(((MyApplication) getApplicationContext()).isAudioPlayerVisible()){
                audioPlayer_ll.setVisibility(View.VISIBLE);
            }else{
                audioPlayer_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the mini player on every site; the close button calls it.
     */
    public void gAudioPlayerViewControlByPlayerPage(){
        if(AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)){
            audioPlayer_ll.setVisibility(View.GONE);
        }else{
            audioPlayer_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the mini player's views and handlers. The player starts with the play button shown and
     * the pause button hidden.
     */
    private void initializeAudioView() {
        tv_playing_time = findViewById(R.id.tv_paying_time_);
        tv_title_2 = findViewById(R.id.tv_title_2);
        tv_duration = findViewById(R.id.tv_duration);
        songSeekBar = findViewById(R.id.sBar);
        podkastImage_civ = findViewById(R.id.podkast_image_civ);
        ImageView closeImageView = findViewById(R.id.close_button);

        playIV = findViewById(R.id.play_button);
        pauseIV = findViewById(R.id.pause_button);

        playIV.setVisibility(View.VISIBLE);
        pauseIV.setVisibility(View.GONE);


        playIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        pauseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });

        songSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the thumb is dragged, progress broadcasts stop moving the seek bar so they
                // do not fight the user.
                touchSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the released position as a seek_to_audio command; touchSeek is cleared
                // only after the command is sent.
                Intent broadCastIntentSeek = new Intent(Broadcast_PLAY_NEW_PAUSE_AND_STOP_AUDIO);
                broadCastIntentSeek.putExtra("play_stop_audio","seek_to_audio");
                broadCastIntentSeek.putExtra("seek_to_audio",seekBar.getProgress());
                sendBroadcast(broadCastIntentSeek);
                touchSeek = false;
            }
        });

        // Close hides the player, flags it hidden in the application and broadcasts stop_audio.
        // The application's podcast item is cleared only 300 ms later, because stop() reads that
        // item's duration when an ACTION_STOP broadcast arrives.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication) getApplicationContext()).setAudioPlayerVisible(false);
                gAudioPlayerViewControlByPlayerPage();
                Intent broadCastIntentStop = new Intent(Broadcast_PLAY_NEW_PAUSE_AND_STOP_AUDIO);
                broadCastIntentStop.putExtra("play_stop_audio","stop_audio");
                sendBroadcast(broadCastIntentStop);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MyApplication) getApplicationContext()).setPodkastItem(null);
                    }
                },300);
            }
        });


    }

    /**
     * After 300 ms, shows the pause button and plays the application's current podcast item.
     */
    private void play() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playIV.setVisibility(View.GONE);
                pauseIV.setVisibility(View.VISIBLE);
                playAudio(((MyApplication) getApplicationContext()).getPodkastItem());
            }
        }, 300);
    }


    /**
     * After 300 ms, shows the play button and sends a pause command for the current item.
     */
    private void pause() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playIV.setVisibility(View.VISIBLE);
                pauseIV.setVisibility(View.GONE);
                pauseAudio(((MyApplication) getApplicationContext()).getPodkastItem());
            }
        }, 300);
    }

    /**
     * Stores the item as current. When not bound, it starts and binds MediaPlayerService with the
     * item as the "media" extra. When bound, it broadcasts play_new_audio with the item instead.
     * serviceBound turns true only in onServiceConnected, so a second play before binding
     * completes starts the service again.
     */
    public void playAudio(PodkastItem media) {
        //Check is service is active

        ((MyApplication) getApplicationContext()).setPodkastItem(media);
        Log.e(TAG,"podkast 1" );

        if (!serviceBound) {
            //If Service is still not active, it must be initiated first

            Log.e(TAG,"podkast 2" );

            Intent playerIntent = new Intent(GuestScreenActivity.this, MediaPlayerService.class);
            playerIntent.putExtra("media", media);
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            ((MyApplication) getApplicationContext()).setAudioPlayerVisible(true);

        } else {
            Log.e(TAG,"podkast 3" );

            //If Serice is still active, new Intent for new Audio will be created and Broadcasted
            Intent broadCastIntent = new Intent(Broadcast_PLAY_NEW_PAUSE_AND_STOP_AUDIO);
            broadCastIntent.putExtra("play_stop_audio","play_new_audio");
            broadCastIntent.putExtra("media", ((MyApplication) getApplicationContext()).getPodkastItem());
            sendBroadcast(broadCastIntent);
            ((MyApplication) getApplicationContext()).setAudioPlayerVisible(true);
        }
    }
    /**
     * Records the item as current and broadcasts pause_audio with it; the player strip stays
     * flagged visible.
     */
    public void pauseAudio(PodkastItem media) {
        Log.e(TAG,"podkast pause 1" );

        ((MyApplication) getApplicationContext()).setPodkastItem(media);
        Intent broadCastIntent = new Intent(Broadcast_PLAY_NEW_PAUSE_AND_STOP_AUDIO);
        broadCastIntent.putExtra("play_stop_audio","pause_audio");
        broadCastIntent.putExtra("media", ((MyApplication) getApplicationContext()).getPodkastItem());
        sendBroadcast(broadCastIntent);
        ((MyApplication) getApplicationContext()).setAudioPlayerVisible(true);
    }

    /**
     * Resets the mini player after a stop: play button back, the current item's full duration
     * shown as time left, elapsed time at 00:00 and an empty seek bar.
     */
    private void stop(){
        playIV.setVisibility(View.VISIBLE);
        pauseIV.setVisibility(View.GONE);
        tv_duration.setText("-" + ((MyApplication) getApplicationContext()).getPodkastItem().getAudio_duration());
        tv_playing_time.setText("00:00");
        songSeekBar.setMax(0);
        songSeekBar.setProgress(0);
    }

    //Media Player Service================================================================
    private MediaPlayerService player;
    //Binder boolean serviceBound
    boolean serviceBound = false;


    //Service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Takes the service through MediaPlayerService's LocalBinder and sets serviceBound, which
        // playAudio checks to choose between starting the service and broadcasting.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
        }

        // Clears serviceBound, so the next playAudio starts and binds the service again.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * Unregisters all six receivers. Checking only the first is enough because register_seekAudio
     * creates them together; if the delayed setup never ran, none were registered.
     */
    @Override
    protected void onDestroy() {
        if (seekDurationReceiver != null) {
            for (BroadcastReceiver receiver : new BroadcastReceiver[] {seekDurationReceiver, seekProgressReceiver,
                    seekStopReceiver, playReceiver, pauseReceiver, changeAudioReceiver}) {
                unregisterReceiver(receiver);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the binding state, so a recreated activity broadcasts commands instead of starting
        // the service again.
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the binding flag written in onSaveInstanceState.
        serviceBound = savedInstanceState.getBoolean("ServiceState");
    }

    /**
     * Receivers for the media player service's seek, progress and play state broadcasts
     */
    private SeekDurationReceiver seekDurationReceiver, seekProgressReceiver, seekStopReceiver, playReceiver,
            pauseReceiver, changeAudioReceiver;
    /**
     * Registers one SeekDurationReceiver per service action: seek max, progress, stop, play, pause
     * and audio change. All six share the same onReceive, which branches on the action.
     */
    private void register_seekAudio() {
        //Register seek max receiver
        IntentFilter filter = new IntentFilter(
                "com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX");
        seekDurationReceiver = new SeekDurationReceiver();
        registerReceiver(seekDurationReceiver, filter);

        //Register seek progress receiver
        IntentFilter seek_progress_update_filter = new IntentFilter(
                "com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE");
        seekProgressReceiver = new SeekDurationReceiver();
        registerReceiver(seekProgressReceiver, seek_progress_update_filter);

        IntentFilter seek_stop_update_filter = new IntentFilter(
                "com.calnovel.mediaservice.audioplayer.ACTION_STOP");
        seekStopReceiver = new SeekDurationReceiver();
        registerReceiver(seekStopReceiver, seek_stop_update_filter);

        IntentFilter play_update_filter = new IntentFilter(
                "com.calnovel.mediaservice.audioplayer.ACTION_PLAY");
        playReceiver = new SeekDurationReceiver();
        registerReceiver(playReceiver, play_update_filter);

        IntentFilter pause_update_filter = new IntentFilter(
                "com.calnovel.mediaservice.audioplayer.ACTION_PAUSE");
        pauseReceiver = new SeekDurationReceiver();
        registerReceiver(pauseReceiver, pause_update_filter);

        IntentFilter changeAudioFilter = new IntentFilter(
                "com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO");
        changeAudioReceiver = new SeekDurationReceiver();
        registerReceiver(changeAudioReceiver, changeAudioFilter);
    }
    /**
     * True while the user drags the seek bar; the progress branch reads it.
     */
    private boolean touchSeek = false;
    private class SeekDurationReceiver extends BroadcastReceiver {

        public SeekDurationReceiver() {
        }

        /**
         * Handles every player broadcast. Except for stop and audio change, each branch acts only
         * when the audio_url extra equals the current item's URL, so updates for other audio are
         * ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX")) {
                String audio_url = intent.getStringExtra(
                        "audio_url");

                // Seek max sets the bar's range and shows the item's title and image. A blank
                // image URL is passed to Picasso as null; the image loads at high priority,
                // resized to 300 by 300.
                if (audio_url.equals(((MyApplication) getApplicationContext()).getPodkastItem().getAudio_url())) {
                    int seekMax = intent.getIntExtra(
                            "seek_max", 0);
                    if(songSeekBar!=null) {
                        songSeekBar.setMax(seekMax);
                    }
                    tv_title_2.setText(((MyApplication) getApplicationContext()).getPodkastItem().getTitle());
                    String imageURL = ((MyApplication) getApplicationContext()).getPodkastItem().getImageURL();
                    Picasso.with(GuestScreenActivity.this).load(imageURL == null || imageURL.trim().isEmpty() ? null : imageURL).priority(Picasso.Priority.HIGH).resize(300, 300).into(podkastImage_civ, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE")) {
                String audio_url = intent.getStringExtra(
                        "audio_url");

                if (audio_url.equals(((MyApplication) getApplicationContext()).getPodkastItem().getAudio_url())) {
                    int timeProgress = intent.getIntExtra(
                            "seek_progress", 0);
                    int seekMax = intent.getIntExtra(
                            "seek_max", 0);
                    boolean pause = intent.getBooleanExtra(
                            "pause", false);
                    // Example: seek_max 180000 and seek_progress 65000 show 01:05 played and
                    // -01:55 left. During a drag, only the bar is left alone; the buttons and
                    // times still update.
                    if(songSeekBar!=null) {
                        if(!touchSeek) {
                            songSeekBar.setMax(seekMax);
                            songSeekBar.setProgress(timeProgress);
                        }
                        // A pause extra of false means playing, so the pause button is shown.
                        if (!pause) {
                            playIV.setVisibility(View.GONE);
                            pauseIV.setVisibility(View.VISIBLE);
                        } else {
                            playIV.setVisibility(View.VISIBLE);
                            pauseIV.setVisibility(View.GONE);
                        }
                        tv_playing_time.setText(getTimeString(timeProgress));
                        tv_duration.setText("-" + getTimeString(seekMax - timeProgress));
                    }
                }
            }else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_STOP")) {
                // stop() dereferences the current podcast item, so any failure there is caught and
                // logged.
                try {
                    stop();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_PLAY")) {
                String audio_url = intent.getStringExtra(
                        "audio_url");

                if (audio_url.equals(((MyApplication) getApplicationContext()).getPodkastItem().getAudio_url())) {
                    playIV.setVisibility(View.GONE);
                    pauseIV.setVisibility(View.VISIBLE);

                }

            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_PAUSE")) {
                String audio_url = intent.getStringExtra(
                        "audio_url");

                if (audio_url.equals(((MyApplication) getApplicationContext()).getPodkastItem().getAudio_url())) {

                    playIV.setVisibility(View.VISIBLE);
                    pauseIV.setVisibility(View.GONE);

                }
            }else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO")) {
                // An audio change always shows the pause button, without checking the URL.
                playIV.setVisibility(View.GONE);
                pauseIV.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Formats milliseconds as "mm:ss", or "h:mm:ss" from one hour on, so 3,725,000 ms
     * (1 h 2 min 5 s) shows as "1:02:05".
     */
    private String getTimeString(long millis) {
        // Hours are printed only when non-zero, so 65,000 ms gives "01:05".
        StringBuffer buf = new StringBuffer();

        int hours = (int) millis / (1000 * 60 * 60);
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        if (hours > 0) {
            buf.append(hours).append(":");
        }
        buf
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

}
