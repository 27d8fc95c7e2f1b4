/*
 * Lets the user pick a trying date and a cycle length, saves them as a NewAddTryingObject and
 * moves on to EgglosingActivity. onCreate reports a Google Analytics screen view and loads the
 * saved user and any saved trying entry. onViewCreated binds the views, opens a WheelDatePicker
 * when the date is tapped, and validates before saving on submit. The date travels as dd-MM-yyyy
 * text in tv_Date and is stored as yyyyMMdd digits. Flurry sessions open in onStart and close in
 * onStop, and onResume reports an event through the application.
 */
package com.calnovel.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.NewAddTryingObject;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utility.ActivityController;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.utility.FontParse;
import com.utility.WheelDatePicker;
import com.utility.orm_utility.Orm_SQLManager;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fragment will show trying date with cycle length
 */
public class TryingCheckAddFragment extends Fragment {

    private AppCompatTextView title_actxt;
    private AppCompatTextView desc_actxt;
    private AppCompatTextView sub_title_actxt;

    private AppCompatTextView tryingDateHint_actxt;
    private AppCompatTextView tvDateText;
    /**
     * Holds the chosen date as dd-MM-yyyy text; the date picker writes it and submit splits it
     * apart.
     */
    private AppCompatTextView tv_Date;

    /**
     * Cycle length in days as typed. tryingValidation fills it with 28 when it is empty, before it
     * is parsed on submit.
     */
    private AppCompatEditText et_cycle;
    private AppCompatTextView btnSubmit;

    private FrameLayout rootFragment;

    private FontParse fontParse;

    private CustomerObject customerObject;
    /**
     * Loaded in readFromBundle and replaced by a new object on each successful submit.
     */
    private NewAddTryingObject newAddTryingObject;

