/*
 * Drives one screen that creates, edits or deletes either a trying record (cycle start date, cycle
 * length, period length) or a pregnancy record whose due date is derived from a reference date
 * chosen in a dropdown. onCreate reads the argument flags and loads the matching stored records.
 * onViewCreated binds the views, fills them through setValues or setGuestValues, and then
 * onAttachListener wires the save, delete, date and dropdown actions. Saving passes through
 * validate or trying_validate and then calculateTerminDate or a trying saver, which branch on the
 * isGuestUser mode: "isUser" sends JSON requests through ApplicationServiceRequestHandler,
 * "isGuestUser" writes local ORM tables, and "isReg" hands objects to RegisterScreenNewActivity.
 * Public callbacks such as addAndupdateChild, serviceCallBackGetCustomer, updateTableAfterDelete
 * and loadImage finish the remote flows by updating tables, dismissing the shared loader and
 * returning through HomeActivity.
 */
package com.calnovel.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.GuestChildObject;
import com.calnovel.dto.GuestTryingObject;
import com.calnovel.dto.PregChildStoreDto;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.register_login.RegisterScreenNewActivity;
import com.calnovel.wrapper.ChildObjectWrapper;
import com.calnovel.xmlread.XmlRead;
import com.fenvezo.PregnentCalculation;
import com.fenvezo.TryingCalculation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelneRel.app.LodingDialogFragment;
import com.garreTra.ApplicationServiceRequestHandler;
import com.squareup.picasso.Picasso;
import com.utility.CommonUtility;
import com.utility.DateUtil;
import com.utility.DialogUtility;
import com.utility.FontParse;
import com.utility.NumberPickerFragmentDialog;
import com.utility.WheelDatePicker;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.CircleImageView;
import com.utility.view.CustomButton;
import com.utility.view.DateUtility;
import com.utility.view.DropDownViewForXML;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment created through newInstance with a Bundle. Its behaviour is fixed in onCreate by the
 * argument keys isNewChildTrying, trying, isGuestUser and convertPregToChild. The view setup, save
 * paths and delete paths all read those flags again later, so the arguments must be set before the
 * fragment is attached.
 */
public class PregChildAddUpdateFragment extends Fragment {
    /**
     * Placed in each JSON request built in this class, under the key app_token or access_token
     * depending on the method.
     */
    private static final String APP_TOKEN = "YOUR_APP_TOKEN";

    String TAG = "PregChildAddUpdateFragment";

    /**
     * Layout groups that setValues and setGuestValues show or hide: pregForm_ll and tryingForm_ll
     * switch between the two forms, cycleLength_ll follows the dropdown choice, and delete_ll is
     * hidden for new records.
     */
    private LinearLayout tryingCycleLength_ll, pregForm_ll, tryingForm_ll,
            tryingMenstruation_ll, cycleLength_ll, delete_ll;
    private CustomButton btn_drop;

    private AppCompatEditText tryingCycleLength_actxt, pregCycleLength_acetxt;
    AppCompatEditText childName_actxt;
    private RelativeLayout option_rl;
    private View option_view_;
    private AppCompatTextView tryTerminDate_actxt, terminDOB_actxt, delete_child_actxt, pregTerminDateTitle_actxt, user_save_actxt,
            pregCycleLengthTitle_actxt;
    private AppCompatSpinner tryingMenstruationACSpinner;
    private CircleImageView iv_trying_civ;
    private AppCompatTextView tvMonthACTV, tvDateACtxt;
    /**
     * Filled from R.array.pregnant_options_2. Its current text is compared with
     * R.string.pre_period, conceive and termin, and that comparison decides how the entered date
     * maps to a due date.
     */
    private DropDownViewForXML dd_termin;
    private AppCompatImageView iv_profile;
    private FrameLayout rl_profileImage, trying_image;
    /**
     * Shared by showCycleLengthDialog and showPeriodLengthDialog; each call replaces it with a
     * fresh picker.
     */
    private NumberPickerFragmentDialog numberPickerFragmentDialog;
    /**
     * Shared loader. Each request method stores a new instance here, and the callbacks, catch
     * blocks and loginError dismiss whichever instance is currently stored.
     */
    private LodingDialogFragment loadingDialogFragment;
    /**
     * Existing child being edited, read from the "children" argument by readFromBundle. It stays
     * null for new records, trying records and conversions.
     */
    private ChildObject childObject;
    private TryObject tryObject;
    private CustomerObject customerObject;
    private GuestTryingObject guestTryingObject;
    private GuestChildObject guestChildObject;
    /**
     * Cycle-length and option row for the current record. readFromBundle and readFromGuestBundle
     * either create it with defaults or load the first stored match; if a lookup finds nothing it
     * stays null.
     */
    private PregChildStoreDto pregChildStoreDto;
    /**
     * Read from the "convertPregToChild" argument, defaulting to "no". The value "yes" makes the
     * pregnancy form send an add request, and once the server answers, addAndupdateChild calls
     * callServiceForDeleteTrying.
     */
    private String convertTryingToPreg;
    /**
     * Mode string from the arguments. "isReg", "isGuestUser" and "isUser" each select a save path.
     * It is null when the argument is absent, which is why every comparison checks for null first.
     */
    private String isGuestUser = "";
    /**
     * isTrying selects the trying form over the pregnancy form. isNewChildTrying marks a new
     * record, which hides the delete row and turns saves into inserts or add requests.
     */
    private boolean isTrying, isNewChildTrying;
    private View cycleLength_view;
    private FontParse fontParse;
    /**
     * Compact due-date string set by calculateTerminDate once a date passes its checks. The add
     * and update requests parse it with Integer.parseInt, and the guest paths store it as
     * childDob.
     */
    private String termin = "";
    private XmlRead xmlRead;
    /**
     * pregnantState holds either R.string.txt_trying or txt_pregnant, and validate reads it.
     * terminState holds the dropdown text, and the date arithmetic and stored pregnantOption both
     * use it.
     */
    private String pregnantState, terminState;
    boolean stomachImageShow = true;
    private UserAppStatus userAppStatus;
    /**
     * Notified through onUpdate after a successful save or refresh; it is null until setListener
     * is called, and each use checks for null.
     */
    private HomeSettingListener mListener = null;

