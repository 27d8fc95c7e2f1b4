/*
 * Builds a square picture card: an image from the gallery or camera is cropped by
 * ImageCropFragment and shown in a zoomable layer next to editable name, date and measurement
 * fields. The result is then saved to the media store or sent to the share targets the user
 * switched on. Step one (previousPage) allows editing and zoom. Next calls nextPage, which locks
 * the fields, and then takeScreenCast, which draws the layer into a bitmap held by MyApplication.
 * DownloadSaveImage writes that bitmap as a JPEG off the main thread. Sharing runs as a chain:
 * each share method either starts a chooser with its own request code or falls through to the
 * next, and onActivityResult resumes the chain from the returned code.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.crop.ImageCropFragment;
import com.calnovel.dto.ChildObject;
import com.calnovel.permission.PermissionUtils;
import com.calnovel.xmlread.XmlRead;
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
 * Implements AlertDialogCallBack so the save-to-gallery dialog opened by showDownloadImageSave can
 * call back into onSubmit and onCancel on this activity.
 */
public class FilterBabyBornActivity extends AppCompatActivity implements AlertDialogCallBack {
    String TAG = "FilterBabyBornActivity";
    private AppCompatEditText name_edittxt;
    private AppCompatTextView dob_acedittxt;
    private EditText gram_acedittxt, lang_acedittxt, headCircumference_edttxt;
    private RelativeLayout done_rl;
    private RelativeLayout view_rl;
    private AppCompatTextView cancelACtxt, nextACtxt;
    private LodingDialogFragment dateTimeDialogFragment;
    private LinearLayout back_ll;
    private AppCompatTextView backActxt;
    private AppCompatTextView doneActxt;
    private AppCompatTextView filterTitleACtxt;
    private LinearLayout back_Imv_ll;
    private ImageView layerLL;
    private LinearLayout image_take_ll;
    private AppCompatTextView librsACtxt, takePictureACtxt;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    private ZoomLayout footLayer_FL;

    /**
     * Request codes for the four share choosers or store pages. onActivityResult maps each one to
     * the next step of the share chain, so they must stay distinct from CAMERA_CAPTURE (1),
     * GALLERY_IMAGE (2) and the permission request code 100.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;

    /**
     * Set to 0 by previousPage (edit step) and to 1 by nextPage (share step).
     */
    int tagNextBack = 0;
    /**
     * Capture target created by MediaCapture. It is also stored in MyApplication, and the camera
     * result branch reads it back from there rather than from this field.
     */
    private Uri imageUri = null;
    private LinearLayout share_ll;

    private XmlRead xmlRead;

    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;

    /**
     * Output JPEG of the latest save or share run. The share methods send it, and
     * pinterestShareImage and the pinterestShareFlag result branch delete it when the save switch
     * is off.
     */
    private File fileImage;

    private String mediaType = "";
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private MediaCapture mediaCapture;
    private Bitmap profileImageBitmap = null;
    private FontParse fontParse;

    private ChildObject childObject = null;

    private String childTerminDate = "";
    /**
     * Filled by readFromBundle from PregnentCalculation. weekn is also the key for the xmlRead
     * weight, length and head lookups in setValueData.
     */
    private int weekn = 0, days = 0, months = 0, year = 0;
    /**
     * terminDate from the calculation. An empty value makes setValueData show today's date
     * instead.
     */
    private String dateStr = "";