    public static TryingCheckAddFragment newInstance() {
        return new TryingCheckAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontParse = new FontParse(getActivity());

        // GOOGLE ANALYTICS :
        MyApplication application = (MyApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("TryingCheckAddFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Fills both database-backed fields before onViewCreated runs.
        readFromBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trying_check_add, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootFragment = (FrameLayout) view.findViewById(R.id.root_fragment);
        // Makes the root clickable so that touches on empty space do not fall through to views
        // behind the fragment.
        rootFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        title_actxt = (AppCompatTextView) view.findViewById(R.id.new_trying_add_check_title_actxt);
        desc_actxt = (AppCompatTextView) view.findViewById(R.id.new_trying_add_check_desc_actxt);
        sub_title_actxt = (AppCompatTextView) view.findViewById(R.id.new_trying_add_check_sub_title_actxt);

        tryingDateHint_actxt = (AppCompatTextView) view.findViewById(R.id.trying_date_hint_actxt);
        tvDateText = (AppCompatTextView) view.findViewById(R.id.tv_DateText);
        tv_Date = (AppCompatTextView) view.findViewById(R.id.trying_date_actxt);

        et_cycle = (AppCompatEditText) view.findViewById(R.id.cycle_length_actxt);
        btnSubmit = (AppCompatTextView) view.findViewById(R.id.btn_status);

        title_actxt.setTypeface(fontParse.arialbd_TF());

        tv_Date.setTypeface(fontParse.arialbd_TF());

        et_cycle.setTypeface(fontParse.arialbd_TF());

        tv_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tv_Date);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Save and go to next screen
                if (tryingValidation()) {
                    // tv_Date holds dd-MM-yyyy, so reversing the three parts gives yyyyMMdd. For
                    // example, day 05 and month 03 give the four-digit year followed by 0305,
                    // which parses into one int.
                    String tryDatemm = tv_Date.getText().toString().trim();
                    String date[] = tryDatemm.split("-");
                    String tryDate = date[2] + date[1] + date[0];
                    System.out.println("tryDate while saving : " + tryDate);
                    int intTryDate = Integer.parseInt(tryDate);
                    // Parsing to int and back to a string stores a plain number, so "028" is saved
                    // as "28".
                    int intCycle = Integer.parseInt(et_cycle.getText().toString());


                    // The table is truncated before the insert so the new date and cycle replace
                    // earlier entries rather than adding to them.
                    Orm_SQLManager.truncateTable(NewAddTryingObject.class, getActivity(), MyApplication.databaseManager);
                    newAddTryingObject = new NewAddTryingObject();
                    newAddTryingObject.setTryingDate(String.valueOf(intTryDate));
                    newAddTryingObject.setCycleLength(String.valueOf(intCycle));
                    newAddTryingObject.setTdat2("5");
                    Orm_SQLManager.insertIntoTable(NewAddTryingObject.class, newAddTryingObject, getActivity(), MyApplication.databaseManager);

                    // An empty bundle is passed, so the trying data reaches the database only.
                    Bundle b = new Bundle();
                    //Go to EggLosing Screen
                    ActivityController.startNextActivity(getActivity(), EgglosingActivity.class, b, false);
                }

            }
        });

        rootFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void readFromBundle() {
        customerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        newAddTryingObject = Orm_SQLManager.getNewSavedTrying(getActivity(), MyApplication.databaseManager);
    }

    /**
     * Also hides the soft keyboard after showing the OK dialog.
     */
    private void showMessage(String msgString) {
        DialogUtility.showMessageWithOk(msgString, getActivity());
        CommonUtility.hideKeyboard(getActivity());
    }

    /**
     * The month is 1-based here: 1 gives the first month name of the default locale, because the
     * symbol array is indexed from zero.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    /**
     * Opens the wheel picker, preset to the date already shown if there is one. Confirming writes
     * the new date back into the given view.
     */
    private void showDatePicker(final AppCompatTextView customTextView) {

        final WheelDatePicker datePicker = new WheelDatePicker(getActivity());
        String dobString = customTextView.getText().toString().trim();
        if (dobString != null && !dobString.equalsIgnoreCase("")) {
            SimpleDateFormat sdf = null;
            Calendar cal = null;
            try {
                // The pattern matches the dd-MM-yyyy text written by the positive-button listener
                // below, so a previously chosen date can be read back.
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                cal = Calendar.getInstance();
                cal.setTime(sdf.parse(dobString));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar.MONTH is zero-based, so March is passed to the picker as 2.
            datePicker.setPickerDate(cal.get(Calendar.DATE), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
        }
        datePicker.setListenerForPositiveButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The pattern #00 pads to two digits, and one is added to the selected day and
                // month before formatting. A selected day of 4 and month of 2 give "05-03-"
                // followed by the year.
                DecimalFormat formatter = new DecimalFormat("#00");
                final String strDOB = "" + formatter.format((datePicker.getSelectedDay() + 1)) + "-" + formatter.format((datePicker.getSelectedMonth() + 1)) + "-" + datePicker.getSelectedYear();
                customTextView.setText(strDOB);

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens a Flurry session each time the fragment starts.
        FlurryAgent.onStartSession(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStartSession in onStart.
        FlurryAgent.onEndSession(getActivity());

    }

    /**
     * Returns true whenever a date has been chosen. An empty cycle alone does not block saving;
     * the field is filled in and chosen for focus, but that focus is used only when the date is
     * also missing. If the date is empty, focus goes to the date field, the date alert is shown
     * and false is returned.
     */
    private boolean tryingValidation() {

        // Reset errors.
        tv_Date.setError(null);
        et_cycle.setError(null);

        // Store values at the time of the save attempt.
        String tvDate = tv_Date.getText().toString();
        String etCycle = et_cycle.getText().toString();

        System.out.println("Preg child tvPregDate: " + tvDate);

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(etCycle) || TextUtils.isEmpty(tvDate)) {
            // An empty cycle length falls back to 28 days
            if (TextUtils.isEmpty(etCycle)) {
                et_cycle.setText("28");
                focusView = et_cycle;
            }
            if (TextUtils.isEmpty(tvDate) || tvDate.equals("")) {
                focusView = tv_Date;
                cancel = true;
            }
        }

        if (cancel) {
            // There was an error; don't save and focus the
            // form field with an error
            focusView.requestFocus();
            showMessage(getResources().getString(R.string.date_alert));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication application = (MyApplication) getActivity().getApplication();
        // Reports the event each time the fragment resumes, so coming back to this screen logs it
        // again.
        application.callServiceForEvent("Ovulation Calculator loaded");
    }
}
