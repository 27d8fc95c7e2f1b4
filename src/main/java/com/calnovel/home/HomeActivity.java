/*
 * Runs the signed-in main screen. onCreate loads the application's child lists, builds the slide
 * menu, header, player bar, header list and five tabs, opens settings when the list is empty and
 * home otherwise, registers two receivers and sends two web requests. Pages opened from the menu
 * are added to fl_container_guest on the back stack while the tab pager is hidden; back, showTab
 * and tab changes pop them and restore the header. Shared state lives in MyApplication (child
 * list, current podcast item, player flag, isEditable) and in menuPageCallCode and tabIndex.
 */
package com.calnovel.home;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnovel.MainNewActivity;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.PodkastItem;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.epub.HomeActivityNew;
import com.calnovel.home.adapter.ChildNameAdapter;
import com.calnovel.home.adapter.MenuGalleryAdapter;
import com.calnovel.home.adapter.TabViewPagerAdapter;
import com.calnovel.home.dialog.ShareDialogActivity;
import com.calnovel.mediaservice.MediaPlayerService;
import com.calnovel.permission.PermissionUtils;
import com.calnovel.receiver.MyReceiver;
import com.fenvezo.PregnentCalculation;
import com.flurry.android.FlurryAgent;
import com.garreTra.ApplicationServiceRequestHandler;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rahimlis.badgedtablayout.BadgedTabLayout;
import com.slidingmenu.lib.SlidingMenu;
import com.squareup.picasso.Picasso;
import com.utility.ActivityController;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.CustomTextView;
import com.utility.view.NonSwipeableViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The signed-in shell, twin of GuestScreenActivity and built on the same layout: a header (menu or
 * back, logo or title), the header list of the user's trying, pregnancy and children, five tabs
 * (home, podcasts, filters, offers, settings) or a container for pages opened over them, the slide
 * menu and the bottom podcast player bar.
 */
public class HomeActivity extends AppCompatActivity implements HomeSettingListener {

    /**
     * A page registers through setListener to receive taps on the header list. A trying entry is
     * passed with a null object and only its position.
     */
    public interface HomeFragmentListener {
        void onItemClick(ChildObject childObject, int position);

        void onItemTryingClick(TryObject tryObject, int position);
    }

    /**
     * This code is handed to PermissionUtils, but onRequestPermissionsResult does not check it, so
     * any permission result sets permissionsGranted.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    /**
     * These are positions in the pager, fixed by the order of addFrag calls in loadTabPage: 0
     * home, 1 podcasts, 2 filters, 3 offers, 4 settings.
     */
    private static final int TAB_HOME = 0, TAB_OFFERS = 3, TAB_SETTINGS = 4;
    /**
     * Both icon arrays are indexed by tab position and must keep five entries in adapter order,
     * because selectTabIcon walks TAB_ICONS.length.
     */
    private static final int[] TAB_ICONS = {R.drawable.dog_house_unselectd, R.drawable.microphone_unselected,
            R.drawable.camera_unselected, R.drawable.gift_unselectd, R.drawable.gear_unselected};
    private static final int[] TAB_ICONS_SELECTED = {R.drawable.dog_house_selectd, R.drawable.microphone_selected,
            R.drawable.camera_selected, R.drawable.gift_selectd, R.drawable.gear_selected};
    /**
     * playerReceiver strips this prefix from the action to get the event name; for example, the
     * prefix followed by "STOP" becomes "STOP".
     */
    private static final String PLAYER_ACTION = "com.calnovel.mediaservice.audioplayer.ACTION_";
    private static final String[] PLAYER_EVENTS = {"SEEK_MAX", "SEEK_PROGRESS_UPDATE", "STOP", "PLAY", "PAUSE", "CHANGE_AUDIO"};

    /** 1 while a page opened from a tab or the menu covers the tabs, 0 on the tabs. */
    public int menuPageCallCode = 0;
    /**
     * Set only in onPageSelected, and only when the change gets past the open-menu check.
     */
    public int tabIndex = 0;

    private SlidingMenu slideMenu;
    private BadgedTabLayout tabLayout;
    private NonSwipeableViewPager tabViewPager;
    private FrameLayout containerFrameLayout;
    private HomeFragment homeFragment;
    private SettingProfileScreenFrag settingProfileScreenFrag;
    private FragmentManager mFragmentManager;