    /**
     * Storage read/write and camera. permissionCameraTakePicture rebuilds the same array before
     * each check.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: readFromBundle creates xmlRead and the age values,
        // onViewCreated binds the views, and then the permission flag is initialised.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_baby_born);
        fontParse = new FontParse(this);
        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("FilterBabyBornActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Screen-view hit and analytics session start on every creation of the activity.
        FlurryAgent.onStartSession(this);

        readFromBundle();
        onViewCreated();
        // Passing false only checks. If all three permissions are already granted the flag becomes
        // true, and nothing is requested at startup.
        permissionCameraTakePicture(false);
    }

    /**
     * Loads the first ChildObject returned for the column childStatus with value 2. Its date of
     * birth drives the week, day and date values. With no record or an empty date, every value
     * keeps its default of 0 or "".
     */
    private void readFromBundle() {
        xmlRead = XmlRead.getXmlReadObject(this);
        ArrayList<ChildObject> childObjectArrayList = (ArrayList<ChildObject>) Orm_SQLManager.getSelectedColumn(MyApplication.databaseManager, this, "childStatus", 2, ChildObject.class);
        if (childObjectArrayList != null && childObjectArrayList.size() > 0) {
            // Only the first record is used when several come back.
            childObject = childObjectArrayList.get(0);
        }
        if (childObject != null && childObject.getChildDob() != null && !childObject.getChildDob().equals("")) {
            childTerminDate = childObject.getChildDob();
        }

        if (childTerminDate != null && !childTerminDate.equals("")) {
            String dob = DateUtility.convertDataToGivitDateFormatForMyAccount(childTerminDate);
            // The calculation runs only when the date converts to a non-empty string, so an
            // unparseable stored date leaves weekn at 0.
            if (!dob.equals("")) {
                PregnentCalculation pregnentCalculation = new PregnentCalculation(this);
                pregnentCalculation.pregnantCalculate(childTerminDate);
                weekn = pregnentCalculation.weekn;
                days = pregnentCalculation.days;
                // Integer division: 53 weeks gives 13 months, and 13 / 12 gives 1 year. 7 weeks
                // gives 1 month and 0 years.
                months = weekn / 4;
                year = months / 12;
                Log.e(TAG, "hari months:" + months);
                Log.e(TAG, "hari year:" + year);
                String weekDay = weekn + " + " + days;
                String year1 = pregnentCalculation.year;
                String month = pregnentCalculation.month;
                String date = pregnentCalculation.date;
                // Kept for setValueData, which shows it with dashes replaced by dots.
                dateStr = pregnentCalculation.terminDate;
            }
        }


    }

