/*
 * Lets the user enter a child's name and birth date and saves it in one of three ways, chosen in
 * onCreate from the arguments: into the registration activity's list, into the local
 * GuestChildObject table, or on the server through CustService. For a signed-in user, a save or
 * delete starts a chain of replies. addUpdateResult or updateTableAfterDelete leads to
 * getCustomer. serviceCallBackGetCustomer syncs the local tables and asks for the image list.
 * loadImage closes the screen. The loader opened at the start of the chain stays up until
 * loadImage, loginError or a request-building exception closes it. The fields set in onCreate
 * (customerObject, userAppStatus, childObject or guestChildObject) are read by every later step,
 * so each step relies on onCreate having run in the matching mode.
 */
package com.calnovel.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.GuestChildObject;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.register_login.RegisterScreenNewActivity;
import com.calnovel.wrapper.ChildObjectWrapper;
import com.flurry.android.FlurryAgent;
import com.garreTra.ApplicationServiceRequestHandler;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelneRel.app.LodingDialogFragment;
import com.utility.AlertDialogCallBack;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.utility.WheelDatePicker;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.DateUtility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds, edits or deletes a born child: the child counterpart of PregChildAddUpdateFragment. The
 * arguments decide the mode: "isGuestUser" is "isUser" (server, through CustService), "isGuestUser"
 * (GuestChildObject rows stored locally) or "isReg" (the registration screen keeps the list);
 * "isNewChild" adds instead of editing the "children" entry; "convertPregToChild" "yes" turns the
 * given pregnancy into a born child.
 */
public class ChildAddEditFragment extends Fragment {
    /**
     * Sent with every server request built here, under app_token for add, update and the image
     * list, and under access_token for delete and getCustomer.
     */
    private static final String APP_TOKEN = "YOUR_APP_TOKEN";

    String TAG = "ChildAddEditFragment";

    private AppCompatEditText childName_actxt;
    private AppCompatTextView childDob_actxt, user_save_actxt, delete_child_actxt;
    private LinearLayout delete_ll;
    private LodingDialogFragment loadingDialogFragment;
    /**
     * When editing, at most one of childObject and guestChildObject is set, depending on the mode.
     * Both stay null for a new child, so code that reads them must allow for null.
     */
    private ChildObject childObject;
    private GuestChildObject guestChildObject;
    /**
     * Loaded only in server mode. Guest and registration modes leave customerObject and
     * userAppStatus null, and their save and delete paths never reach the server methods.
     */
    private CustomerObject customerObject;
    private UserAppStatus userAppStatus;
    /**
     * Any value other than "isReg" or "isGuestUser", including this empty default, takes the
     * server branch in onCreate and in both click listeners.
     */
    private String isGuestUser = "";
    /**
     * Only the exact value "yes" counts. Any other string behaves like the "no" default.
     */
    private String convertPregToChild = "no";
    private boolean isNewChild;
    private HomeSettingListener mListener = null;

