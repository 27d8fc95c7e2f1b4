/*
 * Shows a foot picture and a size text that match a pregnancy week, turns the framed picture into
 * a bitmap, then saves that bitmap to the gallery or hands it to a chain of share targets. On
 * create, readFromBundle works out the week from a stored child record, onViewCreated wires the
 * views, and changeFootCalculate maps the week to a drawable and texts. Next switches to the share
 * page and stores a snapshot of the foot layer in MyApplication, and Done or the save dialog
 * writes that snapshot to a file on a background task. Sharing then runs facebook, instagram,
 * tumblr, pinterest in that order, each step started from onActivityResult of the one before, and
 * mPermissionDenied gates every save and share.
 */
package com.calnovel.home.filter;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.permission.PermissionUtils;
import com.fenvezo.PregnentCalculation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelneRel.app.LodingDialogFragment;
import com.utility.ActivityController;
import com.utility.AlertDialogCallBack;
import com.utility.CommonUtility;
import com.utility.DateUtil;
import com.utility.DialogUtility;
import com.utility.FontParse;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.DateUtility;
import com.utility.view.ZoomLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements AlertDialogCallBack so the OK of the dialog opened by showDownloadImageSave arrives
 * here as onSubmit, which starts a save without sharing.
 */
public class FilterMinLillFootActivity extends AppCompatActivity implements AlertDialogCallBack {
    /**
     * Tag for the Log calls in onSubmit and in the save task.
     */
    String TAG = FilterMinLillFootActivity.class.getSimpleName();
    /**
     * Request codes that the four share methods pass to startActivityForResult; onActivityResult
     * uses them to tell which share step has just returned and therefore which one to start next.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    /**
     * Page marker written by the page switches: 0 while the edit page is shown by previousPage, 1
     * once nextPage shows the share page.
     */
    int tagNextBack = 0;
    private AppCompatTextView cancelACtxt, take_picture_actxt, librs_actxt, backActxt, doneActxt, babyCM_actxt, momSize_actxt, childSize_actxt;
    private AppCompatTextView filterTitleACtxt, nextACtxt;
    /**
     * File of the latest save. Done and onSubmit assign it just before starting a
     * DownloadSaveImage, and the share methods read it afterwards, so it must be set before the
     * share chain begins.
     */
    private File fileImage;
    /**
     * First child record returned by the query in readFromBundle; stays null when that query
     * yields nothing.
     */
    private ChildObject childObject = null;
    private ZoomLayout footLayer_FL;
    private RelativeLayout done_rl, view_rl;
    private LinearLayout image_take_ll, back_ll, back_Imv_ll, share_ll, filterOneLL;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    private EditText momSize_editText, babySize_editText;
    private TextView week_editText;
    /**
     * Loader shown while saving or sharing. It is dismissed by the save task for a plain save, or
     * by pinterestShareImage at the end of the share chain.
     */
    private LodingDialogFragment dateTimeDialogFragment;
    private FontParse fontParse;
    /**
     * Date taken from the child record; stays empty when there is no record or no date, which
     * makes readFromBundle fall back to week 1.
     */
    private String childTerminDate = "";
    /**
     * Week that seeds the week text. It is set once in readFromBundle, before onViewCreated reads
     * it.
     */
    private int weekn = 0;
    /**
     * Request code handed to PermissionUtils.requestPermission. onRequestPermissionsResult does
     * not compare codes, so any permission result updates the flag.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Permissions checked by onCallEnablePermission. permissionCameraTakePicture assigns the same
     * three again before every check.
     */
    String[] permissions = new String[]{
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            CAMERA
    };// list of permissions
    /**
     * Holds true only once every permission in permissions is known to be granted.
     * onCallEnablePermission sets it when none is missing, and onRequestPermissionsResult sets it
     * from the grant results. Every save and share path goes ahead only while isPermissionDenied
     * returns true.
     */
    private boolean mPermissionDenied = false;// Boolean to track permission request

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_min_lill_foot);
        // Created before onViewCreated, which applies its typefaces to the labels and fields.
        fontParse = new FontParse(FilterMinLillFootActivity.this);

        //google analytics
        Tracker t = ((MyApplication) getApplication()).getDefaultTracker();
        // Sends a screen view hit to the tracker from MyApplication each time the activity is
        // created.
        t.setScreenName("FilterMinLillFootActivity");
        t.send(new HitBuilders.ScreenViewBuilder().build());


        //flurry analutics
        FlurryAgent.onStartSession(this);

        // readFromBundle must run before onViewCreated, because onViewCreated writes weekn into
        // the week text and computes the first foot from that text.
        readFromBundle();
        permissionCameraTakePicture(false);
        onViewCreated();
    }

    private void readFromBundle() {
        // Queries ChildObject rows using column "childStatus" and value 2, and keeps only the
        // first one. A null or empty list leaves childObject null, so no date is read.
        ArrayList<ChildObject> childObjectArrayList = (ArrayList<ChildObject>) Orm_SQLManager.getSelectedColumn(MyApplication.databaseManager, this, "childStatus", 2, ChildObject.class);
        if (childObjectArrayList != null && childObjectArrayList.size() > 0) {
            childObject = childObjectArrayList.get(0);
        }
        if (childObject != null) {
            if (childObject.getChildDob() != null && !childObject.getChildDob().equals("")) {
                childTerminDate = childObject.getChildDob();
            }
        }

        // With a stored date, PregnentCalculation computes the week from it and weekn copies its
        // weekn field. If there is no date, or the converted date comes back empty, weekn is
        // forced to 1.
        if (childTerminDate != null && !childTerminDate.equals("")) {
            // The converted string is only used as a check here; pregnantCalculate receives the
            // raw childTerminDate.
            String result = DateUtility.convertDataToGivitDateFormatForMyAccount(childTerminDate);
            if (!result.equals("")) {
                PregnentCalculation pregnentCalculation = new PregnentCalculation(FilterMinLillFootActivity.this);
                pregnentCalculation.pregnantCalculate(childTerminDate);
                weekn = pregnentCalculation.weekn;
            } else {
                weekn = 1;
            }
        } else {
            weekn = 1;
        }
    }

    /**
     * onviewcreated
     */
    public void onViewCreated() {
        filterOneLL = (LinearLayout) findViewById(R.id.filter_one_ll);
        AppCompatTextView commonActxt = (AppCompatTextView) findViewById(R.id.mom_cm_actxt);
        babyCM_actxt = (AppCompatTextView) findViewById(R.id.baby_cm_actxt);
        momSize_actxt = (AppCompatTextView) findViewById(R.id.mom_size_actxt);
        childSize_actxt = (AppCompatTextView) findViewById(R.id.child_size_actxt);
        AppCompatTextView noUkeActxt = (AppCompatTextView) findViewById(R.id.no_uke_actxt);
        AppCompatTextView fiUkeActxt = (AppCompatTextView) findViewById(R.id.fi_uke_actxt);

        week_editText = (TextView) findViewById(R.id.editText2);
        momSize_editText = (EditText) findViewById(R.id.editText);
        babySize_editText = (EditText) findViewById(R.id.baby_editText);
        // The baby size field is output only; changeFootCalculate fills it with the table value
        // for the week.
        babySize_editText.setEnabled(false);
        // The BVF site shows the fi_uke label and hides no_uke; every other site does the reverse.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            fiUkeActxt.setVisibility(View.VISIBLE);
            noUkeActxt.setVisibility(View.GONE);
        } else {
            fiUkeActxt.setVisibility(View.GONE);
            noUkeActxt.setVisibility(View.VISIBLE);
        }
        fiUkeActxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo5());
        noUkeActxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo5());
        week_editText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo5());

        momSize_editText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo3());
        babySize_editText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo3());
        momSize_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo3());
        childSize_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo3());
        commonActxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo3());
        babyCM_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo3());

        // On the BVF site the shown week is one higher and ends in a dot, so weekn 12 gives "13.
        // ". changeFootCalculate strips the dot and subtracts 1 again, so both sites reach the
        // same table row for the same weekn.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            int week_value = weekn + 1;
            week_editText.setText(week_value + ".  ");
        } else {
            week_editText.setText("" + weekn);
        }

        // Recomputes only when the mother's size text is non-empty after trimming. Clearing the
        // field leaves the last foot on screen. The typed value itself never enters the lookup.
        momSize_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString().trim();

                if (!inputText.equals("")) {
                    changeFootCalculate();
                }
            }
        });

        // This watcher is added after the week text was set above, so the initial value does not
        // trigger it; the explicit call further down draws the first foot instead.
        week_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString().trim();
                if (!inputText.equals("")) {
                    // the week text may carry a trailing "." on the BVF site
                    int week = Integer.parseInt(inputText.replace(".", ""));
                    // Only weeks 1 to 40, as typed, trigger a recompute. Any other number leaves
                    // the previous foot and size showing.
                    if (week > 0 && week < 41) {
                        changeFootCalculate();
                    }
                }
            }
        });
        // Initial computation from the seeded week. It returns early and draws nothing while the
        // mother's size field is empty.
        changeFootCalculate();

        view_rl = (RelativeLayout) findViewById(R.id.view_rl);
        back_Imv_ll = (LinearLayout) findViewById(R.id.back_ll_0);
        cancelACtxt = (AppCompatTextView) findViewById(R.id.cancel_actxt);
        nextACtxt = (AppCompatTextView) findViewById(R.id.next_actxt);
        done_rl = (RelativeLayout) findViewById(R.id.done_rl);
        back_ll = (LinearLayout) findViewById(R.id.back_ll);
        backActxt = (AppCompatTextView) findViewById(R.id.back_actxt);
        doneActxt = (AppCompatTextView) findViewById(R.id.done_actxt);
        filterTitleACtxt = (AppCompatTextView) findViewById(R.id.filter_title_actxt);
        filterTitleACtxt.setVisibility(View.INVISIBLE);

        //camera layout
        image_take_ll = (LinearLayout) findViewById(R.id.image_take_ll);
        share_ll = (LinearLayout) findViewById(R.id.share_ll);

        librs_actxt = (AppCompatTextView) findViewById(R.id.librs_actxt);

        take_picture_actxt = (AppCompatTextView) findViewById(R.id.take_picture_actxt);
        // Both capture actions are hidden, so the only image this screen produces is the snapshot
        // of the foot layer.
        librs_actxt.setVisibility(View.GONE);
        take_picture_actxt.setVisibility(View.GONE);
        saveCameraSwitch = (Switch) findViewById(R.id.save_camera_switch);

        facebookSwitch = (Switch) findViewById(R.id.facebook_switch);
        instagramSwitch = (Switch) findViewById(R.id.instagram_switch);
        tumbirSwitch = (Switch) findViewById(R.id.tumbir_switch);
        pinterestSwitch = (Switch) findViewById(R.id.pinterest_switch);


        // The foot layer is made square at full screen width; for example, a 1080 px wide screen
        // gives a 1080×1080 layer. takeScreenCast captures this layer.
        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);
        int width = getScreenResolution(getApplicationContext());
        int height = width;
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, height);
        footLayer_FL.setLayoutParams(parms);

        // Must come after all the views above are found, because it changes them. It also comes
        // before the switch listeners are attached, so its setChecked(false) cannot fire the save
        // listener.
        previousPage();
        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Order matters: nextPage shows the share page, then takeScreenCast stores the bitmap in
        // MyApplication. Done and onSubmit both write that stored bitmap, and this listener is the
        // only place in this class that produces it.
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");
                hideKeyboard();
                nextPage();
                takeScreenCast();
            }
        });
        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one save or share switch must be on; otherwise only a prompt asking for
                // a selection appears.
                if (saveCameraSwitch.isChecked() ||
                        facebookSwitch.isChecked() ||
                        instagramSwitch.isChecked() ||
                        tumbirSwitch.isChecked() ||
                        pinterestSwitch.isChecked()
                        ) {

                    // With permissions granted, the loader is shown and the save is posted 300 ms
                    // later. The file goes into the app's internal files directory, named by the
                    // current epoch milliseconds followed by "_filter_image.jpg". The "share" work
                    // type makes the task start the share chain once the file is written.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Date dateNew = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + dateNew.getTime() + "_" + "filter_image" + ".jpg");
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);
                    } else {
                        // Without permissions every choice is cleared before the request, so the
                        // user has to pick the targets again after granting.
                        saveCameraSwitch.setChecked(false);
                        facebookSwitch.setChecked(false);
                        instagramSwitch.setChecked(false);
                        tumbirSwitch.setChecked(false);
                        pinterestSwitch.setChecked(false);
                        permissionCameraTakePicture(true);
                    }

                } else {
                    showMessage(getString(R.string.social_select_txt));
                }
            }
        });

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });
        // Turning the switch on with permissions granted opens a confirmation dialog whose OK
        // arrives in onSubmit; turning it off does nothing. Without permissions the switch is
        // forced back off and the permissions are requested.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isPermissionDenied()) {
                    if (isChecked) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                } else {
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }


            }
        });
        // Turning any share switch on sets the Next button text to txt_save. Turning the switch
        // off again leaves that text as it is.
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));

                }
            }
        });
        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));

                }
            }
        });
    }

    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * find the phone screen resolution
     *
     * @param context
     * @return width
     */
    private int getScreenResolution(Context context) {
        // Reads the default display metrics. Only widthPixels is returned; the height is only
        // printed.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("dev width " + width + " height " + height + " width-130 " + (width - 130));
        return width;
    }

    /**
     * Hide soft keyborad
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus. The resulting
            // NullPointerException is caught and printed, and the keyboard is left as it is.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * previous page
     */
    private void previousPage() {
        // Back to the edit page: view_rl and image_take_ll are shown, and done_rl and share_ll are
        // hidden.
        tagNextBack = 0;
        view_rl.setVisibility(View.VISIBLE);
        done_rl.setVisibility(View.GONE);

        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        // Scale zoom is switched off on both pages.
        footLayer_FL.setOnScaleZoom(false);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);

        // Coming back clears the save switch, so a save has to be confirmed again. If the switch
        // was on, this fires its listener with false.
        saveCameraSwitch.setChecked(false);
    }

    /**
     * next page
     */
    private void nextPage() {
        // Share page, the inverse of previousPage.
        tagNextBack = 1;
        view_rl.setVisibility(View.GONE);
        done_rl.setVisibility(View.VISIBLE);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
        footLayer_FL.setOnScaleZoom(false);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
    }

    /**
     * taekscreenshot.. previw image take
     */
    private void takeScreenCast() {
        // The frame is drawn into a new Bitmap of its own size.
        Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(b));
        ((MyApplication) getApplication()).setFilterBitmap(b);
    }

    /**
     * show message stroge permission
     */
    private void showDownloadImageSave(String message) {
        // The dialog reports back through this activity's AlertDialogCallBack methods, onSubmit
        // and onCancel.
        DialogUtility.showMessageOkWithCallback(message, FilterMinLillFootActivity.this, FilterMinLillFootActivity.this);
        CommonUtility.hideKeyboard(FilterMinLillFootActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each finished share step starts the next one: the facebook result starts instagram,
        // instagram starts tumblr, and tumblr starts pinterest.
        switch (requestCode) {

            case facebookShareFlag:
                try {

                    instagramShareImage();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case intagramShareFlag:
                try {
                    tumblrShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case tumblrShareFlag:
                try {
                    pinterestShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case pinterestShareFlag:
                try {
                    if (!saveCameraSwitch.isChecked()) {
                        try {
                            if (fileImage.exists()) {
                                fileImage.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * show alertdialog message
     *
     * @param message
     */
    private void showMessage(String message) {
        // The keyboard is hidden after the dialog is shown, so the dialog is not covered by the
        // keyboard.
        DialogUtility.showMessageWithOk(message, FilterMinLillFootActivity.this);
        CommonUtility.hideKeyboard(FilterMinLillFootActivity.this);
    }

    /**
     * save button clicked function
     */
    @Override
    public void onSubmit() {
        // Save path confirmed from the dialog. Unlike Done, it writes to
        // DateUtil.getFilterImageStorePath() and passes an empty work type, so the task only
        // dismisses the loader afterwards and no share starts.
        Log.e(TAG, "dev log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Date dateNew = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                fileImage =  DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    /**
     * Start of the share chain. Each *ShareImage method either launches its target or, when its
     * switch is off, calls the next method at once, so targets that are off are skipped without
     * waiting for a result. Example: with only tumblr on, facebook and instagram fall straight
     * through, shareTumblr launches, and pinterestShareImage runs later from onActivityResult.
     */
    private void facebookShareImage() {
        if (facebookSwitch.isChecked()) {
            try {
                shareFacebook("facebook", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            instagramShareImage();
        }
    }

    /**
     * Reached directly when facebook is off, or from onActivityResult once the facebook step
     * returns.
     */
    private void instagramShareImage() {
        if (instagramSwitch.isChecked()) {
            try {
                shareInstagram("instagram", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tumblrShareImage();
        }
    }

    /**
     * Reached directly when instagram is off, or from onActivityResult once the instagram step
     * returns.
     */
    private void tumblrShareImage() {
        if (tumbirSwitch.isChecked()) {
            try {
                shareTumblr("tumblr", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pinterestShareImage();
        }
    }

    /**
     * End of the chain. The loader is dismissed right after pinterest is launched or skipped,
     * without waiting for its result.
     */
    private void pinterestShareImage() {
        if (pinterestSwitch.isChecked()) {
            try {
                sharePinterest("pinterest", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!saveCameraSwitch.isChecked() && fileImage.exists()) {
            fileImage.delete();
        }
        if (dateTimeDialogFragment != null) {
            dateTimeDialogFragment.dismiss();
        }
    }


    /**
     * faceboook share
     *
     * @param target
     * @param pictext
     * @param file
     */
    public void shareFacebook(String target, String pictext, File file) {
        // Builds one ACTION_SEND intent for each installed activity whose lowercased package or
        // class name contains target, for example "facebook". The first such intent is the
        // chooser's base and the rest go into EXTRA_INITIAL_INTENTS, so with a single match the
        // chooser lists only that app.
        try {
            List<Intent> targetedShareIntents = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    // target is compared as given against lowercased names, so it has to be
                    // lowercase to match.
                    if (info.activityInfo.packageName.toLowerCase().contains(target) ||
                            info.activityInfo.name.toLowerCase().contains(target)) {

                        targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, pictext);
                        // The stream extra is the image URI that MyApplication.getImageURI builds
                        // from the file just written.
                        targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterMinLillFootActivity.this, file));

                        targetedShareIntent.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShareIntent);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else {
                    // No app matched, so the store page for the id in
                    // share_facebook_playstore_link is opened instead. The market: scheme is tried
                    // first, and the web URL is used when no activity handles it. The same request
                    // code is used, so the chain continues when the user comes back.
                    if (target.equals("facebook")) {
                        try {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed. In that case no activity starts,
            // onActivityResult is not called, and the chain stops here; the same happens when no
            // activity handles ACTION_SEND at all.
            Log.v("VM", "Exception while sending image on" + target + " " + e.getMessage());
        }
    }

    /**
     * instagram share
     *
     * @param target
     * @param pictext
     * @param file
     */
    public void shareInstagram(String target, String pictext, File file) {
        // Same matching and store fallback as shareFacebook, keyed on "instagram". The result
        // comes back under intagramShareFlag, which moves on to tumblr.
        try {
            List<Intent> targetedShareIntents = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(target) ||
                            info.activityInfo.name.toLowerCase().contains(target)) {

                        targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, pictext);
                        targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterMinLillFootActivity.this, file));

                        targetedShareIntent.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShareIntent);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else {
                    if (target.equals("instagram")) {
                        try {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + target + " " + e.getMessage());
        }
    }

    /**
     * tumblr share
     *
     * @param target
     * @param pictext
     * @param file
     */
    public void shareTumblr(String target, String pictext, File file) {
        // Same matching and store fallback as shareFacebook, keyed on "tumblr". The result comes
        // back under tumblrShareFlag, which moves on to pinterest.
        try {
            List<Intent> targetedShareIntents = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(target) ||
                            info.activityInfo.name.toLowerCase().contains(target)) {

                        targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, pictext);
                        targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterMinLillFootActivity.this, file));

                        targetedShareIntent.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShareIntent);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else {
                    if (target.equals("tumblr")) {
                        try {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + target + " " + e.getMessage());
        }
    }

    /**
     * pinterest share
     *
     * @param target
     * @param pictext
     * @param file
     */
    public void sharePinterest(String target, String pictext, File file) {
        // Same matching and store fallback as shareFacebook, keyed on "pinterest". Its
        // pinterestShareFlag result is the last one onActivityResult handles.
        try {
            List<Intent> targetedShareIntents = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(target) ||
                            info.activityInfo.name.toLowerCase().contains(target)) {

                        targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, pictext);
                        targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterMinLillFootActivity.this, file));

                        targetedShareIntent.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShareIntent);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else {
                    if (target.equals("pinterest")) {
                        try {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + target + " " + e.getMessage());
        }
    }

    /**
     * Foot growth calculate
     */
    private void changeFootCalculate() {
        // Turns the week text into a table row. The number is parsed after removing dots, lowered
        // by one on the BVF site, then matched against rows 0 to 41. Each row sets a label, a size
        // text with the mm_txt unit label, and a foot_N background. Example: BVF text "10." gives
        // 10, then 9, which sets " : 28 " and foot_9. Any number outside 0 to 41 changes nothing.
        String momSizeTextStr = momSize_editText.getText().toString().trim();
        String weekTextStr = week_editText.getText().toString().trim();
        // The mother's size must be non-empty, but its value is not used in the lookup.
        if (momSizeTextStr.equals("")) {
            return;
        }
        if (weekTextStr.equals("")) {
            return;
        }
        int len = Integer.parseInt(weekTextStr.replace(".", ""));
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            len = len - 1;
        }
        // Rows 0 to 12 use child_stor_txt as the label; rows 13 onward use childfoot_txt.
        if (len == 0) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 0,2 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_0);
        } else if (len == 1) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 0,2 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_1);
        } else if (len == 2) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 0,2 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_2);
        } else if (len == 3) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 0,5 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_3);
        } else if (len == 4) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 1 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_4);
        } else if (len == 5) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 2,5 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_5);
        } else if (len == 6) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 6 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_6);
        } else if (len == 7) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 12 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_7);
        } else if (len == 8) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 19 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_8);
        } else if (len == 9) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 28 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_9);
        } else if (len == 10) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 37 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_10);
        } else if (len == 11) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 47 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_11);
        } else if (len == 12) {
            childSize_actxt.setText(getString(R.string.child_stor_txt));
            babySize_editText.setText(" : 61 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_12);
        } else if (len == 13) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 13 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_13);
        } else if (len == 14) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 16 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_14);
        } else if (len == 15) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 20 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_15);
        } else if (len == 16) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 22 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_16);
        } else if (len == 17) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 25 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_17);
        } else if (len == 18) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 27 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_18);
        } else if (len == 19) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 30 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_19);
        } else if (len == 20) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 32 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_20);
        } else if (len == 21) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 35 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_21);
        } else if (len == 22) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 37 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_22);
        } else if (len == 23) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 40 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_23);
        } else if (len == 24) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 42 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_24);
        } else if (len == 25) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 45 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_25);
        } else if (len == 26) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 48 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_26);
        } else if (len == 27) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 50 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_27);
        } else if (len == 28) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 53 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_28);
        } else if (len == 29) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 55 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_29);
        } else if (len == 30) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 58 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_30);
        } else if (len == 31) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 60 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_31);
        } else if (len == 32) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 63 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_32);
        } else if (len == 33) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 65 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_33);
        } else if (len == 34) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 68 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_34);
        } else if (len == 35) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 70 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_35);
        } else if (len == 36) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 73 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_36);
        } else if (len == 37) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 75 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_37);
        } else if (len == 38) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 78 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_38);
        } else if (len == 39) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 80 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_39);
        } else if (len == 40) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 83 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_40);
        } else if (len == 41) {
            childSize_actxt.setText(getString(R.string.childfoot_txt));
            babySize_editText.setText(" : 83 ");
            babyCM_actxt.setText(getString(R.string.mm_txt));
            filterOneLL.setBackgroundResource(R.drawable.foot_40);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then passes the activity to ActivityController.backFinish.
        finish();
        ActivityController.backFinish(this);
    }


    /**
     * status is forwarded: with true, missing permissions are requested; with false, only the flag
     * is refreshed when nothing is missing.
     */
    public void permissionCameraTakePicture(boolean status) {
        String[] permission = {
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE,
                CAMERA
        };
        permissions = permission;
        onCallEnablePermission(status);
    }

    /*
     * Activate permission
     * using this get the camera permisssion
     */
    private void onCallEnablePermission(boolean status) {
        // Collects only the permissions not yet granted; for example, if CAMERA alone is missing,
        // the request holds only CAMERA. With none missing, no request is made and the flag
        // becomes true at once. With some missing, the flag stays as it was until
        // onRequestPermissionsResult.
        ArrayList<String> requestList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(FilterMinLillFootActivity.this, permissions[i])) {
                requestList.add(permissions[i]);
            }
        }
        String[] requestArry = new String[requestList.size()];
        for (int i = 0; i < requestList.size(); i++) {
            requestArry[i] = requestList.get(i);
        }
        if (requestArry.length > 0) {
            if (status) {
                PermissionUtils.requestPermission(FilterMinLillFootActivity.this, CALL_PHONE_PERMISSION_REQUEST_CODE, requestArry);
            }
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * True only when all permissions are granted, as recorded in mPermissionDenied.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }



    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // A denied permission shows up as -1 (PackageManager.PERMISSION_DENIED) in the printed
        // array, so any denial clears the flag and a full grant sets it.
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }


    }

    @Override
    public void onCancel() {
    }

    /**
     * Writes the stored bitmap to a file off the main thread. Then, on the main thread, it starts
     * sharing for the "share" work type, or only dismisses the loader for any other work type.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType = "";
        /**
         * The task keeps its own reference, so it writes to the file it was given even if the
         * activity field is reassigned later.
         */
        File fileImage;

        public DownloadSaveImage(String workType, File fileImage) {
            this.workType = workType;
            this.fileImage = fileImage;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {

            // The returned text is not used by onPostExecute.
            downloadImage();
            return "Download save";
        }

        @Override
        protected void onPostExecute(String s) {
            // Sharing always starts at facebookShareImage here, whatever the save switch shows;
            // the loader is dismissed later by pinterestShareImage.
            if (workType.equals("share") && fileImage.exists()) {
                if (saveCameraSwitch.isChecked()) {
                    facebookShareImage();
                } else {
                    facebookShareImage();
                }

            } else {
                // Plain save: the file is written and registered, so only the loader has to go.
                if (dateTimeDialogFragment != null) {
                    dateTimeDialogFragment.dismiss();
                }
            }
        }

        /**
         * download save function in filter image
         */
        private void downloadImage() {
            try {
                // Uses the bitmap stored by takeScreenCast and encodes it in memory as JPEG at
                // quality 100 before writing.
                Bitmap bitmap = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG, "dev image save fileImage:" + fileImage);
                try {
                    // createNewFile does nothing when the file already exists, and the stream then
                    // overwrites its content. Write errors are printed, and
                    // the file is deleted and the task ends with no MediaStore row and no sharing.
                    fileImage.createNewFile();
                    FileOutputStream fo = new FileOutputStream(fileImage);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    fileImage.delete();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    fileImage.delete();
                    return;
                }
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());

                // The bucket id is the hash of the lowercased full path, and the bucket name is
                // the lowercased file name.
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                // "_data" gives the gallery entry the file's absolute path, so the entry points at
                // the bytes written above.
                values.put("_data", fileImage.getAbsolutePath());
                // Registers the entry under the external images content URI. A failure here is
                // caught and printed by the outer catch, and onPostExecute still runs.
                if (!workType.equals("share") || saveCameraSwitch.isChecked()) {
                    FilterMinLillFootActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
