/*
 * Shows one fertile window computed from the saved trying record. onCreate records a screen view,
 * binds the three text fields and the back button, then calls showOvulation once. showOvulation
 * reads the record, fills in default lengths, passes them to TryingCalculation and picks the first
 * cycle whose window end (getX2) is today or later. When every window has already ended, it shows
 * the last cycle instead.
 */
package com.calnovel.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.dto.NewAddTryingObject;
import com.calnovel.dto.TryingDateData;
import com.fenvezo.TryingCalculation;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utility.ActivityController;
import com.utility.orm_utility.Orm_SQLManager;

import java.util.ArrayList;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Ovulation result screen, opened by TryingCheckAddFragment after it has stored the last period
 * date and cycle length as the one NewAddTryingObject. It runs the same calculation as
 * TryingNewDetailFragment and shows the coming fertile window: the first cycle whose window has
 * not yet ended.
 */
public class EgglosingActivity extends AppCompatActivity {

    private AppCompatTextView tryingPriod;
    private AppCompatTextView tryingOvulation;
    private AppCompatTextView tryingTermin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egglosing);

        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("EgglosingActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The three fields are read only by showOvulation, so they must be bound before the call
        // at the end of onCreate.
        tryingPriod = (AppCompatTextView) findViewById(R.id.trying_priod_txtview);
        tryingOvulation = (AppCompatTextView) findViewById(R.id.trying_ovulation_txtview);
        tryingTermin = (AppCompatTextView) findViewById(R.id.trying_termin_txtview);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityController.backFinish(EgglosingActivity.this);
            }
        });

        showOvulation();
    }

    /**
     * Reads the stored record; with none stored the fields stay empty. The period length defaults
     * to "5" and the cycle length to "28", as on the fertility calendar.
     */
    private void showOvulation() {
        NewAddTryingObject newAddTryingObject = Orm_SQLManager.getNewSavedTrying(this, MyApplication.databaseManager);
        if (newAddTryingObject == null) {
            return;
        }
        String cycleLength = newAddTryingObject.getCycleLength();
        // Only null and empty are replaced here, while the period length below also treats "0" as
        // unset.
        if (cycleLength == null || cycleLength.equals("")) {
            cycleLength = "28";
        }
        String periodLength = newAddTryingObject.getTdat2();
        if (periodLength == null || periodLength.equals("") || periodLength.equals("0")) {
            periodLength = "5";
        }

        ArrayList<TryingDateData> tryingDataArrayList = new TryingCalculation(this)
                .tryingNewCalculate(newAddTryingObject.getTryingDate(), cycleLength, periodLength);
        // With an empty list the fields keep their layout text; the get below would otherwise ask
        // for index -1.
        if (tryingDataArrayList.isEmpty()) {
            return;
        }

        // Today comes from the system clock in the default time zone.
        LocalDate today = LocalDate.now();
        // The search starts from the last cycle so that this cycle is shown when every window
        // ended before today. isBefore is false for an equal date, so a window that ends today
        // still counts. For example, with window ends 10 and 40 days ago and 5 days ahead, the
        // third cycle is picked.
        TryingDateData data = tryingDataArrayList.get(tryingDataArrayList.size() - 1);
        for (TryingDateData tryingDateData : tryingDataArrayList) {
            if (!tryingDateData.getX2().isBefore(today)) {
                data = tryingDateData;
                break;
            }
        }

        // The window is shown as start day.month, a dash, then end day.month.year. Ovulation and
        // due date use the full month name, in the device's default locale.
        DateTimeFormatter dayMonth = DateTimeFormatter.ofPattern("dd.MM");
        DateTimeFormatter dayMonthYear = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        DateTimeFormatter longDate = DateTimeFormatter.ofPattern("d. MMMM yyyy");
        tryingPriod.setText(data.getX1().format(dayMonth) + " - " + data.getX2().format(dayMonthYear));
        tryingOvulation.setText(data.getX3().format(longDate));
        tryingTermin.setText(data.getTerminDate().format(longDate));
    }
}