    /**
     * The bundle becomes the fragment's arguments. Nothing is read from it until onCreate.
     */
    public static ChildAddEditFragment newInstance(Bundle bundle) {
        ChildAddEditFragment fragment = new ChildAddEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reports the screen view and starts the Flurry session before the arguments are read. This
     * happens even if the arguments are missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker t = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("ChildAddEditFragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(getActivity());
        // Without arguments the fragment stays in server mode with isNewChild false. All the
        // entity fields stay null, including customerObject and userAppStatus.
        if (getArguments() != null) {
            isNewChild = getArguments().getBoolean("isNewChild", false);
            isGuestUser = getArguments().getString("isGuestUser", "");
            convertPregToChild = getArguments().getString("convertPregToChild", "no");
            // Both guest and registration modes take the entry as a GuestChildObject. Only server
            // mode uses ChildObject and needs the saved customer.
            if (isGuestUser.equals("isGuestUser") || isGuestUser.equals("isReg")) {
                if (!isNewChild)
                    guestChildObject = (GuestChildObject) getArguments().getSerializable("children");
            } else {
                // The saved customer supplies the customer token and number for later requests.
                // The app status supplies the access token that getCustomer and getImageList send.
                customerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
                userAppStatus = Orm_SQLManager.getSavedUserAppStatus(getActivity(), MyApplication.databaseManager);
                if (!isNewChild)
                    childObject = (ChildObject) getArguments().getSerializable("children");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_child_add_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout child_edit_root_ll = view.findViewById(R.id.child_edit_root_ll);
        // consumes clicks so they don't reach views underneath, and closes the keyboard
        child_edit_root_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
        childName_actxt = view.findViewById(R.id.child_name_actxt);
        childDob_actxt = view.findViewById(R.id.child_dob_actxt);
        user_save_actxt = view.findViewById(R.id.user_save_actxt);
        delete_ll = view.findViewById(R.id.delete_ll);
        delete_child_actxt = view.findViewById(R.id.delete_actxt);
        // setValues runs before the listeners are attached, so the first click already sees the
        // filled form.
        setValues();
        onAttachListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MyApplication) getActivity().getApplication()).callServiceForEvent("Edit Child view loaded");
    }

    /**
     * Fills the form from the entry being edited. A new child, or a pregnancy being turned into a
     * child, starts on today's date; the pregnancy keeps its name.
     */
    private void setValues() {
        // Builds the full name from first and last name, treating a null part as empty. For
        // example, first name "Anna" with a null last name gives "Anna ", which the trim below
        // turns into "Anna".
        String name = "";
        String dob = "";
        if (childObject != null) {
            name = (childObject.getChildName() == null ? "" : childObject.getChildName()) + " "
                    + (childObject.getChildLastName() == null ? "" : childObject.getChildLastName());
            dob = childObject.getChildDob();
        } else if (guestChildObject != null) {
            name = (guestChildObject.getChildName() == null ? "" : guestChildObject.getChildName()) + " "
                    + (guestChildObject.getChildLastName() == null ? "" : guestChildObject.getChildLastName());
            dob = guestChildObject.getChildDob();
        }
        childName_actxt.setText(name.trim());
        String dobText = "";
        // The stored date goes through two conversions to reach the display format. A pregnancy
        // being converted ignores its stored date here, so the user must enter the real birth
        // date.
        if (!convertPregToChild.equals("yes") && dob != null && !dob.equals("")) {
            dobText = DateUtility.convertDataToServerDateFormatNew(DateUtility.convertDataToGivitDateFormatForMyAccount(dob));
        }
        // Also covers a stored date that converts to an empty string, so the field is never left
        // blank.
        if (dobText.equals("")) {
            dobText = DateUtility.convertDataToServerDateFormatNew(DateUtility.getCurrentDateddMMyyyy());
        }
        childDob_actxt.setText(dobText);
        // Nothing to delete yet for a new child or for a pregnancy that is being converted.
        delete_ll.setVisibility(isNewChild || convertPregToChild.equals("yes") ? View.GONE : View.VISIBLE);
    }

    private void onAttachListener() {
        childDob_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // The date shown in the field seeds the picker, so reopening it starts from the
                // last choice.
                showDatePicker(childDob_actxt.getText().toString().trim());
            }
        });

        user_save_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Nothing is saved unless validate passes. The modes are checked in order:
                // "isReg", then "isGuestUser", and everything else goes to the server, which first
                // needs a connection.
                if (validate()) {
                    if (isGuestUser.equals("isReg")) {
                        saveRegChild();
                    } else if (isGuestUser.equals("isGuestUser")) {
                        saveGuestChild();
                    } else if (CommonUtility.checkConnectivity(getActivity())) {
                        callServiceAddUpdateChildApi();
                    } else {
                        showMessage(getString(R.string.netnotavailable));
                    }
                }
            }
        });

        delete_child_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Registration mode hands the entry back to the registration activity. Guest mode
                // deletes the row at once with no confirmation. Server mode asks for a yes first.
                if (isGuestUser.equals("isReg")) {
                    ((RegisterScreenNewActivity) getActivity()).removeChildForReg(guestChildObject);
                } else if (isGuestUser.equals("isGuestUser")) {
                    // Removes the guest row whose cid column matches this child's cid, then
                    // refreshes the guest home and goes back.
                    Orm_SQLManager.removeSeletedId(guestChildObject.getCid().toString(), ","
                            , "cid", GuestChildObject.class, getActivity(), MyApplication.databaseManager);
                    updateGuestHomeAndBack();
                } else {
                    DialogUtility.showCallbackMessageNoYes(getString(R.string.deleting_txt), getActivity(), new AlertDialogCallBack() {
                        @Override
                        public void onSubmit() {
                            deleteChild();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Parses the displayed text back into a date. If parsing fails, the calendar keeps the current
     * date before the wheel is preset.
     */
    private void showDatePicker(String dobText) {
        final WheelDatePicker datePicker = new WheelDatePicker(getActivity());
        if (dobText != null && !dobText.equals("")) {
            Calendar calendar = Calendar.getInstance();
            Date selectedDate = DateUtility.getDataToYearMonthDayFromMMMM(dobText);
            if (selectedDate != null)
                calendar.setTime(selectedDate);
            datePicker.setPickerDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        }
        datePicker.setListenerForPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The picker's day and month are 0-based, as in PregChildAddUpdateFragment.
                NumberFormat mFormat = new DecimalFormat("#00");
                // Builds a day-month-year string with two-digit padding. For example, day 4 and
                // month 0 from the picker give "05-01-" followed by the year, which is then
                // converted to the display format.
                String selectedDate = mFormat.format(datePicker.getSelectedDay() + 1) + "-"
                        + mFormat.format(datePicker.getSelectedMonth() + 1) + "-"
                        + datePicker.getSelectedYear();
                childDob_actxt.setText(DateUtility.convertDataToServerDateFormatNew(selectedDate));
            }
        });
    }

    /**
     * A born child needs a birth date that is not in the future.
     */
    private boolean validate() {
        // An empty field or text that does not parse shows the date alert and blocks saving.
        String dobText = childDob_actxt.getText().toString().trim();
        Date dob = dobText.equals("") ? null : DateUtility.getDataToYearMonthDayFromMMMM(dobText);
        if (dob == null) {
            showMessage(getString(R.string.date_alert));
            return false;
        }
        // The comparison is against the current moment, so any date that is not after now passes.
        if (dob.after(Calendar.getInstance().getTime())) {
            showMessage(getString(R.string.futuredatechecktext));
            return false;
        }
        return true;
    }

    /** The birth date on screen as the server's yyyyMMdd. */
    private String getDob() {
        // Used by both the guest entry and the server request. The server request parses the
        // result as an integer.
        return DateUtility.convertDataToYearMonthDayFromMMMM(childDob_actxt.getText().toString().trim());
    }

    /**
     * Builds the guest or registration entry from the form. The first word is the first name and
     * the rest the last name.
     */
    private GuestChildObject fillGuestChild() {
        // Splits the name at its first space. For example, "Anna Marie Smith" gives first name
        // "Anna" and last name "Marie Smith", and a single word leaves the last name empty.
        // Because the text is trimmed first, a space can never be at index 0.
        String childName = childName_actxt.getText().toString().trim();
        String firstName = childName;
        String lastName = "";
        int space = childName.indexOf(' ');
        if (space > 0) {
            firstName = childName.substring(0, space);
            lastName = childName.substring(space + 1).trim();
        }
        // When editing, the passed entry is reused, so its cid and other fields are kept. A new
        // child always gets a fresh object, even if an entry was passed.
        GuestChildObject child = guestChildObject;
        if (child == null || isNewChild) {
            child = new GuestChildObject();
            // A local child id from 65 to 284, as PregChildAddUpdateFragment draws for guests.
            child.setCid(new Random().nextInt(220) + 65);
            child.setGender("");
            child.setSymbolImage(0);
            child.setCycleLength("");
            child.setPregnantOption("");
        }
        child.setName(childName);
        child.setChildName(firstName);
        child.setChildLastName(lastName);
        child.setChildDob(getDob());
        // Status "1" differs from the "2" that ChangePregToChildRunnable looks up for pregnancy
        // entries, so a saved or converted entry is stored as a born child.
        child.setChildStatus("1");
        return child;
    }

    /**
     * A new child is added to the registration screen's view and an edited one is replaced there.
     * Nothing is written to the database here.
     */
    private void saveRegChild() {
        GuestChildObject child = fillGuestChild();
        if (isNewChild)
            ((RegisterScreenNewActivity) getActivity()).setRegChildInView(child);
        else
            ((RegisterScreenNewActivity) getActivity()).updateRegChildInView(child);
    }

    /**
     * Guest children live only in the GuestChildObject table; createOrUpdate inserts a new child
     * and rewrites an edited or converted one under its cid.
     */
    private void saveGuestChild() {
        GuestChildObject child = fillGuestChild();
        Orm_SQLManager.insertIntoTable(GuestChildObject.class, child, getActivity(), MyApplication.databaseManager);
        updateGuestHomeAndBack();
    }

    /**
     * Waits 50 ms, then refreshes the guest home screen and goes back. The host activity must be
     * GuestScreenActivity or the cast throws.
     */
    private void updateGuestHomeAndBack() {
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
     * Sends addChild [0, name, "", birth date, sex] for a new child, otherwise updateChild
     * [0, cid, name, "", birth date, sex]. A converted pregnancy keeps its cid and gets its birth
     * date, which makes it a born child.
     */
    private void callServiceAddUpdateChildApi() {
        // The loader is shown before the request is built and stays up through the whole reply
        // chain.
        loadingDialogFragment = LodingDialogFragment.newInstance(getString(R.string.pleasewait));
        loadingDialogFragment.setTextVisible(true);
        loadingDialogFragment.show(getActivity().getFragmentManager(), "loader");
        String childName = childName_actxt.getText().toString().trim();
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("site", AppConstant.APP_SITE);
            // For an edit, the cid is inserted at index 1, which shifts the other parameters one
            // place along.
            jsonRequest.put("method", isNewChild ? "CustService.addChild" : "CustService.updateChild");
            jsonRequest.put("customer_token", customerObject.getCustomerAccessToken());
            jsonRequest.put("app_token", APP_TOKEN);

            JSONArray parameters = new JSONArray();
            parameters.put(0);
            if (!isNewChild)
                parameters.put(childObject.getCid());
            parameters.put(childName);
            parameters.put("");
            // The yyyyMMdd text is sent as a number. If it does not parse, the exception is caught
            // below, which closes the loader.
            parameters.put(Integer.parseInt(getDob()));
            // Keeps the edited entry's gender. A new child has no entry, so it sends an empty
            // string.
            parameters.put(childObject != null && childObject.getGender() != null ? childObject.getGender() : "");
            jsonRequest.put("params", parameters);

            // Request code 5 is used for add and 6 for update.
            new ApplicationServiceRequestHandler(getActivity(), this, isNewChild ? 5 : 6, "not_show", jsonRequest);
        } catch (Exception e) {
            if (loadingDialogFragment != null)
                loadingDialogFragment.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * The reply to addChild or updateChild. The returned child is stored at once, then the
     * customer is reloaded so every table matches the server.
     */
    public void addUpdateResult(String response) {
        // Success is judged only by a "result" object in the reply. The whole reply is then parsed
        // again into ChildObjectWrapper to get the child.
        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject resultObject = jsonResponse.optJSONObject("result");
            if (resultObject != null) {
                ChildObject result = MyApplication.gson.fromJson(response, ChildObjectWrapper.class).result;
                // The child is stored before getCustomer runs, so the local table already holds it
                // if the later sync stores nothing.
                Orm_SQLManager.insertIntoTable(ChildObject.class, result, getActivity(), MyApplication.databaseManager);
                callServiceForCustomerDetails();
            } else {
                // On failure the loader is closed and the server's error message is shown, or the
                // generic failure text when there is no error object.
                JSONObject errorObject = jsonResponse.optJSONObject("error");
                loginError();
                showMessage(errorObject != null ? errorObject.optString("message") : getString(R.string.failed));
            }
        } catch (Exception e) {
            // A reply that is not valid JSON or does not map to the wrapper lands here. It closes
            // the loader and shows the generic failure.
            e.printStackTrace();
            loginError();
            showMessage(getString(R.string.failed));
        }
    }

    /**
     * Deletion needs a server id; when getCid is null nothing happens.
     */
    private void deleteChild() {
        // The connection is checked before the cid, so being offline shows a message even when
        // there is nothing to delete.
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
                    jsonRequest.put("access_token", APP_TOKEN);

                    JSONArray parameters = new JSONArray();
                    parameters.put(0);
                    parameters.put(childObject.getCid());
                    jsonRequest.put("params", parameters);

                    // Request code 20 is used for the delete call.
                    new ApplicationServiceRequestHandler(getActivity(), this, 20, "not_show", jsonRequest);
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
     * The child is removed locally after the server delete, then the customer is reloaded.
     */
    public void updateTableAfterDelete() {
        // Removes the row by cid, then reloads the customer. The loader opened by deleteChild
        // stays up until loadImage or loginError.
        Orm_SQLManager.removeSeletedId(childObject.getCid().toString(), ","
                , "cid", ChildObject.class, getActivity(), MyApplication.databaseManager);
        callServiceForCustomerDetails();
    }

    /**
     * Reloads the customer with the app-status access token; the reply comes back through
     * serviceCallBackGetCustomer (request code 2).
     */
    private void callServiceForCustomerDetails() {
        // Offline, the chain stops here: the loader closes and a message is shown, but the child
        // stored or deleted a step earlier stays changed locally.
        if (CommonUtility.checkConnectivity(getActivity())) {
            try {
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("site", AppConstant.APP_SITE);
                jsonRequest.put("method", "EbookService.getCustomer");
                jsonRequest.put("ip", "0.0.0.0");
                jsonRequest.put("access_token", APP_TOKEN);

                JSONArray parameters = new JSONArray();
                // The only parameter is the app-status access token.
                parameters.put(userAppStatus.getAccessToken());
                jsonRequest.put("params", parameters);
                new ApplicationServiceRequestHandler(getActivity(), this, 2, "not_show", jsonRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loginError();
            showMessage(getString(R.string.netnotavailable));
        }
    }

    /**
     * Syncs the local tables with the customer reply, as PregChildAddUpdateFragment does, then
     * reloads the image list.
     */
    public void serviceCallBackGetCustomer(ArrayList<ChildObject> childList, CustomerObject customerObject, TryObject tryobject) {
        // The stored customer takes the app-status access token, so the saved row keeps a usable
        // token.
        customerObject.setCustomerAccessToken(userAppStatus.getAccessToken());
        CustomerObject savedCustomerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        // With no saved customer, the reply is inserted. Children are inserted only if no child is
        // saved yet.
        if (savedCustomerObject == null) {
            Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, getActivity(), MyApplication.databaseManager);
            if (Orm_SQLManager.getSavedChild(getActivity(), MyApplication.databaseManager) == null)
                Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childList, getActivity(), MyApplication.databaseManager);
        } else if (savedCustomerObject.getCustNumber() == customerObject.getCustNumber()) {
            // Because the TryObject table is also cleared here, the lookup below finds no saved
            // entry and inserts the reply's entry fresh.
            Orm_SQLManager.truncateTable(CustomerObject.class, getActivity(), MyApplication.databaseManager);
            Orm_SQLManager.truncateTable(ChildObject.class, getActivity(), MyApplication.databaseManager);
            Orm_SQLManager.truncateTable(TryObject.class, getActivity(), MyApplication.databaseManager);
            Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, getActivity(), MyApplication.databaseManager);
            Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childList, getActivity(), MyApplication.databaseManager);
        }

        // A trying date of "0" means there is no trying entry, so nothing is stored.
        TryObject savedTryObject = Orm_SQLManager.getSavedTrying(getActivity(), MyApplication.databaseManager);
        if (tryobject != null && tryobject.getTryingDate() != null && !tryobject.getTryingDate().equals("0")) {
            if (savedTryObject == null) {
                Orm_SQLManager.insertIntoTable(TryObject.class, tryobject, getActivity(), MyApplication.databaseManager);
            } else {
                // An existing trying entry is updated column by column, matched on tryingID.
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", savedTryObject.getTid().intValue(), "tryingDate", tryobject.getTryingDate(), getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", savedTryObject.getTid().intValue(), "cycleLength", tryobject.getCycleLength(), getActivity(), MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", savedTryObject.getTid().intValue(), "tdat2", tryobject.getTdat2(), getActivity(), MyApplication.databaseManager);
            }
        }
        getAllImage();
    }

    /**
     * Requests the customer's image list (request code 16); the reply comes back through
     * loadImage.
     */
    public void getAllImage() {
        // Uses the customer number loaded in onCreate, not the one in the reply.
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("site", AppConstant.APP_SITE);
            jsonRequest.put("method", "CustService.getImageList");
            jsonRequest.put("customer_token", userAppStatus.getAccessToken());
            jsonRequest.put("app_token", APP_TOKEN);
            JSONArray parameters = new JSONArray();
            parameters.put(customerObject.getCustNumber());
            jsonRequest.put("params", parameters);
            new ApplicationServiceRequestHandler(getActivity(), this, 16, "not_show", jsonRequest);
        } catch (Exception e) {
            // A failure to build the request closes the loader. No message is shown.
            e.printStackTrace();
            loginError();
        }
    }

    /**
     * Called after images reload. The home refresh and back navigation run 50 ms later.
     */
    public void loadImage() {
        ((MyApplication) getActivity().getApplication()).loadImage();
        // The refreshed image list is loaded into the application before the loader closes.
        if (loadingDialogFragment != null)
            loadingDialogFragment.dismiss();

        // 50 ms later the pregnant and born child lists are rebuilt, the listener is told and the
        // screen is closed. The host must be HomeActivity or the cast throws.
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
     * An error callback only closes the loader.
     */
    public void loginError() {
        // Does nothing if no loader was opened, for example in guest mode.
        if (loadingDialogFragment != null)
            loadingDialogFragment.dismiss();
    }

    /**
     * Shows the message with an OK button and also hides the keyboard.
     */
    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, getActivity());
        CommonUtility.hideKeyboard(getActivity());
    }

    /**
     * Uses the name field's window token, so the views must exist before it is called.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(childName_actxt.getWindowToken(), 0);
    }

    /**
     * ChangePregToChildRunnable sets this to the profile fragment. It is notified only from
     * loadImage, after a server save or delete.
     */
    public void setListener(HomeSettingListener listener) {
        this.mListener = listener;
    }
}