    /**
     * Binds every view and installs all click and switch listeners. It must run after
     * readFromBundle and before any page switch, because previousPage and nextPage touch fields
     * assigned here.
     */
    public void onViewCreated() {
        view_rl = findViewById(R.id.view_rl);
        back_Imv_ll = findViewById(R.id.back_ll_0);
        cancelACtxt = findViewById(R.id.cancel_actxt);
        nextACtxt = findViewById(R.id.next_actxt);
        done_rl = findViewById(R.id.done_rl);
        back_ll = findViewById(R.id.back_ll);
        backActxt = findViewById(R.id.back_actxt);
        doneActxt = findViewById(R.id.done_actxt);
        filterTitleACtxt = findViewById(R.id.filter_title_actxt);
        image_take_ll = findViewById(R.id.image_take_ll);
        share_ll = findViewById(R.id.share_ll);
        int app_con = this.getResources().getColor(R.color.app_blue);
        ImageView pinterest_iv = findViewById(R.id.pinterest_iv);
        ImageView tumbir_iv = findViewById(R.id.tumbir_iv);
        ImageView instagram_iv = findViewById(R.id.instagram_iv);
        ImageView facebook_iv = findViewById(R.id.facebook_iv);
        ImageView download_iv = findViewById(R.id.download_iv);

        // The title view stays hidden on both steps; neither page method changes it.
        filterTitleACtxt.setVisibility(View.INVISIBLE);

        // The date field starts with today's date in dd.MM.yyyy, the same pattern showDatePicker
        // parses back.
        Date mydate = new Date();
        String newformat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(newformat, Locale.getDefault());
        String dob = sdf.format(mydate);

        name_edittxt = findViewById(R.id.name_acedittxt);
        dob_acedittxt = findViewById(R.id.dob_acedittxt);
        name_edittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO11());
        dob_acedittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO18());
        dob_acedittxt.setText(dob);
        dob_acedittxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        gram_acedittxt = findViewById(R.id.gram_acedittxt);
        lang_acedittxt = findViewById(R.id.lang_acedittxt);
        headCircumference_edttxt = findViewById(R.id.head_circumference_acedittxt);
        gram_acedittxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo6());
        lang_acedittxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo6());
        headCircumference_edttxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo6());

        // The BVF site inserts " CM " between the number and the label, for example 52 CM and then
        // the length label. Other sites use a single space. The weight text is the same on both.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            gram_acedittxt.setText("3580" + " " + getString(R.string.gram_txt));
            lang_acedittxt.setText("52" + " CM " + getString(R.string.preg_lang_txt));
            headCircumference_edttxt.setText("35" + " CM " + getString(R.string.head_circumference_txt));
        } else {
            gram_acedittxt.setText("3580" + " " + getString(R.string.gram_txt));
            lang_acedittxt.setText("52" + " " + getString(R.string.preg_lang_txt));
            headCircumference_edttxt.setText("35" + " " + getString(R.string.head_circumference_txt));
        }

        saveCameraSwitch = findViewById(R.id.save_camera_switch);
        facebookSwitch = findViewById(R.id.facebook_switch);
        instagramSwitch = findViewById(R.id.instagram_switch);
        tumbirSwitch = findViewById(R.id.tumbir_switch);
        pinterestSwitch = findViewById(R.id.pinterest_switch);

        footLayer_FL = findViewById(R.id.filter_layer_fl_2);
        layerLL = findViewById(R.id.touchImageView);
        // The screen width in pixels is used for both width and height, so the image and the zoom
        // layer are square: a 1080-pixel-wide screen gives 1080 by 1080.
        int resoulation = getScreenResolution(this);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(resoulation, resoulation);
        layerLL.setLayoutParams(frameParams);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(resoulation, resoulation);
        footLayer_FL.setLayoutParams(linearParams);

        librsACtxt = findViewById(R.id.librs_actxt);
        takePictureACtxt = findViewById(R.id.take_picture_actxt);

        librsACtxt.setTypeface(fontParse.arialbd_TF());
        takePictureACtxt.setTypeface(fontParse.arialbd_TF());

        // Runs before the switch listeners exist, so unchecking the save switch here triggers no
        // permission request.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the step event, then hides the keyboard and locks the page before the
                // capture. The layer is drawn in its share-step state, with zoom off and the
                // fields disabled.
                MyApplication myApplication = (MyApplication) getApplication();
                myApplication.callServiceForEvent("Filter: Step 2");

                hideKeyboard();
                nextPage();
                takeScreenCast();
            }
        });
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousPage();

            }
        });
        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one switch must be on. Otherwise only a message dialog appears.
                if (saveCameraSwitch.isChecked() || facebookSwitch.isChecked() || instagramSwitch.isChecked()
                        || tumbirSwitch.isChecked() || pinterestSwitch.isChecked()) {
                    // True here means every permission was found granted; see
                    // onCallEnablePermission.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        // The file is created 300 ms later on the main thread, after the loader
                        // dialog has been shown.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Date.getTime returns epoch milliseconds whatever the calendar's
                                // zone, so the zone does not change the file name.
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));

                                Date date = calendar.getTime();
                                // The file lives in the app's private files directory. A "share"
                                // run writes it but never inserts it into the media store.
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + date.getTime() + "_filter_image.jpg");
                                new DownloadSaveImage("share", fileImage).execute();

                            }
                        }, 300);
                    } else {
                        // Without permissions, every switch is cleared and permissions are
                        // requested. The user must press Done again after granting them.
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

        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery pick result arrives in onActivityResult under GALLERY_IMAGE.
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    MyApplication myApplication = (MyApplication) getApplication();
                    myApplication.callServiceForEvent("Filter: Did select image from library");
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_IMAGE);

                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionDenied()) {
                    // The capture URI goes to MyApplication before the camera starts, because the
                    // result branch reads it from there.
                    mediaCapture = new MediaCapture(FilterBabyBornActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Turning the switch on with permissions shows a confirm dialog whose callback is
        // onSubmit. Turning it off does nothing. Without permissions it is forced off and
        // permissions are requested. Forcing it off fires this listener again with false, which
        // requests them a second time.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isPermissionDenied()) {
                    if (b) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                } else {
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }

            }
        });
        // Only turning a switch on changes the Next text. Turning it off leaves the text as it is.
        // The same holds for the three listeners below.
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
    }

    /**
     * Fills the measurement fields from xmlRead for the current weekn and sets the date field. Any
     * exception, such as a null lookup result, blanks only the field it was filling.
     */
    private void setValueData() {

        try {
            String weight = xmlRead.getWeekWiseWeight(String.valueOf(weekn));
            if (weight.equals("")) {
                gram_acedittxt.setText("");
            } else {
                // Every 'g' in the value is removed, not only a trailing unit. For example, 3400g
                // becomes 3400.
                gram_acedittxt.setText(weight.replace("g", "").trim());
            }
        } catch (Exception e) {
            gram_acedittxt.setText("");
        }
        try {
            String length = xmlRead.getWeekWiseLength(String.valueOf(weekn));
            // Strips the cm unit. For example, 50 cm becomes 50, and an empty result clears the
            // field.
            String lt = length.replace("cm", "").trim();
            if (!lt.equals("")) {
                lang_acedittxt.setText(lt);
            } else {
                lang_acedittxt.setText("");
            }
        } catch (Exception e) {
            lang_acedittxt.setText("");
        }
        try {
            String clr = xmlRead.getWeekWiseCLR(String.valueOf(weekn));
            String circumference = clr.replace("cm", "").trim();
            if (!circumference.equals("")) {
                headCircumference_edttxt.setText(circumference);
            } else {
                headCircumference_edttxt.setText("");
            }
        } catch (Exception e) {
            headCircumference_edttxt.setText("");
        }


        Date mydate = new Date();
        String newformat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(newformat, Locale.getDefault());
        String dob = sdf.format(mydate);

        // Without a calculated date, the field shows today in dd.MM.yyyy.
        if (dateStr.equals("")) {
            dob_acedittxt.setText(dob);
        } else {
            dob_acedittxt.setText(dateStr.replace("-", "."));
        }

    }

    /**
     * Returns only the display width in pixels. The height is read but used only in the printed
     * line.
     */
    private int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("hari width " + width + " height " + height + " width-130 " + (width - 130));
        return width;
    }


    /**
     * getCurrentFocus returns null when no view has focus. The resulting NullPointerException is
     * caught and printed, and the keyboard state is left as is.
     */
    private void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Edit step: shows the edit panels, re-enables zoom and every field, and clears the save
     * switch. If the switch was on, the clear fires its listener with false, which requests
     * permissions only when the flag is false.
     */
    private void previousPage() {
        tagNextBack = 0;
        view_rl.setVisibility(View.VISIBLE);
        done_rl.setVisibility(View.GONE);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        footLayer_FL.setOnScaleZoom(true);

        name_edittxt.setEnabled(true);
        dob_acedittxt.setEnabled(true);
        gram_acedittxt.setEnabled(true);
        lang_acedittxt.setEnabled(true);
        headCircumference_edttxt.setEnabled(true);

        saveCameraSwitch.setChecked(false);
    }

    /**
     * Share step: hides the edit and image-pick panels, shows the share panel, turns zoom off and
     * disables the fields so the captured layer cannot change.
     */
    private void nextPage() {
        tagNextBack = 1;
        view_rl.setVisibility(View.GONE);
        done_rl.setVisibility(View.VISIBLE);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
        footLayer_FL.setOnScaleZoom(false);

        name_edittxt.setEnabled(false);
        dob_acedittxt.setEnabled(false);
        gram_acedittxt.setEnabled(false);
        lang_acedittxt.setEnabled(false);
        headCircumference_edttxt.setEnabled(false);
    }

    /**
     * Draws the zoom layer into a new bitmap of its own size and hands it to the application
     * object for DownloadSaveImage to read later.
     */
    private void takeScreenCast() {
        // Bitmap.createBitmap throws on a zero width or height, and nothing here catches it, so
        // the layer must already be laid out.
        Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(b));
        ((MyApplication) getApplicationContext()).setFilterBitmap(b);
    }

    @Override
    protected void onResume() {
        // Both events are sent on every resume, including returns from the camera, gallery and
        // share choosers.
        MyApplication myApplication = (MyApplication) getApplication();
        myApplication.callServiceForEvent("Filter: Main view loaded");
        myApplication.callServiceForEvent("Filter: Step 1");
        super.onResume();

    }


    /**
     * Launches the camera app to capture an image into imageUri.
     */
    private void callCameraActivity() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT, the camera app writes the image to imageUri, so the result branch
            // uses the stored URI rather than the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);

        } catch (ActivityNotFoundException e) {
            // Shown when no activity handles the capture intent. Other exceptions are printed and
            // show the same message.
            Toast.makeText(FilterBabyBornActivity.this, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FilterBabyBornActivity.this, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * Handles camera, gallery and share results.
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }
        // The camera URI comes from the application object, where it was stored before the capture
        // started. Any failure is only logged.
        if (requestCode == CAMERA_CAPTURE) {
            try {
                Uri newImageUri = ((MyApplication) getApplicationContext()).getImageUri();
                // The crop fragment is added over the whole content area. Its two callbacks remove
                // whatever fragment currently sits in android.R.id.content.
                ImageCropFragment cellFragment = ImageCropFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("uri", newImageUri.toString());
                cellFragment.setArguments(args);
                cellFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                    @Override
                    public void onSetBitmap(Bitmap croppedImage) {
                        // The cropped bitmap replaces the image in the zoom layer; it is not
                        // written to disk here.
                        layerLL.setImageBitmap(croppedImage);
                        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                    }

                    @Override
                    public void onClose() {
                        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                    }
                });

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(android.R.id.content, cellFragment, ImageCropFragment.class.getName());
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == GALLERY_IMAGE) {
            try {
                // A null result intent throws here, and the catch below only prints the error, so
                // no crop screen opens.
                Uri newImageUri = intent.getData();

                ImageCropFragment cellFragment = ImageCropFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("uri", newImageUri.toString());
                cellFragment.setArguments(args);
                cellFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                    @Override
                    public void onSetBitmap(Bitmap croppedImage) {
                        layerLL.setImageBitmap(croppedImage);
                        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                    }

                    @Override
                    public void onClose() {
                        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                    }
                });

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(android.R.id.content, cellFragment, ImageCropFragment.class.getName());
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == facebookShareFlag) {
            try {
                // The resultCode is not checked for share codes, so a cancelled chooser or store
                // page still advances the chain to the next target.
                instagramShareImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == intagramShareFlag) {
            try {
                tumblrShareImage();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (requestCode == tumblrShareFlag) {
            try {
                pinterestShareImage();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (requestCode == pinterestShareFlag) {

            try {
                // Last step of the chain. The temporary JPEG is kept only when the save switch is
                // on.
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
        }
    }


    /**
     * Shows an OK dialog and hides the keyboard.
     */
    private void showMessage(String msg) {
        DialogUtility.showMessageWithOk(msg, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Like showMessage, but passes this activity as the callback, so confirming leads to onSubmit.
     */
    private void showDownloadImageSave(String msg) {
        DialogUtility.showMessageOkWithCallback(msg, this, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Save-to-gallery path: shows the loader, then after 100 ms writes the captured bitmap to the
     * path DateUtil supplies.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG, "hari log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));

                Date date = calendar.getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                // An empty workType makes downloadImage insert the file into the media store.
                // onPostExecute then only dismisses the loader, so no share starts.
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);


    }


    /**
     * Each of the four chain methods either starts its own share, whose result resumes the chain
     * in onActivityResult, or calls the next method directly. An exception in a share is printed,
     * and the chain stops there.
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
     * End of the chain. When this target is off, the file is deleted unless it is being kept for
     * the gallery. The loader is dismissed here on both branches, right after any chooser is
     * started.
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

    public void shareFacebook(String appKey, String shareText, File fileImage1) {
        try {
            List<Intent> targetSharedIntents = new ArrayList<Intent>();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // An empty list starts nothing, so the chain does not advance past this step and the
            // loader stays open.
            List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(intent, 0);
            if (!activityList.isEmpty()) {
                for (final ResolveInfo app : activityList) {
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    if ((app.activityInfo.packageName.toLowerCase().contains(appKey)) || (app.activityInfo.name.toLowerCase().contains(appKey))) {
                        targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                        targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage1));
                        targetedShareIntent.setPackage(app.activityInfo.packageName);
                        targetSharedIntents.add(targetedShareIntent);
                    }
                }
                if (targetSharedIntents.size() > 0) {
                    // The first matching intent becomes the chooser's main target, and the rest
                    // are added as EXTRA_INITIAL_INTENTS. For example, three matches give one main
                    // target plus two extra entries.
                    Intent chooserIntent = Intent.createChooser(targetSharedIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetSharedIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else {
                    // No matching app: the store listing opens with the same request code, so
                    // returning from the store still moves the chain on. If no activity handles
                    // the store scheme, the web page is opened instead.
                    if (appKey.equals("facebook")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any failure is only logged. No result arrives, so later targets are not tried.
            Log.v("VM", "Exception while sending image on" + appKey + " " + e.getMessage());
        }

    }

    /**
     * Same matching and chooser logic as shareFacebook, but with intagramShareFlag, so its result
     * continues with tumblrShareImage.
     */
    public void shareInstagram(String appKey, String shareText, File fileImage1) {
        try {
            List<Intent> targetSharedIntents = new ArrayList<Intent>();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(intent, 0);
            if (!activityList.isEmpty()) {
                for (final ResolveInfo app : activityList) {
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    if ((app.activityInfo.packageName.toLowerCase().contains(appKey)) || (app.activityInfo.name.toLowerCase().contains(appKey))) {
                        targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                        targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage1));
                        targetedShareIntent.setPackage(app.activityInfo.packageName);
                        targetSharedIntents.add(targetedShareIntent);
                    }
                }
                if (targetSharedIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetSharedIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetSharedIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else {
                    if (appKey.equals("instagram")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + appKey + " " + e.getMessage());
        }

    }

    /**
     * Same logic as shareFacebook, but with tumblrShareFlag, whose result continues with
     * pinterestShareImage.
     */
    public void shareTumblr(String appKey, String shareText, File fileImage1) {
        try {
            List<Intent> targetSharedIntents = new ArrayList<Intent>();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(intent, 0);
            if (!activityList.isEmpty()) {
                for (final ResolveInfo app : activityList) {
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    if ((app.activityInfo.packageName.toLowerCase().contains(appKey)) || (app.activityInfo.name.toLowerCase().contains(appKey))) {
                        targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                        targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage1));
                        targetedShareIntent.setPackage(app.activityInfo.packageName);
                        targetSharedIntents.add(targetedShareIntent);
                    }
                }
                if (targetSharedIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetSharedIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetSharedIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else {
                    if (appKey.equals("tumblr")) {

                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + appKey + " " + e.getMessage());
        }

    }

    /**
     * Same logic as shareFacebook, but with pinterestShareFlag, whose result ends the chain in
     * onActivityResult.
     */
    public void sharePinterest(String appKey, String shareText, File fileImage1) {
        try {
            List<Intent> targetSharedIntents = new ArrayList<Intent>();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(intent, 0);
            if (!activityList.isEmpty()) {
                for (final ResolveInfo app : activityList) {
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    if ((app.activityInfo.packageName.toLowerCase().contains(appKey)) || (app.activityInfo.name.toLowerCase().contains(appKey))) {
                        targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                        targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage1));
                        targetedShareIntent.setPackage(app.activityInfo.packageName);
                        targetSharedIntents.add(targetedShareIntent);
                    }
                }
                if (targetSharedIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetSharedIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetSharedIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else {
                    if (appKey.equals("pinterest")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + appKey + " " + e.getMessage());
        }

    }

    /**
     * Opens the wheel picker preset to the date currently shown in the field. Confirming writes
     * the chosen date back in the same dd.MM.yyyy pattern.
     */
    private void showDatePicker() {
        final WheelDatePicker datePicker = new WheelDatePicker(this);

        String dateStr = dob_acedittxt.getText().toString().trim();
        if (dateStr != null && !dateStr.equalsIgnoreCase("")) {
            Calendar calendar = null;
            try {
                String newformat = "dd.MM.yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(newformat, Locale.getDefault());
                // The calendar is created before parsing, so on a ParseException it still holds
                // the current time and the picker opens on today.
                calendar = Calendar.getInstance();
                java.util.Date datePDD = sdf.parse(dateStr);
                calendar.setTime(datePDD);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            datePicker.setPickerDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        }

        DialogInterface.OnClickListener dListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The "#00" pattern pads to two digits. The day and month are read as zero-based
                // and shifted by one: a day index of 4 and a month index of 2 give 05.03 followed
                // by the year.
                NumberFormat formatter = new DecimalFormat("#00");
                String date = formatter.format(datePicker.getSelectedDay() + 1) + "." + formatter.format(datePicker.getSelectedMonth() + 1) + "." + String.valueOf(datePicker.getSelectedYear());
                dob_acedittxt.setText(date);
            }
        };
        // The positive-button listener is attached only when the picker reports it is not yet
        // visible.
        if (!datePicker.isVisible()) {
            datePicker.setListenerForPositiveButton(dListener);
        }

    }

    /**
     * Writes the bitmap from takeScreenCast to a file in the background. A "share" run then starts
     * the share chain. Any other work type inserts the file into the media store and only
     * dismisses the loader when done.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        /**
         * Shadows the activity's fileImage. Both are given the same file by the callers shown, but
         * this task only uses its own copy.
         */
        File fileImage;
        String workType = "";

        public DownloadSaveImage(String saveImages, File file) {
            workType = saveImages;
            this.fileImage = file;
        }

        @Override
        protected String doInBackground(String... arg0) {
            downloadImage();
            return "Download save";
        }

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected void onPostExecute(String result) {
            // The chain starts only if the file was actually written. Both branches of the
            // save-switch test start it the same way.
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
         * Reads the bitmap stored by takeScreenCast. If Next was never pressed, this bitmap is
         * null and the exception is swallowed, so no file is written. The data is JPEG at quality
         * 100.
         */
        private void downloadImage() {
            try {
                Bitmap filterBitmap = ((MyApplication) getApplicationContext()).getFilterBitmap();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                filterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG, "hari image save fileImage:" + fileImage);
                try {
                    // If creating or writing the file fails, the partial file is deleted and the
                    // method returns, so no media store row is added.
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

                // Save the name and description of the image in a ContentValues map.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                // Add the date taken
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

                // Add the path where the image is stored
                values.put(MediaStore.Images.Media.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                // The bucket name is the lowercased file name, and the "_data" column holds the
                // absolute path of the written file.
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());

                // Save the image values in the ContentResolver
                if (!workType.equals("share"))
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                // Errors from compress or the insert land here. A file already written stays on
                // disk.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Ends this activity, then hands off to ActivityController.backFinish.
        finish();
        ActivityController.backFinish(this);

    }

    /**
     * true asks the system for any missing permissions; false only checks and sets the flag.
     */
    public void permissionCameraTakePicture(boolean isFlagStatus) {
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        onCallEnablePermission(isFlagStatus);
    }

    /**
     * Collects the permissions not yet granted. If none are missing, the flag becomes true. If
     * some are missing, they are requested only when isFlagStatus is true. This method never sets
     * the flag to false.
     */
    private void onCallEnablePermission(boolean isFlagStatus) {
        ArrayList<String> permissionRequests = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // check each permission and add it to the request list if needed
            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                permissionRequests.add(permissions[i]);
            }
        }
        String[] requests = new String[permissionRequests.size()];
        for (int i = 0; i < permissionRequests.size(); i++) {
            requests[i] = permissionRequests.get(i);
        }
        if (requests.length > 0) {
            if (isFlagStatus) {
                PermissionUtils.requestPermission(this,
                        CALL_PHONE_PERMISSION_REQUEST_CODE, requests);
            }
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * True once all permissions are known to be granted; read through isPermissionDenied before
     * every camera, gallery, save or share action.
     */
    private boolean mPermissionDenied = false;

    /**
     * Returns the flag as is: true after a check that found nothing missing, or after a permission
     * result with no denied entry.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Should now be safe to execute fragment transactions.
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strings, int[] grantResults) {
        // Any request code is accepted. PERMISSION_DENIED is -1, so a single denied entry, or an
        // empty result from an interrupted request, sets the flag to false.
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * Empty: cancelling the save dialog writes nothing and leaves the save switch as it is.
     */
    @Override
    public void onCancel() {

    }
}
