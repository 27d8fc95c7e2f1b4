/*
 * Shows the signed-in user's profile screen as a list. Its header carries the name, email and
 * photo plus the trying, pregnancy and add-child rows; its rows are the user's children and
 * pregnancies through SettingProfileAdapter; its footer holds an inline ad. Data is read from the
 * local ORM database and the application object in readFromBundle, bound by setValue and
 * setupListView, and onAttachListener wires each tap to open an add or edit fragment inside
 * HomeActivity with this fragment as its listener. When such a fragment calls onUpdate, updatePage
 * repeats that whole read, bind and wire sequence. Deleting a child removes the row locally and
 * builds a delete request; updateAddTryingGetCustomer requests the customer, and
 * serviceCallBackGetCustomer stores the answer in the customer, child and trying tables before
 * requesting the image list.
 */
package com.calnovel.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixridor.sdk.interfaces.AdListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.pub.views.AdInline;
import com.ixridor.sdk.utils.AdSize;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.ImagesObject;
import com.calnovel.dto.PregChildStoreDto;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.home.adapter.SettingProfileAdapter;
import com.fenvezo.TryingCalculation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garreTra.ApplicationServiceRequestHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.AlertDialogCallBack;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.utility.FontParse;
import com.utility.orm_utility.Orm_SQLManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements HomeSettingListener so that the add and edit fragments opened from here can be handed
 * this fragment through setListener and reload it through onUpdate.
 */
public class SettingProfileScreenFrag extends Fragment implements HomeSettingListener {


    String TAG = SettingProfileScreenFrag.class.getSimpleName();
    boolean terminDateAvailable = false;
    /**
     * Built against the current childObjectArrayList instance, so it is recreated whenever
     * readFromBundle replaces that list, as updatePage does.
     */
    private SettingProfileAdapter settingProfileAdapter;
    private ListView lv_child;
    private AppCompatTextView userName_actxt, userEmail_actxt, userChild_actxt;
    private AppCompatTextView addPregTrying_actxt, addTrying_actxt, addPreg_actxt, tvTryingACtxt_1, tvTryingACtxt_2,
            tvTryingMonthACtxt, tvDateACtxt;
    /**
     * Working list of child rows shown by the adapter; after readFromBundle it holds the
     * application's shared child list, minus its first entry when a trying record exists.
     */
    private ArrayList<ChildObject> childObjectArrayList;
    /**
     * Second database read of the child table made by getCopyOfData, kept apart from the working
     * list that readFromBundle rewrites.
     */
    private ArrayList<ChildObject> childObjectArrayListCopy;
    private CustomerObject customerObject;
    private CustomerObject customerObjectCopy;
    /**
     * tryObject may be set to null by setValue when a pregnancy row exists, which also hides the
     * trying section for the rest of that pass.
     */
    private TryObject tryObject, tryObjectCopy;
    /**
     * Supplies the access token for updateAddTryingGetCustomer, serviceCallBackGetCustomer and
     * getAllImage, so readFromBundle must have run before any of them.
     */
    private UserAppStatus userAppStatus;
    private AppCompatTextView tv_hintText_2, tvAddChildActv;
    private CardView editProfileCardview_2;
    private RelativeLayout rl_list, rl_addChild;
    private AppCompatTextView addChild_actxt;
    private AppCompatImageView iv_profile;
    private LinearLayout addPregTryingChild_ll, add_ll;

    private ProgressBar profileprogressBar1;


    private FontParse fontParse;

    /**
     * First stored row with cid -2 for this customer's token, loaded only when a trying record
     * exists; it stays null when the query returns nothing.
     */
    private PregChildStoreDto pregChildStoreDto;

    private LinearLayout rlTrying, addBarnChild_ll;
    private AppCompatTextView txtConvertTryingToGravid;
    private RelativeLayout rl_AddAds;
    private LinearLayoutCompat adInlineLL;

    /**
     * Inline ad placed in the list footer; onResume, onPause and onDestroy forward the fragment
     * lifecycle to it when it was found.
     */
    private AdInline adInline;


