/*
 * Shows the guest user's settings page: a list of stored children and pregnancies, with a header
 * that offers trying, pregnancy and child entry points, all read from the local ORM database.
 * readFromBundle loads the GuestChildObject rows and the saved trying record, turns a status "2"
 * entry into status "1" once its day difference from the calculated date exceeds 21, and orders
 * the list. setPageValue then runs setValue, which builds the adapter and chooses the header rows
 * and user status, then onAttachListener, which wires the clicks, then setupListView, which binds
 * the list on the UI thread. Edit screens open through GuestScreenActivity only while the
 * application's isEditable flag is true, and updatePageValue repeats the whole load-and-bind
 * sequence after data changes.
 */
package com.calnovel.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.dto.GuestChildObject;
import com.calnovel.dto.GuestTryingObject;
import com.calnovel.dto.PregChildStoreDto;
import com.calnovel.home.adapter.GuestSettingListAdapter;
import com.fenvezo.ChildCalculation;
import com.fenvezo.TryingCalculation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utility.DateUtil;
import com.utility.FontParse;
import com.utility.orm_utility.Orm_SQLManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class GuestSettingPageFragment extends Fragment {

    private RelativeLayout rl_list;
    private LinearLayout addBarnChild_ll;
    private LinearLayout rlTrying;
    private LinearLayout addPregTryingChild_ll;
    private AppCompatTextView addPregTrying_actxt;
    private AppCompatTextView addTrying_actxt;
    private AppCompatTextView addPreg_actxt;
    private AppCompatTextView tvTryingMonthACtxt;
    private AppCompatTextView tvDateACtxt;
    private AppCompatTextView tvAddChildActv;
    private AppCompatTextView tvTryingACtxt_1;
    private AppCompatTextView tvTryingACtxt_2;
    private GuestSettingListAdapter guestSettingListAdapter;
    /**
     * Log tag used by the setValue messages; the other log calls in this class pass literal tags
     * instead.
     */
    String TAG = GuestSettingPageFragment.class.getSimpleName();

    private FontParse fontParse;

    private ListView lv_child;
    private ScrollView scroll_view;
    private CardView editProfileCardview_2;
    private AppCompatImageView iv_profile;
    private  AppCompatTextView userName_actxt,userChild_actxt;
    private ProgressBar profileprogressBar1;

    /**
     * The working list feeds the adapter and every visibility check; the copy is loaded from the
     * same table by readFromBundleCopy and is not rewritten by the status conversion loop.
     */
    private ArrayList<GuestChildObject> childObjectArrayList,childObjectArrayListCopy;
    /**
     * tryObject is the saved trying record, or null when none is stored or when setValue finds a
     * status "2" entry; tryObjectCopy is loaded from the same query as a separate reference.
     */
    private GuestTryingObject tryObject,tryObjectCopy;

    public GuestSettingPageFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments because the fragment reads all of its data from the database in onCreate
     * rather than from a Bundle.
     */
    public static GuestSettingPageFragment getInstance() {
        GuestSettingPageFragment myShow = new GuestSettingPageFragment();

        return myShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports this screen to the analytics tracker held by MyApplication, then starts a Flurry
        // session for the hosting activity.
        Tracker t = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName(GuestSettingPageFragment.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(getActivity());

        fontParse = new FontParse(getActivity());

        // Data is loaded here, before any view exists, because onViewCreated reads
        // childObjectArrayList to decide whether the add-child row is shown.
        readFromBundleCopy();
        readFromBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_guest_setting_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);

        // Swallows clicks so they don't reach views underneath
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        lv_child = (ListView) view.findViewById(R.id.lv_child);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated with a null parent and added as a ListView header, so it scrolls
        // with the rows and takes adapter position 0 ahead of the children.
        View header = layoutInflater.inflate(R.layout.setting_profile_list_header, null, false);
        lv_child.addHeaderView(header);

        AppCompatTextView hint_actxt = (AppCompatTextView) header.findViewById(R.id.hint_actxt);
        // The shared header layout also carries profile picture, name, child count and a progress
        // bar; this guest page hides all of them and keeps only the add and trying sections.
        hint_actxt.setVisibility(View.GONE);

        iv_profile = (AppCompatImageView) header.findViewById(R.id.profile_image_civ);
        iv_profile.setVisibility(View.GONE);
        userName_actxt = (AppCompatTextView) header.findViewById(R.id.user_name_actxt);
        userName_actxt.setVisibility(View.GONE);
        userChild_actxt = (AppCompatTextView) header.findViewById(R.id.user_no_child_actxt);
        userChild_actxt.setVisibility(View.GONE);

        profileprogressBar1 = (ProgressBar) header.findViewById(R.id.profile_progressBar1);
        profileprogressBar1.setVisibility(View.GONE);

        editProfileCardview_2 = (CardView) header.findViewById(R.id.edit_profile_cardview_2);
        addPregTryingChild_ll = (LinearLayout) header.findViewById(R.id.add_preg_trying_child_ll);
        addPregTrying_actxt = (AppCompatTextView) header.findViewById(R.id.add_preg_trying_actxt);
        addTrying_actxt = (AppCompatTextView) header.findViewById(R.id.add_trying_actxt);
        addPreg_actxt = (AppCompatTextView) header.findViewById(R.id.add_preg_actxt);
        rlTrying = (LinearLayout) header.findViewById(R.id.rl_trying);
        tvDateACtxt = (AppCompatTextView) header.findViewById(R.id.tv_date_actxt);
        tvTryingMonthACtxt = (AppCompatTextView) header.findViewById(R.id.tv_month_actv);
        tvTryingACtxt_1 = (AppCompatTextView) header.findViewById(R.id.tv_trying_actxt_1);
        tvTryingACtxt_2 = (AppCompatTextView) header.findViewById(R.id.tv_trying_actxt_2);
        addBarnChild_ll = (LinearLayout) header.findViewById(R.id.add_barn_child_ll);
        tvAddChildActv = (AppCompatTextView) header.findViewById(R.id.tv_addChild_actv);
        // The add-child row starts hidden and is shown only when the list is null or holds no
        // entries; with one or more children it stays hidden.
        addBarnChild_ll.setVisibility(View.GONE);
        if (childObjectArrayList != null && childObjectArrayList.size() == 0) {
            addBarnChild_ll.setVisibility(View.VISIBLE);
        } else if (childObjectArrayList == null){
            addBarnChild_ll.setVisibility(View.VISIBLE);
        }
        // Both trying rows get a starting state here, and setValue, run from setPageValue below,
        // may override them based on the loaded data.
        rlTrying.setVisibility(View.GONE);
        addPregTryingChild_ll.setVisibility(View.VISIBLE);
        rl_list = (RelativeLayout) view.findViewById(R.id.rl_list);


        setPageValue();
    }
    /**
     * Must run after setValue, because it registers callbacks on guestSettingListAdapter, which
     * setValue creates anew each time; reversing the order in setPageValue would register on the
     * old adapter or on null.
     */
    private void onAttachListener() {

        // The edit-profile card only logs the current isEditable flag when tapped and opens
        // nothing.
        editProfileCardview_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        Log.e("SettProfileScreenFrag", "jonas unborn child isEditable:" + ((MyApplication) getActivity().getApplication()).isEditable);
            }
        });
        // A row tap branches on the application's isEditable flag and then on the child's status
        // string, compared ignoring case, to pick which editor fragment to push.
        guestSettingListAdapter.setOnClickListener(new GuestSettingListAdapter.onHomeClickListener() {
            @Override
            public void onChildClicked(GuestChildObject childObject) {
                boolean isEditable = ((MyApplication) getActivity().getApplication()).isEditable;
                Log.e("GuestHomeScreenFragment", "jonas isEditable : " + isEditable);

                if (isEditable) {
                    Bundle bundleChild = new Bundle();
                    bundleChild.putSerializable("children", childObject);
                    // Status "1" opens ChildAddEditFragment to edit an existing child, with
                    // convertPregToChild set to "no" to tell it apart from the conversion path in
                    // onToChildClicked.
                    if (childObject != null && childObject.getChildStatus().equalsIgnoreCase("1")) {


                        bundleChild.putBoolean("isNewChild", false);
                        bundleChild.putString("isGuestUser", "isGuestUser");
                        bundleChild.putString("convertPregToChild", "no");
                        // Each navigation in this class follows the same sequence on
                        // GuestScreenActivity: addFragment, hideAndShowDoneEditButton(false),
                        // homeMenuBack(true), switchViewPagerORContainer(false). A new handler
                        // should keep that sequence so the activity's chrome matches the other
                        // paths.
                        ChildAddEditFragment childAddEditFragment = ChildAddEditFragment.newInstance(bundleChild);
                        ((GuestScreenActivity) getActivity()).addFragment(childAddEditFragment, true, true, ChildAddEditFragment.class.getName());


                        ((GuestScreenActivity) getActivity()).hideAndShowDoneEditButton(false);
                        ((GuestScreenActivity) getActivity()).homeMenuBack(true);
                        ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
                        String headerTitle = "";
                        // A blank or whitespace-only name gives the not_name_txt string as title;
                        // if reading the name throws, for example on a null name, the exception is
                        // swallowed and the title stays empty.
                        try {
                            if (childObject.getChildName().trim().equals(""))
                                headerTitle = getString(R.string.not_name_txt);
                            else
                                headerTitle = childObject.getChildName().trim();
                        } catch (Exception ignore) {
                        }

                        ((GuestScreenActivity) getActivity()).setHeaderTitle(headerTitle, true);

                    } else if (childObject != null && childObject.getChildStatus().equalsIgnoreCase("2")) {
                        // Status "2" opens the pregnancy editor for an existing entry:
                        // isNewChildTrying false and trying false, with the object passed under
                        // "children".
                        Log.e("GuestHomeScreenFragment", "jonas unborn child ");
                        bundleChild.putBoolean("isNewChildTrying", false);
                        bundleChild.putString("isGuestUser", "isGuestUser");
                        bundleChild.putBoolean("trying", false);
                        PregChildAddUpdateFragment pregChildAddUpdateFragmentSc = PregChildAddUpdateFragment.newInstance(bundleChild);
                        ((GuestScreenActivity) getActivity()).addFragment(pregChildAddUpdateFragmentSc, true, true, PregChildAddUpdateFragment.class.getName());

                        ((GuestScreenActivity) getActivity()).hideAndShowDoneEditButton(false);
                        ((GuestScreenActivity) getActivity()).homeMenuBack(true);
                        ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);

                    }

                } else {
                    if (childObject != null && childObject.getChildStatus().equalsIgnoreCase("1")) {
                        Bundle bundleChild = new Bundle();
                        bundleChild.putString("childdob", childObject.getChildDob());
                        bundleChild.putString("chno", childObject.getCid().toString());
                        bundleChild.putString("childname", childObject.getChildName());
                        bundleChild.putString("childgender", childObject.getGender());
                        bundleChild.putString("childImage", childObject.getChildImage());
                        bundleChild.putString("profileName", "");


                    } else if (childObject != null && childObject.getChildStatus().equalsIgnoreCase("2")) {


                    }
                }

            }
        });
        guestSettingListAdapter.setOnClickDeleteListener(new GuestSettingListAdapter.onHomeClickDeleteListener() {
            @Override
            public void onChildDeleteClicked(GuestChildObject childObject) {
                // Deletes the database row whose cid matches this child, then posts the activity
                // refresh on a Handler bound to the current thread's Looper with a 50 ms delay, so
                // the refresh runs after this callback has returned.
                Orm_SQLManager.removeSeletedId(childObject.getCid().toString(), ",", "cid", GuestChildObject.class,
                        getActivity(), MyApplication.databaseManager);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((GuestScreenActivity) getActivity()).updateGuestHomeScreenPage();
                    }
                }, 50);
            }

            @Override
            public void onToChildClicked(GuestChildObject childObject) {
                // Opens the child editor with convertPregToChild "yes" and the existing object,
                // the flag that separates turning an entry into a born child from plain editing.
                Bundle bundle = new Bundle();
                bundle.putSerializable("children", childObject);
                bundle.putBoolean("isNewChild", false);
                bundle.putString("isGuestUser", "isGuestUser");
                bundle.putString("convertPregToChild", "yes");
                ChildAddEditFragment childAddEditFragment = ChildAddEditFragment.newInstance(bundle);
                ((GuestScreenActivity) getActivity()).addFragment(childAddEditFragment, true, true, ChildAddEditFragment.class.getName());

                ((GuestScreenActivity) getActivity()).hideAndShowDoneEditButton(false);
                ((GuestScreenActivity) getActivity()).homeMenuBack(true);
                ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
            }
        });
        // Adds a new trying record: isNewChildTrying true with trying true, and the header shows
        // the user_status_2 string. Nothing happens when editing is off.
        addTrying_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isEditable = ((MyApplication) getActivity().getApplication()).isEditable;

                if (isEditable) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNewChildTrying", true);
                    bundle.putString("isGuestUser", "isGuestUser");
                    bundle.putBoolean("trying", true);
                    PregChildAddUpdateFragment pregChildAddUpdateFragmentSc = PregChildAddUpdateFragment.newInstance(bundle);
                    ((GuestScreenActivity) getActivity()).addFragment(pregChildAddUpdateFragmentSc, true, true, PregChildAddUpdateFragment.class.getName());


                    ((GuestScreenActivity) getActivity()).hideAndShowDoneEditButton(false);
                    ((GuestScreenActivity) getActivity()).homeMenuBack(true);
                    ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
                    ((GuestScreenActivity) getActivity()).setHeaderTitle(getString(R.string.user_status_2), true);

                }

            }
        });
        // Same editor as the trying entry but with trying false, so it creates a pregnancy
        // instead; the header uses user_status_4.
        addPreg_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isEditable = ((MyApplication) getActivity().getApplication()).isEditable;

                if (isEditable) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNewChildTrying", true);
                    bundle.putString("isGuestUser", "isGuestUser");
                    bundle.putBoolean("trying", false);
                    PregChildAddUpdateFragment pregChildAddUpdateFragmentSc = PregChildAddUpdateFragment.newInstance(bundle);
                    ((GuestScreenActivity) getActivity()).addFragment(pregChildAddUpdateFragmentSc, true, true, PregChildAddUpdateFragment.class.getName());


                    ((GuestScreenActivity) getActivity()).hideAndShowDoneEditButton(false);

                    ((GuestScreenActivity) getActivity()).homeMenuBack(true);
                    ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
                    ((GuestScreenActivity) getActivity()).setHeaderTitle(getString(R.string.user_status_4), true);

                }

            }
        });

        // Opens an empty child editor (isNewChild true, no "children" object) with the
        // children_txt header, only while editing is allowed.
        tvAddChildActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isEditable = ((MyApplication) getActivity().getApplication()).isEditable;

                if (isEditable) {
                    Bundle bundleChild = new Bundle();
                    bundleChild.putBoolean("isNewChild", true);
                    bundleChild.putString("isGuestUser", "isGuestUser");
                    ChildAddEditFragment childAddEditFragment = ChildAddEditFragment.newInstance(bundleChild);
                    ((GuestScreenActivity) getActivity()).addFragment(childAddEditFragment, true, true, ChildAddEditFragment.class.getName());


                    ((GuestScreenActivity) getActivity()).hideAndShowDoneEditButton(false);

                    ((GuestScreenActivity) getActivity()).homeMenuBack(true);
                    ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);
                    ((GuestScreenActivity) getActivity()).setHeaderTitle(getString(R.string.children_txt), true);

                }
            }
        });

    }

    /**
     * Reloads both data sets from the database and rebinds the page. After readFromBundle the list
     * is never null, because that method substitutes an empty list, so size() here is safe.
     */
    public void updatePageValue() {
        readFromBundleCopy();
        readFromBundle();
        addBarnChild_ll.setVisibility(childObjectArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        setPageValue();
    }

    /**
     * The order matters: setValue builds the adapter and sets tryObject, onAttachListener hooks
     * into that adapter, and setupListView attaches it to the ListView.
     */
    public void setPageValue() {
        setValue();
        onAttachListener();
        setupListView(childObjectArrayList);
    }

    /**
     * Reads the same trying record and child table as readFromBundle into the copy fields; it runs
     * first in both onCreate and updatePageValue.
     */
    private void readFromBundleCopy() {
        tryObjectCopy = Orm_SQLManager.getSavedGuestTrying(getActivity(), MyApplication.databaseManager);
        childObjectArrayListCopy = (ArrayList) Orm_SQLManager.getAllTableObjects(GuestChildObject.class, getActivity(), MyApplication.databaseManager);
    }

    private void readFromBundle() {
        tryObject = Orm_SQLManager.getSavedGuestTrying(getActivity(), MyApplication.databaseManager);
        // The previous list is emptied before the field is replaced with a fresh query result, so
        // any adapter still holding the old list sees no rows.
        if (childObjectArrayList != null)
            childObjectArrayList.clear();


        childObjectArrayList = (ArrayList) Orm_SQLManager.getAllTableObjects(GuestChildObject.class
                , getActivity(), MyApplication.databaseManager);

        if (childObjectArrayList != null) {
            for (int i = 0; i < childObjectArrayList.size(); i++) {
                GuestChildObject co = childObjectArrayList.get(i);
                // Status "2" entries with a non-empty date go through ChildCalculation, whose cDOB
                // must parse with the day-month-year pattern "dd-MM-yyyy" in the default locale.
                if (co.getChildStatus().equals("2")) {
                    if (co.getChildDob() != null && !co.getChildDob().equals("")) {
                        String pregnantDate = co.getChildDob();
                        System.out.println("pregnantDate: " + pregnantDate);
                        ChildCalculation calc = new ChildCalculation(getActivity());
                        calc.childCalculate(pregnantDate);

                        String BabyCDate = calc.cDOB;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        Date dateBabyCD = null;
                        Long noOfDays = 0l;
                        // If parsing fails the stack trace is printed and noOfDays stays 0, so the
                        // entry keeps status "2" on this load.
                        try {
                            dateBabyCD = sdf.parse(BabyCDate);
                            noOfDays = DateUtil.getDaysDiffByTwoDates(dateBabyCD, new Date());
                            System.out.println("Date: In Pregnant Case  " + dateBabyCD);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        System.out.println("Diff: " + noOfDays);
                        // More than 21 days past the calculated date: treat the pregnancy as a born child
                        if (noOfDays > 21l && !co.getChildStatus().equals("1")) {
                            PregChildStoreDto pregChildStore = new PregChildStoreDto();
                            // Queries the week image table for keys "ChildImg_<cid>_1" through
                            // "ChildImg_<cid>_73", 73 queries in all, keeping the first row of the
                            // last week that returns one. If no week matches, the image comes from
                            // a freshly constructed PregChildStoreDto.
                            for (int j = 1; j < 74; j++) {
                                ArrayList pregChildStoreList = (ArrayList) Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, getActivity(), "cid", co.getCid(), "customerAccessToken", "guest", "weekno", "ChildImg_" + co.getCid() + "_" + j, PregChildStoreDto.class);
                                if (pregChildStoreList != null && pregChildStoreList.size() > 0)
                                    pregChildStore = (PregChildStoreDto) pregChildStoreList.get(0);

                            }
                            co.setChildImage(pregChildStore.getChildImage());
                            co.setChildStatus("1");

                            // Conversion changes only the in-memory entry: its image and its
                            // status "1". No save call follows in this method.
                            childObjectArrayList.set(i, co);
                        }
                    }

                } else if (co.getChildStatus().equals("1")) {
                    // Entries that are already born get the same 73-week image lookup, so their
                    // displayed image comes from the latest week with a stored row. Setting status
                    // "1" again changes nothing.
                    PregChildStoreDto pregChildStore = new PregChildStoreDto();
                    for (int j = 1; j < 74; j++) {
                        ArrayList pregChildStoreList = (ArrayList) Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, getActivity(), "cid", co.getCid(), "customerAccessToken", "guest", "weekno", "ChildImg_" + co.getCid() + "_" + j, PregChildStoreDto.class);
                        if (pregChildStoreList != null && pregChildStoreList.size() > 0)
                            pregChildStore = (PregChildStoreDto) pregChildStoreList.get(0);
                    }
                    co.setChildImage(pregChildStore.getChildImage());
                    co.setChildStatus("1");
                    childObjectArrayList.set(i, co);
                }


            }


        } else {
            // A null query result becomes an empty list, which keeps isPregnantPresent,
            // updatePageValue and the adapter free of null checks.
            childObjectArrayList = new ArrayList<GuestChildObject>();
        }
        if (childObjectArrayList != null && childObjectArrayList.size() > 0) {
            Collections.sort(childObjectArrayList, new Comparator<GuestChildObject>()

            {
                @Override
                public int compare(GuestChildObject temp1, GuestChildObject temp2) {
                    // Sorts by numeric status, descending. For statuses 2 and 1, compare(status-1
                    // entry, status-2 entry) returns 2 - 1 = 1, so status "2" entries come first.
                    // A status that is not numeric makes Integer.parseInt throw
                    // NumberFormatException.
                    return Integer.parseInt(temp2.getChildStatus()) - Integer.parseInt(temp1.getChildStatus());
                }
            });
        }


    }

    /**
     * Builds a new adapter over the current list and then picks one of three header states: a
     * status "2" entry exists; a trying date is set that is neither empty nor "0"; or neither
     * holds.
     */
    private void setValue() {
        boolean isEditable = ((MyApplication) getActivity().getApplication()).isEditable;

        guestSettingListAdapter = new GuestSettingListAdapter(getActivity(), (ArrayList<GuestChildObject>) childObjectArrayList, isEditable);
        Log.e("GuestHomeFrag ", "jonas PregnantPresent :" + isPregnantPresent());
        Log.e("GuestHomeFrag ","jonas isEditable :"+isEditable);
        // When a status "2" entry exists, both trying rows are hidden and tryObject is nulled, so
        // the block below skips the trying display and sets user_status_1 even if a trying record
        // is stored.
        if (isPregnantPresent()) {
            rlTrying.setVisibility(View.GONE);
            addPregTryingChild_ll.setVisibility(View.GONE);
            tryObject = null;
        } else
        if (tryObject != null && !tryObject.getTryingDate().equals("") && !tryObject.getTryingDate().equals("0")) {
            Log.e(TAG,"jonassetting 1.4 isPregnantPresent()::");
            rlTrying.setVisibility(View.VISIBLE);
            addPregTryingChild_ll.setVisibility(View.GONE);
        } else {
            rlTrying.setVisibility(View.GONE);

            Log.e(TAG,"jonassetting 1.5 isEditable::"+isEditable);

            // With no pregnancy and no trying date, the add-trying or add-pregnancy row appears
            // only when editing is enabled. A read-only guest sees neither row.
            if (!isEditable) {
                addPregTryingChild_ll.setVisibility(View.GONE);
            } else
                addPregTryingChild_ll.setVisibility(View.VISIBLE);
        }

        // The same trying-date test as above, now filling in the trying row. TryingCalculation
        // takes the saved date and cycle length and exposes the month text and the date text, and
        // a period is appended to the date.
        if (tryObject != null && !tryObject.getTryingDate().equals("") && !tryObject.getTryingDate().equals("0")) {
            ((MyApplication) getActivity().getApplication()).setUserStatus(getString(R.string.user_status_2));
            rlTrying.setVisibility(View.VISIBLE);
            String tryingdate = tryObject.getTryingDate();
            String cycleCount = tryObject.getCycleLength();
            TryingCalculation calc = new TryingCalculation(getActivity());
            calc.tryingCalculate(tryingdate, cycleCount);
            tvTryingMonthACtxt.setText(calc.tvTryingMonth);
            tvDateACtxt.setText(calc.tvTryingDate + ".");
            // The trying row is clickable only in edit mode, where it opens the pregnancy editor
            // with trying true for the existing record. Otherwise an empty listener replaces any
            // earlier one, so a stale editable handler cannot fire.
            if (isEditable) {
                rlTrying.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNewChildTrying", false);
                        bundle.putString("isGuestUser", "isGuestUser");
                        bundle.putBoolean("trying", true);

                        PregChildAddUpdateFragment pregChildAddUpdateFragmentSc = PregChildAddUpdateFragment.newInstance(bundle);
                        ((GuestScreenActivity) getActivity()).addFragment(pregChildAddUpdateFragmentSc, true, true, PregChildAddUpdateFragment.class.getName());

                        ((GuestScreenActivity) getActivity()).hideAndShowDoneEditButton(false);

                        ((GuestScreenActivity) getActivity()).homeMenuBack(true);
                        ((GuestScreenActivity) getActivity()).switchViewPagerORContainer(false);

                    }
                });
            } else {
                rlTrying.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }


        } else {
            // With no active trying date, the application's user status becomes user_status_1 when
            // a status "2" entry exists and user_status_3 when it does not.
            if (isPregnantPresent()) {
                ((MyApplication) getActivity().getApplication()).setUserStatus(getString(R.string.user_status_1));
            } else ((MyApplication) getActivity().getApplication()).setUserStatus(getString(R.string.user_status_3));
            rlTrying.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true as soon as any entry has status "2", using an exact, case-sensitive match, and
     * false for an empty list. It assumes childObjectArrayList is non-null, which readFromBundle
     * guarantees.
     */
    private boolean isPregnantPresent() {
        boolean flag = false;

        for (int i = 0; i < childObjectArrayList.size(); i++) {
            GuestChildObject co = childObjectArrayList.get(i);
            if (co.getChildStatus().equals("2")) {
                System.out.println("flag  " + flag);
                flag = true;
                break;
            } else flag = false;
            System.out.println("flag  " + flag);

        }

        return flag;
    }

    /**
     * runOnUiThread runs the block at once when already on the main thread and posts it otherwise.
     * Only a null argument skips the binding, so an empty list still gets its adapter and the
     * header.
     */
    private void setupListView(final ArrayList<GuestChildObject> childArrayList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (childArrayList != null) {
                    lv_child.setAdapter(guestSettingListAdapter);
                    // Sorts childObjectArrayList in place, the list handed to the adapter
                    // constructor, before the adapter is told to refresh. Collections.sort is
                    // stable, so the status order from readFromBundle survives only among entries
                    // that compare as equal under GuestChildObject's natural order.
                    sortByDate();
                    guestSettingListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sorts the children by their natural order.
     */
    private void sortByDate() {
        // Uses GuestChildObject's own compareTo, so that class must implement Comparable, or
        // Collections.sort throws ClassCastException.
        Collections.sort(childObjectArrayList);
    }
}
