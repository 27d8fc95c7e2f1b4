/*
 * Shows one pregnancy week's facts in a translucent dialog-styled activity. onCreate reads the
 * intent extras into childdob, weekn and days, then setValues fills every view from them and from
 * the shared XmlRead week tables. The close button finishes the activity. Lookups that throw or
 * come back blank show a fallback string instead of failing the screen. A Flurry session covers
 * the activity's visible lifetime.
 */
package com.calnovel.home.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.xmlread.XmlRead;
import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;
import com.utility.view.CustomButton;
import com.utility.view.CustomTextView;
import com.utility.view.DateUtility;

/**
 * Dialog-style activity with the development facts of one pregnancy week: the week picture, due
 * date, week and day, days left, and the weight, length and CRL from the week-by-week texts. It
 * is the info-only twin of ShareDialogActivity and takes the same extras: "childdob" (yyyyMMdd),
 * "weekn" and "days".
 */
public class PregChildInfoDialogActivity extends Activity {

    /**
     * Due date as yyyyMMdd. It stays null when the extras are missing, and setValues then shows a
     * blank date.
     */
    private String childdob;
    /**
     * Week and extra days within it. Both stay 0 without extras, so the screen then shows week 0 +
     * 0.
     */
    private int weekn = 0, days = 0;
    private XmlRead xmlRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is fully transparent (color 0) and the content root is tinted with
        // transparent_60_per, so the calling screen shows dimmed behind the dialog layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().findViewById(android.R.id.content)
                .setBackgroundColor(getResources().getColor(R.color.transparent_60_per));
        setContentView(R.layout.preg_child_info_activity);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null for an intent with no extras, and the defaults above then apply;
        // a missing int key reads as 0.
        if (bundle != null) {
            childdob = bundle.getString("childdob");
            weekn = bundle.getInt("weekn");
            days = bundle.getInt("days");
        }
        xmlRead = XmlRead.getXmlReadObject(this);
        setValues();
        CustomButton btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setValues() {
        String week = String.valueOf(weekn);
        ImageView weekImage = findViewById(R.id.pre_image_1);
        String photo = null;
        // A failed lookup leaves photo null, so the image view keeps its layout default instead of
        // crashing the dialog.
        try {
            photo = xmlRead.getWeekWisePhoto(week);
        } catch (Exception ignored) {
        }
        if (photo != null && !photo.equals(""))
            Picasso.with(this).load("file:///android_asset/images/week_by_week/" + photo).resize(300, 300).into(weekImage);

        CustomTextView terminDate = findViewById(R.id.pregnant_termin_info_tv);
        // DateUtility only receives a non-null date; a null one shows just the leading space.
        terminDate.setText(" " + (childdob == null ? "" : DateUtility.convertDataToDateFormat(childdob)));
        CustomTextView weekDays = findViewById(R.id.uke_tv);
        weekDays.setText(" " + weekn + " + " + days);

        // Days left until the due date, or the days since it once it has passed.
        int daysLeft = AppConstant.Total_Termine_Days - (weekn * 7 + days);
        CustomTextView daysLeftTitle = findViewById(R.id.preg_total_siden_termin);
        CustomTextView daysLeftText = findViewById(R.id.dager_igjen_tv);
        // With T = AppConstant.Total_Termine_Days, week 38 + 2 gives daysLeft = T − 268. A
        // negative result swaps the title to the since-term string, and Math.abs shows the count
        // without its sign.
        daysLeftTitle.setText(getString(daysLeft >= 0 ? R.string.preg_total_remain_txt : R.string.preg_total_siden_termin_txt));
        daysLeftText.setText(" " + Math.abs(daysLeft));

        // Index 0, 1 and 2 pick weight, length and CRL in xmlValue. The week is passed as its
        // decimal string, for example "38".
        setWeekValue((CustomTextView) findViewById(R.id.weight_tv), xmlValue(0, week));
        setWeekValue((CustomTextView) findViewById(R.id.lenght_tv), xmlValue(1, week));
        setWeekValue((CustomTextView) findViewById(R.id.crl_tv), xmlValue(2, week));
    }

    /** 0 weight, 1 length, 2 CRL of the week; null when the week has no entry. */
    private String xmlValue(int which, String week) {
        try {
            if (which == 0)
                return xmlRead.getWeekWiseWeight(week);
            if (which == 1)
                return xmlRead.getWeekWiseLength(week);
            return xmlRead.getWeekWiseCLR(week);
        } catch (Exception e) {
            // Any exception from XmlRead becomes null, which setWeekValue turns into the fallback
            // text.
            return null;
        }
    }

    /**
     * Blank or whitespace-only values show the preg_ingen_verdi_tilgjengelig_txt string; other
     * values are trimmed. Both get the leading space the other fields use.
     */
    private void setWeekValue(CustomTextView view, String value) {
        if (value == null || value.trim().equals(""))
            view.setText(" " + getString(R.string.preg_ingen_verdi_tilgjengelig_txt));
        else
            view.setText(" " + value.trim());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session begins in onStart and ends in onStop, so it covers only the time the dialog
        // is visible.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