    /**
     * Takes no arguments; everything the screen shows is read from the database and the
     * application object rather than from a Bundle.
     */
    public static SettingProfileScreenFrag newInstance() {
        SettingProfileScreenFrag mFragment = new SettingProfileScreenFrag();
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FontParse needs a Context, so it is built here once the activity is attached.
        fontParse = new FontParse(getActivity());
        // * Google analytics
        Tracker t = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
        // Set screen name.
        t.setScreenName(SettingProfileScreenFrag.this.getClass().getSimpleName());
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Starts an analytics session tied to the host activity, next to the screen-view hit sent
        // just above.
        FlurryAgent.onStartSession(getActivity());
        // Both animations are loaded here and used later by startSlideUpAnimation and
        // startSlideDownAnimation, which therefore need onCreate to have run first.
        slideUpAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slide_in_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slide_out_down);
        // Loads the working objects first and then the copies, so both sets reflect the database
        // as it stood when the fragment was created.
        readFromBundle();
        getCopyOfData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View v = inflater.inflate(R.layout.fragment_setting_profile_screen, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // An empty click listener makes the root clickable, so taps on blank areas are consumed
        // here and never reach views stacked underneath this fragment.
        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        ll_root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        lv_child = (ListView) view.findViewById(R.id.lv_child);


        // Footer and header are inflated with a null parent, since ListView gives them their
        // layout params when they are added.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer1 = inflater.inflate(R.layout.footer_view, null, false);
        adInlineLL = footer1.findViewById(R.id.ad_line_ll);

        // Ad setup errors are caught and printed so the rest of the screen still builds.
        try {
            adInline = (AdInline) footer1.findViewById(R.id.custom_ad_view);
            adInline.setListener(new AdListener() {
                @Override
                public void onAdLoadSuccess(AdInline adInline) {
                }

                @Override
                public void onAdLoadFail(AdInline adInline, String s) {
                }


            });

            adInline.setAdSize(new AdSize(300, 300));
            // Tag id passed to the ad view as given; the SDK uses it to choose what to serve.
            adInline.setMasterTagId(404702);

            adInline.setBannerAnimationType(AdformEnum.AnimationType.SLIDE);
            adInline.setModalPresentationStyle(AdformEnum.AnimationType.SLIDE);
            adInline.setDimOverlayEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ad is shown and loaded only for the BVF site; on every other site its container is
        // hidden but the footer is still added to the list.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            adInlineLL.setVisibility(View.VISIBLE);
            adInline.loadAd();
        } else {
            adInlineLL.setVisibility(View.GONE);
        }
        // Footer and header are added before setupListView calls setAdapter, the order older
        // ListView versions require for header and footer views.
        lv_child.addFooterView(footer1);


        View header1 = inflater.inflate(R.layout.setting_profile_list_header, null, false);
        // The header is list item 0, so onResume's setSelection(0) scrolls back to the profile
        // block rather than the first child.
        lv_child.addHeaderView(header1);
        AppCompatTextView tv_hintText_1 = header1.findViewById(R.id.hint_actxt);

        iv_profile = header1.findViewById(R.id.profile_image_civ);
        userName_actxt = header1.findViewById(R.id.user_name_actxt);


        tv_hintText_2 = header1.findViewById(R.id.tv_hintText_2);
        userEmail_actxt = header1.findViewById(R.id.user_email_actxt);
        userChild_actxt = header1.findViewById(R.id.user_no_child_actxt);
        profileprogressBar1 = header1.findViewById(R.id.profile_progressBar1);
        // The spinner stays hidden until setValue finds a profile image URL and starts loading it.
        profileprogressBar1.setVisibility(View.GONE);

        editProfileCardview_2 = header1.findViewById(R.id.edit_profile_cardview_2);


        addPregTryingChild_ll = header1.findViewById(R.id.add_preg_trying_child_ll);
        addPregTrying_actxt = header1.findViewById(R.id.add_preg_trying_actxt);
        addTrying_actxt = header1.findViewById(R.id.add_trying_actxt);
        addPreg_actxt = header1.findViewById(R.id.add_preg_actxt);

        rlTrying = header1.findViewById(R.id.rl_trying);
        tvDateACtxt = header1.findViewById(R.id.tv_date_actxt);
        tvTryingMonthACtxt = header1.findViewById(R.id.tv_month_actv);
        tvTryingACtxt_1 = header1.findViewById(R.id.tv_trying_actxt_1);
        tvTryingACtxt_2 = header1.findViewById(R.id.tv_trying_actxt_2);
        txtConvertTryingToGravid = header1.findViewById(R.id.txt_convert_trying_to_gravid);


        addBarnChild_ll = header1.findViewById(R.id.add_barn_child_ll);
        tvAddChildActv = header1.findViewById(R.id.tv_addChild_actv);


        // The add-child row starts hidden and is shown when the working list is null or empty;
        // setValue sets the same row again on every refresh.
        addBarnChild_ll.setVisibility(View.GONE);
        if (childObjectArrayList != null && childObjectArrayList.size() == 0) {
            addBarnChild_ll.setVisibility(View.VISIBLE);
        } else if (childObjectArrayList == null) {
            addBarnChild_ll.setVisibility(View.VISIBLE);
        }

        // Both trying-related rows start hidden; setValue decides which of them to show.
        rlTrying.setVisibility(View.GONE);
        addPregTryingChild_ll.setVisibility(View.GONE);

        addChild_actxt = (AppCompatTextView) view.findViewById(R.id.tv_addChild);
        rl_list = (RelativeLayout) view.findViewById(R.id.rl_list);
        rl_addChild = (RelativeLayout) view.findViewById(R.id.rl_child);
        rl_AddAds = (RelativeLayout) view.findViewById(R.id.rl_ads);
        add_ll = (LinearLayout) view.findViewById(R.id.add_ll);


        // isEditable is read from the application object and passed to the adapter, so the rows
        // match the user's edit rights at build time.
        boolean userEditable = ((MyApplication) getActivity().getApplication()).isEditable;
        settingProfileAdapter = new SettingProfileAdapter(getActivity(), this, childObjectArrayList, userEditable);

        // setValue runs before the list is bound and before the listeners, since it decides which
        // header rows are visible and sets the trying row's own click handler.
        setValue();
        setupListView(childObjectArrayList);
        onAttachListener();


    }

