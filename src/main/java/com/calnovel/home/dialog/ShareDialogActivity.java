/*
 * Shows a translucent, dialog-styled screen that sums up one pregnancy week and lets the user
 * share it. The launching intent supplies a due date and week and day counts. setValues fills the
 * labels from those values and from XmlRead lookups keyed by the week. It then builds the share
 * text from the labels and saves the filled frame as a PNG in the public Downloads folder. The
 * share buttons pass that text and file to ShareUtil, so onCreate must run readFromBundle,
 * initView and setValues in that order first.
 */
package com.calnovel.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.xmlread.XmlRead;
import com.fenvezo.PregnentCalculation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utility.ShareUtil;
import com.utility.view.CustomButton;
import com.utility.view.CustomTextView;
import com.utility.view.DateUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ShareDialogActivity extends Activity {

    private Activity _activity;
    /**
     * Week and day counts from the intent; either reads as 0 if its extra is missing. The week, as
     * a string, is the key for every XmlRead lookup.
     */
    Integer weekn = 0, days = 0;

    private CustomTextView preg_total_siden_termin, dager_igjen_tv, weight_tv, lenght_tv, crl_tv, tv_termin_date, uke_tv;
    private ImageView babyImageView2;

    private CustomButton btn_to_share_face, btn_to_share_msg, btn_close, btn_to_share_bookmark, btn_to_download;
    private FrameLayout screen_short_ll;
    /**
     * Plain-text message built at the end of setValues and reused unchanged by both share buttons.
     */
    private String shareBody = "";
    String childdob;
    /**
     * PNG written by takeScreenCast and attached by share; it holds the target path even when the
     * write failed.
     */
    File fileImage;
    XmlRead xmlRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        int color = getResources().getColor(R.color.transparent_60_per);
        // Tints the content root with a semi-transparent colour over a transparent window
        // background, so the previous screen shows through as a dimmed backdrop.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(color);
        setContentView(R.layout.share_activity);
        // Flurry sessions are started in onStart and ended in onStop.
        Tracker mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("ShareDialogActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Extras must be read before initView, because setValues, which initView calls, uses
        // childdob, weekn and days.
        readFromBundle();
        initView();
    }

    private void readFromBundle() {
        // The intent must carry extras, since getExtras returns null without them and the next
        // line would then throw.
        Bundle bundle = getIntent().getExtras();
        childdob = bundle.getString("childdob");
        weekn = bundle.getInt("weekn");
        days = bundle.getInt("days");
    }

    private void initView() {
        xmlRead = XmlRead.getXmlReadObject(this);

        btn_close = (CustomButton) findViewById(R.id.btn_close);

        screen_short_ll = (FrameLayout) findViewById(R.id.screen_short_ll);

        preg_total_siden_termin = (CustomTextView) findViewById(R.id.preg_total_siden_termin);
        tv_termin_date = (CustomTextView) findViewById(R.id.pregnant_termin_info_tv);
        uke_tv = (CustomTextView) findViewById(R.id.uke_tv);
        dager_igjen_tv = (CustomTextView) findViewById(R.id.dager_igjen_tv);
        weight_tv = (CustomTextView) findViewById(R.id.weight_tv);
        lenght_tv = (CustomTextView) findViewById(R.id.lenght_tv);
        crl_tv = (CustomTextView) findViewById(R.id.crl_tv);
        babyImageView2 = (ImageView) findViewById(R.id.pre_image_1);

        btn_to_share_face = (CustomButton) findViewById(R.id.btn_to_share_face);
        btn_to_share_msg = (CustomButton) findViewById(R.id.btn_to_share_msg);
        btn_to_share_bookmark = (CustomButton) findViewById(R.id.btn_to_share_bookmark);
        btn_to_download = (CustomButton) findViewById(R.id.btn_to_download);

        setValues();
        onAttachListener();
    }

    private void setValues() {
        // Sets the week image height to the display width minus 80 pixels; a 1080-pixel-wide
        // screen gives 1000.
        babyImageView2.getLayoutParams().height = getScreenResolution(this) - 80;
        try {
            String weeksArry = String.valueOf(weekn);
            String sortImgName = xmlRead.getWeekWisePhoto(weeksArry);
            // A null or empty file name leaves the image view untouched. If the asset fails to
            // open, stream stays null, and the outer catch ignores any later failure.
            if (sortImgName != null && !sortImgName.equalsIgnoreCase("")) {
                InputStream stream = null;
                try {
                    stream = getResources().getAssets().open("images/week_by_week/" + sortImgName);
                } catch (IOException e) {
                }
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                if (stream != null) stream.close();
                babyImageView2.setImageBitmap(bitmap);
            }
        } catch (Exception ignored) {

        }
        String weeksArry = String.valueOf(weekn);
        System.out.println("week "+weekn+" string "+weeksArry);

        System.out.println("days "+days+" string "+days);

        PregnentCalculation calculate = new PregnentCalculation(this);
        calculate.pregnantCalculate(childdob);
        String dateF = DateUtility.convertDataToDateFormat(childdob);
        tv_termin_date.setText(" " + dateF);

        // Shown as weeks plus days; weekn 12 and days 4 give " 12 + 4".
        String ukes_dager = weekn + " + " + days;
        uke_tv.setText(" " + ukes_dager);

        // Days left until (or, when negative, past) the due date
        int daysAsD = AppConstant.Total_Termine_Days - ((weekn * 7) + days);
        // Elapsed days are weekn * 7 + days, so week 12 day 4 is 88, which is subtracted from
        // AppConstant.Total_Termine_Days. A result of zero or more uses the remaining-days label.
        // A negative result uses the since-due-date label with the minus sign removed, so -4 shows
        // as " 4".
        if (daysAsD >= 0) {
            preg_total_siden_termin.setText(getResources().getString(R.string.preg_total_remain_txt));
            dager_igjen_tv.setText(" " + String.valueOf(daysAsD));
        } else {
            preg_total_siden_termin.setText(getResources().getString(R.string.preg_total_siden_termin_txt));
            dager_igjen_tv.setText(" " + String.valueOf(daysAsD).replace("-", ""));
        }

        try {
            String estimated_weight = xmlRead.getWeekWiseWeight(weeksArry);
            // An empty lookup or any exception shows the no-value text. Otherwise every "g" is
            // removed and " gram" is appended, so "850g" becomes " 850 gram".
            if (!estimated_weight.equals(""))
                weight_tv.setText(" " + estimated_weight.replace("g", "").trim() + " gram");
            else
                weight_tv.setText(" " + getResources().getString(R.string.preg_ingen_verdi_tilgjengelig_txt));
        } catch (Exception e) {
            weight_tv.setText(" " + getResources().getString(R.string.preg_ingen_verdi_tilgjengelig_txt));
        }
        try {
            // Length and CRL use the same empty or exception fallback as weight but show the
            // lookup text unchanged.
            String crl = xmlRead.getWeekWiseLength(weeksArry);
            if (!crl.equals(""))
                lenght_tv.setText(" " + crl);
            else
                lenght_tv.setText(" " + getResources().getString(R.string.preg_ingen_verdi_tilgjengelig_txt));
        } catch (Exception e) {
            lenght_tv.setText(" " + getResources().getString(R.string.preg_ingen_verdi_tilgjengelig_txt));
        }
        try {
            String crl1 = xmlRead.getWeekWiseCLR(weeksArry);
            if (!crl1.equals(""))
                crl_tv.setText(" " + crl1);
            else
                crl_tv.setText(" " + getResources().getString(R.string.preg_ingen_verdi_tilgjengelig_txt));
        } catch (Exception e) {
            crl_tv.setText(" " + getResources().getString(R.string.preg_ingen_verdi_tilgjengelig_txt));
        }

        // Built from the trimmed view texts, so it must follow every setText above. The app name
        // comes first, and the share_url string is surrounded by blank lines.
        shareBody = getString(R.string.app_name) + "\n" + getString(R.string.preg_date_txt) + " " + tv_termin_date.getText().toString().trim()
                + "\n" + getString(R.string.preg_week_txt) + " " + uke_tv.getText().toString().trim()
                + "\n" + getString(R.string.preg_weight_txt) + " " + weight_tv.getText().toString().trim()
                + "\n" + getString(R.string.preg_full_length_txt) + " " + lenght_tv.getText().toString().trim()
                + "\n" + getString(R.string.preg_crl_txt) + " " + crl_tv.getText().toString().trim()
                + "\n\n\n" + getString(R.string.share_url) + "\n\n\n";

        // Runs last so the captured bitmap includes every value set above.
        takeScreenCast();
    }

    private void onAttachListener() {

        // Grows the button from zero to full size around its centre over 300 ms, overshooting a
        // little before settling.
        final ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scale.setDuration(300);
        scale.setInterpolator(new OvershootInterpolator());

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_close.startAnimation(scale);
                Handler handler = new Handler();
                // finish waits the same 300 ms as the animation, so the animation can play before
                // the screen closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        System.gc();
                    }
                }, 300L);
            }
        });

        btn_to_share_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("facebook", shareBody);
            }
        });

        btn_to_share_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("gmail", shareBody);
            }
        });

        btn_to_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image was already saved while onCreate ran, so this button only shows the
                // saved message and closes the screen after 300 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ShareDialogActivity.this, getString(R.string.save_txt), Toast.LENGTH_SHORT).show();
                        finish();
                        System.gc();
                    }
                }, 300L);
            }
        });
    }

    /**
     * Returns the display width in pixels; the height is read only for the log line.
     */
    private int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("width " + width + " height " + height);
        return width;
    }

    private void takeScreenCast() {

        // Kept invisible during the capture and made visible again after the file write.
        btn_close.setVisibility(View.INVISIBLE);
        screen_short_ll.setDrawingCacheEnabled(true);
        // onCreate runs before the first layout pass, so the frame has no size yet. Measuring it
        // with no limits and laying it out at its natural size gives the drawing cache something
        // to draw.
        screen_short_ll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        screen_short_ll.layout(0, 0, screen_short_ll
                .getMeasuredWidth(), screen_short_ll
                .getMeasuredHeight());

        screen_short_ll.buildDrawingCache(true);
        // Copies the cached bitmap before the next line disables the cache, because disabling it
        // discards the cache.
        Bitmap bitmap = Bitmap.createBitmap(screen_short_ll.getDrawingCache());
        screen_short_ll.setDrawingCacheEnabled(false); // clear drawing cache

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
        Date currentLocalTime = calendar.getTime();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The data is PNG, matching the ".png" file name.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        // The name is the current time in milliseconds since the epoch followed by "_image.png",
        // so each capture gets a new file in Downloads.
        fileImage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + currentLocalTime.getTime() + "_image.png");
        // Write errors are only printed. fileImage keeps its path either way, and the close button
        // is still made visible again.
        try {
            fileImage.createNewFile();
            FileOutputStream fo = new FileOutputStream(fileImage);
            try {
                // The finally block closes the output stream even if the write throws.
                fo.write(stream.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        btn_close.setVisibility(View.VISIBLE);
    }

    private void share(String app, String shareBody) {
        // Creates a new ShareUtil for each click. The app string picks the target ("facebook" or
        // "gmail" from the buttons), and the file is the one takeScreenCast wrote.
        ShareUtil shareUtil = new ShareUtil(this);
        shareUtil.share(app, shareBody, fileImage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

}
