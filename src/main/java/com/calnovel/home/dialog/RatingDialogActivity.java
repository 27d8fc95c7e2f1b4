/*
 * Shows a rating prompt that can only be left through its two buttons, and both paths end by
 * finishing the activity.
 */
package com.calnovel.home.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.calnovel.R;

/**
 * The app-rating prompt that MyReceiver opens: "Rate now" opens the app's page in the store,
 * "Not now" closes the prompt.
 */
public class RatingDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_dialog);
        // Touches outside the dialog window don't dismiss it, so the user has to pick one of the
        // buttons.
        setFinishOnTouchOutside(false);

        findViewById(R.id.rating_yes_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // market: links are handled by an installed store app. Without one,
                    // ActivityNotFoundException is logged and the prompt still closes below.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        findViewById(R.id.rating_no_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