    /**
     * Reloads everything after a child fragment reports a change: it rereads the data, builds a
     * fresh adapter, reattaches every listener to that adapter and rebinds the views and the list.
     */
    private void updatePage() {
        // Clears the instance the old adapter still holds before readFromBundle replaces the field
        // with a new list from the database.
        childObjectArrayList.clear();
        readFromBundle();
        getCopyOfData();
        boolean userEditable = ((MyApplication) getActivity().getApplication()).isEditable;
        settingProfileAdapter = new SettingProfileAdapter(getActivity(), this, childObjectArrayList, userEditable);
        onAttachListener();
        setValue();
        setupListView(childObjectArrayList);
    }

    /**
     * Second, independent set of reads of the saved user, trying record and child table, taken
     * right after readFromBundle.
     */
    private void getCopyOfData() {
        customerObjectCopy = (CustomerObject) Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        tryObjectCopy = (TryObject) Orm_SQLManager.getSavedTrying(getActivity(), MyApplication.databaseManager);
        childObjectArrayListCopy = (ArrayList<ChildObject>) Orm_SQLManager.getAllTableObjects(ChildObject.class, getActivity(), MyApplication.databaseManager);
    }


    /**
     * Reads the saved customer, app status, trying record and child table from the database, then
     * fills the working child list from the application's shared list.
     */
    private void readFromBundle() {
        customerObject = (CustomerObject) Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        userAppStatus = (UserAppStatus) Orm_SQLManager.getSavedUserAppStatus(getActivity(), MyApplication.databaseManager);
        tryObject = (TryObject) Orm_SQLManager.getSavedTrying(getActivity(), MyApplication.databaseManager);
        childObjectArrayList = (ArrayList<ChildObject>) Orm_SQLManager.getAllTableObjects(ChildObject.class, getActivity(), MyApplication.databaseManager);
        // The application's shared list is the source of the rows shown; the database child table
        // read just above only provides the list object that gets refilled.
        ArrayList<ChildObject> sChildList = ((MyApplication) getActivity().getApplication()).childObjectArrayList;
        if (tryObject != null) {
            // Looks up stored rows whose cid is -2 and whose customerAccessToken matches this
            // customer, keeping only the first match.
            ArrayList<PregChildStoreDto> pregChildStoreDtos = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableObjects(MyApplication.databaseManager, getActivity(), "cid", -2, "customerAccessToken", customerObject.getCustomerAccessToken(), PregChildStoreDto.class);
            if (pregChildStoreDtos != null && pregChildStoreDtos.size() > 0)
                pregChildStoreDto = pregChildStoreDtos.get(0);

            // A missing or empty cycle length falls back to "28", so the trying calculation in
            // setValue always gets a value; e.g. null becomes "28", "30" stays "30".
            if (tryObject.getCycleLength() == null) {
                tryObject.setCycleLength("28");
            } else if (tryObject.getCycleLength().equals("")) {
                tryObject.setCycleLength("28");
            }
            // With a trying record, the shared list's first entry is dropped after copying; this
            // expects that list to hold at least one entry whenever a trying record is saved.
            childObjectArrayList.clear();
            childObjectArrayList.addAll(sChildList);
            childObjectArrayList.remove(0);
        } else {
            // Without a trying record the shared list is copied whole.
            childObjectArrayList.clear();
            childObjectArrayList.addAll(sChildList);
        }
    }


    /**
     * Returns true as soon as any row has child status "2", which the click handlers treat as a
     * pregnancy; an empty list returns false.
     */
    private boolean isPregnantPresent() {
        boolean flag = false;
        for (int i = 0; i < childObjectArrayList.size(); i++) {
            if (childObjectArrayList.get(i).getChildStatus().equals("2")) {
                System.out.println("hari flag  " + flag);
                flag = true;
                break;
            } else {
                flag = false;
                System.out.println("hari flag  " + flag);
            }
        }
        return flag;
    }

