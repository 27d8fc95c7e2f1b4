/*
 * Shows a home list made of a trying entry plus pregnancy and child entries, for either a
 * signed-in user or a guest, and opens detail or add screens from that list. A string argument
 * chooses the mode. "isUser" loads the customer, app status and trying data from the local
 * database and drives HomeActivity. "isGuestUser" builds a TryObject from the saved guest trying
 * record and drives GuestScreenActivity. setChildData fills the list from the application-wide
 * child list plus tryObject, and onUpdate rebuilds it. Tapping a row moves the host header and
 * then swaps in a trying or profile page; the add row opens a bottom sheet whose choices lead to
 * add forms.
 */
package com.calnovel.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixridor.sdk.interfaces.AdListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.pub.views.AdInline;
import com.ixridor.sdk.utils.AdSize;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.GuestTryingObject;
import com.calnovel.dto.PregChildStoreDto;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.home.adapter.HomeFragAdapter;
import com.calnovel.xmlread.XmlRead;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utility.FontParse;
import com.utility.orm_utility.Orm_SQLManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements four callback interfaces, and the host activities, the add bottom sheet, the add
 * forms and the profile screen are all handed this instance as their listener further down.
 */
public class HomeFragment extends Fragment implements ActionBottomDialogFragment.ItemClickListener, HomeActivity.HomeFragmentListener, HomeSettingListener, HomePregAndChildProfileFragment.HomePregAndChildProfileUpdateListener {
    private RecyclerView _list_rv;
    /**
     * Tag used by the lifecycle log lines below.
     */
    String TAG = "HomeFragment";
    private FontParse fontParse;
    private HomeFragAdapter homeFragAdapter;

    private LinearLayoutCompat adInlineLL;
    private AdInline adInline;

    private UserAppStatus userAppStatus;
    private CustomerObject customerObject;
    /**
     * Trying entry for the top of the list; when it is null, setChildData removes the trying row
     * from the adapter instead of setting it.
     */
    private TryObject tryObject;
    /**
     * First stored record with cid -2 for the current customer token, read only on the signed-in
     * path when a trying entry exists.
     */
    private PregChildStoreDto pregChildStoreDto;
    private XmlRead xmlRead;
    /**
     * Mode flag taken from the arguments. "isUser" and "isGuestUser" select the signed-in or guest
     * path. Any other value, including the default empty string, skips the host-specific branches
     * in onCreate and in the click handlers, while onUpdate treats it as signed-in.
     */
    private String isGuestUser = "";

    /**
     * This fragment's own copy of the child list; setChildData clears and refills it from the
     * application-wide list before handing it to the adapter.
     */
    private ArrayList<ChildObject> childObjectArrayList = new ArrayList<>();

    private boolean terminDateAvailable = false;