    private ImageView menuButton, backButton, logoImageView;
    private View shareButton;
    private AppCompatTextView headerTitleTextView;
    private LinearLayout childListLinearLayout;
    private RecyclerView childRecyclerView;
    private ChildNameAdapter childNameAdapter;
    private HomeFragmentListener homeFragmentListener;

    private CustomTextView bellyAlbumTextView;
    private LinearLayout galleryLinearLayout;
    private RecyclerView galleryRecyclerView;

    private LinearLayout audioPlayerLinearLayout;
    private AppCompatTextView audioTitleTextView, durationTextView, playingTimeTextView;
    private AppCompatImageView podkastImageView;
    private ImageView playImageView, pauseImageView;
    private SeekBar songSeekBar;
    /**
     * While true, progress updates from the service do not move the thumb, so the user's drag is
     * not overwritten.
     */
    private boolean touchSeek = false;
    /**
     * Decides whether playAudio starts and binds the service or just broadcasts to it, and whether
     * onDestroy unbinds.
     */
    private boolean serviceBound = false;

    /**
     * All three permissions are checked together; permissionsGranted becomes true only when none
     * is missing.
     */
    private final String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};
    private boolean permissionsGranted = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a MediaPlayerService.LocalBinder counts as bound; any other binder leaves the
            // flag false, so the next play starts and binds again.
            serviceBound = service instanceof MediaPlayerService.LocalBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    private final BroadcastReceiver galleryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMenuGallery();
        }
    };

    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the six actions added in onCreate reach this receiver, so the prefix is always
            // present and the remainder is one of PLAYER_EVENTS.
            onPlayerEvent(intent.getAction().substring(PLAYER_ACTION.length()), intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the guest shell, which is why its ids carry "guest" and
        // "gust".
        setContentView(R.layout.activity_guest_screen);

        Tracker tracker = app().getDefaultTracker();
        tracker.setScreenName("HomeActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);

        // This runs before childListView and the tab choice below, both of which read
        // app().childObjectArrayList.
        app().getPregnantBornChild();
        setUpSlideMenu();
        headerInitializer();
        audioPlayerInitializer();
        childListView();
        loadTabPage();
        // An empty child list opens the settings tab (4); otherwise the home tab (0) opens.
        tabViewPager.setCurrentItem(app().childObjectArrayList.isEmpty() ? TAB_SETTINGS : TAB_HOME);

        IntentFilter playerFilter = new IntentFilter();
        for (String event : PLAYER_EVENTS) {
            playerFilter.addAction(PLAYER_ACTION + event);
        }
        // This is a global registration, so onDestroy must unregister it; the local gallery
        // receiver is unregistered separately.
        registerReceiver(playerReceiver, playerFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(galleryReceiver, new IntentFilter("INTENT_ACTION_UPDATE_MENU_GALLERY"));
        askForRating();
        // the web service counts the site's offers for the offers tab's badge (answer: showCount)
        customerRequest("CustService.newAdsCount", ApplicationServiceRequestHandler.NEW_ADS_COUNT);
    }

    @Override
    protected void onDestroy() {
        // Each unregister matches a registration made in onCreate.
        unregisterReceiver(playerReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(galleryReceiver);
        // The flag guards against unbinding a service that was never connected.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    private MyApplication app() {
        return (MyApplication) getApplication();
    }

    private void setUpSlideMenu() {
        slideMenu = new SlidingMenu(this);
        slideMenu.setMode(SlidingMenu.LEFT);
        slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slideMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        slideMenu.setShadowDrawable(R.drawable.shadow);
        slideMenu.setShadowWidthRes(R.dimen.shadow_width);
        slideMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slideMenu.setFadeDegree(0.4f);
        slideMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slideMenu.setMenu(R.layout.slide_menu_layout);

        bellyAlbumTextView = findViewById(R.id.tv_belly_album);
        // The tag holds the album section's open state as a Boolean. onButtonClick casts and flips
        // it, so it must be set before the first click; the section starts closed, matching the
        // GONE visibility below.
        bellyAlbumTextView.setTag(false);
        galleryLinearLayout = findViewById(R.id.gallery_child_ll);
        galleryLinearLayout.setVisibility(View.GONE);
        galleryRecyclerView = findViewById(R.id.gallery_recycleview);
        // Disabling nested scrolling lets the list scroll with the menu layout rather than on its
        // own.
        galleryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        galleryRecyclerView.setNestedScrollingEnabled(false);
        updateMenuGallery();

        try {
            // If the package lookup fails, the exception is only logged and the version label
            // keeps its layout text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((CustomTextView) findViewById(R.id.tv_version)).setText(getString(R.string.versjon_txt) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The belly album entry shows once the image list holds pictures; its rows are the profile,
     * then each pregnancy and child of the header list.
     */
    private void updateMenuGallery() {
        // The album entry's visibility follows the application flag on every rebuild, including
        // rebuilds triggered by the local broadcast.
        bellyAlbumTextView.setVisibility(app().stomachImageGallery ? View.VISIBLE : View.GONE);
        List<HashMap<String, String>> rows = new ArrayList<>();
        CustomerObject customerObject = Orm_SQLManager.getSavedUser(this, MyApplication.databaseManager);
        if (customerObject != null) {
            HashMap<String, String> profile = new HashMap<>();
            // Status "3" marks the profile row. Pregnancy and child rows carry their own "1" or
            // "2", and trying entries ("0") get no row.
            profile.put("status", "3");
            profile.put("image", app().getAllImages().get("ProfileImg_" + customerObject.getCustNumber()));
            rows.add(profile);
        }
        for (ChildObject childObject : app().childObjectArrayList) {
            if (childObject.getChildStatus().equals("1") || childObject.getChildStatus().equals("2")) {
                HashMap<String, String> row = new HashMap<>();
                row.put("status", childObject.getChildStatus());
                row.put("childId", String.valueOf(childObject.getCid()));
                // A missing name becomes an empty string, so the adapter always receives a string.
                row.put("name", childObject.getName() == null ? "" : childObject.getName());
                row.put("childDob", childObject.getChildDob());
                row.put("image", app().getImageURL("ChildImg_" + childObject.getCid()));
                rows.add(row);
            }
        }
        // A new adapter is set on each call rather than the old one being updated.
        galleryRecyclerView.setAdapter(new MenuGalleryAdapter(this, rows));
    }

    private void headerInitializer() {
        childListLinearLayout = findViewById(R.id.child_list_ll);
        childRecyclerView = findViewById(R.id.child_recycler_view);
        childRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The header list stays hidden until a page asks for it through childListVisibility.
        childListVisibility(false);

        menuButton = findViewById(R.id.btn_menu);
        backButton = findViewById(R.id.btn_back);
        logoImageView = findViewById(R.id.iv_logo);
        logoImageView.setImageResource(R.drawable.logo_small);
        headerTitleTextView = findViewById(R.id.header_title_txt);
        shareButton = findViewById(R.id.btn_share);
        shareButton.setVisibility(View.GONE);
        // The button is shown only by the back stack listener while a pregnancy profile is on top,
        // which is what lets openShareCard take that fragment without a check.
        shareButton.setOnClickListener(v -> openShareCard());
        // INVISIBLE rather than GONE keeps the save button's space in the header.
        findViewById(R.id.btn_save).setVisibility(View.INVISIBLE);
        // The header button and the slide menu entries share onButtonClick, which tells them apart
        // by view id.
        menuButton.setOnClickListener(this::onButtonClick);
        backButton.setOnClickListener(v -> handleBackCancel());
        homeMenuBack(false);
        setHeaderTitle("", false);
    }

    private void loadTabPage() {
        containerFrameLayout = findViewById(R.id.fl_container_guest);
        mFragmentManager = getSupportFragmentManager();
        // the header's share button shows while a pregnancy's profile is the top page
        mFragmentManager.addOnBackStackChangedListener(() ->
                shareButton.setVisibility(pregnancyProfileOnTop() != null ? View.VISIBLE : View.GONE));
        tabViewPager = findViewById(R.id.tab_viewpager_gust);
        tabLayout = findViewById(R.id.gust_sliding_tabs);
        // The BVF site gets a smaller tab text size.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            tabLayout.setTabTextSize(R.dimen._7sdp);
        }
        tabLayout.setAPP_SITE(AppConstant.APP_SITE);
        tabLayout.setTabMode(BadgedTabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(tabViewPager);

        Bundle homeBundle = new Bundle();
        homeBundle.putString("isGuestUser", "isUser");
        homeFragment = HomeFragment.newInstance(homeBundle);
        Bundle offerBundle = new Bundle();
        offerBundle.putString("callFrom", "loginUser");
        offerBundle.putBoolean("boolean", false);

        // The order of addFrag calls fixes the tab positions that the TAB_ constants and icon
        // arrays assume.
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(mFragmentManager);
        adapter.addFrag(homeFragment, getString(R.string.home_txt));
        adapter.addFrag(PodkastFragment.newInstance(), getString(R.string.podkast_txt));
        adapter.addFrag(NewFilterFragment.Companion.newInstance(), getString(R.string.filter_txt));
        adapter.addFrag(AddAdsFragment.newInstance(offerBundle), getString(R.string.gift_txt));
        // Kept in a field so that onUpdate and the settings tab switch can refresh it.
        settingProfileScreenFrag = SettingProfileScreenFrag.newInstance();
        adapter.addFrag(settingProfileScreenFrag, getString(R.string.setting_txt));
        tabViewPager.setAdapter(adapter);
        // Icons are set after setupWithViewPager has created the tabs.
        selectTabIcon(TAB_HOME);

        tabViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // While the menu is open a tab change only closes it.
            @Override
            public void onPageSelected(int position) {
                // The keyboard is hidden and the pager shown even when the menu is open and the
                // change only closes it.
                hideKeyboard();
                switchViewPagerORContainer(true);
                // pages opened from the settings tab change the lists without telling this tab
                if (position == TAB_HOME && homeFragment.isAdded()) {
                    homeFragment.onUpdate();
                }
                // Returning here leaves the header, icons, tabIndex and back stack as they were.
                if (slideMenu.isMenuShowing()) {
                    slideMenu.toggle();
                    return;
                }
                homeMenuBack(false);
                setHeaderTitle("", false);
                childListVisibility(false);
                selectTabIcon(position);
                if (position == TAB_OFFERS) {
                    // A null text clears the badge once the offers tab is visited.
                    tabLayout.setBadgeText(TAB_OFFERS, null);
                } else if (position == TAB_SETTINGS) {
                    app().isEditable = true;
                    // pages opened from the home tab change the lists without telling this tab
                    if (settingProfileScreenFrag.isAdded()) {
                        settingProfileScreenFrag.onUpdate();
                    }
                }
                tabIndex = position;
                // Pages opened over the previous tab are popped, so the new tab starts bare.
                removeAllFragment();
                menuPageCallCode = 0;
            }
        });
    }

    private void selectTabIcon(int selected) {
        for (int i = 0; i < TAB_ICONS.length; i++) {
            // For example, with selected 3 only tab 3 gets its selected icon and the other four
            // get their unselected ones.
            tabLayout.setIcon(i, i == selected ? TAB_ICONS_SELECTED[i] : TAB_ICONS[i]);
        }
    }

    public void switchViewPagerORContainer(boolean isViewPagerON) {
        // Exactly one of the page container and the tab pager is visible at a time.
        containerFrameLayout.setVisibility(isViewPagerON ? View.GONE : View.VISIBLE);
        tabViewPager.setVisibility(isViewPagerON ? View.VISIBLE : View.GONE);
    }

    /**
     * The menu and back buttons are shown one at a time.
     */
    public void homeMenuBack(boolean isForBackArrow) {
        menuButton.setVisibility(isForBackArrow ? View.GONE : View.VISIBLE);
        backButton.setVisibility(isForBackArrow ? View.VISIBLE : View.GONE);
    }

    /** The pregnancy's profile when it is the top page, else null. */
    private HomePregAndChildProfileFragment pregnancyProfileOnTop() {
        Fragment top = mFragmentManager.findFragmentById(R.id.fl_container_guest);
        // Only a HomePregAndChildProfileFragment whose getCallFor is "preg" qualifies; any other
        // top page yields null.
        boolean pregnancy = top instanceof HomePregAndChildProfileFragment
                && ((HomePregAndChildProfileFragment) top).getCallFor().equals("preg");
        return pregnancy ? (HomePregAndChildProfileFragment) top : null;
    }

    /** The week card of the pregnancy on screen: its due date and its current week and day. */
    private void openShareCard() {
        // This relies on the share button being shown only while a pregnancy profile is on top, so
        // the lookup returns a fragment here.
        String dueDate = pregnancyProfileOnTop().getChilddob();
        PregnentCalculation calculation = new PregnentCalculation(this);
        // pregnantCalculate fills weekn and days, which are read right after for the intent
        // extras.
        calculation.pregnantCalculate(dueDate);
        startActivity(new Intent(this, ShareDialogActivity.class).putExtra("childdob", dueDate)
                .putExtra("weekn", calculation.weekn).putExtra("days", calculation.days));
    }

    public void setHeaderTitle(String title, boolean isVisible) {
        headerTitleTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Title and logo alternate. The title text is replaced only when shown, so hiding it keeps
        // the last text.
        logoImageView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        if (isVisible) {
            headerTitleTextView.setText(title);
        }
    }

    public void childListVisibility(boolean isVisible) {
        childListLinearLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /** Header list of the application's trying, pregnancy and children; a tap opens that page through the home tab. */
    public void childListView() {
        // A new adapter is built from the current list on each call, which is how onUpdate
        // refreshes the header.
        childNameAdapter = new ChildNameAdapter(this, app().childObjectArrayList, "isUser");
        childNameAdapter.setListener((holder, position, childObject) -> {
            // The event is logged before the listener check, so taps count even when no page is
            // listening.
            app().callServiceForEvent("Home: Changed child");
            if (homeFragmentListener == null) {
                return;
            }
            // Status "0" passes a null object; "1" and "2" pass the child; any other status is
            // only logged.
            if (childObject.getChildStatus().equals("0")) {
                homeFragmentListener.onItemTryingClick(null, position);
            } else if (childObject.getChildStatus().equals("1") || childObject.getChildStatus().equals("2")) {
                homeFragmentListener.onItemClick(childObject, position);
            }
        });
        childRecyclerView.setAdapter(childNameAdapter);
    }

    public void updateHeaderChildList(int lastSelectedPOS) {
        // Positions at or past the item count are ignored.
        if (childNameAdapter != null && lastSelectedPOS < childNameAdapter.getItemCount()) {
            childNameAdapter.updateList(lastSelectedPOS, childNameAdapter.getData(lastSelectedPOS));
        }
    }

    public void setListener(HomeFragmentListener listener) {
        // This replaces any earlier listener; passing null stops forwarding.
        homeFragmentListener = listener;
    }

    /** The application's lists were changed (child added, edited or removed): rebuild the header list, the home tab and the settings tab. */
    @Override
    public void onUpdate() {
        // The lists are reloaded first, then every view that reads them is rebuilt.
        app().getPregnantBornChild();
        childListView();
        updateMenuGallery();
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.onUpdate();
        }
        if (settingProfileScreenFrag != null && settingProfileScreenFrag.isAdded()) {
            settingProfileScreenFrag.onUpdate();
        }
    }

    public void addFragment(Fragment fragment, boolean addToBackStack, boolean animation, String fragmentName) {
        // add rather than replace stacks pages in the container. The tag is the name passed in,
        // which openMenuPage sets to the class name and loadImage looks up.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.fl_container_guest, fragment, fragmentName);
        if (addToBackStack)
            transaction.addToBackStack(null);
        if (animation)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    public void removeFragment() {
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStack();
        }
    }

    public void removeAllFragment() {
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** Closes the top page; after the last one the header and the tabs come back. */
    public void handleBackCancel() {
        hideKeyboard();
        // The count is read before popping because popBackStack runs later. With one page the
        // header is restored; with two or more only the top page goes.
        boolean lastPage = mFragmentManager.getBackStackEntryCount() <= 1;
        removeFragment();
        if (lastPage) {
            homeMenuBack(false);
            switchViewPagerORContainer(true);
            setHeaderTitle("", false);
            childListVisibility(false);
            menuPageCallCode = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the menu first, then the top page, and only then leaves the activity.
        if (slideMenu.isMenuShowing()) {
            slideMenu.toggle();
        } else if (mFragmentManager.getBackStackEntryCount() > 0) {
            handleBackCancel();
        } else {
            super.onBackPressed();
            ActivityController.backFinish(this);
        }
    }

    /** Header menu button and the slide menu entries (android:onClick in slide_menu_layout). */
    public void onButtonClick(View v) {
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.btn_menu) {
            slideMenu.toggle();
        } else if (id == R.id.tv_belly_album) {
            // The stored Boolean is flipped and the gallery shown to match.
            boolean open = !(Boolean) bellyAlbumTextView.getTag();
            bellyAlbumTextView.setTag(open);
            galleryLinearLayout.setVisibility(open ? View.VISIBLE : View.GONE);
        } else {
            // Every other entry closes the menu before acting.
            slideMenu.toggle();
            if (id == R.id.tv_profile) {
                showTab(TAB_SETTINGS);
            } else if (id == R.id.tv_baby_grow) {
                showTab(TAB_HOME);
            } else if (id == R.id.tv_offer) {
                openMenuPage(new TilbudFragment(), v);
            } else if (id == R.id.tv_rieteller) {
                openMenuPage(RietellerFragment.newInstance(), v);
            } else if (id == R.id.tv_ovulation_calculator) {
                openMenuPage(TryingCheckAddFragment.newInstance(), v);
            } else if (id == R.id.tv_ebooks) {
                // The e-book screen opens as another activity while this one stays.
                ActivityController.startNewActivity(this, HomeActivityNew.class, false);
            } else if (id == R.id.tv_appraising) {
                appRating();
            } else if (id == R.id.tv_feedback) {
                openMenuPage(FeedbackFragment.Companion.newInstance(), v);
            } else if (id == R.id.tv_signOut) {
                signOut();
            }
        }
    }

    /** Selects the tab; when it is already selected, closes the pages over it and brings back the header and the tabs. */
    private void showTab(int position) {
        // When the tab differs, onPageSelected does the cleanup, so only the same-tab case
        // restores the screen here.
        if (tabViewPager.getCurrentItem() != position) {
            tabViewPager.setCurrentItem(position);
            return;
        }
        removeAllFragment();
        switchViewPagerORContainer(true);
        homeMenuBack(false);
        setHeaderTitle("", false);
        childListVisibility(false);
        menuPageCallCode = 0;
    }

    private void openMenuPage(Fragment fragment, View menuEntry) {
        // Earlier pages are popped first, so one menu page at most is on the stack. menuEntry must
        // be a CustomTextView because its text becomes the header title.
        removeAllFragment();
        switchViewPagerORContainer(false);
        setHeaderTitle(((CustomTextView) menuEntry).getText().toString(), true);
        childListVisibility(false);
        addFragment(fragment, true, true, fragment.getClass().getName());
        menuPageCallCode = 1;
        homeMenuBack(true);
    }

    /** A row of the menu gallery: closes the menu and opens that row's images under the row's name. */
    public void openGalleryImages(HashMap<String, String> row, View rowName) {
        // The toggle assumes the menu is open, as it is while a gallery row is tapped.
        slideMenu.toggle();
        // The row's name view becomes the header title through openMenuPage's cast, so it must be
        // a CustomTextView.
        openMenuPage(ImageListFragment.newInstance(row), rowName);
    }

    /** Keeps the saved account for the next log-in but marks it logged out, and goes back to the start panel. */
    private void signOut() {
        UserAppStatus userAppStatus = Orm_SQLManager.getSavedUserAppStatus(this, MyApplication.databaseManager);
        if (userAppStatus != null) {
            // Only loggedInStatus of the saved status row, found by its id, is changed.
            Orm_SQLManager.updateIntoTable(UserAppStatus.class, "id", userAppStatus.getId(), "loggedInStatus", false, this, MyApplication.databaseManager);
        }
        app().isLoggedIn = false;
        // The player flag is cleared so the bar stays hidden when a shell reads it again.
        app().setAudioPlayerVisible(false);
        ActivityController.startNextActivity(this, MainNewActivity.class, null, true);
        finish();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no keyboard window to hide.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Web service callbacks (ApplicationServiceRequestHandler) ==========================

    /** After an image upload: fetch the user's image list again (answer: loadImage). */
    public void getAllImage() {
        customerRequest("CustService.getImageList", ApplicationServiceRequestHandler.GET_IMAGE_LIST);
    }

    /** The image table was refreshed: reload the images and everything that shows them. */
    public void loadImage() {
        app().loadImage();
        // The lookup uses the class-name tag, so it finds only a profile added under that tag;
        // otherwise no redraw happens.
        Fragment profile = mFragmentManager.findFragmentByTag(HomePregAndChildProfileFragment.class.getName());
        if (profile instanceof HomePregAndChildProfileFragment) {
            ((HomePregAndChildProfileFragment) profile).redrawPhotos();
        }
        // onUpdate then rebuilds the header list, gallery and tabs with the reloaded images.
        onUpdate();
    }

    /** Count of new offers ({"result": n}) as the offers tab's badge. */
    public void showCount(String response) {
        int count = 0;
        try {
            // A missing "result" gives 0; a parse error is logged and the count stays 0. For
            // example, {"result": 4} shows "4", while 0 clears the badge.
            count = new JSONObject(response).optInt("result", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabLayout.setBadgeText(TAB_OFFERS, count > 0 ? String.valueOf(count) : null);
    }

    /** While the saved status allows the prompt, the web service decides whether to ask for a rating now (answer: appRating). */
    private void askForRating() {
        UserAppStatus userAppStatus = Orm_SQLManager.getSavedUserAppStatus(this, MyApplication.databaseManager);
        // Without a saved status, or with the prompt switched off, no request is sent.
        if (userAppStatus != null && userAppStatus.isRatingDialogShow()) {
            customerRequest("CustService.askForRating", ApplicationServiceRequestHandler.APP_ASK_FOR_RATING);
        }
    }

    /** Sends the saved customer's number to the web service's method; the handler answers by requestCode. */
    private void customerRequest(String method, int requestCode) {
        CustomerObject customerObject = Orm_SQLManager.getSavedUser(this, MyApplication.databaseManager);
        UserAppStatus userAppStatus = Orm_SQLManager.getSavedUserAppStatus(this, MyApplication.databaseManager);
        // Without a saved user and status nothing is sent, so the badge, image list and rating
        // requests all depend on being signed in.
        if (customerObject == null || userAppStatus == null) {
            return;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("site", AppConstant.APP_SITE);
            request.put("method", method);
            request.put("customer_token", userAppStatus.getAccessToken());
            request.put("app_token", "YOUR_APP_TOKEN");
            // The params array holds only the customer number.
            request.put("params", new JSONArray().put(customerObject.getCustNumber()));
            new ApplicationServiceRequestHandler(this, requestCode, "not_show", request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** MyReceiver opens the rating prompt. */
    public void appRating() {
        sendBroadcast(new Intent(this, MyReceiver.class));
    }

    // Camera and storage permissions ====================================================

    public void permissionCameraTakePicture(boolean isStartRuntimePermission) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only missing permissions are collected, so the system dialog asks just for those.
            if (!PermissionUtils.isPermissionGranted(this, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsGranted = true;
        } else if (isStartRuntimePermission) {
            PermissionUtils.requestPermission(this, CAMERA_PERMISSION_REQUEST_CODE, missing.toArray(new String[0]));
        }
    }

    /** True once every camera and storage permission is granted (the name is the callers'). */
    public boolean isPermissionDenied() {
        return permissionsGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from a cancelled request, gives false; otherwise every entry must be
        // granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        permissionsGranted = granted;
    }

    // Bottom podcast player bar (MediaPlayerService) ======================================

    private void audioPlayerInitializer() {
        audioPlayerLinearLayout = findViewById(R.id.audio_player_ll);
        playingTimeTextView = findViewById(R.id.tv_paying_time_);
        audioTitleTextView = findViewById(R.id.tv_title_2);
        durationTextView = findViewById(R.id.tv_duration);
        songSeekBar = findViewById(R.id.sBar);
        podkastImageView = findViewById(R.id.podkast_image_civ);
        playImageView = findViewById(R.id.play_button);
        pauseImageView = findViewById(R.id.pause_button);
        // The bar starts showing the play button until the service reports otherwise.
        showPlayButton(true);
        gAudioPlayerViewControl();

        playImageView.setOnClickListener(v -> {
            showPlayButton(false);
            // Play and pause act on the application's current podcast item.
            playAudio(app().getPodkastItem());
        });
        pauseImageView.setOnClickListener(v -> {
            showPlayButton(true);
            pauseAudio(app().getPodkastItem());
        });
        songSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                touchSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only on release, in the same units as seek_progress, which
                // getTimeString formats as milliseconds.
                sendPlayerCommand("seek_to_audio", null, seekBar.getProgress());
                touchSeek = false;
            }
        });
        findViewById(R.id.close_button).setOnClickListener(v -> {
            app().setAudioPlayerVisible(false);
            gAudioPlayerViewControlByPlayerPage();
            sendPlayerCommand("stop_audio", null, 0);
            // The item is cleared 300 ms later rather than at once; until then, events such as
            // STOP still find it.
            new Handler().postDelayed(() -> app().setPodkastItem(null), 300);
        });
    }

    private void sendPlayerCommand(String command, PodkastItem media, int seekTo) {
        // Using GuestScreenActivity's action constant lets both shells drive the service with the
        // same broadcast.
        Intent intent = new Intent(GuestScreenActivity.Broadcast_PLAY_NEW_PAUSE_AND_STOP_AUDIO);
        intent.putExtra("play_stop_audio", command);
        if (media != null) {
            intent.putExtra("media", media);
        }
        // The seek position is added only for the seek command.
        if (command.equals("seek_to_audio")) {
            intent.putExtra("seek_to_audio", seekTo);
        }
        sendBroadcast(intent);
    }

    /** The bar never shows on the BVF site; elsewhere it follows the application's flag. */
    public void gAudioPlayerViewControl() {
        boolean visible = !AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF) && app().isAudioPlayerVisible();
        audioPlayerLinearLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The player page closed the player. */
    public void gAudioPlayerViewControlByPlayerPage() {
        audioPlayerLinearLayout.setVisibility(View.GONE);
    }

    /** The first play starts and binds the service with the episode; later plays are broadcast to it. */
    public void playAudio(PodkastItem media) {
        app().setPodkastItem(media);
        // Until the service is bound, play starts it with the episode in the intent instead of
        // broadcasting.
        if (!serviceBound) {
            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            playerIntent.putExtra("media", media);
            startService(playerIntent);
            // serviceBound is set only later in onServiceConnected, so a second play before the
            // connection starts the service again with the new item.
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            sendPlayerCommand("play_new_audio", media, 0);
        }
        app().setAudioPlayerVisible(true);
    }

    public void pauseAudio(PodkastItem media) {
        app().setPodkastItem(media);
        // Pause is always broadcast, whether or not the service is bound.
        sendPlayerCommand("pause_audio", media, 0);
        app().setAudioPlayerVisible(true);
    }

    private void showPlayButton(boolean showPlay) {
        playImageView.setVisibility(showPlay ? View.VISIBLE : View.GONE);
        pauseImageView.setVisibility(showPlay ? View.GONE : View.VISIBLE);
    }

    /** Events of the service about the current episode (audio_url); others are ignored. */
    private void onPlayerEvent(String event, Intent intent) {
        PodkastItem item = app().getPodkastItem();
        // An event counts as current only when its audio_url extra equals the current item's. STOP
        // and CHANGE_AUDIO act without this check.
        boolean current = item != null && item.getAudio_url() != null
                && item.getAudio_url().equals(intent.getStringExtra("audio_url"));
        int seekMax = intent.getIntExtra("seek_max", 0);
        switch (event) {
            case "SEEK_MAX":
                if (current) {
                    songSeekBar.setMax(seekMax);
                    audioTitleTextView.setText(item.getTitle());
                    if (item.getImageURL() != null && !item.getImageURL().isEmpty()) {
                        Picasso.with(this).load(item.getImageURL()).resize(300, 300).into(podkastImageView);
                    }
                }
                break;
            case "SEEK_PROGRESS_UPDATE":
                if (current) {
                    int progress = intent.getIntExtra("seek_progress", 0);
                    // While the user drags, the thumb is left alone, but the time texts still
                    // update.
                    if (!touchSeek) {
                        songSeekBar.setMax(seekMax);
                        songSeekBar.setProgress(progress);
                    }
                    // A true pause extra shows the play button; otherwise the pause button shows.
                    showPlayButton(intent.getBooleanExtra("pause", false));
                    playingTimeTextView.setText(getTimeString(progress));
                    // For example, max 185000 and progress 65000 show "01:05" played and "-02:00"
                    // left.
                    durationTextView.setText("-" + getTimeString(seekMax - progress));
                }
                break;
            case "STOP":
                showPlayButton(true);
                // STOP resets the bar whatever episode it concerns, showing the item's stored
                // duration when one is set.
                durationTextView.setText(item == null ? "" : "-" + item.getAudio_duration());
                playingTimeTextView.setText("00:00");
                songSeekBar.setMax(0);
                songSeekBar.setProgress(0);
                break;
            case "PLAY":
            case "PAUSE":
                if (current) {
                    // PAUSE shows the play button and PLAY shows the pause button.
                    showPlayButton(event.equals("PAUSE"));
                }
                break;
            case "CHANGE_AUDIO":
                showPlayButton(false);
                break;
        }
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    private static String getTimeString(long millis) {
        // Negative values are clamped to 0. For example, 3725000 gives 3725 seconds, 1 hour and
        // "02:05", so the result is "1:02:05".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        String minutesSeconds = String.format("%02d:%02d", (seconds % 3600) / 60, seconds % 60);
        return hours > 0 ? hours + ":" + minutesSeconds : minutesSeconds;
    }
}