    /**
     * Builds the fragment and attaches the bundle as its arguments, so onCreate can read them back
     * even after the fragment is recreated.
     */
    public static PregChildAddUpdateFragment newInstance(Bundle bundle) {
        PregChildAddUpdateFragment fragment = new PregChildAddUpdateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends a screen-view hit to the analytics tracker and opens a Flurry session before reading
     * arguments. The arguments then load data; nothing touches views here, because the views only
     * exist from onViewCreated onwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontParse = new FontParse(getActivity());
        xmlRead = XmlRead.getXmlReadObject(getActivity());
        Tracker t = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("PregChildAddUpdateFragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(getActivity());
        if (getArguments() != null) {
            isNewChildTrying = getArguments().getBoolean("isNewChildTrying", false);
            isGuestUser = getArguments().getString("isGuestUser");
            isTrying = getArguments().getBoolean("trying", false);
            convertTryingToPreg = getArguments().getString("convertPregToChild", "no");
            // For "isReg", the record under "reg_trying_data" is read as a GuestTryingObject or a
            // GuestChildObject depending on the trying flag. Casting to the wrong class would
            // throw, so the caller must match the flag to the object it stored.
            if (isGuestUser != null && isGuestUser.equals("isReg")) {
                if (isTrying)
                    guestTryingObject = (GuestTryingObject) getArguments().getSerializable("reg_trying_data");
                else
                    guestChildObject = (GuestChildObject) getArguments().getSerializable("reg_trying_data");
                // For "isReg", readFromGuestBundle only acts in its isNewChildTrying branch,
                // because its other branches also require "isGuestUser". The objects set just
                // above therefore carry the data being edited.
                readFromGuestBundle(getArguments());
            } else if (isGuestUser != null && isGuestUser.equals("isGuestUser")) {
                readFromGuestBundle(getArguments());
            } else {
                // Every mode other than "isReg" and "isGuestUser", including a null mode, loads
                // through readFromBundle. That method also loads customerObject and userAppStatus,
                // which the remote paths need.
                readFromBundle(getArguments());
            }
        }
    }

    /**
     * Inflates the layout without attaching it, because the fragment manager attaches the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preg_child_add_update, container, false);
    }

    /**
     * Views are bound first, and only then do setValues or setGuestValues and onAttachListener
     * run. Those methods read and write the bound fields, so calling them earlier would touch null
     * views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout preg_edit_update_root_ll = view.findViewById(R.id.preg_edit_update_root_ll);
        // consumes clicks so they don't reach views underneath
        preg_edit_update_root_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the frame fl_s or the layout ll_s closes the soft keyboard.
        FrameLayout frameLayout = view.findViewById(R.id.fl_s);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });

        LinearLayout linearLayout = view.findViewById(R.id.ll_s);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });

        iv_profile = view.findViewById(R.id.profile_image_civ);
        trying_image = view.findViewById(R.id.trying_image);
        rl_profileImage = view.findViewById(R.id.rl_profileImage);
        pregForm_ll = view.findViewById(R.id.preg_form_ll);
        tryingForm_ll = view.findViewById(R.id.trying_form_ll);
        // Today's date in the display format used by both date fields. calculateTerminDate and
        // showDatePicker later parse these texts back with getDataToYearMonthDayFromMMMM, so both
        // fields must keep this format.
        String current_date = DateUtility.getCurrentDateddMMyyyy();
        current_date = DateUtility.convertDataToServerDateFormatNew(current_date);
        // Period lengths offered by the spinner, from 2 to 10 days. The index is the value minus
        // 2, so setSelection(3) preselects "5" and a stored tdat2 of "7" maps to index 5.
        String[] cycle_arr = new String[]{"2", "3", "4", "5", "6", "7", "8", "9", "10"};
        iv_trying_civ = view.findViewById(R.id.iv_calendar);
        tvMonthACTV = view.findViewById(R.id.tv_month_actv);
        tvDateACtxt = view.findViewById(R.id.tv_date_actxt);
        tvDateACtxt.setTypeface(fontParse.arialbd_TF());
        tvMonthACTV.setTypeface(fontParse.arialbd_TF());
        tryingCycleLength_ll = view.findViewById(R.id.trying_cycle_length_ll);
        tryingCycleLength_actxt = view.findViewById(R.id.trying_cycle_length_actxt);
        tryTerminDate_actxt = view.findViewById(R.id.try_termin_date_actxt);
        tryTerminDate_actxt.setText(current_date);

        tryingMenstruationACSpinner = view.findViewById(R.id.trying_menstruation_ac_spinner);
        tryingMenstruation_ll = view.findViewById(R.id.trying_menstruation_ll);
        // requireNonNull turns a detached fragment into an immediate exception, because the
        // adapter needs a context.
        final ArrayAdapter<String> spinnerCountShopArrayAdapter = new ArrayAdapter<String>
                (Objects.requireNonNull(getContext()), R.layout.menstruation_spinner_item, cycle_arr);
        spinnerCountShopArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tryingMenstruationACSpinner.setAdapter(spinnerCountShopArrayAdapter);
        tryingMenstruationACSpinner.setSelection(3);


        // The spinner value is read with getSelectedItem at save time, so this listener has no
        // work to do.
        tryingMenstruationACSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Tapping the surrounding row moves focus into the cycle-length field, so the whole row
        // acts as the input.
        tryingCycleLength_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryingCycleLength_actxt.requestFocus();
            }
        });

        // Tapping the row opens the spinner popup through performClick.
        tryingMenstruation_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryingMenstruationACSpinner.performClick();
            }
        });
        delete_ll = view.findViewById(R.id.delete_ll);

        childName_actxt = view.findViewById(R.id.child_name_actxt);
        // Closes the keyboard on the Done action or on an Enter key event and returns true to
        // consume it. Other actions return false, so their default handling still runs.
        childName_actxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        option_rl = view.findViewById(R.id.option_rl);
        option_view_ = view.findViewById(R.id.option_view_);
        dd_termin = view.findViewById(R.id.dd_termin);
        btn_drop = view.findViewById(R.id.btn_drop);
        terminDOB_actxt = view.findViewById(R.id.preg_termin_date_actxt);
        terminDOB_actxt.setText(current_date);
        pregCycleLength_acetxt = view.findViewById(R.id.preg_cycle_length_actxt);
        cycleLength_ll = view.findViewById(R.id.cycle_length_ll);
        cycleLength_view = view.findViewById(R.id.cycle_length_view);
        // The cycle-length row starts hidden. It is shown only when the dropdown lands on
        // pre_period or conceive.
        cycleLength_ll.setVisibility(View.GONE);
        cycleLength_view.setVisibility(View.GONE);
        pregCycleLengthTitle_actxt = view.findViewById(R.id.preg_cycle_length_title_actxt);
        pregTerminDateTitle_actxt = view.findViewById(R.id.preg_termin_date_title_actxt);

        AppCompatTextView name_actxt = view.findViewById(R.id.cycle_days_name_actxt);

        LinearLayout name_ll = view.findViewById(R.id.name_ll);

        AppCompatTextView name_hint_actv = view.findViewById(R.id.name_hint_actv);
        // On the BVF site, both the label and the field hint use the txt_new_child_work_name text.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            name_hint_actv.setText(getString(R.string.txt_new_child_work_name));
            childName_actxt.setHint(getString(R.string.txt_new_child_work_name));
        }

        user_save_actxt = view.findViewById(R.id.user_save_actxt);
        delete_child_actxt = view.findViewById(R.id.delete_actxt);
        // "isReg" and "isGuestUser" share setGuestValues. Every other mode, null included, goes to
        // setValues.
        if (isGuestUser != null && isGuestUser.equals("isReg")) {
            setGuestValues();
        } else if (isGuestUser != null && isGuestUser.equals("isGuestUser")) {
            setGuestValues();
        } else {
            setValues();
        }
        // Listeners are attached after the initial values are filled, so the setup code can set
        // dropdown positions and field texts first.
        onAttachListener();
    }

    /**
     * Reports a view event to the application each time the fragment resumes, not only on first
     * creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MyApplication) getActivity().getApplication()).callServiceForEvent("Edit Pregnant view loaded");
    }

    /**
     * Loads the saved customer and app status, then fills pregChildStoreDto one of four ways. New
     * records and conversions get a fresh DTO with cycle length "28" and an empty image and
     * option. Trying edits look up the stored row whose cid is -2. Child edits read the "children"
     * ChildObject and look up the row for its cid.
     */
    private void readFromBundle(Bundle bundle) {
        customerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        userAppStatus = Orm_SQLManager.getSavedUserAppStatus(getActivity(),MyApplication.databaseManager);
        ArrayList<PregChildStoreDto> pregChildStoreArrayList;
        if (isNewChildTrying) {
            pregChildStoreDto = new PregChildStoreDto();
            pregChildStoreDto.setCustomerAccessToken(customerObject.getCustomerAccessToken());
            pregChildStoreDto.setChildImage("");
            pregChildStoreDto.setSymbolImage(0);
            pregChildStoreDto.setCycleLength("28");
            pregChildStoreDto.setPregnantOption("");

        } else if (isTrying) {
            // Trying rows are keyed by cid -2 and the customer token. storePregChildAndChidInfo
            // and callServiceForDeleteTrying use the same key.
            tryObject = Orm_SQLManager.getSavedTrying(getActivity(), MyApplication.databaseManager);
            pregChildStoreArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableObjects(MyApplication.databaseManager,
                    getActivity(), "cid", -2, "customerAccessToken",
                    customerObject.getCustomerAccessToken(), PregChildStoreDto.class);
            Log.e(TAG, "trying 01 pregChildStoreArrayList::" + pregChildStoreArrayList);
            if (pregChildStoreArrayList != null && pregChildStoreArrayList.size() > 0)
                pregChildStoreDto = pregChildStoreArrayList.get(0);
        } else if (convertTryingToPreg.equals("yes")) {
            // Conversion keeps the saved trying record, so setValues can prefill the pregnancy
            // form from its date and cycle length.
            tryObject = Orm_SQLManager.getSavedTrying(getActivity(), MyApplication.databaseManager);
            pregChildStoreDto = new PregChildStoreDto();
            pregChildStoreDto.setCustomerAccessToken(customerObject.getCustomerAccessToken());
            pregChildStoreDto.setChildImage("");
            pregChildStoreDto.setSymbolImage(0);
            pregChildStoreDto.setCycleLength("28");
            pregChildStoreDto.setPregnantOption("");
        } else {
            // The "children" argument must be present in this mode, because its cid is read
            // straight away.
            childObject = (ChildObject) bundle.getSerializable("children");
            pregChildStoreArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableObjects(MyApplication.databaseManager,
                    getActivity(), "cid", childObject.getCid(), "customerAccessToken",
                    customerObject.getCustomerAccessToken(), PregChildStoreDto.class);
            Log.e(TAG, "error, pregChildStoreArrayList::" + pregChildStoreArrayList.toString());
            if (pregChildStoreArrayList != null && pregChildStoreArrayList.size() > 0)
                pregChildStoreDto = pregChildStoreArrayList.get(0);
        }
    }

    /**
     * Guest DTOs are stored under the customer token "0" instead of a real token. Only the
     * "isGuestUser" mode loads stored guest records here.
     */
    private void readFromGuestBundle(Bundle bundle) {
        if (isNewChildTrying) {
            pregChildStoreDto = new PregChildStoreDto();
            pregChildStoreDto.setCustomerAccessToken("0");
            pregChildStoreDto.setChildImage("");
            pregChildStoreDto.setSymbolImage(0);
            pregChildStoreDto.setCycleLength("28");
            pregChildStoreDto.setPregnantOption("");
        } else if (isTrying) {
            if (isGuestUser != null && isGuestUser.equals("isGuestUser")) {
                try {
                    // If the guest trying lookup throws, the exception is printed and
                    // guestTryingObject stays null. setGuestValues then skips the prefill.
                    guestTryingObject = Orm_SQLManager.getSavedGuestTrying(getActivity(), MyApplication.databaseManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<PregChildStoreDto> pregChildStoreArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableObjects(MyApplication.databaseManager,
                        getActivity(), "cid", -2, "customerAccessToken",
                        "0", PregChildStoreDto.class);
                if (pregChildStoreArrayList != null && pregChildStoreArrayList.size() > 0)
                    pregChildStoreDto = pregChildStoreArrayList.get(0);
            }
        } else {
            if (isGuestUser != null && isGuestUser.equals("isGuestUser")) {
                // The guest child comes from the "children" argument, and its cid selects the
                // stored DTO row under token "0".
                guestChildObject = (GuestChildObject) bundle.getSerializable("children");
                ArrayList<PregChildStoreDto> pregChildStoreArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableObjects(MyApplication.databaseManager,
                        getActivity(), "cid", guestChildObject.getCid(), "customerAccessToken",
                        "0", PregChildStoreDto.class);
                if (pregChildStoreArrayList != null && pregChildStoreArrayList.size() > 0)
                    pregChildStoreDto = pregChildStoreArrayList.get(0);
            }
        }

    }

    /**
     * Wires the dropdown, save, delete and both date fields. It must run after the views are bound
     * and the initial state is set.
     */
    private void onAttachListener() {
        dd_termin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Conceive shows the cycle-length row and resets it to "28". Pre_period shows the
                // row and keeps the current value. Any other choice hides the row and resets it to
                // "28", so a hidden value never shifts the date offset.
                terminState = dd_termin.getText().toString().trim();
                if (terminState != null && terminState.equals(getString(R.string.conceive))) {
                    cycleLength_ll.setVisibility(View.VISIBLE);
                    cycleLength_view.setVisibility(View.VISIBLE);
                    pregCycleLength_acetxt.setText("28");
                } else if (terminState != null && terminState.equals(getString(R.string.pre_period))) {
                    cycleLength_ll.setVisibility(View.VISIBLE);
                    cycleLength_view.setVisibility(View.VISIBLE);
                } else {
                    cycleLength_ll.setVisibility(View.GONE);
                    cycleLength_view.setVisibility(View.GONE);
                    pregCycleLength_acetxt.setText("28");
                }
                // The date field's title follows the chosen reference, so the user sees which kind
                // of date the field now holds.
                pregTerminDateTitle_actxt.setText(terminState);
                String terminDateConvertedServerFormat = terminDOB_actxt.getText().toString().trim();
                // Recomputes with updateOnly true, which refreshes the week image but saves
                // nothing. The same text is passed as both old and new date, so an out-of-range
                // result leaves the field unchanged.
                calculateTerminDate(terminDateConvertedServerFormat, terminDateConvertedServerFormat, true);
            }
        });

        user_save_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The work runs 300 ms after the tap on a Handler bound to the main thread, after
                // the keyboard is hidden. Connectivity is checked first in every mode, including
                // guest saves that only write local tables.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                        if (CommonUtility.checkConnectivity(getActivity())) {
                            // Trying saves branch on the mode: "isReg" hands the data to the
                            // registration screen, "isGuestUser" writes local tables, and
                            // everything else calls the setTrying service.
                            if (isTrying) {
                                if (trying_validate()) {
                                    if (isGuestUser != null && isGuestUser.equals("isReg")) {
                                        tryingAddForReg();
                                    } else if (isGuestUser != null && isGuestUser.equals("isGuestUser")) {
                                        guestUserAddTrying();
                                    } else
                                        addTryingApiCall();
                                }
                            } else if (validate()) {
                                // Pregnancy saves go through calculateTerminDate with updateOnly
                                // false. That method checks the date and then dispatches the add
                                // or update for the current mode.
                                final String terminDateConvertedServerFormat = terminDOB_actxt.getText().toString().trim();
                                calculateTerminDate(terminDateConvertedServerFormat, terminDateConvertedServerFormat, false);
                            }
                        } else
                            showMessage(getString(R.string.netnotavailable));
                    }
                }, 300);
            }
        });

        delete_child_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion also runs 300 ms after the tap, on the main thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                        if (isTrying) {
                            if (isGuestUser != null && isGuestUser.equals("isReg")) {
                                ((RegisterScreenNewActivity) getActivity()).setDeleteTrying();
                            } else if (isGuestUser != null && isGuestUser.equals("isGuestUser")) {
                                // A guest trying record is removed by tryingID. After 50 ms the
                                // guest home page is refreshed and the screen closes through
                                // onBackPressed.
                                Orm_SQLManager.removeSeletedId(guestTryingObject.getTid().toString(), ","
                                        , "tryingID", GuestTryingObject.class, getActivity(), MyApplication.databaseManager);
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((GuestScreenActivity) getActivity()).updateGuestHomeScreenPage();
                                        ((GuestScreenActivity) getActivity()).onBackPressed();
                                    }
                                }, 50);

                            } else {
                                // For the remaining modes a confirmation dialog is shown, and the
                                // remote delete starts only from that dialog.
                                callDeleteDialog(getActivity().getResources().getString(R.string.deleting_title_trying_txt)
                                        , getActivity().getResources().getString(R.string.txt_delete_trying), "trying_delete");
                            }
                        } else {
                            if (isGuestUser != null && isGuestUser.equals("isReg")) {
                                ((RegisterScreenNewActivity) getActivity()).setDeletePreg();
                            } else if (isGuestUser != null && isGuestUser.equals("isGuestUser")) {
                                // A guest pregnancy record is removed by cid and then follows the
                                // same delayed refresh-and-back sequence as the trying case.
                                Orm_SQLManager.removeSeletedId(guestChildObject.getCid().toString(), ","
                                        , "cid", GuestChildObject.class, getActivity(), MyApplication.databaseManager);
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((GuestScreenActivity) getActivity()).updateGuestHomeScreenPage();
                                        ((GuestScreenActivity) getActivity()).onBackPressed();
                                    }
                                }, 50);

                            } else {
                                callDeleteDialog(getActivity().getResources().getString(R.string.deleting_title_gravid_txt)
                                        , getActivity().getResources().getString(R.string.txt_delete_gravid), "gravid_delete");

                            }
                        }
                    }
                }, 300);
            }
        });

        // An empty cycle length is refilled with "28" before the picker opens, so the
        // Integer.parseInt in calculateTerminDate always gets a number.
        terminDOB_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cycleLengthNew = pregCycleLength_acetxt.getText().toString().trim();
                if (cycleLengthNew.equals(""))
                    pregCycleLength_acetxt.setText("28");
                // The current field text seeds the picker and is later passed as the date to
                // restore if the choice is rejected.
                String dobText = terminDOB_actxt.getText().toString().trim();
                showDatePicker(dobText);
            }
        });

        // Same refill for the trying form. The trying calendar reads this field when a date is
        // picked.
        tryTerminDate_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cycleLength = tryingCycleLength_actxt.getText().toString().trim();
                if (cycleLength.equals(""))
                    tryingCycleLength_actxt.setText("28");
                String dobText = tryTerminDate_actxt.getText().toString().trim();
                showDatePicker(dobText);
            }
        });
    }

    /**
     * Loads the dropdown items, selects position 2 and hides the cycle row. It then shows one form
     * based on isNewChildTrying, isTrying and the conversion flag, and fills it from tryObject,
     * childObject or pregChildStoreDto.
     */
    private void setValues() {
        String[] arr = getResources().getStringArray(R.array.pregnant_options_2);
        dd_termin.setItems(arr);
        dd_termin.setSelectedPosition(2);
        terminState = dd_termin.getText().toString().trim();
        cycleLength_ll.setVisibility(View.GONE);
        cycleLength_view.setVisibility(View.GONE);
        if (isNewChildTrying) {
            delete_ll.setVisibility(View.GONE);
            if (isTrying) {
                trying_image.setVisibility(View.GONE);
                tryingForm_ll.setVisibility(View.VISIBLE);
                rl_profileImage.setVisibility(View.GONE);
                pregForm_ll.setVisibility(View.GONE);
                delete_child_actxt.setText(getActivity().getString(R.string.txt_delete_trying));
                pregnantState = getActivity().getResources().getString(R.string.txt_trying);
                // In this branch pregChildStoreDto is the fresh DTO from readFromBundle, so the
                // field normally receives "28".
                if (!pregChildStoreDto.getCycleLength().equals("")) {
                    tryingCycleLength_actxt.setText(pregChildStoreDto.getCycleLength());
                    Log.e(TAG, "trying 03 :: " + pregChildStoreDto.getCycleLength());
                } else {
                    tryingCycleLength_actxt.setText("28");
                }
                String cycleLength = pregChildStoreDto.getCycleLength();
                Calendar calendar = Calendar.getInstance();
                System.out.println("Current time => " + calendar.getTime());
                // The trying calendar takes today's date in yyyyMMdd form together with the cycle
                // length.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String formattedDate = df.format(calendar.getTime());
                tryingProfileCalenderSet(formattedDate, cycleLength);

            } else {
                trying_image.setVisibility(View.GONE);
                tryingForm_ll.setVisibility(View.GONE);
                rl_profileImage.setVisibility(View.VISIBLE);
                pregForm_ll.setVisibility(View.VISIBLE);
                delete_child_actxt.setText(getActivity().getString(R.string.txt_delete_gravid));
                pregnantState = getActivity().getResources().getString(R.string.txt_pregnant);
                // A new pregnancy starts with a 28-day cycle. calculateTerminDate is called with
                // updateOnly true and today as the date to restore, so it only sets the week
                // image.
                pregCycleLength_acetxt.setText("28");
                String currentDate = DateUtility.getCurrentDateddMMyyyy();
                currentDate = DateUtility.convertDataToServerDateFormatNew(currentDate);
                String dobText = terminDOB_actxt.getText().toString().trim();
                calculateTerminDate(currentDate, dobText, true);
            }
        } else {
            delete_ll.setVisibility(View.VISIBLE);
            if (isTrying) {
                trying_image.setVisibility(View.GONE);
                tryingForm_ll.setVisibility(View.VISIBLE);
                rl_profileImage.setVisibility(View.GONE);
                pregForm_ll.setVisibility(View.GONE);

                delete_child_actxt.setText(getActivity().getString(R.string.txt_delete_trying));
                if (tryObject != null) {
                    pregnantState = getActivity().getResources().getString(R.string.txt_trying);
                    // Prefills from the saved trying record. tdat2 becomes a spinner index by
                    // subtracting 2, and the date is converted twice to reach the display format
                    // of tryTerminDate_actxt.
                    String date2 = tryObject.getTryingDate();
                    String cycle_length = tryObject.getCycleLength();
                    String tdat2 = tryObject.getTdat2();
                    tryingProfileCalenderSet(date2, cycle_length);
                    int value = Integer.parseInt(tdat2);
                    tryingMenstruationACSpinner.setSelection(value - 2);
                    tryingCycleLength_actxt.setText(cycle_length);
                    date2 = DateUtility.convertDataToGivitDateFormatForMyAccount(date2);
                    date2 = DateUtility.convertDataToServerDateFormatNew(date2);
                    tryTerminDate_actxt.setText(date2);
                }

            } else {
                // Conversion from trying: the delete row is hidden and the pregnancy form is
                // prefilled from the trying record.
                if (convertTryingToPreg.equals("yes")) {

                    trying_image.setVisibility(View.GONE);
                    tryingForm_ll.setVisibility(View.GONE);
                    delete_ll.setVisibility(View.GONE);
                    rl_profileImage.setVisibility(View.VISIBLE);
                    pregForm_ll.setVisibility(View.VISIBLE);

                    delete_child_actxt.setText(getActivity().getString(R.string.txt_delete_gravid));
                    if (tryObject != null) {
                        // Position 0 is selected and terminState is re-read. The cycle row is
                        // shown because its value now offsets the due date.
                        dd_termin.setSelectedPosition(0);
                        terminState = dd_termin.getText().toString().trim();
                        cycleLength_ll.setVisibility(View.VISIBLE);
                        cycleLength_view.setVisibility(View.VISIBLE);

                        pregnantState = getActivity().getResources().getString(R.string.txt_pregnant);
                        childName_actxt.setText("");
                        if (tryObject.getTryingDate() != null && !tryObject.getTryingDate().equals("")) {
                            Integer.parseInt(tryObject.getCycleLength());
                            String date2 = tryObject.getTryingDate();
                            // The TryingCalculation result is not read here. The field itself
                            // receives the trying date converted for display, together with the
                            // trying cycle length and the week-00 image.
                            TryingCalculation tryingCalculation = new TryingCalculation(getActivity());
                            tryingCalculation.tryingCalculate(date2, tryObject.getCycleLength());
                            String termin = DateUtility.convertDataToGivitDateFormatForChild(date2);
                            pregCycleLengthTitle_actxt.setText(getString(R.string.txt_trying_cycle));
                            pregCycleLength_acetxt.setText(tryObject.getCycleLength());
                            terminDOB_actxt.setText(termin);
                            pregTerminDateTitle_actxt.setText(terminState);
                            Picasso.with(getActivity()).load("file:///android_asset/images/week_by_week/week-00.jpg").resize(300, 300).into(iv_profile);

                        }

                    }
                } else {
                    trying_image.setVisibility(View.GONE);
                    tryingForm_ll.setVisibility(View.GONE);
                    option_rl.setVisibility(View.VISIBLE);
                    option_view_.setVisibility(View.VISIBLE);
                    rl_profileImage.setVisibility(View.VISIBLE);
                    pregForm_ll.setVisibility(View.VISIBLE);
                    delete_child_actxt.setText(getActivity().getString(R.string.txt_delete_gravid));
                    if (childObject != null) {
                        // Only childStatus "2" is handled. Any other status leaves the pregnancy
                        // form at its defaults.
                        if (childObject.getChildStatus().equalsIgnoreCase("2")) {
                            dd_termin.setSelectedPosition(1);
                            cycleLength_ll.setVisibility(View.VISIBLE);
                            cycleLength_view.setVisibility(View.VISIBLE);
                            pregnantState = getActivity().getResources().getString(R.string.txt_pregnant);
                            childName_actxt.setText(childObject.getChildName());
                            // The due date is rebuilt only when childDob is present and converts
                            // to a non-empty date. Otherwise the image falls back to week 1.
                            if (childObject.getChildDob() != null && !childObject.getChildDob().equals("")
                                    && !DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob()).equals("")) {
                                int terminDays = AppConstant.Total_Termine_Days;
                                PregnentCalculation pregnentCalculation = new PregnentCalculation(getActivity());
                                // pregnantCalculate on the stored childDob supplies terminDate
                                // (the due date) and weekn (the week number for the image).
                                pregnentCalculation.pregnantCalculate(childObject.getChildDob());
                                String termin = pregnentCalculation.terminDate;
                                termin = DateUtility.convertDataToServerDateFormatNew(termin);
                                Date terminDate = null;
                                try {
                                    terminDate = DateUtility.getDataToYearMonthDayFromMMMM(termin);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(terminDate);
                                // These reverse the forward offsets in calculateTerminDate:
                                // pre_period shows the due date minus Total_Termine_Days, and
                                // conceive shows the due date plus 14 minus it. No cycle-length
                                // difference is applied here, unlike in setGuestValues.
                                cal.add(Calendar.DAY_OF_MONTH, -terminDays);
                                Date fromDate = cal.getTime();
                                String fromDateText = DateUtility.getDataToYearMonthDayFromMMMM(fromDate);

                                Calendar cal1 = Calendar.getInstance();
                                cal1.setTime(terminDate);
                                cal1.add(Calendar.DAY_OF_MONTH, 14);
                                cal1.add(Calendar.DAY_OF_MONTH, -AppConstant.Total_Termine_Days);
                                Date fromDate1 = cal1.getTime();
                                String fromDateText1 = DateUtility.getDataToYearMonthDayFromMMMM(fromDate1);

                                // terminState decides which reconstructed date goes into the
                                // field, and the dropdown is moved to match that choice.
                                if (terminState.equalsIgnoreCase(getString(R.string.pre_period))) {
                                    dd_termin.setSelectedPosition(0);
                                    terminDOB_actxt.setText(fromDateText);
                                    cycleLength_ll.setVisibility(View.VISIBLE);
                                    cycleLength_view.setVisibility(View.VISIBLE);
                                } else if (terminState.equalsIgnoreCase(getString(R.string.conceive))) {
                                    dd_termin.setSelectedPosition(1);
                                    terminDOB_actxt.setText(fromDateText1);
                                    cycleLength_ll.setVisibility(View.VISIBLE);
                                    cycleLength_view.setVisibility(View.VISIBLE);
                                } else {
                                    dd_termin.setSelectedPosition(2);
                                    terminDOB_actxt.setText(termin);
                                    cycleLength_ll.setVisibility(View.GONE);
                                    cycleLength_view.setVisibility(View.GONE);
                                }

                                // The week image follows the week number from the calculation.
                                pregUnBornChildProfileSet(pregnentCalculation.weekn);

                            } else {
                                pregUnBornChildProfileSet(1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors setValues for the guest and registration modes. It reads guestTryingObject or
     * guestChildObject, and unlike setValues it fills the cycle length from the stored guest
     * record when one is present.
     */
    private void setGuestValues() {
        String[] arr = getResources().getStringArray(R.array.pregnant_options_2);
        dd_termin.setItems(arr);
        dd_termin.setSelectedPosition(2);
        terminState = dd_termin.getText().toString().trim();
        cycleLength_ll.setVisibility(View.GONE);
        cycleLength_view.setVisibility(View.GONE);
        if (isNewChildTrying) {
            delete_ll.setVisibility(View.GONE);
            if (isTrying) {
                trying_image.setVisibility(View.GONE);
                tryingForm_ll.setVisibility(View.VISIBLE);
                rl_profileImage.setVisibility(View.GONE);
                pregForm_ll.setVisibility(View.GONE);
                delete_child_actxt.setText(getActivity().getString(R.string.txt_delete_trying));
                pregnantState = getActivity().getResources().getString(R.string.txt_trying);
                String cycleLength = "28";
                // guestTryingObject may be null here, for example in new "isGuestUser" flows, and
                // the default "28" then applies.
                if (guestTryingObject != null && !guestTryingObject.getCycleLength().equals("")) {
                    tryingCycleLength_actxt.setText(guestTryingObject.getCycleLength());
                    cycleLength = guestTryingObject.getCycleLength();
                } else {
                    tryingCycleLength_actxt.setText("28");
                }

                Calendar calendar = Calendar.getInstance();
                System.out.println("Current time => " + calendar.getTime());
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String formattedDate = df.format(calendar.getTime());
                tryingProfileCalenderSet(formattedDate, cycleLength);

            } else {
                trying_image.setVisibility(View.GONE);
                tryingForm_ll.setVisibility(View.GONE);
                rl_profileImage.setVisibility(View.VISIBLE);
                pregForm_ll.setVisibility(View.VISIBLE);
                delete_child_actxt.setText(getActivity().getString(R.string.txt_delete_gravid));
                pregnantState = getActivity().getResources().getString(R.string.txt_pregnant);
                // A stored guest cycle length is used when non-empty; otherwise the field defaults
                // to "28".
                if (guestChildObject != null && !guestChildObject.getCycleLength().equals(""))
                    pregCycleLength_acetxt.setText(guestChildObject.getCycleLength());
                else
                    pregCycleLength_acetxt.setText("28");

                // Same initial call as in setValues: today is the restore date, and updateOnly
                // true only sets the image.
                String currentDate = DateUtility.getCurrentDateddMMyyyy();
                currentDate = DateUtility.convertDataToServerDateFormatNew(currentDate);
                String dobText = terminDOB_actxt.getText().toString().trim();
                calculateTerminDate(currentDate, dobText, true);
            }
        } else {
            delete_ll.setVisibility(View.VISIBLE);
            if (isTrying) {
                trying_image.setVisibility(View.GONE);
                tryingForm_ll.setVisibility(View.VISIBLE);
                rl_profileImage.setVisibility(View.GONE);
                pregForm_ll.setVisibility(View.GONE);

                delete_child_actxt.setText(getActivity().getString(R.string.txt_delete_trying));
                // Prefill runs only when a guest trying record was loaded. tdat2 maps to the
                // spinner index by subtracting 2, as in setValues.
                if (guestTryingObject != null) {
                    pregnantState = getActivity().getResources().getString(R.string.txt_trying);
                    String cycle_length = "28";
                    if (guestTryingObject != null && !guestTryingObject.getCycleLength().equals(""))
                        cycle_length = guestTryingObject.getCycleLength();

                    String tdat2 = guestTryingObject.getTdat2();
                    String date2 = guestTryingObject.getTryingDate();
                    tryingProfileCalenderSet(date2, cycle_length);
                    int value = Integer.parseInt(tdat2);
                    tryingMenstruationACSpinner.setSelection(value - 2);
                    tryingCycleLength_actxt.setText(cycle_length);
                    date2 = DateUtility.convertDataToGivitDateFormatForMyAccount(date2);
                    date2 = DateUtility.convertDataToServerDateFormatNew(date2);
                    tryTerminDate_actxt.setText(date2);
                }

            } else {
                trying_image.setVisibility(View.GONE);
                tryingForm_ll.setVisibility(View.GONE);
                rl_profileImage.setVisibility(View.VISIBLE);
                pregForm_ll.setVisibility(View.VISIBLE);
                delete_child_actxt.setText(getActivity().getString(R.string.txt_delete_gravid));
                if (guestChildObject != null) {
                    // Only childStatus "2" is reconstructed, as in setValues.
                    if (guestChildObject.getChildStatus().equalsIgnoreCase("2")) {
                        dd_termin.setSelectedPosition(1);
                        cycleLength_ll.setVisibility(View.VISIBLE);
                        cycleLength_view.setVisibility(View.VISIBLE);
                        pregnantState = getActivity().getResources().getString(R.string.txt_pregnant);
                        Date terminDate = null;
                        PregnentCalculation pregnentCalculation = new PregnentCalculation(getActivity());
                        pregnentCalculation.pregnantCalculate(guestChildObject.getChildDob());
                        String termin = pregnentCalculation.terminDate;
                        termin = DateUtility.convertDataToServerDateFormatNew(termin);
                        try {
                            terminDate = DateUtility.getDataToYearMonthDayFromMMMM(termin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The option stored on the guest record replaces the dropdown text, so the
                        // branch below and the pre_period offset follow what was saved, not the
                        // default position 2.
                        terminState = guestChildObject.getPregnantOption();
                        int terminDays = AppConstant.Total_Termine_Days;
                        // Guest records use the full cycle difference, as the save does. A 32
                        // day cycle gives 32-28 = 4 extra days; a 26 day cycle gives 2 fewer.
                        if (guestChildObject != null && !guestChildObject.getCycleLength().equals("")) {
                            int cycleLength = Integer.parseInt(guestChildObject.getCycleLength());
                            int difference = cycleLength - 28;
                            if (terminState != null) {
                                if (terminState.equalsIgnoreCase(getString(R.string.pre_period))) {
                                    terminDays += difference;
                                }
                            }
                        }

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(terminDate);
                        cal.add(Calendar.DAY_OF_MONTH, -terminDays);
                        Date fromDate = cal.getTime();
                        String fromDateText = DateUtility.getDataToYearMonthDayFromMMMM(fromDate);

                        // For conceive, the date the user entered is the due date plus 14 minus
                        // Total_Termine_Days.
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(terminDate);
                        cal1.add(Calendar.DAY_OF_MONTH, 14);
                        cal1.add(Calendar.DAY_OF_MONTH, -AppConstant.Total_Termine_Days);
                        Date fromDate1 = cal1.getTime();
                        String fromDateText1 = DateUtility.getDataToYearMonthDayFromMMMM(fromDate1);
                        Log.e(TAG, "isReg terminDate::" + fromDateText);
                        Log.e(TAG, "isReg terminDate::" + fromDateText1);
                        Log.e(TAG, "isReg terminDate::" + termin);

                        // The dropdown position and the field text follow the stored option.
                        // pre_period and conceive also show the cycle row.
                        if (terminState.equalsIgnoreCase(getString(R.string.pre_period))) {
                            dd_termin.setSelectedPosition(0);
                            terminDOB_actxt.setText(fromDateText);
                            cycleLength_ll.setVisibility(View.VISIBLE);
                            cycleLength_view.setVisibility(View.VISIBLE);
                        } else if (terminState.equalsIgnoreCase(getString(R.string.conceive))) {
                            dd_termin.setSelectedPosition(1);
                            terminDOB_actxt.setText(fromDateText1);
                            cycleLength_ll.setVisibility(View.VISIBLE);
                            cycleLength_view.setVisibility(View.VISIBLE);
                        } else {
                            dd_termin.setSelectedPosition(2);
                            terminDOB_actxt.setText(termin);
                            cycleLength_ll.setVisibility(View.GONE);
                            cycleLength_view.setVisibility(View.GONE);
                        }

                        if (!guestChildObject.getCycleLength().equals(""))
                            pregCycleLength_acetxt.setText(guestChildObject.getCycleLength());
                        else
                            pregCycleLength_acetxt.setText("28");
                        pregUnBornChildProfileSet(pregnentCalculation.weekn);
                    }
                }
            }
        }
    }

    /**
     * Opens a number picker limited to min..max with selectedValue preselected, and writes the
     * chosen value into the given view as text.
     */
    private void showCycleLengthDialog(int min, int max, int selectedValue
            , String label, String unit, final TextView view) {
        numberPickerFragmentDialog = NumberPickerFragmentDialog.newInstance(
                min, max, selectedValue, label, unit);
        numberPickerFragmentDialog.setValueCallback(new NumberPickerFragmentDialog.ValueCallback() {
            @Override
            public void onValue(int value) {
                view.setText(String.valueOf(value));
            }
        });
        numberPickerFragmentDialog.show(getFragmentManager(), "loader");

    }

    /**
     * Works the same way as showCycleLengthDialog. Both pickers share the field and the "loader"
     * tag.
     */
    private void showPeriodLengthDialog(int min, int max, int selectedValue
            , String label, String unit, final TextView view) {

        numberPickerFragmentDialog = NumberPickerFragmentDialog.newInstance(
                min, max, selectedValue, label, unit);
        numberPickerFragmentDialog.setValueCallback(new NumberPickerFragmentDialog.ValueCallback() {
            @Override
            public void onValue(int value) {
                view.setText(String.valueOf(value));
            }
        });
        numberPickerFragmentDialog.show(getFragmentManager(), "loader");

    }

    /**
     * Opens the wheel date picker preset to dobText. On confirm, the chosen date is written to the
     * active form and recomputed.
     */
    private void showDatePicker(String dobText) {
        final WheelDatePicker datePicker = new WheelDatePicker(getActivity());
        Log.e("AddPregnantDialog", "===========   dobText:" + dobText);
        if (dobText != null && !dobText.equalsIgnoreCase("")) {
            // mini is set to now before parsing. If the text cannot be parsed, the catch leaves it
            // at today, and the picker starts on today's date.
            Calendar mini = null;
            try {
                mini = Calendar.getInstance();
                Date seldate = DateUtility.getDataToYearMonthDayFromMMMM(dobText);
                mini.setTime(seldate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            datePicker.setPickerDate(mini.get(Calendar.DAY_OF_MONTH), mini.get(Calendar.MONTH), mini.get(Calendar.YEAR));
        }

        datePicker.setListenerForPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The picker's day value gets 1 added and so does its zero-based month, and both
                // are padded to two digits. Day value 4 in month 0 of 2024 gives "05-01-2024"
                // before conversion to the display format.
                NumberFormat mFormat = new DecimalFormat("#00");

                String selectedDate = mFormat.format(datePicker.getSelectedDay() + 1) + "-"
                        + mFormat.format(datePicker.getSelectedMonth() + 1) + "-"
                        + String.valueOf(datePicker.getSelectedYear());
                String terminDateConvertedServerFormat = DateUtility.convertDataToServerDateFormatNew(selectedDate);
                // For trying, the field is updated and the calendar redrawn only if
                // trying_validate passes. The date is converted with convertDataToYearMonthDay for
                // the calculation.
                if (isTrying) {
                    String tryingDate = DateUtility.convertDataToYearMonthDay(selectedDate);
                    tryTerminDate_actxt.setText(terminDateConvertedServerFormat);
                    if (trying_validate()) {
                        tryingProfileCalenderSet(tryingDate, tryingCycleLength_actxt.getText().toString().trim());
                    }
                } else {
                    Log.e("AddPregnantDialog", "===========selectedDate:" + terminDateConvertedServerFormat);
                    terminDOB_actxt.setText(terminDateConvertedServerFormat);
                    if (validate()) {
                        // The pre-pick text dobText is passed as the old date, so
                        // calculateTerminDate can restore it if the new due date falls outside the
                        // accepted range.
                        calculateTerminDate(dobText, terminDateConvertedServerFormat, true);
                    }
                }
            }
        });

    }

    /**
     * TryingCalculation derives the month and day labels from the date and cycle length, and this
     * method copies them into the calendar badge.
     */
    private void tryingProfileCalenderSet(String date, String cycle_length) {
        TryingCalculation tryingCalculation = new TryingCalculation(getActivity());
        tryingCalculation.tryingCalculate(date, cycle_length);
        tvMonthACTV.setText(tryingCalculation.tvTryingMonth);
        tvDateACtxt.setText(tryingCalculation.tvTryingDate);
    }

    /**
     * Sends CustService.setTrying for the "isUser" mode with the display date turned into an
     * integer, the cycle length and the period length. The local store row is written before the
     * request.
     */
    private void addTryingApiCall() {
        if (CommonUtility.checkConnectivity(getActivity())) {
            loadingDialogFragment = LodingDialogFragment.newInstance(getString(R.string.pleasewait));
            loadingDialogFragment.setTextVisible(true);
            loadingDialogFragment.show(getActivity().getFragmentManager(), "loader");

            String cycle_length = tryingCycleLength_actxt.getText().toString().trim();
            String date2 = tryTerminDate_actxt.getText().toString().trim();
            date2 = DateUtility.convertDataToYearMonthDayFromMMMM(date2);

            // The converted date must be all digits; a non-numeric cycle length or date throws
            // here, before the try block.
            int tryingDate = Integer.parseInt(date2);
            int cycleLength = Integer.parseInt(cycle_length);
            // The local cycle-length row is saved before the request is sent.
            storePregChildAndChidInfo();
            try {
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("site", AppConstant.APP_SITE);

                jsonRequest.put("method", "CustService.setTrying");
                jsonRequest.put("customer_token", customerObject.getCustomerAccessToken());
                jsonRequest.put("app_token",APP_TOKEN);

                String menstruation = tryingMenstruationACSpinner.getSelectedItem().toString();

                // Parameter order is 0, date, cycle length, period length.
                // callServiceForDeleteTrying sends the same method with zeros in place of the
                // values.
                JSONArray parameters = new JSONArray();
                parameters.put(0);
                parameters.put(tryingDate);
                parameters.put(cycleLength);
                parameters.put(Integer.parseInt(menstruation));

                jsonRequest.put("params", parameters);

                ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(getActivity(), this, 7, "not_show", jsonRequest);
            } catch (Exception e) {
                if (loadingDialogFragment != null)
                    loadingDialogFragment.dismiss();
                e.printStackTrace();
            }
        } else {
            showMessage(getString(R.string.netnotavailable));
        }
    }

    /**
     * Registration mode: builds a GuestTryingObject from the form and passes it to
     * RegisterScreenNewActivity without writing any table.
     */
    private void tryingAddForReg() {
        String cycle_length = tryingCycleLength_actxt.getText().toString().trim();
        String date2 = tryTerminDate_actxt.getText().toString().trim();
        date2 = DateUtility.convertDataToYearMonthDayFromMMMM(date2);
        String menstruation = tryingMenstruationACSpinner.getSelectedItem().toString();
        int tryingDate = Integer.parseInt(date2);
        guestTryingObject = new GuestTryingObject();
        guestTryingObject.setTryingDate(String.valueOf(tryingDate));
        guestTryingObject.setCycleLength(String.valueOf(cycle_length));
        guestTryingObject.setTdat2(menstruation);
        ((RegisterScreenNewActivity) getActivity()).setTryingDataInView(guestTryingObject);
    }

    /**
     * Guest mode: a new record is inserted into the GuestTryingObject table, while an existing one
     * is updated column by column. After 50 ms the guest home page is refreshed and the screen
     * closes.
     */
    private void guestUserAddTrying() {
        String cycle_length = tryingCycleLength_actxt.getText().toString().trim();
        String date2 = tryTerminDate_actxt.getText().toString().trim();
        date2 = DateUtility.convertDataToYearMonthDayFromMMMM(date2);
        String menstruation = tryingMenstruationACSpinner.getSelectedItem().toString();
        if (isNewChildTrying) {
            int tryingDate = Integer.parseInt(date2);
            GuestTryingObject guestTryingObject_ = Orm_SQLManager.getSavedGuestTrying(getActivity(), MyApplication.databaseManager);
            // A new trying record is inserted only when no guest trying row exists yet; otherwise
            // nothing is written in this branch.
            if (guestTryingObject_ == null) {
                guestTryingObject = new GuestTryingObject();
                guestTryingObject.setTryingDate(String.valueOf(tryingDate));
                guestTryingObject.setCycleLength(String.valueOf(cycle_length));
                guestTryingObject.setTdat2(menstruation);
                Orm_SQLManager.insertIntoTable(GuestTryingObject.class, guestTryingObject, getActivity(), MyApplication.databaseManager);
            }
        } else {
            int tryingDate = Integer.parseInt(date2);
            // Three single-column updates keyed by the loaded record's tryingID, one each for
            // date, cycle length and period length.
            Orm_SQLManager.updateIntoTable(GuestTryingObject.class, "tryingID", guestTryingObject.getTid().intValue(), "tryingDate", String.valueOf(tryingDate), getActivity(), MyApplication.databaseManager);
            Orm_SQLManager.updateIntoTable(GuestTryingObject.class, "tryingID", guestTryingObject.getTid().intValue(), "cycleLength", cycle_length, getActivity(), MyApplication.databaseManager);
            Orm_SQLManager.updateIntoTable(GuestTryingObject.class, "tryingID", guestTryingObject.getTid().intValue(), "tdat2", menstruation, getActivity(), MyApplication.databaseManager);
        }

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((GuestScreenActivity) getActivity()).updateGuestHomeScreenPage();
                ((GuestScreenActivity) getActivity()).onBackPressed();
            }
        }, 50);

    }

    /**
     * Parses dobText into a date, checks it, and turns it into a due date based on the dropdown
     * choice. It then either refreshes the week image (updateOnly) or dispatches the save for the
     * current mode. oldDate is restored into the field when the due date is out of range.
     */
    private void calculateTerminDate(String oldDate, String dobText, boolean updateOnly) {
        String my_cycle_length = Objects.requireNonNull(pregCycleLength_acetxt.getText()).toString().trim();
        Date termin = null;
        try {
            termin = DateUtility.getDataToYearMonthDayFromMMMM(dobText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unparsable date leaves termin null, and the method returns without a message or any
        // change.
        if (termin == null) {
            return;
        }
        // A future date is rejected unless the dropdown shows R.string.termin, because only then
        // does the field already hold the due date itself.
        if (termin.after(Calendar.getInstance().getTime()) && !dd_termin.getText().toString().equalsIgnoreCase(getString(R.string.termin))) {
            showMessage(getResources().getString(R.string.futuredatechecktext));
        } else {
            // For pre_period the offset grows by the cycle length minus 28. A 32-day cycle adds 4
            // days to Total_Termine_Days, and a 25-day cycle removes 3.
            int terminDays = AppConstant.Total_Termine_Days;
            int cycleLength = Integer.parseInt(my_cycle_length);
            int difference = cycleLength - 28;
            if (terminState != null && terminState.equals(getString(R.string.pre_period))) {
                terminDays += difference;
            }

            // fromDate is the pre_period result, the entered date plus terminDays. fromDate1 is
            // the conceive result, the entered date minus 14 plus Total_Termine_Days.
            Calendar cal = Calendar.getInstance();
            cal.setTime(termin);
            cal.add(Calendar.DAY_OF_MONTH, terminDays);
            Date fromDate = cal.getTime();
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(termin);
            cal1.add(Calendar.DAY_OF_MONTH, -14);
            cal1.add(Calendar.DAY_OF_MONTH, AppConstant.Total_Termine_Days);
            Date fromDate1 = cal1.getTime();

            // For any other dropdown choice the entered date stays as the due date.
            if (terminState != null && terminState.equals(getString(R.string.pre_period)))
                termin = fromDate;
            else if (terminState != null && terminState.equals(getString(R.string.conceive)))
                termin = fromDate1;

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(termin);
            cal2.add(Calendar.DAY_OF_MONTH, 14);
            // The due date is accepted only if it plus 14 days is still after now, so a due date
            // up to 14 days in the past passes. An older due date restores oldDate and shows the
            // message.
            if (cal2.after(Calendar.getInstance())) {
                // termin is built from the year, month and day parts of the accepted due date;
                // later code parses it as an integer.
                this.termin = DateUtil.getYear(termin) + DateUtil.getMonth(termin) + DateUtil.getDate(termin);

                // updateOnly true only recomputes the week number from termin and updates the
                // image. Otherwise new records are added, through the registration screen, a guest
                // insert or CustService.addChild.
                if (isNewChildTrying) {
                    if (updateOnly) {
                        PregnentCalculation pregnentCalculation = new PregnentCalculation(getActivity());
                        pregnentCalculation.pregnantCalculate(this.termin);
                        pregUnBornChildProfileSet(pregnentCalculation.weekn);
                    } else {
                        if (isGuestUser != null && isGuestUser.equals("isReg")) {
                            addNewRegPregChild();
                        } else if (isGuestUser != null && isGuestUser.equals("isGuestUser")) {
                            addNewGuestPregChild();
                        } else if (isGuestUser != null && isGuestUser.equals("isUser")) {
                            callServiceAddChildApi();
                        }
                    }
                } else {
                    // For existing records, "isGuestUser" updates the stored guest child. "isUser"
                    // adds a child when converting from trying and updates the child otherwise.
                    // Any other mode, null included, does nothing.
                    if (updateOnly) {
                        PregnentCalculation pregnentCalculation = new PregnentCalculation(getActivity());
                        pregnentCalculation.pregnantCalculate(this.termin);
                        pregUnBornChildProfileSet(pregnentCalculation.weekn);
                    } else {
                        if (isGuestUser != null && isGuestUser.equals("isReg")) {
                            addNewRegPregChild();
                        } else if (isGuestUser != null && isGuestUser.equals("isGuestUser")) {
                            updateGuestPregChild();
                        } else if (isGuestUser != null && isGuestUser.equals("isUser")) {
                            if (convertTryingToPreg.equals("yes")) {
                                callServiceAddChildApi();
                            } else
                                callServiceUpdateChildApi();
                        }
                    }
                }
            } else {
                // The rejected date is replaced by oldDate, so the field shows the last accepted
                // value.
                terminDOB_actxt.setText(oldDate);
                showMessage(getResources().getString(R.string.futuredatechecktext));
            }
        }
    }

    /**
     * Looks up the image for a pregnancy week through xmlRead and loads it from the week_by_week
     * asset folder into the profile view, resized to 300 by 300.
     */
    private void pregUnBornChildProfileSet(Integer weekNumber) {
        String weekNo = weekNumber.toString();
        // Negative week numbers map to "0" on both sites; week 0 already converts to "0", so -3
        // and 0 both give "0".
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            if (weekNumber <= 0)
                weekNo = "0";
        } else {
            if (weekNumber < 0)
                weekNo = "0";
        }
        // A failed lookup leaves photo null, and the image view keeps whatever it showed before.
        String photo = null;
        try {
            photo = xmlRead.getWeekWisePhoto(weekNo);
        } catch (Exception e) {

        }

        System.out.println("photo: " + photo);
        System.out.println("weekno: " + weekNo);

        if (photo != null && !photo.equalsIgnoreCase("")) {

            String imageUrl = "file:///android_asset/images/week_by_week/" + photo;
            Picasso.with(getActivity()).load(imageUrl).resize(300, 300).into(iv_profile);
        }
    }

    /**
     * Sends CustService.addChild with the child name and termin. The reply is handled by
     * addAndupdateChild, which also finishes the conversion from trying.
     */
    private void callServiceAddChildApi() {
        if (CommonUtility.checkConnectivity(getActivity())) {
            loadingDialogFragment = LodingDialogFragment.newInstance(getString(R.string.pleasewait));
            loadingDialogFragment.setTextVisible(true);
            loadingDialogFragment.show(getActivity().getFragmentManager(), "loader");
            String childName = childName_actxt.getText().toString().trim();
            try {
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("site", AppConstant.APP_SITE);

                jsonRequest.put("method", "CustService.addChild");
                jsonRequest.put("customer_token", customerObject.getCustomerAccessToken());
                jsonRequest.put("app_token",APP_TOKEN);

                // termin must be the digit string set by calculateTerminDate; a null or
                // non-numeric value lands in the catch, which dismisses the loader.
                Integer myTermin = Integer.parseInt(termin);

                // Parameter order is 0, name, empty string, due date, empty string.
                JSONArray parameters = new JSONArray();
                parameters.put(0);
                parameters.put(childName);
                parameters.put("");
                parameters.put(myTermin);
                parameters.put("");
                jsonRequest.put("params", parameters);

                ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(getActivity(), this, 5, "not_show", jsonRequest);
            } catch (Exception e) {
                if (loadingDialogFragment != null)
                    loadingDialogFragment.dismiss();
                e.printStackTrace();
            }
        } else {
            showMessage(getString(R.string.netnotavailable));
        }
    }

    /**
     * Registration mode: builds a GuestChildObject with status "2", termin as childDob, and the
     * dropdown option and cycle length, then hands it to RegisterScreenNewActivity without storing
     * it.
     */
    private void addNewRegPregChild() {
        String cycleLength = pregCycleLength_acetxt.getText().toString().trim();
        String childName = childName_actxt.getText().toString().trim();
        // The name is split on single spaces. The first part becomes the first name and, when
        // there are two or more parts, the last part becomes the last name, so "Anna Maria Lee"
        // gives "Anna" and "Lee". An empty name gives "" for both.
        String[] mystring = childName.split(" ");
        String cchildName = "", cchildLastName = "";
        if (mystring.length > 0) {
            cchildName = mystring[0];
            cchildLastName = "";
            if (mystring.length > 1) {
                cchildLastName = mystring[mystring.length - 1];
            }
        }
        // nextInt(220) returns 0 to 219, so the local cid falls between 65 and 284.
        Random rand = new Random();
        int n = rand.nextInt(220) + 65;
        guestChildObject = new GuestChildObject();
        guestChildObject.setCid(n);
        guestChildObject.setChildName(cchildName);
        guestChildObject.setChildLastName(cchildLastName);
        guestChildObject.setChildDob(termin);
        guestChildObject.setChildStatus("2");
        guestChildObject.setPregnantOption(terminState);
        guestChildObject.setCycleLength(cycleLength);
        guestChildObject.setSymbolImage(0);
        ((RegisterScreenNewActivity) getActivity()).updateRegHomeScreenPage(guestChildObject);
    }

    /**
     * Guest mode: inserts a new GuestChildObject with a cid from 65 to 284, status "2", termin as
     * childDob and the chosen option and cycle length. After 50 ms the guest home page is
     * refreshed and the screen closes.
     */
    private void addNewGuestPregChild() {
        String cycleLength = pregCycleLength_acetxt.getText().toString().trim();
        Random rand = new Random();
        int n = rand.nextInt(220) + 65;
        guestChildObject = new GuestChildObject();
        guestChildObject.setCid(n);
        guestChildObject.setChildDob(termin);
        guestChildObject.setChildStatus("2");
        guestChildObject.setPregnantOption(terminState);
        guestChildObject.setCycleLength(cycleLength);
        guestChildObject.setSymbolImage(0);
        Orm_SQLManager.insertIntoTable(GuestChildObject.class, guestChildObject, getActivity(), MyApplication.databaseManager);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((GuestScreenActivity) getActivity()).updateGuestHomeScreenPage();
                ((GuestScreenActivity) getActivity()).onBackPressed();
            }
        }, 50);

    }

    /**
     * Sends CustService.updateChild for childObject's cid with the name and termin. The local
     * cycle-length row is stored first, while the loader is already showing.
     */
    private void callServiceUpdateChildApi() {
        if (CommonUtility.checkConnectivity(getActivity())) {
            loadingDialogFragment = LodingDialogFragment.newInstance(getString(R.string.pleasewait));
            loadingDialogFragment.setTextVisible(true);
            loadingDialogFragment.show(getActivity().getFragmentManager(), "loader");
            storePregChildAndChidInfo();
            String childName = childName_actxt.getText().toString().trim();
            try {
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("site", AppConstant.APP_SITE);

                jsonRequest.put("method", "CustService.updateChild");
                jsonRequest.put("customer_token", customerObject.getCustomerAccessToken());
                jsonRequest.put("app_token",APP_TOKEN);

                Integer myTermin = Integer.parseInt(termin);

                // Parameter order is 0, cid, name, empty string, due date, empty string: one more
                // leading value than the add request.
                JSONArray parameters = new JSONArray();
                parameters.put(0);
                parameters.put(childObject.getCid());
                parameters.put(childName);
                parameters.put("");
                parameters.put(myTermin);
                parameters.put("");
                jsonRequest.put("params", parameters);

                ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(getActivity(), this, 6, "not_show", jsonRequest);
            } catch (Exception e) {
                if (loadingDialogFragment != null)
                    loadingDialogFragment.dismiss();
                e.printStackTrace();
            }
        } else
            showMessage(getString(R.string.netnotavailable));
    }

    /**
     * Guest edit: copies termin, the option and the cycle length into guestChildObject and inserts
     * it. It then reads all guest children, appends the object and writes the list back as a
     * collection, followed by the delayed refresh and back.
     */
    private void updateGuestPregChild() {
        String cycleLength = pregCycleLength_acetxt.getText().toString().trim();
        guestChildObject.setChildDob(termin);
        guestChildObject.setPregnantOption(terminState);
        guestChildObject.setCycleLength(cycleLength);
        guestChildObject.setSymbolImage(0);
        Orm_SQLManager.insertIntoTable(GuestChildObject.class, guestChildObject, getActivity(), MyApplication.databaseManager);
        ArrayList<GuestChildObject> getSavedGuestChild = (ArrayList<GuestChildObject>) Orm_SQLManager.getAllTableObjects(GuestChildObject.class, getActivity(), MyApplication.databaseManager);
        getSavedGuestChild.add(guestChildObject);
        Orm_SQLManager.insertCollectionIntoTable(GuestChildObject.class, getSavedGuestChild, getActivity(), MyApplication.databaseManager);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((GuestScreenActivity) getActivity()).updateGuestHomeScreenPage();
                ((GuestScreenActivity) getActivity()).onBackPressed();
            }
        }, 50);
    }

    /**
     * Handles the reply to an add or update request. Conversion only goes on to
     * callServiceForDeleteTrying. Otherwise a reply with a "result" object is stored locally, the
     * child list is refreshed, the listener is told, and HomeActivity goes back.
     */
    public void addAndupdateChild(String response) {
        if (convertTryingToPreg.equals("yes")) {
            callServiceForDeleteTrying();
        } else if (response != null && !response.equals("")) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                JSONObject resultObject = jsonResponse.optJSONObject("result");
                JSONObject errorObject = jsonResponse.optJSONObject("error");

                Integer i = Integer.valueOf(jsonResponse.optInt("result"));
                if (resultObject != null) {
                    if (!isNewChildTrying) {
                        // For an edit, the reply is parsed as a ChildObjectWrapper and the
                        // existing row is rewritten column by column. cycleLength is set to "28",
                        // and termin1, termin2 and termin3 all receive the same termin.
                        ChildObject myChild = MyApplication.gson.fromJson(response, ChildObjectWrapper.class).result;
                        Orm_SQLManager.updateIntoTableChild(ChildObject.class, childObject, "cid", myChild.getCid(), "childName", myChild.getChildName(), "childLastName", myChild.getChildLastName(), "childDob", myChild.getChildDob(), "childImage", "", "symbolImage", myChild.symbolImage, "activeTab", pregnantState, "activeState", terminState, "cycleLength", "28", "termin1", termin, "termin2", termin, "termin3", termin, "childStatus", myChild.getChildStatus(), "name", myChild.getName(), getActivity(), MyApplication.databaseManager);

                        ((MyApplication) getActivity().getApplication()).getPregnantBornChild();
                        if (mListener != null)
                            mListener.onUpdate();
                        ((HomeActivity) getActivity()).handleBackCancel();
                    } else {
                        // For a new child, a PregChildStoreDto with cycle length "28" and the
                        // termin option is inserted under the new cid, next to the ChildObject
                        // from the reply.
                        ChildObject result = MyApplication.gson.fromJson(response, ChildObjectWrapper.class).result;
                        result.setCycleLength("28");
                        result.setPregnantOption(getString(R.string.termin));
                        PregChildStoreDto pregChildStoreDto = new PregChildStoreDto();
                        pregChildStoreDto.setCustomerAccessToken(customerObject.getCustomerAccessToken());
                        pregChildStoreDto.setChildImage("");
                        pregChildStoreDto.setSymbolImage(0);
                        pregChildStoreDto.setCycleLength("28");
                        pregChildStoreDto.setPregnantOption(getString(R.string.termin));
                        pregChildStoreDto.setCid(result.getCid());
                        Orm_SQLManager.insertIntoTable(PregChildStoreDto.class, pregChildStoreDto
                                , getActivity(), MyApplication.databaseManager);

                        Orm_SQLManager.insertIntoTable(ChildObject.class, result, getActivity(), MyApplication.databaseManager);
                        ((MyApplication) Objects.requireNonNull(getActivity()).getApplication()).getPregnantBornChild();
                        if (mListener != null)
                            mListener.onUpdate();
                        ((HomeActivity) getActivity()).handleBackCancel();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (loadingDialogFragment != null)
                    loadingDialogFragment.dismiss();
            }
        } else {
            // A null or empty reply shows a fixed error message and dismisses the loader.
            DialogUtility.showMessageWithOk("Some Server Problem has been encountered", getActivity());
            if (loadingDialogFragment != null)
                loadingDialogFragment.dismiss();
        }
    }

    /**
     * Requests EbookService.getCustomer with the app-status access token as the only parameter.
     * userAppStatus is loaded only by readFromBundle, so this path relies on that method having
     * run.
     */
    public void updateAddTryingGetCustomer() {
        if (CommonUtility.checkConnectivity(getActivity())) {
            String cToken = userAppStatus.getAccessToken();
            try {
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("site", AppConstant.APP_SITE);
                jsonRequest.put("method", "EbookService.getCustomer");
                jsonRequest.put("ip", "0.0.0.0");
                jsonRequest.put("access_token",APP_TOKEN);

                JSONArray parameters = new JSONArray();
                parameters.put(cToken);

                jsonRequest.put("params", parameters);
                ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(getActivity(), PregChildAddUpdateFragment.this, 2, "not_show", jsonRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showMessage(getString(R.string.netnotavailable));
            // Without a connection the message is shown and any open loader is dismissed, because
            // callers may already have shown one.
            if (loadingDialogFragment != null)
                loadingDialogFragment.dismiss();
        }
    }

    /**
     * Refills an empty cycle length with "28" without failing. Only an empty date fails, showing
     * R.string.date_alert.
     */
    private boolean trying_validate() {
        boolean validate = true;
        String messageTxt = "error";

        String cycleLength = tryingCycleLength_actxt.getText().toString().trim();
        String tryingTerminDate = tryTerminDate_actxt.getText().toString().trim();

        if (cycleLength.equals("")) {
            tryingCycleLength_actxt.setText("28");
        }

        if (tryingTerminDate.equals("")) {
            validate = false;
            messageTxt = getResources().getString(R.string.date_alert);
        }

        if (!validate) {
            showMessage(messageTxt);
        }

        return validate;
    }

    /**
     * An empty cycle length is refilled with "28". An empty date fails, and so does an empty
     * dropdown text when pregnantState is txt_pregnant; both show R.string.date_alert.
     */
    private boolean validate() {
        boolean validate = true;
        String messageTxt = "error";
        String state = pregnantState;
        // This local terminState is read fresh from the dropdown and hides the field of the same
        // name.
        String terminState = dd_termin.getText().toString().trim();
        String cycle_length = pregCycleLength_acetxt.getText().toString().trim();
        String myTermin = terminDOB_actxt.getText().toString().trim();

        if (cycle_length.equals("")) {
            pregCycleLength_acetxt.setText("28");
        }

        if (myTermin.equals("")) {
            validate = false;
            messageTxt = getResources().getString(R.string.date_alert);
        }
        if (state.equals(getResources().getString(R.string.txt_pregnant))) {
            if (terminState.equals("")) {
                validate = false;
                messageTxt = getResources().getString(R.string.date_alert);
            }
        }


        if (!validate) {
            showMessage(messageTxt);
        }

        return validate;
    }

    /**
     * Shows the message in an OK dialog and hides the keyboard, so the dialog is not partly
     * covered.
     */
    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, getActivity());
        CommonUtility.hideKeyboard(getActivity());
    }

    /**
     * Keeps the local cycle-length row in step with the form. The stored row for the current key
     * is found; if it matches pregChildStoreDto and the record is not new, it is updated in place.
     * Otherwise only the trying path writes a new row, keyed by cid -2.
     */
    private void storePregChildAndChidInfo() {
        // The trying and pregnancy forms have separate cycle-length fields, so the value comes
        // from whichever form is active.
        String cycleLength = isTrying ? tryingCycleLength_actxt.getText().toString().trim()
                : pregCycleLength_acetxt.getText().toString().trim();
        ArrayList<PregChildStoreDto> pregChildStoreArrayList = null;
        boolean isSame = false;

        if (isTrying) {
            pregChildStoreArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableObjects(MyApplication.databaseManager,
                    getActivity(), "cid", -2, "customerAccessToken",
                    customerObject.getCustomerAccessToken(), PregChildStoreDto.class);
        } else {
            if (childObject != null) {
                pregChildStoreArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableObjects(MyApplication.databaseManager,
                        getActivity(), "cid", childObject.getCid(), "customerAccessToken",
                        customerObject.getCustomerAccessToken(), PregChildStoreDto.class);
            }
        }

        // The rows count as the same only when both the customer token and the cid of the first
        // stored row equal those of pregChildStoreDto.
        if (pregChildStoreArrayList != null && pregChildStoreArrayList.size() > 0) {
            PregChildStoreDto store = pregChildStoreArrayList.get(0);
            if (store.getCustomerAccessToken().equals(pregChildStoreDto.getCustomerAccessToken()) &&
                    store.getCid().equals(pregChildStoreDto.getCid()))
                isSame = true;
        }

        if (isSame && !isNewChildTrying) {
            if (isTrying) {
                Orm_SQLManager.updateIntoTablePregChildStoreInfo(PregChildStoreDto.class, pregChildStoreDto,
                        "cid", -2,
                        "customerAccessToken", customerObject.getCustomerAccessToken(), "childImage", "",
                        "symbolImage", 0, "cycleLength", cycleLength, "pregnantOption", ""
                        , getActivity(), MyApplication.databaseManager);

            } else {
                // Pregnancy rows store the dropdown text as pregnantOption; trying rows store an
                // empty option.
                Orm_SQLManager.updateIntoTablePregChildStoreInfo(PregChildStoreDto.class, pregChildStoreDto,
                        "cid", childObject.getCid(),
                        "customerAccessToken", customerObject.getCustomerAccessToken(), "childImage", "",
                        "symbolImage", 0, "cycleLength", cycleLength, "pregnantOption", dd_termin.getText().toString().trim()
                        , getActivity(), MyApplication.databaseManager);
            }

        } else {
            // This local DTO hides the field of the same name. In the pregnancy branch it is built
            // but not written.
            PregChildStoreDto pregChildStoreDto = new PregChildStoreDto();
            pregChildStoreDto.setCustomerAccessToken(customerObject.getCustomerAccessToken());
            pregChildStoreDto.setChildImage("");
            pregChildStoreDto.setSymbolImage(0);
            pregChildStoreDto.setCycleLength(cycleLength);
            if (isTrying) {
                pregChildStoreDto.setCid(-2);
                pregChildStoreDto.setPregnantOption("");
                // The new trying row is appended to the rows already read and the whole list is
                // written as a collection, or written alone when the lookup returned null.
                if (pregChildStoreArrayList != null) {
                    pregChildStoreArrayList.add(pregChildStoreDto);
                    Orm_SQLManager.insertCollectionIntoTable(PregChildStoreDto.class,
                            pregChildStoreArrayList, getActivity(), MyApplication.databaseManager);
                } else {
                    ArrayList<PregChildStoreDto> pregChild = new ArrayList<>();
                    pregChild.add(pregChildStoreDto);
                    Orm_SQLManager.insertCollectionIntoTable(PregChildStoreDto.class, pregChild, getActivity(), MyApplication.databaseManager);
                }
            }
        }
    }

    /**
     * Merges the customer reply into local tables and then returns home. The customer row is
     * inserted when none exists, and then children are inserted only if none are saved. When the
     * saved customer number equals the new one, the customer, child and trying tables are cleared
     * and refilled.
     */
    public void serviceCallBackGetCustomer(ArrayList<ChildObject> childList, CustomerObject customerObject, TryObject tryobject) {
        // The customer's token is overwritten with the app-status access token before storing, so
        // stored lookups keyed by that token keep matching.
        customerObject.setCustomerAccessToken(userAppStatus.getAccessToken());
        CustomerObject customerObject1 = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        if (customerObject1 == null) {
            Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, getActivity(), MyApplication.databaseManager);
            if (Orm_SQLManager.getSavedChild(getActivity(), MyApplication.databaseManager) == null) {
                System.out.println("child  is here");
                Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childList, getActivity(), MyApplication.databaseManager);
            }
        } else {
            // checkPreviousAndCurrentUser returns true when the two customer numbers are equal,
            // and that equal case is the one that rewrites the tables.
            boolean flag = checkPreviousAndCurrentUser(customerObject1.getCustNumber(), customerObject.getCustNumber());
            if (flag) {
                Orm_SQLManager.truncateTable(CustomerObject.class, getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(ChildObject.class, getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(TryObject.class, getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childList, getActivity(), MyApplication.databaseManager);
            }
        }

        TryObject realTryobject = Orm_SQLManager.getSavedTrying(getActivity(), MyApplication.databaseManager);

        // A trying date of "0" is skipped, so nothing is saved for it. Otherwise the saved trying
        // row is inserted, or updated by its tryingID.
        if (tryobject != null && !tryobject.getTryingDate().equals("0")) {
            if (realTryobject == null) {
                Orm_SQLManager.insertIntoTable(TryObject.class, tryobject, getActivity(), MyApplication.databaseManager);
            } else {
                System.out.println("hello");
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", realTryobject.getTid().intValue(), "tryingDate", tryobject.getTryingDate(), getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", realTryobject.getTid().intValue(), "cycleLength", tryobject.getCycleLength(), getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", realTryobject.getTid().intValue(), "tdat2", tryobject.getTdat2(), getActivity(), MyApplication.databaseManager);
            }
        }

        if (loadingDialogFragment != null)
            loadingDialogFragment.dismiss();
        ((HomeActivity) Objects.requireNonNull(getActivity())).getAllImage();
        // After a 50 ms delay on the main thread, the child list is refreshed, the listener is
        // notified and HomeActivity goes back.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MyApplication) Objects.requireNonNull(getActivity()).getApplication()).getPregnantBornChild();
                if (mListener != null)
                    mListener.onUpdate();
                ((HomeActivity) getActivity()).handleBackCancel();
            }
        }, 50);

    }

    /**
     * Returns true when the two numbers are equal and false otherwise, printing which case
     * applied.
     */
    private boolean checkPreviousAndCurrentUser(int previousUser, int currentUser) {
        boolean flag = false;
        if (previousUser != currentUser) {
            System.out.println("same user false " + previousUser + " currentUserID " + currentUser);
            flag = false;
        } else {
            flag = true;
            System.out.println("same user true " + previousUser + " currentUserID " + currentUser);
        }
        return flag;
    }

    /**
     * Sends CustService.deleteChild for childObject's cid, only when a connection is available and
     * the cid is not null.
     */
    private void deleteChild() {
        if (CommonUtility.checkConnectivity(getActivity())) {
            if (childObject.getCid() != null) {
                loadingDialogFragment = LodingDialogFragment.newInstance(getString(R.string.pleasewait));
                loadingDialogFragment.setTextVisible(true);
                loadingDialogFragment.show(getActivity().getFragmentManager(), "loader");
                try {
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("site", AppConstant.APP_SITE);
                    jsonRequest.put("method", "CustService.deleteChild");
                    jsonRequest.put("customer_token", customerObject.getCustomerAccessToken());
                    jsonRequest.put("access_token",APP_TOKEN);

                    JSONArray parameters = new JSONArray();
                    parameters.put(0);
                    parameters.put(childObject.getCid());
                    jsonRequest.put("params", parameters);

                    ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(getActivity(), PregChildAddUpdateFragment.this, 20, "not_show", jsonRequest);
                } catch (Exception e) {
                    if (loadingDialogFragment != null)
                        loadingDialogFragment.dismiss();
                    e.printStackTrace();
                }
            }
        } else
            showMessage(getString(R.string.netnotavailable));
    }

    /**
     * Removes the deleted child's row by cid and then fetches the customer again, so the tables
     * are rebuilt from the server reply.
     */
    public void updateTableAfterDelete() {
        Orm_SQLManager.removeSeletedId(childObject.getCid().toString(), ","
                , "cid", ChildObject.class, getActivity(), MyApplication.databaseManager);
        updateAddTryingGetCustomer();
    }

    /**
     * Updates the trying store row (cid -2) to cycle length "28" and the current pregnantState
     * when it matches pregChildStoreDto. It then sends setTrying with three zero parameters.
     */
    private void callServiceForDeleteTrying() {
        ArrayList<PregChildStoreDto> pregChildStoreArrayList = null;
        boolean isSame = false;
        pregChildStoreArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableObjects(MyApplication.databaseManager,
                getActivity(), "cid", -2, "customerAccessToken",
                customerObject.getCustomerAccessToken(), PregChildStoreDto.class);

        if (pregChildStoreArrayList != null && pregChildStoreArrayList.size() > 0) {
            PregChildStoreDto store = pregChildStoreArrayList.get(0);
            if (store.getCustomerAccessToken().equals(pregChildStoreDto.getCustomerAccessToken()) &&
                    store.getCid().equals(pregChildStoreDto.getCid()))
                isSame = true;
        }

        if (isSame)
            Orm_SQLManager.updateIntoTablePregChildStoreInfo(PregChildStoreDto.class, pregChildStoreDto,
                    "cid", -2,
                    "customerAccessToken", customerObject.getCustomerAccessToken(), "childImage", "",
                    "symbolImage", 0, "cycleLength", "28", "pregnantOption", pregnantState
                    , getActivity(), MyApplication.databaseManager);

        if (CommonUtility.checkConnectivity(getActivity())) {
            // No new loader is created in the conversion flow, which reaches this method from
            // addAndupdateChild.
            if (!convertTryingToPreg.equals("yes")) {
                loadingDialogFragment = LodingDialogFragment.newInstance(getString(R.string.pleasewait));
                loadingDialogFragment.setTextVisible(true);
                loadingDialogFragment.show(getActivity().getFragmentManager(), "loader");
            }
            try {
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("site", AppConstant.APP_SITE);
                jsonRequest.put("method", "CustService.setTrying");
                jsonRequest.put("customer_token", customerObject.getCustomerAccessToken());
                jsonRequest.put("app_token",APP_TOKEN);

                // Three zeros, compared with the four values addTryingApiCall sends for the same
                // method.
                JSONArray parameters = new JSONArray();
                parameters.put(0);
                parameters.put(0);
                parameters.put(0);
                jsonRequest.put("params", parameters);

                ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(getActivity(), this, 7, "not_show", jsonRequest);
            } catch (Exception e) {
                if (loadingDialogFragment != null)
                    loadingDialogFragment.dismiss();
                e.printStackTrace();
            }
        } else {
            showMessage(getString(R.string.netnotavailable));
        }
    }

    /**
     * Asks the application to load images and dismisses the loader. After 50 ms it refreshes the
     * child list, notifies the listener and goes back through HomeActivity.
     */
    public void loadImage() {
        ((MyApplication) getActivity().getApplication()).loadImage();
        if (loadingDialogFragment != null)
            loadingDialogFragment.dismiss();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MyApplication) getActivity().getApplication()).getPregnantBornChild();
                if (mListener != null)
                    mListener.onUpdate();
                ((HomeActivity) getActivity()).handleBackCancel();
            }
        }, 50);
    }

    /**
     * Builds a CustService.deleteImage2 request with the app-status access token.
     */
    public void deleteAllBellyImgImage() {
        String customerToken = userAppStatus.getAccessToken();
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("site", AppConstant.APP_SITE);
            jsonRequest.put("method", "CustService.deleteImage2");
            jsonRequest.put("customer_token", customerToken);
            jsonRequest.put("app_token",APP_TOKEN);

            customerObject.getCustNumber();
            JSONArray parameters = new JSONArray();

            jsonRequest.put("params", parameters);
            // parameters stays empty here, so the request is not sent and the method continues
            // straight to updateAddTryingGetCustomer.
            if (parameters.length() > 0) {
                ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(getActivity(), PregChildAddUpdateFragment.this, 22, "not_show", jsonRequest);
            } else {
                updateAddTryingGetCustomer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the media-gallery dialog layout as a confirmation. Only the title button, the delete
     * row and cancel are visible, and the delete row's label is set to ok. callFor selects the
     * delete action.
     */
    private void callDeleteDialog(String title, String ok, final String callFor) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_media_gallery_v2);

        AppCompatButton btn_week = (AppCompatButton) dialog.findViewById(R.id.btn_week);
        btn_week.setVisibility(View.VISIBLE);
        btn_week.setText(title);

        AppCompatTextView btn_msg_actv = (AppCompatTextView) dialog.findViewById(R.id.btn_msg_actv);
        btn_msg_actv.setText(title);
        btn_msg_actv.setVisibility(View.GONE);

        LinearLayout btn_deletePicture = (LinearLayout) dialog.findViewById(R.id.btn_deletePicture);
        btn_deletePicture.setVisibility(View.VISIBLE);

        LinearLayout btn_takeAlbum = (LinearLayout) dialog.findViewById(R.id.btn_takeAlbum);
        btn_takeAlbum.setVisibility(View.GONE);

        LinearLayout btn_save_ = (LinearLayout) dialog.findViewById(R.id.btn_save_);
        btn_save_.setVisibility(View.GONE);
        LinearLayout btn_camera = (LinearLayout) dialog.findViewById(R.id.btn_camera);
        btn_camera.setVisibility(View.GONE);
        LinearLayout btn_cancel = (LinearLayout) dialog.findViewById(R.id.btn_cancel);

        AppCompatButton acbtn_takeAlbum = (AppCompatButton) dialog.findViewById(R.id.acbtn_takeAlbum);
        AppCompatButton acbtn_camera = (AppCompatButton) dialog.findViewById(R.id.acbtn_camera);
        AppCompatButton acbtn_deletePicture = (AppCompatButton) dialog.findViewById(R.id.acbtn_deletePicture);
        acbtn_deletePicture.setText(ok);
        AppCompatButton acbtn_cancel = (AppCompatButton) dialog.findViewById(R.id.acbtn_cancel);
        Window window = dialog.getWindow();
        // The window is stretched to full width with a transparent background after the content is
        // set, so the layout's own shape and the slide animation style show.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        acbtn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_deletePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer delete row and its inner button start the same action, so a tap on
                // either runs the delete and closes the dialog.
                if (callFor.equals("trying_delete")) {
                    callServiceForDeleteTrying();
                } else if (callFor.equals("gravid_delete")) {
                    deleteChild();
                }
                dialog.dismiss();
            }
        });

        acbtn_deletePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callFor.equals("trying_delete")) {
                    callServiceForDeleteTrying();
                } else if (callFor.equals("gravid_delete")) {
                    deleteChild();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Only dismisses the shared loader, so a failed request does not leave it on screen.
     */
    public void loginError() {
        if (loadingDialogFragment != null)
            loadingDialogFragment.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Hides the soft keyboard using the window token of the trying cycle-length field; any view
     * attached to the same window gives the same token.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tryingCycleLength_actxt.getWindowToken(), 0);
    }

    /**
     * Stores the listener that the save and refresh paths notify with onUpdate; passing null turns
     * notification off, since each call site checks for null.
     */
    public void setListener(HomeSettingListener listener) {
        this.mListener = listener;
    }

}