    /**
     * * Set all value to view
     */
    private void setValue() {

        // Each text is set inside its own try so a null customer only leaves that one field blank,
        // with the stack trace printed.
        try {
            userName_actxt.setText(customerObject.getCustomerName());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            userEmail_actxt.setText(customerObject.getCustomerEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both site branches format the child count and then hide the label; the BVN branch only
        // adds two trailing spaces, e.g. 3 children gives "3  " there and "3" elsewhere.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
            String temp = String.format(getResources().getString(R.string.num_of_child), childObjectArrayList.size()+"  ");
            userChild_actxt.setText(temp);
            userChild_actxt.setVisibility(View.GONE);
        } else {
            String temp = String.format(getResources().getString(R.string.num_of_child), childObjectArrayList.size() + "");
            userChild_actxt.setText(temp);
            userChild_actxt.setVisibility(View.GONE);
        }
        // Read once here for the visibility decisions below; the trying row's click wiring further
        // down uses the same value.
        boolean userEditable = ((MyApplication) getActivity().getApplication()).isEditable;


        // * Check preg child present or not
        if (isPregnantPresent()) {
            rlTrying.setVisibility(View.GONE);
            addPregTryingChild_ll.setVisibility(View.GONE);
            addBarnChild_ll.setVisibility(View.GONE);
            // Clearing tryObject makes the trying block below fall into its else branch, so the
            // user status becomes user_status_1 when a pregnancy exists.
            tryObject = null;
        } else {
            // A trying date of "" or "0" counts as no trying record, the same as a null object.
            if (tryObject == null || tryObject.getTryingDate().equals("") || tryObject.getTryingDate().equals("0")) {

                rlTrying.setVisibility(View.GONE);
                // The add-trying and add-pregnancy choices appear only for users allowed to edit.
                if (!userEditable) {
                    addPregTryingChild_ll.setVisibility(View.GONE);
                } else {
                    addPregTryingChild_ll.setVisibility(View.VISIBLE);
                }
                // Whether or not a trying record exists, the add-child row shows only when there
                // are no rows; a null list is treated like an empty one.
                if (childObjectArrayList != null && childObjectArrayList.size() > 0) {
                    addBarnChild_ll.setVisibility(View.GONE);
                } else if (childObjectArrayList != null && childObjectArrayList.size() == 0) {
                    addBarnChild_ll.setVisibility(View.VISIBLE);
                } else if (childObjectArrayList == null) {
                    addBarnChild_ll.setVisibility(View.VISIBLE);

                }
            } else {
                // A real trying date shows the trying row and hides the add choices.
                rlTrying.setVisibility(View.VISIBLE);
                addPregTryingChild_ll.setVisibility(View.GONE);

                if (childObjectArrayList != null && childObjectArrayList.size() > 0) {
                    addBarnChild_ll.setVisibility(View.GONE);
                } else if (childObjectArrayList != null && childObjectArrayList.size() == 0) {
                    addBarnChild_ll.setVisibility(View.VISIBLE);
                } else if (childObjectArrayList == null) {
                    addBarnChild_ll.setVisibility(View.VISIBLE);

                }

            }
        }


        // * Set user profile image
        try {
            // Fetches this customer's image rows by customer number, in the order the ORM query
            // returns them.
            ArrayList<ImagesObject> imagesObjectArrayList = (ArrayList<ImagesObject>) Orm_SQLManager.getTableObjectsByOrder(MyApplication.databaseManager, getActivity(), "cuno", String.valueOf(customerObject.getCustNumber()), ImagesObject.class);
            String imagePath = "";
            // Every row whose name contains "ProfileImg_" overwrites imagePath, so the last
            // matching row in query order supplies the URL.
            for (int i = 0; i < imagesObjectArrayList.size(); i++) {
                ImagesObject imagesObject = imagesObjectArrayList.get(i);
                if (imagesObject.getName().contains("ProfileImg_")) {
                    imagePath = imagesObject.getUrl();
                }
            }

            // Only a non-empty URL starts a load; otherwise the spinner stays hidden and the image
            // view keeps its layout default.
            if (imagePath != null && !imagePath.equals("")) {
                profileprogressBar1.setVisibility(View.VISIBLE);
                // Picasso loads at high priority and scales to 300 by 300 before drawing into the
                // image view; the callback runs after the load finishes.
                Picasso.with(getActivity()).load(imagePath)
                        .priority(Picasso.Priority.HIGH)
                        .resize(300, 300)
                        .into(iv_profile, new Callback() {

                            @Override
                            public void onSuccess() {
                                // On success the spinner and the hint text are hidden; on failure
                                // the hint is shown again so the user still sees a prompt.
                                profileprogressBar1.setVisibility(View.GONE);
                                tv_hintText_2.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                profileprogressBar1.setVisibility(View.GONE);
                                tv_hintText_2.setVisibility(View.VISIBLE);
                            }

                        });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // * Set trying month and date
        if (tryObject != null && !tryObject.getTryingDate().equals("") && !tryObject.getTryingDate().equals("0")) {

            ((MyApplication) getActivity().getApplication()).setUserStatus(getString(R.string.user_status_2));
            // A valid trying date makes the trying row visible and sets the application's user
            // status to user_status_2 before the texts are filled in.
            rlTrying.setVisibility(View.VISIBLE);
            // The date and the cycle length, defaulted to "28" in readFromBundle, go into
            // TryingCalculation, which exposes the month and date texts shown in the row.
            String tryingDate = (tryObject.getTryingDate());
            String cycleLength = tryObject.getCycleLength();
            TryingCalculation tryingCalculation = new TryingCalculation(getActivity());
            tryingCalculation.tryingCalculate(tryingDate, cycleLength);
            tvTryingMonthACtxt.setText(tryingCalculation.tvTryingMonth);
            tvDateACtxt.setText(tryingCalculation.tvTryingDate + ".");
            // Editable users get handlers that open the trying editor or the convert-to-pregnancy
            // form; everyone else gets an empty handler.
            if (userEditable) {

                // Opens PregChildAddUpdateFragment for the existing trying record:
                // isNewChildTrying false and trying true, titled with user_status_2.
                rlTrying.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                        ((HomeActivity) getActivity()).setHeaderTitle(getString(R.string.user_status_2), true);
                        Bundle tryingBundle = new Bundle();
                        tryingBundle.putBoolean("isNewChildTrying", false);
                        tryingBundle.putString("isGuestUser", "isUser");
                        tryingBundle.putBoolean("trying", true);
                        tryingBundle.putString("convertPregToChild", "no");
                        PregChildAddUpdateFragment addUpdateFragment = PregChildAddUpdateFragment.newInstance(tryingBundle);
                        addUpdateFragment.setListener(SettingProfileScreenFrag.this);
                        ((HomeActivity) getActivity()).addFragment(addUpdateFragment, true, true, PregChildAddUpdateFragment.class.getName());
                        ((HomeActivity) getActivity()).menuPageCallCode = 1;
                        ((HomeActivity) getActivity()).homeMenuBack(true);
                    }
                });

                // Opens the same form with trying false and convertPregToChild "yes", titled with
                // user_status_4, to turn the trying record into a pregnancy.
                txtConvertTryingToGravid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle argu = new Bundle();
                        ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                        ((HomeActivity) getActivity()).setHeaderTitle(getString(R.string.user_status_4), true);
                        argu.putBoolean("isNewChildTrying", false);
                        argu.putString("isGuestUser", "isUser");
                        argu.putBoolean("trying", false);
                        argu.putString("convertPregToChild", "yes");
                        PregChildAddUpdateFragment pregAddUpdateFragment = PregChildAddUpdateFragment.newInstance(argu);
                        pregAddUpdateFragment.setListener(SettingProfileScreenFrag.this);
                        ((HomeActivity) getActivity()).addFragment(pregAddUpdateFragment, true, true, PregChildAddUpdateFragment.class.getName());
                        ((HomeActivity) getActivity()).menuPageCallCode = 1;
                        ((HomeActivity) getActivity()).homeMenuBack(true);
                    }
                });
            } else {
                // Replaces any handler set in an earlier editable pass, so a user who lost edit
                // rights gets no action on tap.
                rlTrying.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } else {
            // No valid trying record: the user status becomes user_status_1 if a pregnancy row
            // exists, otherwise user_status_3.
            if (isPregnantPresent()) {
                ((MyApplication) getActivity().getApplication()).setUserStatus(getString(R.string.user_status_1));
            } else {
                ((MyApplication) getActivity().getApplication()).setUserStatus(getString(R.string.user_status_3));
            }
            rlTrying.setVisibility(View.GONE);
        }

    }


    /**
     * Binds the adapter on the UI thread; when called from the UI thread, as in onViewCreated,
     * runOnUiThread runs the block at once.
     */
    private void setupListView(final ArrayList<ChildObject> childObjectArrayList) {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // A null list skips binding entirely, leaving any earlier adapter in place.
                if (childObjectArrayList != null) {
                    lv_child.setAdapter(settingProfileAdapter);
                    settingProfileAdapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * Wires every header, row and button tap. Each navigation turns off the view pager, adds a
     * fragment on the HomeActivity back stack with this fragment as its listener, sets
     * menuPageCallCode to 1 and enables homeMenuBack.
     */
    private void onAttachListener() {

        editProfileCardview_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit rights are read again at tap time rather than from setValue's snapshot, so
                // a change in isEditable takes effect without a reload.
                boolean userEditable = ((MyApplication) getActivity().getApplication()).isEditable;
                if (userEditable) {
                    ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                    EditProfileFragment editProfileFragment = EditProfileFragment.newInstance();
                    editProfileFragment.setListener(SettingProfileScreenFrag.this);
                    ((HomeActivity) getActivity()).addFragment(editProfileFragment, true, true, EditProfileFragment.class.getName());
                    ((HomeActivity) getActivity()).menuPageCallCode = 1;
                    ((HomeActivity) getActivity()).homeMenuBack(true);
                }
            }
        });

        // Row taps route by child status: "1" opens ChildAddEditFragment for a born child, "2"
        // opens PregChildAddUpdateFragment for a pregnancy.
        settingProfileAdapter.setOnClickListener(new SettingProfileAdapter.onHomeClickListener() {
            @Override
            public void onChildClicked(ChildObject childObject1) {
                // Only editable users navigate; the else branch only builds bundles locally and
                // opens no fragment.
                if (((MyApplication) getActivity().getApplication()).isEditable) {

                    Bundle argu = new Bundle();
                    argu.putSerializable("children", childObject1);
                    if (childObject1 != null && childObject1.getChildStatus().equalsIgnoreCase("1")) {
                        String name = "";
                        // The header title uses the trimmed child name; a blank name or any
                        // exception, such as a null name, falls back to not_name_txt.
                        try {
                            name = childObject1.getName().trim();
                            if (name.equals("")) {
                                name = getString(R.string.not_name_txt);
                            }
                        } catch (Exception e) {
                            name = getString(R.string.not_name_txt);
                        }

                        ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                        ((HomeActivity) getActivity()).setHeaderTitle(name, true);
                        // isNewChild false and convertPregToChild "no" open the existing child for
                        // editing; the child itself travels in the Bundle under "children".
                        argu.putBoolean("isNewChild", false);
                        argu.putString("isGuestUser", "isUser");
                        argu.putString("convertPregToChild", "no");
                        ChildAddEditFragment chilAddUpdateFragment = ChildAddEditFragment.newInstance(argu);
                        chilAddUpdateFragment.setListener(SettingProfileScreenFrag.this);
                        ((HomeActivity) getActivity()).addFragment(chilAddUpdateFragment, true, true, ChildAddEditFragment.class.getName());
                        ((HomeActivity) getActivity()).menuPageCallCode = 1;
                        ((HomeActivity) getActivity()).homeMenuBack(true);

                    } else if (childObject1 != null && childObject1.getChildStatus().equalsIgnoreCase("2")) {


                        ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                        // trying false with isNewChildTrying false opens this pregnancy row for
                        // editing rather than creating a new one.
                        argu.putBoolean("isNewChildTrying", false);
                        argu.putString("isGuestUser", "isUser");
                        argu.putBoolean("trying", false);
                        argu.putString("convertPregToChild", "no");
                        PregChildAddUpdateFragment addUpdateFragment = PregChildAddUpdateFragment.newInstance(argu);
                        addUpdateFragment.setListener(SettingProfileScreenFrag.this);
                        ((HomeActivity) getActivity()).addFragment(addUpdateFragment, true, true, PregChildAddUpdateFragment.class.getName());
                        ((HomeActivity) getActivity()).menuPageCallCode = 1;
                        ((HomeActivity) getActivity()).homeMenuBack(true);
                    }
                } else {
                    if (childObject1 != null && childObject1.getChildStatus().equalsIgnoreCase("1")) {
                        Bundle args = new Bundle();
                        args.putString("childdob", childObject1.getChildDob());
                        args.putString("chno", childObject1.getCid().toString());
                        args.putString("childname", childObject1.getChildName());
                        args.putString("childgender", childObject1.getGender());
                        args.putString("profileName", "");
                    } else if (childObject1 != null && childObject1.getChildStatus().equalsIgnoreCase("2")) {
                        Bundle args = new Bundle();
                    }

                }
            }
        });

        // Delete asks for confirmation first; nothing changes if the user cancels.
        settingProfileAdapter.setOnClickDeleteListener(new SettingProfileAdapter.onHomeClickDeleteListener() {
            @Override
            public void onChildDeleteClicked(final ChildObject childObject1) {
                DialogUtility.showCallbackMessageNoYes(getActivity().getString(R.string.deleting_txt), getActivity(), new
                        AlertDialogCallBack() {

                            @Override
                            public void onSubmit() {
                                // Works only online; offline the user gets the netnotavailable
                                // message and the local row stays.
                                if (CommonUtility.checkConnectivity(getActivity())) {
                                    if (childObject1.getCid() != null) {
                                        // The local row is removed before the remote request is
                                        // built, so the local table changes even if building the
                                        // request throws.
                                        Orm_SQLManager.removeSeletedId(childObject1.getCid().toString(), ",", "cid", ChildObject.class, getActivity(), MyApplication.databaseManager);
                                        JSONObject jsonObject = new JSONObject();

                                        try {
                                            jsonObject.put("site", AppConstant.APP_SITE);
                                            jsonObject.put("method", "CustService.deleteChild");
                                            jsonObject.put("customer_token", customerObject.getCustomerAccessToken());
                                            jsonObject.put("access_token", "YOUR_APP_ACCESS_TOKEN");
                                            JSONArray jsonArray = new JSONArray();
                                            // The params array is [0, cid]: a leading 0 followed
                                            // by the child id.
                                            jsonArray.put(0);
                                            jsonArray.put(childObject1.getCid());
                                            jsonObject.put("params", jsonArray);
                                            // The handler receives this fragment and request code
                                            // 20 along with the request JSON.
                                            ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(getActivity(), SettingProfileScreenFrag.this, 20, "Loading...", jsonObject);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else
                                    showMessage(getString(R.string.netnotavailable));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });


            }

            // Converts a pregnancy row into a born child: ChildAddEditFragment opens with
            // convertPregToChild "yes". This path, unlike the others, does not check isEditable
            // and sets no header title.
            @Override
            public void onToChildClicked(ChildObject childObject1) {
                ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                Bundle argu = new Bundle();
                argu.putSerializable("children", childObject1);
                argu.putBoolean("isNewChild", false);
                argu.putString("isGuestUser", "isUser");
                argu.putString("convertPregToChild", "yes");
                ChildAddEditFragment chilAddUpdateFragment = ChildAddEditFragment.newInstance(argu);
                chilAddUpdateFragment.setListener(SettingProfileScreenFrag.this);
                ((HomeActivity) getActivity()).addFragment(chilAddUpdateFragment, true, true, ChildAddEditFragment.class.getName());
                ((HomeActivity) getActivity()).menuPageCallCode = 1;
                ((HomeActivity) getActivity()).homeMenuBack(true);
            }
        });


        // Add trying opens PregChildAddUpdateFragment with isNewChildTrying true and trying true.
        addTrying_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userEditable = ((MyApplication) getActivity().getApplication()).isEditable;
                if (userEditable) {
                    ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                    ((HomeActivity) getActivity()).setHeaderTitle(getString(R.string.user_status_2), true);
                    Bundle tryingBundle = new Bundle();
                    tryingBundle.putBoolean("isNewChildTrying", true);
                    tryingBundle.putString("isGuestUser", "isUser");
                    tryingBundle.putBoolean("trying", true);
                    tryingBundle.putString("convertPregToChild", "no");
                    PregChildAddUpdateFragment addUpdateFragment = PregChildAddUpdateFragment.newInstance(tryingBundle);
                    addUpdateFragment.setListener(SettingProfileScreenFrag.this);
                    ((HomeActivity) getActivity()).addFragment(addUpdateFragment, true, true, PregChildAddUpdateFragment.class.getName());
                    ((HomeActivity) getActivity()).menuPageCallCode = 1;
                    ((HomeActivity) getActivity()).homeMenuBack(true);
                }

            }
        });


        // Add pregnancy uses the same fragment with isNewChildTrying true and trying false, titled
        // with user_status_4.
        addPreg_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userEditable = ((MyApplication) getActivity().getApplication()).isEditable;
                if (userEditable) {
                    ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                    ((HomeActivity) getActivity()).setHeaderTitle(getString(R.string.user_status_4), true);
                    Bundle pregBundle = new Bundle();
                    pregBundle.putBoolean("isNewChildTrying", true);
                    pregBundle.putString("isGuestUser", "isUser");
                    pregBundle.putBoolean("trying", false);
                    pregBundle.putString("convertPregToChild", "no");
                    PregChildAddUpdateFragment addUpdateFragment = PregChildAddUpdateFragment.newInstance(pregBundle);
                    addUpdateFragment.setListener(SettingProfileScreenFrag.this);
                    ((HomeActivity) getActivity()).addFragment(addUpdateFragment, true, true, PregChildAddUpdateFragment.class.getName());
                    ((HomeActivity) getActivity()).menuPageCallCode = 1;
                    ((HomeActivity) getActivity()).homeMenuBack(true);
                }
            }
        });


        // The header's add-child text and the layout's add-child text below both open
        // ChildAddEditFragment with isNewChild true.
        tvAddChildActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userEditable = ((MyApplication) getActivity().getApplication()).isEditable;
                if (userEditable) {
                    ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                    ((HomeActivity) getActivity()).setHeaderTitle(getString(R.string.children_txt), true);
                    Bundle childArgu = new Bundle();
                    childArgu.putBoolean("isNewChild", true);
                    childArgu.putString("isGuestUser", "isUser");
                    ChildAddEditFragment chilAddUpdateFragment = ChildAddEditFragment.newInstance(childArgu);
                    chilAddUpdateFragment.setListener(SettingProfileScreenFrag.this);
                    ((HomeActivity) getActivity()).addFragment(chilAddUpdateFragment, true, true, ChildAddEditFragment.class.getName());
                    ((HomeActivity) getActivity()).menuPageCallCode = 1;
                    ((HomeActivity) getActivity()).homeMenuBack(true);
                }
            }
        });

        addChild_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userEditable = ((MyApplication) getActivity().getApplication()).isEditable;
                if (userEditable) {
                    ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                    ((HomeActivity) getActivity()).setHeaderTitle(getString(R.string.children_txt), true);
                    Bundle childArgu = new Bundle();
                    childArgu.putBoolean("isNewChild", true);
                    childArgu.putString("isGuestUser", "isUser");
                    ChildAddEditFragment chilAddUpdateFragment = ChildAddEditFragment.newInstance(childArgu);
                    chilAddUpdateFragment.setListener(SettingProfileScreenFrag.this);
                    ((HomeActivity) getActivity()).addFragment(chilAddUpdateFragment, true, true, ChildAddEditFragment.class.getName());
                    ((HomeActivity) getActivity()).menuPageCallCode = 1;
                    ((HomeActivity) getActivity()).homeMenuBack(true);
                }
            }
        });

        rl_AddAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userEditable = ((MyApplication) getActivity().getApplication()).isEditable;
                if (userEditable) {
                    Bundle argu = new Bundle();
                    argu.putString("callFrom", "loginUser");
                }
            }
        });


    }


    /**
     * Shows an OK dialog and hides the soft keyboard in the same step, so a pending input does not
     * cover the message.
     */
    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, getActivity());
        CommonUtility.hideKeyboard(getActivity());
    }

    /**
     * Loaded in onCreate; the two fields are shared by every call of the slide methods, so each
     * call replaces the animation's earlier listener.
     */
    Animation slideUpAnimation, slideDownAnimation;

    /**
     * The row is made visible before the slide up animation starts, and stays visible once it ends.
     */
    public void startSlideUpAnimation() {
        add_ll.setVisibility(View.VISIBLE);
        add_ll.startAnimation(slideUpAnimation);
        // The listener is set just after startAnimation, which still works because the animation
        // only begins on the next frame.
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                add_ll.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The row stays visible while sliding out and is hidden only in onAnimationEnd, after the
     * slide has played.
     */
    public void startSlideDownAnimation() {
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                add_ll.setVisibility(View.GONE);
            }
        });
        // Here the listener is attached before starting, so onAnimationEnd hides add_ll once the
        // slide is done.
        add_ll.startAnimation(slideDownAnimation);
    }


    /**
     * Delegates entirely to updateAddTryingGetCustomer, refetching the customer.
     */
    public void updateTableAfterDelete() {
        updateAddTryingGetCustomer();
    }

    /**
     * Requests the customer from EbookService.getCustomer when online, otherwise shows the
     * netnotavailable message.
     */
    public void updateAddTryingGetCustomer() {

        if (CommonUtility.checkConnectivity(getActivity())) {
            // The user token comes from userAppStatus, so readFromBundle must have loaded it; it
            // is the single entry in params.
            String access_token = userAppStatus.getAccessToken();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("site", AppConstant.APP_SITE);
                jsonObject.put("method", "EbookService.getCustomer");
                jsonObject.put("ip", "0.0.0.0");
                jsonObject.put("access_token", "YOUR_APP_ACCESS_TOKEN");
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(access_token);
                jsonObject.put("params", jsonArray);

                // Request code 2 goes to the handler together with this fragment, so the handler
                // can hand back its result.
                ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(getActivity(), this, 2, "Loading...", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            showMessage(getString(R.string.netnotavailable));
        }


    }


    /**
     * Stores a fetched customer, its children and trying data. With no saved customer it inserts
     * the customer and, only if no child is saved, the children. With a saved customer it rewrites
     * the three tables only when checkPreviousAndCurrentUser reports matching customer numbers.
     */
    public void serviceCallBackGetCustomer(ArrayList<ChildObject> childObjectArrayList, CustomerObject customerObject, TryObject tryingObject) {


        // The incoming customer gets the app status token before saving, so the stored row carries
        // the token the other requests use.
        customerObject.setCustomerAccessToken(userAppStatus.getAccessToken());
        // * Save customer object to database


        CustomerObject savedCustomerObject = (CustomerObject) Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        if (savedCustomerObject == null) {
            Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, getActivity(), MyApplication.databaseManager);

            // Children are inserted only when the child table is empty, so an existing table is
            // not duplicated.
            if (Orm_SQLManager.getSavedChild(getActivity(), MyApplication.databaseManager) == null) {
                System.out.println("child " + " is here");
                Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childObjectArrayList, getActivity(), MyApplication.databaseManager);
            }
        } else {
            if (checkPreviousAndCurrentUser(savedCustomerObject.getCustNumber(), customerObject.getCustNumber())) {
                // For a matching customer number the customer, child and trying tables are
                // truncated and the customer and children reinserted; trying data is written by
                // the block below.
                Orm_SQLManager.truncateTable(CustomerObject.class, getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(ChildObject.class, getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(TryObject.class, getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, getActivity(), MyApplication.databaseManager);
                // * Save child objects to database
                Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childObjectArrayList, getActivity(), MyApplication.databaseManager);
            }
        }

        // Read after any truncation above, so it reflects the trying table's current contents.
        TryObject savedTryObject = (TryObject) Orm_SQLManager.getSavedTrying(getActivity(), MyApplication.databaseManager);

        // A trying date of "0" means none and is not stored; an existing row is updated field by
        // field, keyed by its tryingID.
        if (tryingObject != null && !tryingObject.getTryingDate().equals("0")) {
            if (savedTryObject == null) {
                Orm_SQLManager.insertIntoTable(TryObject.class, tryingObject, getActivity(), MyApplication.databaseManager);
            } else {

                System.out.println("hello");
                // Date, cycle length and tdat2 are each written by a separate update on the same
                // saved row.
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", savedTryObject.getTid().intValue(), "tryingDate", tryingObject.getTryingDate(), getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", savedTryObject.getTid().intValue(), "cycleLength", tryingObject.getCycleLength(), getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", savedTryObject.getTid().intValue(), "tdat2", tryingObject.getTdat2(), getActivity(), MyApplication.databaseManager);
            }
        }

        // getAllImage uses the field customerObject from readFromBundle, not the customerObject
        // parameter, which shadows it here.
        getAllImage();


    }

    /**
     * Builds a CustService.getImageList request for this customer's number with the user token,
     * using request code 16.
     */
    public void getAllImage() {
        String access_token = userAppStatus.getAccessToken();
        Integer cuno = customerObject.getCustNumber();
        try {
            JSONObject jsonObjectReq = new JSONObject();

            jsonObjectReq.put("site", AppConstant.APP_SITE);
            jsonObjectReq.put("method", "CustService.getImageList");
            jsonObjectReq.put("customer_token", access_token);
            jsonObjectReq.put("app_token", "YOUR_APP_ACCESS_TOKEN");
            JSONArray jsonArrayReq = new JSONArray();
            jsonArrayReq.put(cuno);
            jsonObjectReq.put("params", jsonArrayReq);

            ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(getActivity(), this, 16, "Loading...", jsonObjectReq);
        } catch (Exception e) {
        }
    }

    /**
     * Reloads images in the application object, then, 50 ms later on this thread's Looper,
     * refreshes the pregnant and born child data and pops the top fragment from HomeActivity.
     */
    public void loadImage() {
        ((MyApplication) getActivity().getApplication()).loadImage();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MyApplication) getActivity().getApplication()).getPregnantBornChild();
                ((HomeActivity) getActivity()).removeFragment();
            }
        }, 50);
    }

    /**
     * Returns true when the two customer numbers match; e.g. 15 and 15 gives true, 15 and 16 gives
     * false. Each call also prints both numbers.
     */
    private boolean checkPreviousAndCurrentUser(int current, int curr) {

        if (current != curr) {

            System.out.println("same user false " + "" + current + " " + "currentUserID" + " " + curr);
            return false;
        } else {

            System.out.println("same user true " + "" + current + " " + "currentUserID" + " " + curr);
            return true;

        }
    }


    @Override
    public void onResume() {
        // Each resume sends three analytics events through the application object.
        super.onResume();
        ((MyApplication) getActivity().getApplication()).callServiceForEvent("TabBar: Settings");
        ((MyApplication) getActivity().getApplication()).callServiceForEvent("Offers loaded");
        ((MyApplication) getActivity().getApplication()).callServiceForEvent("Settings loaded");
        // Scrolls back to position 0, the header, so the profile block is in view on return.
        if (lv_child != null) {
            lv_child.setSelection(0);
        }
        // The ad view is resumed, paused and destroyed with the fragment only when it was found in
        // the footer.
        if (adInline != null) {
            adInline.onResume();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Called by the add and edit fragments opened here through setListener, and rebuilds the whole
     * page.
     */
    @Override
    public void onUpdate() {
        updatePage();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adInline != null) {
            adInline.onPause();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed in onDestroy rather than onDestroyView, so it outlives the view
        // until the fragment itself ends.
        super.onDestroy();
        if (adInline != null) {
            adInline.destroy();
        }
    }
}
