/*
 * Shows a pregnancy progress card, lets the user put a photo behind it, and saves or shares a
 * snapshot of the card. The values come either from the stored child whose childStatus is 2 or
 * from a date the user picks. PregnentCalculation supplies day counts, which setValue writes into
 * read-only fields and ten heart images; readFromBundle fills them at start and calculation
 * refills them after each date pick. The screen has two steps, switched by previousPage and
 * nextPage, and moving forward stores a snapshot of the zoom layout in MyApplication. The done
 * button writes that snapshot to a file in a DownloadSaveImage task, and the selected share
 * targets are then run one after another through onActivityResult. Camera, gallery and saving are
 * gated on mPermissionDenied, which is true only once all three permissions are granted.
 */
package com.calnovel.home.filter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.crop.ImageCropFragment;
import com.calnovel.dto.ChildObject;
import com.calnovel.permission.PermissionUtils;
import com.fenvezo.PregnentCalculation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelneRel.app.LodingDialogFragment;
import com.bradanix.MediaCapture;
import com.utility.ActivityController;
import com.utility.AlertDialogCallBack;
import com.utility.CommonUtility;
import com.utility.DateUtil;
import com.utility.DialogUtility;
import com.utility.FontParse;
import com.utility.WheelDatePicker;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.DateUtility;
import com.utility.view.ZoomLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements AlertDialogCallBack so that the save-to-gallery confirmation dialog opened by
 * showDownloadImageSave calls back into onSubmit or onCancel on this activity.
 */
public class FilterPercPregnancyActivity extends AppCompatActivity implements AlertDialogCallBack {

    /**
     * Used both as the log tag and as the analytics screen name sent in onCreate.
     */
    String TAG = "FilterPercPregnancyActivity";

    /**
     * Shows the cropped photo behind the card; onViewCreated gives it the same height as
     * footLayer_FL so the photo fills the captured area.
     */
    private ImageView layerLL;

    /**
     * Request codes for the share chain; onActivityResult maps each to the next step (facebook to
     * instagram, instagram to tumblr, tumblr to pinterest), so they must stay distinct from each
     * other and from CAMERA_CAPTURE and GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;

    /**
     * Zoomable container whose drawing becomes the saved and shared image; zooming is on in
     * step one and off in step two.
     */
    private ZoomLayout footLayer_FL;

    private FontParse fontParse;
    private RelativeLayout view_rl, done_rl;
    private LinearLayout back_Imv_ll, image_take_ll, share_ll, back_ll;

    private AppCompatTextView cancelACtxt, nextACtxt, doneActxt, backActxt, filterTitleACtxt, librsACtxt, takePictureACtxt;
    private AppCompatTextView percentACtxt, per_txt_actxt, termin_txt_actxt, terminDate_editText, dayTxtACtxt,
            gestationTXT_ACtxt, weekTXT_actxt, daysTXT_actxt, calenMonthTXT_actxt, pregMonthTXT_actxt,
            trimesterTXT_actxt, dayIGJEN_txt_actxt;

    private EditText terminDayEditText, gestationEditText, weekEditText, daysEditText,
            calenMonthEditText, pregMonthEditText, trimesterDAYEditText, dayIGJENEditText;

    /**
     * Save and share targets; done proceeds only when at least one is checked, and the order of
     * the share chain is fixed regardless of which are on.
     */
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;

    /**
     * Heart views in on-screen order 0 to 9; setValue relies on this order and on exactly ten
     * entries, one heart per 10 percent.
     */
    private ArrayList<ImageView> listOfImage = new ArrayList<>();

    int tagNextBack = 0;

    private MediaCapture mediaCapture;

    private String mediaType = "";

    /**
     * Camera output URI, also stored in MyApplication before launching the camera because the
     * camera result handler reads it back from there rather than from this field.
     */
    private Uri imageUri = null;
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;