    /**
     * Callers put the "isGuestUser" string in this bundle; onCreate reads it back through
     * getArguments().
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontParse = new FontParse(getActivity());
        // The empty default applies when the key is absent, and then neither branch below runs, so
        // tryObject and xmlRead stay null.
        isGuestUser = getArguments().getString("isGuestUser", "");

        // Sends a screen-view hit to the application's analytics tracker and starts an analytics
        // session, once for each creation of the fragment.
        Tracker t = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("HomeFragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(getActivity());

        // The cast must match the flag: if the flag says user but the host is not a HomeActivity,
        // or the reverse, the cast throws ClassCastException.
        if (isGuestUser.equals("isUser")) {
            ((HomeActivity) getActivity()).setListener(this);
            readFromBundle();
        } else if (isGuestUser.equals("isGuestUser")) {
            ((GuestScreenActivity) getActivity()).setListener(this);
            readFromGuestBundle();
        }
    }

    /**
     * Reloads all signed-in data from the local database. onCreate calls it, and onUpdate calls it
     * again, so each call overwrites customerObject, userAppStatus and tryObject. tryObject
     * becomes null when no trying record is saved.
     */
    private void readFromBundle() {
        xmlRead = XmlRead.getXmlReadObject(getActivity());
        customerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        userAppStatus = Orm_SQLManager.getSavedUserAppStatus(getActivity(), MyApplication.databaseManager);
        tryObject = Orm_SQLManager.getSavedTrying(getActivity(), MyApplication.databaseManager);
        if (tryObject != null) {
            // Looks up stored rows whose cid is -2 and whose customerAccessToken matches the saved
            // customer, and keeps the first match. A null or empty result leaves pregChildStoreDto
            // as it was.
            ArrayList<PregChildStoreDto> pregChildStoreDtoArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableObjects(MyApplication.databaseManager, getActivity(), "cid", -2, "customerAccessToken", customerObject.getCustomerAccessToken(), PregChildStoreDto.class);
            if (pregChildStoreDtoArrayList != null && pregChildStoreDtoArrayList.size() > 0) {
                pregChildStoreDto = pregChildStoreDtoArrayList.get(0);
            }

            // A missing or empty cycle length is replaced by "28", so later users of this
            // tryObject get a value. A saved "" ends up as "28", while a saved "30" is kept
            // unchanged.
            if (tryObject.getCycleLength() == null) {
                tryObject.setCycleLength("28");
            } else if (tryObject.getCycleLength().equals("")) {
                tryObject.setCycleLength("28");
            }
        }

        // Asks HomeActivity to refresh its child list 300 ms later. The Handler binds to the
        // calling thread's Looper, which is the main thread when called from onCreate. If the
        // fragment has been detached by then, requireNonNull throws and the catch only prints the
        // stack trace.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((HomeActivity) Objects.requireNonNull(getActivity())).childListView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * Guest counterpart of readFromBundle. It copies tid, trying date and cycle length from the
     * saved guest record into a fresh TryObject, without the "28" default used on the signed-in
     * path. With no guest record, tryObject keeps the value it already held.
     */
    private void readFromGuestBundle() {
        xmlRead = XmlRead.getXmlReadObject(getActivity());
        GuestTryingObject guestTryingObject = Orm_SQLManager.getSavedGuestTrying(getContext(), MyApplication.databaseManager);
        if (guestTryingObject != null) {
            tryObject = new TryObject();
            tryObject.setTid(guestTryingObject.getTid());
            tryObject.setTryingDate(guestTryingObject.getTryingDate());
            tryObject.setCycleLength(guestTryingObject.getCycleLength());
        }
        // Starts from a new empty list object, which setChildData then fills from the
        // application-wide list.
        childObjectArrayList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setting even an empty click listener makes the root clickable, so taps on blank areas
        // are consumed here instead of reaching views underneath.
        FrameLayout fl_frmlayout = (FrameLayout) view.findViewById(R.id.ll_root);
        fl_frmlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adInlineLL = view.findViewById(R.id.ad_line_ll);
        // Ad setup is wrapped in a try block, so an exception from the view lookup or the ad SDK
        // calls is only printed and the rest of the view setup still runs.
        try {
            adInline = view.findViewById(R.id.custom_ad_view);
            // Load success and failure are both ignored, so the container's visibility depends
            // only on the site check below and not on whether an ad arrives.
            adInline.setListener(new AdListener() {
                @Override
                public void onAdLoadSuccess(AdInline ad) {
                }

                @Override
                public void onAdLoadFail(AdInline ad, String cause) {
                }
            });
            adInline.setAdSize(new AdSize(300, 300)); // In DP
            adInline.setMasterTagId(404702);
            adInline.setBannerAnimationType(AdformEnum.AnimationType.SLIDE);//BOTTOM TOP RIGHT LEFT FADE
            adInline.setModalPresentationStyle(AdformEnum.AnimationType.SLIDE);
            adInline.setDimOverlayEnabled(true);//screen behind the ad will turn dark and blurred
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ad container is shown and an ad requested only when the configured site equals the
        // one product-site constant; otherwise GONE removes the container from layout.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            adInlineLL.setVisibility(View.VISIBLE);
            adInline.loadAd();
        } else {
            adInlineLL.setVisibility(View.GONE);
        }

        _list_rv = (RecyclerView) view.findViewById(R.id._list_rv);
        // Fixed size tells the RecyclerView that adapter changes never change its own dimensions,
        // so it does not re-measure itself on each update.
        _list_rv.setHasFixedSize(true);
        LinearLayoutManager LayoutManager
                = new LinearLayoutManager(getActivity());
        _list_rv.setLayoutManager(LayoutManager);
        // The adapter receives xmlRead and the mode flag, so the matching read method in onCreate
        // must already have run.
        homeFragAdapter = new HomeFragAdapter(getActivity(), xmlRead, isGuestUser);
        // Row callbacks from the adapter. Both kinds of row first move the host header to the
        // tapped position, then load the page 300 ms later through a new Handler, after the header
        // update has been requested.
        homeFragAdapter.setListener(new HomeFragAdapter.HomeListAdapterListener() {
            @Override
            public void onItemTryingClick(TryObject tryingObject, int position) {
                if (isGuestUser.equals("isUser")) {
                    ((HomeActivity) Objects.requireNonNull(getActivity())).updateHeaderChildList(position);
                } else if (isGuestUser.equals("isGuestUser")) {
                    ((GuestScreenActivity) Objects.requireNonNull(getActivity())).updateHeaderChildList(position);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryingPageLoad(tryingObject, position);
                    }
                }, 300);
            }

            @Override
            public void onItemClick(ChildObject childObject, int position) {
                if (isGuestUser.equals("isUser")) {
                    ((HomeActivity) Objects.requireNonNull(getActivity())).updateHeaderChildList(position);
                } else if (isGuestUser.equals("isGuestUser")) {
                    ((GuestScreenActivity) Objects.requireNonNull(getActivity())).updateHeaderChildList(position);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pregOrChildPageLoad(childObject, position);
                    }
                }, 300);
            }