    /**
     * First row returned for childStatus 2, or null when there is none; in that case the value
     * fields stay empty until the user picks a date.
     */
    private ChildObject childObject = null;
    /**
     * Date text that setValue splits on "." into day, month and year parts; while it is empty,
     * setValue changes nothing.
     */
    private String childTerminDate = "";
    private LodingDialogFragment dateTimeDialogFragment;
    /**
     * Copies of PregnentCalculation results; month is day divided by 30 and rounded up, remaining
     * is pregPeriod minus day as text.
     */
    private int weekn = 0;
    private Integer days = 0, day = 0, month = 0;
    private String remaining = "";
    /**
     * Total period in days, used as the denominator of the percentage in setValue.
     */
    int pregPeriod = 0;
    /**
     * Month part of childTerminDate as a number, shown in the calendar month field.
     */
    int terminMonth = 0;

    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Permissions checked before camera, gallery and saving; permissionCameraTakePicture assigns
     * the same three again before each check.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Despite its name, true means every permission is granted; it starts false, so gated actions
     * ask for permissions until a check or a grant result sets it true.
     */
    private boolean mPermissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before onViewCreated looks up its views.
        setContentView(R.layout.activity_filter_perc_pregnancy);

        fontParse = new FontParse(this);

        // Sends one screen view hit per creation under TAG, then opens an analytics session.
        Tracker mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);

        // readFromBundle must run before onViewCreated, which tests childObject and calls setValue
        // with the values readFromBundle computed.
        readFromBundle();
        onViewCreated();
        // Passing false only records whether all permissions are already granted; no prompt is
        // shown at launch.
        permissionCameraTakePicture(false);
    }

    private void readFromBundle() {
        // Loads children whose childStatus column is 2; only the first is used.
        ArrayList<ChildObject> list =
                (ArrayList<ChildObject>) Orm_SQLManager.getSelectedColumn
                        (MyApplication.databaseManager, this,
                                "childStatus", 2, ChildObject.class);
        if (null != list && list.size() > 0) {
            childObject = list.get(0);
        }

        // Values are computed only when the dob is non-empty and also converts to a non-empty
        // string; otherwise every value keeps its default and the screen starts blank.
        if (null != childObject && childObject.getChildDob() != null && !childObject.getChildDob().equals("")
                && !DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob()).equals("")) {
            childTerminDate = DateUtility.convertDataToDateFormat(childObject.getChildDob());
            PregnentCalculation pregnentCalculation = new PregnentCalculation(this);
            // pregnantCalculate fills the public fields read on the following lines, so it must be
            // called before they are read.
            pregnentCalculation.pregnantCalculate(childObject.getChildDob());
            String s = pregnentCalculation.terminDate;
            System.out.println("s  " + s);
            pregPeriod = pregnentCalculation.pregPeriod;
            day = pregnentCalculation.day;
            weekn = pregnentCalculation.weekn;
            days = pregnentCalculation.days;

            // For example, pregPeriod 280 and day 100 give remaining "180".
            remaining = String.valueOf(pregPeriod - day);

            // Rounds up to whole 30-day months: day 95 gives 95 / 30 = 3 and 3.17 > 3, so month 4;
            // day 90 stays 3; day 0 stays 0.
            int period = day / 30;
            float value = (float) day / (float) 30;
            if (value > (float) period) {
                period += 1;
            }
            month = period;
        }
    }

    /**
     * Binds views, applies fonts, sizes the card area, starts on step one and wires every
     * listener; it depends on readFromBundle having run first.
     */
    public void onViewCreated() {

        ImageView imv_heart_0 = (ImageView) findViewById(R.id.heart_0_iv);
        ImageView imv_heart_1 = (ImageView) findViewById(R.id.heart_1_iv);
        ImageView imv_heart_2 = (ImageView) findViewById(R.id.heart_2_iv);
        ImageView imv_heart_3 = (ImageView) findViewById(R.id.heart_3_iv);
        ImageView imv_heart_4 = (ImageView) findViewById(R.id.heart_4_iv);
        ImageView imv_heart_5 = (ImageView) findViewById(R.id.heart_5_iv);
        ImageView imv_heart_6 = (ImageView) findViewById(R.id.heart_6_iv);
        ImageView imv_heart_7 = (ImageView) findViewById(R.id.heart_7_iv);
        ImageView imv_heart_8 = (ImageView) findViewById(R.id.heart_8_iv);
        ImageView imv_heart_9 = (ImageView) findViewById(R.id.heart_9_iv);

        // The add order sets each heart's index in listOfImage, which setValue uses as its
        // position in the progress.
        listOfImage.add(imv_heart_0);
        listOfImage.add(imv_heart_1);
        listOfImage.add(imv_heart_2);
        listOfImage.add(imv_heart_3);
        listOfImage.add(imv_heart_4);
        listOfImage.add(imv_heart_5);
        listOfImage.add(imv_heart_6);
        listOfImage.add(imv_heart_7);
        listOfImage.add(imv_heart_8);
        listOfImage.add(imv_heart_9);

        percentACtxt = (AppCompatTextView) findViewById(R.id.percent_actxt);
        percentACtxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo3());

        per_txt_actxt = (AppCompatTextView) findViewById(R.id.per_txt_actxt);
        per_txt_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());

        termin_txt_actxt = (AppCompatTextView) findViewById(R.id.termin_txt_actxt);
        terminDate_editText = (AppCompatTextView) findViewById(R.id.termin_date_editText);

        termin_txt_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());
        terminDate_editText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());

        // Tapping the date opens the wheel picker; setEditTextCursor disables this view in step
        // two, so the date can be changed only in step one.
        terminDate_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        terminDayEditText = (EditText) findViewById(R.id.termin_day_editText12);
        // The value fields are disabled so they can't be typed into; only setValue writes them.
        terminDayEditText.setEnabled(false);
        dayTxtACtxt = (AppCompatTextView) findViewById(R.id.day_txt_actxt);

        terminDayEditText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());
        dayTxtACtxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());

        gestationTXT_ACtxt = (AppCompatTextView) findViewById(R.id.gestation_txt_actxt);
        gestationEditText = (EditText) findViewById(R.id.gestation_editText12);
        gestationEditText.setEnabled(false);

        gestationTXT_ACtxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());
        gestationEditText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());

        weekEditText = (EditText) findViewById(R.id.week_editText12);
        weekEditText.setEnabled(false);
        weekTXT_actxt = (AppCompatTextView) findViewById(R.id.week_txt_actxt);

        daysEditText = (EditText) findViewById(R.id.days_editText12);
        daysEditText.setEnabled(false);
        daysTXT_actxt = (AppCompatTextView) findViewById(R.id.days_txt_actxt);

        weekEditText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());
        weekTXT_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());
        daysEditText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());
        daysTXT_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());

        calenMonthTXT_actxt = (AppCompatTextView) findViewById(R.id.calen_month_txt_actxt);
        calenMonthEditText = (EditText) findViewById(R.id.calen_month_editText);
        calenMonthEditText.setEnabled(false);

        calenMonthTXT_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());
        calenMonthEditText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());

        pregMonthTXT_actxt = (AppCompatTextView) findViewById(R.id.preg_month_txt_actxt);
        pregMonthEditText = (EditText) findViewById(R.id.preg_month_editText);
        pregMonthEditText.setEnabled(false);

        pregMonthTXT_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());
        pregMonthEditText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());

        trimesterTXT_actxt = (AppCompatTextView) findViewById(R.id.trimester_txt_actxt);
        trimesterDAYEditText = (EditText) findViewById(R.id.trimester_day_editText);
        trimesterDAYEditText.setEnabled(false);

        trimesterTXT_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());
        trimesterDAYEditText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());

        dayIGJEN_txt_actxt = (AppCompatTextView) findViewById(R.id.day_igjen_txt_actxt);
        dayIGJENEditText = (EditText) findViewById(R.id.day_igjen_editText);
        dayIGJENEditText.setEnabled(false);

        dayIGJEN_txt_actxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());
        dayIGJENEditText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo19());

        // Values are shown at start only when a child row was found; setValue also needs the
        // childTerminDate computed in readFromBundle.
        if (childObject != null) {
            setEditTextCursor(true);
            terminDate_editText.setText(childTerminDate);
            setValue();
        }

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

        image_take_ll = (LinearLayout) findViewById(R.id.image_take_ll);
        share_ll = (LinearLayout) findViewById(R.id.share_ll);

        librsACtxt = (AppCompatTextView) findViewById(R.id.librs_actxt);
        takePictureACtxt = (AppCompatTextView) findViewById(R.id.take_picture_actxt);

        librsACtxt.setTypeface(fontParse.arialbd_TF());
        takePictureACtxt.setTypeface(fontParse.arialbd_TF());

        saveCameraSwitch = (Switch) findViewById(R.id.save_camera_switch);
        facebookSwitch = (Switch) findViewById(R.id.facebook_switch);
        instagramSwitch = (Switch) findViewById(R.id.instagram_switch);
        tumbirSwitch = (Switch) findViewById(R.id.tumbir_switch);
        pinterestSwitch = (Switch) findViewById(R.id.pinterest_switch);

        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);
        layerLL = (ImageView) findViewById(R.id.touchImageView);

        // The returned value is the screen width in pixels; adding 80 gives the height, e.g. width
        // 1080 gives 1160 for both the photo view and the zoom layout.
        int screenHeightWidth = getScreenResolution(getApplicationContext());

        int h = screenHeightWidth + 80;

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        layerLL.setLayoutParams(layout);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        footLayer_FL.setLayoutParams(params);

        // Puts the screen into step one before any listener can fire.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Steps run in this order: hide the keyboard, switch to step two, then capture
        // footLayer_FL, so the snapshot reflects the views after nextPage changed them.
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
                // Done needs at least one save or share target; with none it shows a prompt to
                // select one.
                if (saveCameraSwitch.isChecked()
                        || facebookSwitch.isChecked()
                        || instagramSwitch.isChecked()
                        || tumbirSwitch.isChecked()
                        || pinterestSwitch.isChecked()) {
                    // With permissions, the loader is shown first and the file and task are
                    // created 300 ms later on the main thread's Handler.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance
                                (getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The file name is the current epoch milliseconds followed by
                                // _filter_image.jpg inside the app's internal files directory, so
                                // each press writes a new file; the same File is stored in the
                                // field the share methods read.
                                Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath()
                                        + File.separator
                                        + (date.getTime())
                                        + "_filter_image.jpg");
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);
                    } else {
                        // Without permissions every switch is reset before asking, so the user
                        // selects targets again after granting.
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

        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system image picker; the chosen URI comes back to onActivityResult
                // under GALLERY_IMAGE.
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_IMAGE);
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI comes from MediaCapture and is stored in MyApplication before the camera
                // starts, since onActivityResult reads it from there.
                if (isPermissionDenied()) {
                    mediaCapture = new MediaCapture(FilterPercPregnancyActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Switching save on with permissions asks for confirmation, and onSubmit then writes the
        // file; switching it off does nothing.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isPermissionDenied()) {
                    if (isChecked) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                } else {
                    // Without permissions the switch is forced back off and the permission prompt
                    // is shown.
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });

        // The four share switches only change the next button text to the save string when turned
        // on; turning them off does not restore it.
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    nextACtxt.setText(getString(R.string.txt_save));
            }
        });

        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    nextACtxt.setText(getString(R.string.txt_save));
            }
        });

        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    nextACtxt.setText(getString(R.string.txt_save));
            }
        });

        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    nextACtxt.setText(getString(R.string.txt_save));
            }
        });
    }

    /**
     * Returns the display width in pixels; the height is read only for logging.
     */
    private int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("tomo width " + width + " height " + height + " width-130 " + (width - 130));
        return width;
    }

    /**
     * getCurrentFocus returns null when no view has focus; the resulting NullPointerException is
     * caught, so the keyboard is then left as it is.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one: editing views visible, zoom enabled, photo buttons shown, share switches hidden,
     * save switch reset and the date view enabled again.
     */
    private void previousPage() {
        tagNextBack = 0;
        view_rl.setVisibility(View.VISIBLE);
        done_rl.setVisibility(View.GONE);

        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);

        footLayer_FL.setOnScaleZoom(true);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        // Resetting the save switch fires its listener only if it was on, and with isChecked false
        // that listener does nothing when permissions are granted.
        saveCameraSwitch.setChecked(false);

        setEditTextCursor(true);
    }

    /**
     * Step two: done bar and share switches visible, photo buttons hidden, zoom frozen and the
     * date view disabled, so the card no longer changes after the snapshot.
     */
    private void nextPage() {
        tagNextBack = 1;
        view_rl.setVisibility(View.GONE);
        done_rl.setVisibility(View.VISIBLE);

        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);

        footLayer_FL.setOnScaleZoom(false);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);

        setEditTextCursor(false);

    }

    /**
     * Only the date view is enabled or disabled here; the other fields stay disabled from
     * onViewCreated and only their cursor visibility changes.
     */
    private void setEditTextCursor(boolean status) {
        terminDate_editText.setEnabled(status);
        terminDate_editText.setCursorVisible(status);
        terminDayEditText.setCursorVisible(status);
        gestationEditText.setCursorVisible(status);
        weekEditText.setCursorVisible(status);
        daysEditText.setCursorVisible(status);
        calenMonthEditText.setCursorVisible(status);
        pregMonthEditText.setCursorVisible(status);
        trimesterDAYEditText.setCursorVisible(status);
        dayIGJENEditText.setCursorVisible(status);
    }

    private void takeScreenCast() {
        try {
            // If the capture throws, MyApplication keeps whatever bitmap it held before.
            Bitmap bitmap = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
            footLayer_FL.draw(new Canvas(bitmap));
            ((MyApplication) getApplication()).setFilterBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDownloadImageSave(String message) {
        // Passing this as the callback routes the dialog's answer to onSubmit or onCancel.
        DialogUtility.showMessageOkWithCallback(message, this, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Sends both analytics events on every resume, including each return from the camera, the
     * gallery and every share step.
     */
    @Override
    protected void onResume() {

        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");

        super.onResume();
    }

    // Camera activity
    private void callCameraActivity() {
        try {
            // With EXTRA_OUTPUT set, the camera writes the photo to imageUri instead of returning
            // it in the result intent.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            // A missing camera app and any other launch failure both end in the same toast, and
            // nothing is started.
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * File written by the latest save or share run; the share methods read it, so it must be
     * assigned before DownloadSaveImage starts.
     */
    private File fileImage;

    // Results from camera, gallery and the chained share steps
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }
        switch (requestCode) {
            case CAMERA_CAPTURE:
                try {

                    // The URI is read from MyApplication, where the camera click stored it before
                    // launching.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();

                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();

                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    imageCropFragment.setArguments(bundle);

                    // Both callbacks remove the fragment at android.R.id.content, which is the
                    // crop fragment added below; a confirmed crop is first shown in layerLL.
                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager()
                                    .findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager()
                                    .findFragmentById(android.R.id.content)).commit();
                        }
                    });

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                    transaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GALLERY_IMAGE:
                try {
                    // If the picker returns no intent, this throws, the catch below runs and no
                    // crop fragment is shown.
                    Uri selectedImageUri = data.getData();
                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImageUri.toString());
                    imageCropFragment.setArguments(bundle);

                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager()
                                    .findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager()
                                    .findFragmentById(android.R.id.content)).commit();
                        }
                    });

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                    transaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // After the facebook step returns, the chain moves on to instagram whatever the result
            // code.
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
            default:
                break;
        }
    }

    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, this);
        CommonUtility.hideKeyboard(this);
    }

    @Override
    public void onSubmit() {

        Log.e(TAG, "tomo log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance
                (getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                // The file path is taken from DateUtil here instead of the internal files
                // directory used by the done button.
                fileImage = DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    @Override
    public void onCancel() {
    }

    /**
     * First link of the share chain; when its switch is off it calls the next link directly, since
     * no activity result will arrive to advance the chain.
     */
    private void facebookShareImage() {
        if (facebookSwitch.isChecked()) {
            try {
                // The chain continues in onActivityResult under facebookShareFlag once the started
                // activity returns.
                shareFacebook("facebook", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            instagramShareImage();
        }
    }

    /**
     * Second link, reached from onActivityResult after the facebook step or directly when facebook
     * is off.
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
     * Third link, reached after the instagram step or when instagram is off.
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
     * Last link; the loader is dismissed here whether or not a pinterest chooser was started, so
     * it closes as soon as that chooser opens.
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
     * Asks the package manager for every activity that accepts ACTION_SEND with any type, keeps
     * those whose package or activity name contains type, and sends them one targeted intent each
     * carrying the image URI from MyApplication.
     */
    public void shareFacebook(String type, String extraText, File imgPath) {
        try {
            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    // Matching is a lowercase substring test, so with type "facebook" every
                    // activity of any package whose name contains it becomes a choice.
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(type)
                            || resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, extraText);
                        // Each matching target gets the URI that MyApplication.getImageURI builds
                        // for imgPath, so imgPath must already hold the written file.
                        Uri shareImageUri = ((MyApplication) getApplication()).getImageURI(this, imgPath);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    // The first targeted intent becomes the chooser's base and the rest are added
                    // as initial intents; with three matches, one is removed here and two go into
                    // EXTRA_INITIAL_INTENTS.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else if (type.equals("facebook")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Falls back to the web store address when no app handles the market
                        // scheme.
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same pattern as shareFacebook with instagram names; its request code makes onActivityResult
     * continue with the tumblr step.
     */
    public void shareInstagram(String type, String extraText, File imgPath) {
        try {
            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(type)
                            || resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, extraText);
                        Uri shareImageUri = ((MyApplication) getApplication()).getImageURI(this, imgPath);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    // First match becomes the chooser base; the others are offered as extra
                    // choices.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else if (type.equals("instagram")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same pattern with tumblr names; its request code makes onActivityResult continue with the
     * pinterest step.
     */
    public void shareTumblr(String type, String extraText, File imgPath) {
        try {
            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(type)
                            || resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, extraText);
                        Uri shareImageUri = ((MyApplication) getApplication()).getImageURI(this, imgPath);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else if (type.equals("tumblr")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same pattern with pinterest names; its request code is the last one the chain handles.
     */
    public void sharePinterest(String type, String extraText, File imgPath) {
        try {
            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(type)
                            || resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, extraText);
                        Uri shareImageUri = ((MyApplication) getApplication()).getImageURI(this, imgPath);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else if (type.equals("pinterest")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Starts the wheel picker at the date currently shown, parsed as dd.MM.yyyy; with no text the
     * picker keeps its own default.
     */
    private void showDatePicker() {
        final WheelDatePicker datePicker = new WheelDatePicker(FilterPercPregnancyActivity.this);
        String dob = terminDate_editText.getText().toString().trim();
        Log.e("AddPregnantDialog", "=========== tomo  dobText:" + dob);
        Calendar calendarDate = null;
        if (dob != null && !dob.equalsIgnoreCase("")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            try {
                // calendarDate is set to now before parsing, so text that fails to parse starts
                // the picker at the current date.
                calendarDate = Calendar.getInstance();
                calendarDate.setTime(dateFormat.parse(dob));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar.MONTH is zero-based, and setPickerDate receives it unchanged.
            datePicker.setPickerDate(calendarDate.get(Calendar.DAY_OF_MONTH), calendarDate.get(Calendar.MONTH), calendarDate.get(Calendar.YEAR));
        }
        datePicker.setListenerForPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The picker reports day and month from zero, hence the +1; "#00" pads to two
                // digits, so day index 4 becomes "05" and month index 0 becomes "01".
                NumberFormat formatter = new DecimalFormat("#00");

                final String selectedDate = formatter.format((datePicker.getSelectedDay() + 1)) + "."
                        + formatter.format((datePicker.getSelectedMonth() + 1)) + "." + String.valueOf(datePicker.getSelectedYear());

                terminDate_editText.setText(selectedDate);
                // Recomputes every value from the new date and refreshes the card.
                calculation(selectedDate);
                if (childObject != null) {

                }
            }
        });
    }

    /**
     * Stores the picked date, recomputes the pregnancy values the same way readFromBundle does,
     * and then refreshes the card through setValue.
     */
    private void calculation(String date) {
        childTerminDate = date;

        // dd.MM.yyyy -> yyyyMMdd
        String[] dateSplit = date.split("[.]");
        // The text must have exactly three dot-separated parts or indexing throws; the picker
        // always produces three.
        String filterDate = dateSplit[2] + dateSplit[1] + dateSplit[0];

        PregnentCalculation pregnentCalculation = new PregnentCalculation(this);
        pregnentCalculation.pregnantCalculate(filterDate);
        String s = pregnentCalculation.terminDate;

        System.out.println("tomo date s  " + s);
        pregPeriod = pregnentCalculation.pregPeriod;
        day = pregnentCalculation.day;
        weekn = pregnentCalculation.weekn;
        days = pregnentCalculation.days;
        remaining = String.valueOf(pregPeriod - day);

        int period = day / 30;
        float value = (float) day / (float) 30;
        if (value > (float) period) {
            period += 1;
        }
        month = period;

        setValue();
    }

    /**
     * Fills the trimester, percentage, hearts and number fields from the current fields; it does
     * nothing while childTerminDate is empty and expects at least three dot-separated parts.
     */
    private void setValue() {

        InputStream is = null;
        if (childTerminDate != null && !childTerminDate.equals("")) {
            String[] d = childTerminDate.split("[.]");
            String year = d[2];
            String month = d[1];
            // These locals shadow the day and month fields, so the field values are reached below
            // through this.
            String day = d[0];
            // A month part such as "03" parses to 3.
            terminMonth = Integer.parseInt(month);
            // weekn is an int, so weeks 0 to 13 give trimester 1, weeks 14 to 26 give 2, and 27
            // and above give 3.
            if ((double) weekn < 13.3) {
                trimesterDAYEditText.setText("1");
            } else if ((double) weekn < 26.6) {
                trimesterDAYEditText.setText("2");
            } else {
                trimesterDAYEditText.setText("3");
            }

            // For example, day 100 with pregPeriod 280 gives 35.714...
            double per = (double) (FilterPercPregnancyActivity.this.day * 100) / (double) pregPeriod;
            Log.e("FilterFiveFrag", "tomo * perc:" + per);

            // "##.#" keeps at most one decimal and drops a trailing zero: 35.714 becomes "35.7"
            // and 50.0 becomes "50".
            DecimalFormat formatter = new DecimalFormat("##.#");
            String percStr = formatter.format(per);
            Log.e("FilterFiveFrag", "tomo * percStr:" + percStr);

            // The decimal point becomes a comma, and a whole number gets ",0" appended, so "50"
            // shows as "50,0 %" and "35.7" as "35,7 %".
            String percentt = percStr.replace(".", ",");
            if (!percentt.contains(",")) {
                percentACtxt.setText(percentt + ",0 %");
            } else {
                percentACtxt.setText(percentt + " %");
            }

            // each heart stands for 10 percent; the remainder picks a partly filled heart
            String[] percentSplit = percentt.split("[,]");
            Log.e("FilterFiveFrag", "tomo * percentSplit.length:" + percentSplit.length);
            Log.e("FilterFiveFrag", "tomo * percentSplit[0]:" + percentSplit[0]);
            // From "35,7" the integer part 35 gives 3 full hearts and remainder 5; the tenths
            // digit does not affect the hearts.
            int countt = Integer.parseInt(percentSplit[0]) / 10;
            int counttTo = Integer.parseInt(percentSplit[0]) % 10;
            Log.e("FilterFiveFrag", "tomo * count:" + countt);
            Log.e("FilterFiveFrag", "tomo * countTo:" + counttTo);

            int endCount = -1;

            int i = 0;
            // Every heart is rewritten on each call, full asset 10 below countt and empty asset 0
            // from there on, so a lower new percentage clears hearts filled by an earlier call;
            // endCount ends at the last full index, or -1 when none are full.
            for (ImageView imageView : listOfImage) {
                is = null;
                if (i < countt) {
                    ImageView imageView2 = listOfImage.get(i);
                    try {
                        is = getResources().getAssets().open("images/heart_progress/heart_150_150_"
                                + 10 + ".png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageView2.setImageBitmap(BitmapFactory.decodeStream(is));
                    closeStream(is);
                    endCount = i;
                } else {
                    ImageView imageView2 = listOfImage.get(i);
                    try {
                        is = getResources().getAssets().open("images/heart_progress/heart_150_150_"
                                + 0 + ".png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageView2.setImageBitmap(BitmapFactory.decodeStream(is));
                    closeStream(is);
                }
                i++;
            }
            Log.e("FilterFiveFrag", "tomo * endCount:" + endCount);
            // The partial heart is the one after the last full heart; with 7,5 percent endCount is
            // -1, so heart 0 gets asset 7, and with 35,7 heart 3 gets asset 5.
            if (counttTo != 0 && endCount <= (listOfImage.size() - 1)) {
                try {
                    // An index past the last heart throws, which the catch below absorbs, leaving
                    // all ten hearts full.
                    ImageView imageView2 = listOfImage.get(endCount + 1);
                    try {
                        is = getResources().getAssets().open("images/heart_progress/heart_150_150_"
                                + counttTo + ".png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageView2.setImageBitmap(BitmapFactory.decodeStream(is));
                    closeStream(is);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The gestation and week fields both show weekn.
            terminDayEditText.setText("" + this.day);
            gestationEditText.setText("" + this.weekn);
            weekEditText.setText("" + this.weekn);
            daysEditText.setText("" + this.days);
            calenMonthEditText.setText("" + terminMonth);
            pregMonthEditText.setText("" + this.month);
            dayIGJENEditText.setText("" + this.remaining);
        }
    }

    private void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(FilterPercPregnancyActivity.this);
    }

    /////////////////// permission related code ///////////
    public void permissionCameraTakePicture(boolean isFromOnclick) {

        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        onCallEnablePermission(isFromOnclick);
    }

    /**
     * Collects permissions not yet granted; if none are missing it sets the flag true, otherwise
     * it prompts only when called from a click and leaves the flag as it was.
     */
    private void onCallEnablePermission(boolean isFromOnclick) {

        ArrayList<String> permissionsToRequest = new ArrayList<String>();

        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                permissionsToRequest.add(permissions[i]);
            }
        }

        String[] stringArray1 = new String[permissionsToRequest.size()];

        for (int i = 0; i < permissionsToRequest.size(); i++) {
            stringArray1[i] = permissionsToRequest.get(i);
        }
        if (stringArray1.length > 0) {
            if (isFromOnclick) {
                // The answer arrives in onRequestPermissionsResult, which sets the flag.
                PermissionUtils.requestPermission(this, 100, stringArray1);
            }
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * Returns true only once all permissions are granted, despite its name.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;

        }
    }


    /**
     * Writes the stored snapshot to a file in the background, then on the main thread either
     * starts the share chain when workType is "share" or just dismisses the loader.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType = "";
        /**
         * Shadows the activity's fileImage; for sharing, the activity field was set to the same
         * File before execute, so the share methods read the file written here.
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
        protected String doInBackground(String... arg0) {
            downloadImage();
            return ("Download save");
        }

        @Override
        protected void onPostExecute(String result) {
            // Both branches start the chain at the facebook step, which moves on by itself past
            // switches that are off.
            if (workType.equals("share") && fileImage.exists()) {
                if (saveCameraSwitch.isChecked()) {
                    facebookShareImage();
                } else {
                    facebookShareImage();
                }
            } else {
                if (dateTimeDialogFragment != null) {
                    dateTimeDialogFragment.dismiss();
                }
            }
        }

        /**
         * Reads the bitmap that takeScreenCast stored; if it is null, compress throws and the
         * outer catch skips both the file and the media entry.
         */
        private void downloadImage() {
            try {
                Bitmap shareImageBitmap =
                        ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 100 into memory before any file is touched.
                shareImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG, "tomo image save fileImage:" + fileImage);
                try {
                    // createNewFile returns false when the file already exists; the write still
                    // goes ahead and replaces its bytes.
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
                // Adds a media store row pointing at the file through _data so the gallery can
                // list it; the bucket id is the hash of the lowercased path and the bucket name is
                // the lowercased file name.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString()
                        .toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName()
                        .toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());
                if (!workType.equals("share"))
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