            @Override
            public void onAddItemClick(boolean isHideTrying) {
                // The sheet is not cancelable, so back presses and outside taps do not dismiss it.
                // The chosen item comes back through onItemClick(int), and isHideTrying is passed
                // on from the adapter unchanged.
                ActionBottomDialogFragment addPhotoBottomDialogFragment = ActionBottomDialogFragment.newInstance(isHideTrying);
                addPhotoBottomDialogFragment.setCancelable(false);
                addPhotoBottomDialogFragment.setListener(HomeFragment.this);
                // Shown with the child fragment manager, which ties the sheet to this fragment's
                // lifecycle rather than to the activity's.
                addPhotoBottomDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
            }
        });
        _list_rv.setAdapter(homeFragAdapter);
        // setChildData calls homeFragAdapter, so this call must come after the adapter is created
        // and attached.
        setChildData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "harilistfreg onResume 4" + " childObjectArrayList");

        // The ad view gets resume and pause forwarded only when it was found; these calls mirror
        // the fragment's own lifecycle.
        if (adInline != null) {
            adInline.onResume();
        }

        // Every resume scrolls the list back to its first row. requireNonNull throws if the layout
        // manager set in onViewCreated is missing.
        RecyclerView.LayoutManager layoutManager = Objects.requireNonNull(_list_rv.getLayoutManager());
        layoutManager.scrollToPosition(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "harilistfreg onPause 2" + " childObjectArrayList");
        if (adInline != null) {
            adInline.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "harilistfreg onStart 1" + " childObjectArrayList");
    }

    /**
     * Full refresh. It reloads data for the current mode (any flag other than "isGuestUser" takes
     * the signed-in path), empties the adapter, and then refills it through setChildData, so the
     * rows are rebuilt from empty each time.
     */
    @Override
    public void onUpdate() {
        if (isGuestUser.equals("isGuestUser")) {
            readFromGuestBundle();
        } else {
            readFromBundle();
        }
        // An exception while clearing is printed, and the refresh still goes on to setChildData.
        try {
            homeFragAdapter.clearItems();
            homeFragAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setChildData();
    }

    /**
     * Copies the application-wide child list into this fragment's list. Then, on the UI thread, it
     * sets or removes the trying row and adds the children, notifying the adapter after each step.
     * With tryObject set and two children in the application list, the adapter gets setTrying and
     * then addChildS with a two-item list; with tryObject null it gets deleteTrying and the same
     * children.
     */
    private void setChildData() {
        ArrayList<ChildObject> childObjectArrayList = ((MyApplication) getActivity().getApplication()).childObjectArrayList;

        this.childObjectArrayList.clear();
        // Copies element by element into the existing list, so this list object keeps its identity
        // while its contents match the application list.
        for (int i = 0; i < childObjectArrayList.size(); i++) {
            this.childObjectArrayList.add(childObjectArrayList.get(i));
        }
        if (this.childObjectArrayList != null) {
            // runOnUiThread runs the block at once when already on the main thread, as it is from
            // onViewCreated and onUpdate callbacks on that thread, and otherwise posts it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tryObject != null) {
                        homeFragAdapter.setTrying(tryObject);
                        homeFragAdapter.notifyDataSetChanged();
                    } else {
                        homeFragAdapter.deleteTrying();
                        homeFragAdapter.notifyDataSetChanged();
                    }
                    homeFragAdapter.addChildS(HomeFragment.this.childObjectArrayList);
                    homeFragAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Handles the add sheet's choice: 0 opens the add form for a trying entry, 1 opens the same
     * form for a pregnancy, and 2 opens the child add form. Nothing happens when the application's
     * isEditable flag is false, for any other position, or for a mode other than the two known
     * ones.
     */
    @Override
    public void onItemClick(int position) {
        if (position == 0) { //new trying entry
            boolean isEditable = ((MyApplication) getActivity().getApplication()).isEditable;
            if (isEditable) {
                if (isGuestUser.equals("isUser")) {
                    ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                    ((HomeActivity) getActivity()).setHeaderTitle(getString(R.string.user_status_2), true);
                    // Positions 0 and 1 build the same bundle for PregChildAddUpdateFragment and
                    // differ only in the "trying" flag (true here) and the header title string.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNewChildTrying", true);
                    bundle.putString("isGuestUser", "isUser");
                    bundle.putBoolean("trying", true);
                    bundle.putString("convertPregToChild", "no");
                    PregChildAddUpdateFragment pregChildAddFragment = PregChildAddUpdateFragment.newInstance(bundle);
                    // The form gets this fragment as its listener. After the form is added, the
                    // host gets menuPageCallCode 1 and homeMenuBack(true).
                    pregChildAddFragment.setListener(this);
                    ((HomeActivity) getActivity()).addFragment(pregChildAddFragment, true, true, PregChildAddUpdateFragment.class.getName());
                    ((HomeActivity) getActivity()).menuPageCallCode = 1;
                    ((HomeActivity) getActivity()).homeMenuBack(true);
                } else if (isGuestUser.equals("isGuestUser")) {
                    ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
                    ((GuestScreenActivity) getActivity()).setHeaderTitle(getString(R.string.user_status_2), true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNewChildTrying", true);
                    bundle.putString("isGuestUser", "isGuestUser");
                    bundle.putBoolean("trying", true);
                    bundle.putString("convertPregToChild", "no");
                    PregChildAddUpdateFragment pregChildAddFragment = PregChildAddUpdateFragment.newInstance(bundle);
                    pregChildAddFragment.setListener(this);
                    ((GuestScreenActivity) getActivity()).addFragment(pregChildAddFragment, true, true, PregChildAddUpdateFragment.class.getName());
                    ((GuestScreenActivity) getActivity()).menuPageCallCode = 1;
                    ((GuestScreenActivity) getActivity()).homeMenuBack(true);
                }
            }
        } else if (position == 1) { //new pregnancy entry
            boolean isEditable = ((MyApplication) getActivity().getApplication()).isEditable;
            Log.e(TAG, "isEditable::" + isEditable);
            if (isEditable) {
                if (isGuestUser.equals("isUser")) {
                    ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                    ((HomeActivity) getActivity()).setHeaderTitle(getString(R.string.user_status_4), true);
                    // Same bundle as position 0 except that "trying" is false, with the
                    // user_status_4 title instead of user_status_2.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNewChildTrying", true);
                    bundle.putString("isGuestUser", "isUser");
                    bundle.putBoolean("trying", false);
                    bundle.putString("convertPregToChild", "no");
                    PregChildAddUpdateFragment pregChildAddFragment = PregChildAddUpdateFragment.newInstance(bundle);
                    pregChildAddFragment.setListener(this);
                    ((HomeActivity) getActivity()).addFragment(pregChildAddFragment, true, true, PregChildAddUpdateFragment.class.getName());
                    ((HomeActivity) getActivity()).menuPageCallCode = 1;
                    ((HomeActivity) getActivity()).homeMenuBack(true);
                } else if (isGuestUser.equals("isGuestUser")) {
                    ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
                    ((GuestScreenActivity) getActivity()).setHeaderTitle(getString(R.string.user_status_4), true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNewChildTrying", true);
                    bundle.putString("isGuestUser", "isGuestUser");
                    bundle.putBoolean("trying", false);
                    bundle.putString("convertPregToChild", "no");
                    PregChildAddUpdateFragment pregChildAddFragment = PregChildAddUpdateFragment.newInstance(bundle);
                    pregChildAddFragment.setListener(this);
                    ((GuestScreenActivity) getActivity()).addFragment(pregChildAddFragment, true, true, PregChildAddUpdateFragment.class.getName());
                    ((GuestScreenActivity) getActivity()).menuPageCallCode = 1;
                    ((GuestScreenActivity) getActivity()).homeMenuBack(true);
                }
            }
        } else if (position == 2) { //child add.
            boolean isEditable = ((MyApplication) getActivity().getApplication()).isEditable;
            if (isEditable) {
                if (isGuestUser.equals("isUser")) {
                    ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                    ((HomeActivity) getActivity()).setHeaderTitle(getString(R.string.children_txt), true);
                    // The child add form takes only isNewChild and the mode flag, none of the
                    // trying-form keys.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNewChild", true);
                    bundle.putString("isGuestUser", "isUser");
                    ChildAddEditFragment childAddEditFragment = ChildAddEditFragment.newInstance(bundle);
                    childAddEditFragment.setListener(this);
                    ((HomeActivity) getActivity()).addFragment(childAddEditFragment, true, true, ChildAddEditFragment.class.getName());
                    ((HomeActivity) getActivity()).menuPageCallCode = 1;
                    ((HomeActivity) getActivity()).homeMenuBack(true);
                } else if (isGuestUser.equals("isGuestUser")) {
                    ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
                    ((GuestScreenActivity) getActivity()).setHeaderTitle(getString(R.string.children_txt), true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNewChild", true);
                    bundle.putString("isGuestUser", "isGuestUser");
                    ChildAddEditFragment childAddEditFragment = ChildAddEditFragment.newInstance(bundle);
                    childAddEditFragment.setListener(this);
                    ((GuestScreenActivity) getActivity()).addFragment(childAddEditFragment, true, true, ChildAddEditFragment.class.getName());
                    ((GuestScreenActivity) getActivity()).menuPageCallCode = 1;
                    ((GuestScreenActivity) getActivity()).homeMenuBack(true);
                }
            }
        }
    }

    /**
     * Listener entry point: unlike the adapter's row callback, it loads the trying page at once
     * and does not update the header first.
     */
    @Override
    public void onItemTryingClick(TryObject tryingObject, int position) {
        tryingPageLoad(tryingObject, position);
    }

    /**
     * Listener entry point: it opens the pregnancy or child page at once, with no header update
     * and no delay.
     */
    @Override
    public void onItemClick(ChildObject childObject, int position) {
        pregOrChildPageLoad(childObject, position);
    }

    /**
     * Clears the host's fragments first. It then hides the view pager, shows the header child
     * list, resets tabIndex to 0 and adds the trying detail page built with the mode flag. The
     * signed-in path uses childListVisibility and the guest path uses isHeaderChildVisibility for
     * the header step.
     */
    private void tryingPageLoad(TryObject tryingObject, int position) {
        if (isGuestUser.equals("isUser")) {
            ((HomeActivity) Objects.requireNonNull(getActivity())).removeAllFragment();
            TryingNewDetailFragment tryingDetailFragment = TryingNewDetailFragment.newInstance("isUser");
            ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
            ((HomeActivity) getActivity()).childListVisibility(true);
            ((HomeActivity) getActivity()).tabIndex = 0;
            ((HomeActivity) getActivity()).addFragment(tryingDetailFragment, true, false, TryingNewDetailFragment.class.getName());
            ((HomeActivity) getActivity()).menuPageCallCode = 1;
            ((HomeActivity) getActivity()).homeMenuBack(true);
        } else if (isGuestUser.equals("isGuestUser")) {
            ((GuestScreenActivity) Objects.requireNonNull(getActivity())).removeAllFragment();
            TryingNewDetailFragment tryingDetailFragment = TryingNewDetailFragment.newInstance("isGuestUser");
            ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
            ((GuestScreenActivity) getActivity()).isHeaderChildVisibility(true);
            ((GuestScreenActivity) getActivity()).tabIndex = 0;
            ((GuestScreenActivity) getActivity()).addFragment(tryingDetailFragment, true, false, TryingNewDetailFragment.class.getName());
            ((GuestScreenActivity) getActivity()).menuPageCallCode = 1;
            ((GuestScreenActivity) getActivity()).homeMenuBack(true);
        }
    }

    /**
     * Chooses the page from the child's status string. "1" opens the profile screen with callFor
     * "child" plus the child's date of birth, id, names and gender; "2" opens it with callFor
     * "preg". Any other status, or an unknown mode, does nothing, and a null status throws
     * NullPointerException at equals.
     */
    private void pregOrChildPageLoad(ChildObject childObject, int position) {
        if (isGuestUser.equals("isGuestUser")) {
            if (childObject.getChildStatus().equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putString("childdob", childObject.getChildDob());
                // getCid() is turned into a string, so the id is passed under the key "chno" as
                // text.
                bundle.putString("chno", childObject.getCid().toString());
                bundle.putString("childname", childObject.getChildName());
                bundle.putString("name", childObject.getName());
                bundle.putString("childgender", childObject.getGender());
                bundle.putString("profileName", "");
                bundle.putString("callFor", "child");
                bundle.putString("isGuestUser", "isGuestUser");
                HomePregAndChildProfileFragment pregnancyProfileFragment = HomePregAndChildProfileFragment.Companion.newInstance(bundle);
                ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
                ((GuestScreenActivity) getActivity()).isHeaderChildVisibility(true);
                ((GuestScreenActivity) getActivity()).tabIndex = 0;
                ((GuestScreenActivity) getActivity()).removeAllFragment();
                ((GuestScreenActivity) getActivity()).addFragment(pregnancyProfileFragment, true, false, HomePregAndChildProfileFragment.class.getName());
                ((GuestScreenActivity) getActivity()).menuPageCallCode = 1;
                ((GuestScreenActivity) getActivity()).homeMenuBack(true);
            } else if (childObject.getChildStatus().equals("2")) { //child pending.
                Bundle bundle = new Bundle();
                bundle.putString("callFor", "preg");
                bundle.putString("isGuestUser", "isGuestUser");
                HomePregAndChildProfileFragment homePregAndChildProfileFragment = HomePregAndChildProfileFragment.Companion.newInstance(bundle);
                // Only the screen opened for status "2" receives this fragment as both of its
                // callback targets; the status "1" screen gets none.
                homePregAndChildProfileFragment.setListener(this);
                homePregAndChildProfileFragment.setHPCUListener(this);
                ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
                ((GuestScreenActivity) getActivity()).isHeaderChildVisibility(true);
                ((GuestScreenActivity) getActivity()).tabIndex = 0;
                ((GuestScreenActivity) getActivity()).removeAllFragment();
                ((GuestScreenActivity) getActivity()).addFragment(homePregAndChildProfileFragment, true, false, HomePregAndChildProfileFragment.class.getName());
                ((GuestScreenActivity) getActivity()).menuPageCallCode = 1;
                ((GuestScreenActivity) getActivity()).homeMenuBack(true);
            }
        } else if (isGuestUser.equals("isUser")) {
            if (childObject.getChildStatus().equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putString("childdob", childObject.getChildDob());
                bundle.putString("chno", childObject.getCid().toString());
                bundle.putString("childname", childObject.getChildName());
                bundle.putString("name", childObject.getName());
                bundle.putString("childgender", childObject.getGender());
                bundle.putString("profileName", "");
                bundle.putString("callFor", "child");
                bundle.putString("isGuestUser", "isUser");
                HomePregAndChildProfileFragment pregnancyProfileFragment = HomePregAndChildProfileFragment.Companion.newInstance(bundle);
                ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                ((HomeActivity) getActivity()).childListVisibility(true);
                ((HomeActivity) getActivity()).tabIndex = 0;
                ((HomeActivity) getActivity()).removeAllFragment();
                ((HomeActivity) getActivity()).addFragment(pregnancyProfileFragment, true, false, HomePregAndChildProfileFragment.class.getName());
                ((HomeActivity) getActivity()).menuPageCallCode = 1;
                ((HomeActivity) getActivity()).homeMenuBack(true);
            } else if (childObject.getChildStatus().equals("2")) { //child pending.
                Bundle bundle = new Bundle();
                bundle.putString("callFor", "preg");
                bundle.putString("isGuestUser", "isUser");
                HomePregAndChildProfileFragment homePregAndChildProfileFragment = HomePregAndChildProfileFragment.Companion.newInstance(bundle);
                homePregAndChildProfileFragment.setListener(this);
                homePregAndChildProfileFragment.setHPCUListener(this);
                ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                ((HomeActivity) getActivity()).childListVisibility(true);
                ((HomeActivity) getActivity()).tabIndex = 0;
                ((HomeActivity) getActivity()).removeAllFragment();
                ((HomeActivity) getActivity()).addFragment(homePregAndChildProfileFragment, true, false, HomePregAndChildProfileFragment.class.getName());
                ((HomeActivity) getActivity()).menuPageCallCode = 1;
                ((HomeActivity) getActivity()).homeMenuBack(true);
            }
        }
    }


    /**
     * Reopens the first item of the adapter's data list as position 0 after 500 ms. A null or
     * empty list leaves the current page as it is. For a first entry with status "2", the
     * pregnancy profile page is loaded again.
     */
    @Override
    public void onUpdateCurrentPage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<ChildObject> seChildObjectList = homeFragAdapter.getDataList();
                if (seChildObjectList != null && seChildObjectList.size() > 0) {
                    HomeFragment.this.pregOrChildPageLoad(seChildObjectList.get(0), 0);
                }
            }
        }, 500);
    }

}
