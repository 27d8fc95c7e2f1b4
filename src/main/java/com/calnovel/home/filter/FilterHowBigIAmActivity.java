/*
 * Hosts a two-step screen where the user places a photo behind a square zoomable layer with three
 * editable text fields, then exports and shares the composed image. In step 1 (previousPage) the
 * user picks a picture from the camera or gallery; it is cropped in an ImageCropFragment and shown
 * in the layer. Next calls nextPage and takeScreenCast, which stores a copy of the layer's
 * rendering in MyApplication. On Done, DownloadSaveImage writes that bitmap to a file and
 * registers it with MediaStore. A chain of share methods then handles one target per checked
 * switch, and onActivityResult continues the chain by request code. Picture, save and share
 * actions are all gated by mPermissionDenied, which becomes true only after the storage and camera
 * permissions are all granted.
 */
package com.calnovel.home.filter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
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
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.AutoResizeEditText;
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
 * Image Share - Step1 and Step2
 */
public class FilterHowBigIAmActivity extends AppCompatActivity implements AlertDialogCallBack {
    String TAG = FilterHowBigIAmActivity.class.getSimpleName();

    private LinearLayout back_ll, back_Imv_ll, image_take_ll, share_ll;
    private RelativeLayout view_rl, done_rl;
    private AppCompatTextView filterTitleACtxt, backActxt, doneActxt, takePictureACtxt, librsACtxt, cancelACtxt, nextACtxt;
    private FontParse fontParse;
    /**
     * Request codes passed to startActivityForResult by the share methods. onActivityResult
     * matches them to move from one share target to the next, always in the order 1001, 1002,
     * 1003, 1004.
     */
    final int facebookShareFlag = 1001, intagramShareFlag = 1002, tumblrShareFlag = 1003, pinterestShareFlag = 1004;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    /**
     * Set to "camera" or "gallery" by the two picture controls just before the matching picker is
     * launched.
     */
    private String mediaType = "";
    /**
     * Target file for the exported image. It is assigned inside the delayed runnables of Done and
     * onSubmit, then handed to DownloadSaveImage and read by every share method and by the
     * clean-up branch of onActivityResult, so it must be set before the share chain starts.
     */
    private File fileImage;
    private MediaCapture mediaCapture;
    /**
     * Output URI handed to the camera through EXTRA_OUTPUT. It is also stored in MyApplication,
     * and onActivityResult reads it back from there rather than from this field.
     */
    private Uri imageUri = null;
    /**
     * Request codes for the camera and gallery pickers. The gallery launch passes the literal 2,
     * which must stay equal to GALLERY_IMAGE or its result would fall through the switch in
     * onActivityResult.
     */
    final int CAMERA_CAPTURE = 1, GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;
    private ImageView genderImageView1, layerLL;
    /**
     * Loader dialog shown while the image is written and shared. pinterestShareImage dismisses it
     * at the end of the share chain, and DownloadSaveImage.onPostExecute dismisses it for a plain
     * save.
     */
    private LodingDialogFragment dateTimeDialogFragment;
    private ChildObject childObject = null;
    /**
     * Due date text from the stored child record. It stays empty when there is no record or no
     * date, and that skips the week calculation in readFromBundle.
     */
    private String childTerminDate = "";
    /**
     * Pregnancy progress derived in readFromBundle; all four stay 0 when no usable due date is
     * known.
     */
    private int weekn = 0, days = 0, months = 0, year = 0;
    private EditText weightAcedittxt, langAcedittxt;
    private AutoResizeEditText monthAcedittxt;
    private ZoomLayout footLayer_FL;


    /**
     * permission
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Permission names checked by onCallEnablePermission; permissionCameraTakePicture refills the
     * array before every check.
     */
    String[] permissions;
    // True once all required permissions are granted
    private boolean mPermissionDenied = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: readFromBundle and onViewCreated run after setContentView so that
        // findViewById resolves, and the permission check comes last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_how_big_iam);
        fontParse = new FontParse(this);

        // Get tracker.
        Tracker t = ((MyApplication) getApplication()).getDefaultTracker();
        // Reports the screen view through the Google Analytics tracker held by MyApplication and
        // starts a Flurry session for this activity.
        t.setScreenName(FilterHowBigIAmActivity.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());//analytics
        FlurryAgent.onStartSession(this);  //Flurry

        readFromBundle();
        onViewCreated();

        // Passing false only records whether everything is already granted, without showing the
        // system prompt. The picture, save and Done controls call it with true when they need to
        // ask.
        permissionCameraTakePicture(false);
    }

    /**
     * Reads the child with status 2 and uses its childDob
     * to calculate the pregnancy week and days
     */
    private void readFromBundle() {
        // Only the first matching row is kept; a null or empty result leaves childObject null, and
        // the due date then stays empty.
        ArrayList<ChildObject> objectChild = (ArrayList<ChildObject>) Orm_SQLManager.getSelectedColumn(MyApplication.databaseManager, this, "childStatus", 2, ChildObject.class);
        if (objectChild != null && objectChild.size() > 0) {
            childObject = objectChild.get(0);
        }
        if (childObject != null && childObject.getChildDob() != null && !childObject.getChildDob().equals("")) {
            childTerminDate = childObject.getChildDob();
        }

        // Besides being non-empty, the date must convert to a non-empty string in the account date
        // format before it is given to PregnentCalculation.
        if (childTerminDate != null && !childTerminDate.equals("") && !DateUtility.convertDataToGivitDateFormatForMyAccount(childTerminDate).equals("")) {
            PregnentCalculation pregnentCalculationtest = new PregnentCalculation(this);
            pregnentCalculationtest.pregnantCalculate(childTerminDate);
            weekn = pregnentCalculationtest.weekn;
            days = pregnentCalculationtest.days;
            // Months and years are coarse integer divisions of the week count. For example weekn
            // 38 gives months 9 and year 0, and weekn 52 gives months 13 and year 1.
            months = weekn / 4;
            year = months / 12;
            String weekndays = weekn + " + " + days;
            // The int field year is already assigned above; from here to the end of the block, the
            // local String year shadows it.
            String year = pregnentCalculationtest.year;
            String month = pregnentCalculationtest.month;
            String date = pregnentCalculationtest.date;
            String terminDate = pregnentCalculationtest.terminDate;
        }
    }

    /**
     * Initiate the widget in the screen
     */
    public void onViewCreated() {
        view_rl = (RelativeLayout) findViewById(R.id.view_rl);
        back_Imv_ll = (LinearLayout) findViewById(R.id.back_ll_0);
        cancelACtxt = (AppCompatTextView) findViewById(R.id.cancel_actxt);
        nextACtxt = (AppCompatTextView) findViewById(R.id.next_actxt);
        done_rl = (RelativeLayout) findViewById(R.id.done_rl);
        back_ll = (LinearLayout) findViewById(R.id.back_ll);
        backActxt = (AppCompatTextView) findViewById(R.id.back_actxt);
        doneActxt = (AppCompatTextView) findViewById(R.id.done_actxt);

        filterTitleACtxt = (AppCompatTextView) findViewById(R.id.filter_title_actxt);
        // The title stays hidden on both steps, because neither previousPage nor nextPage changes
        // it.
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
        // The image and its zoom layer are sized as squares whose side is the screen width in
        // pixels, so the screenshot taken later is square. For example, a 1080-pixel-wide screen
        // gives 1080 x 1080.
        int screenWidthHeigth = getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams relParams = new FrameLayout.LayoutParams(screenWidthHeigth, screenWidthHeigth);
        layerLL.setLayoutParams(relParams);
        LinearLayout.LayoutParams rlparent = new LinearLayout.LayoutParams(screenWidthHeigth, screenWidthHeigth);
        footLayer_FL.setLayoutParams(rlparent);

        //Step 1
        previousPage();
        // This top back control leaves the activity through onBackPressed, unlike back_ll, which
        // only returns to step 1.
        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            onBackPressed();
            }
        });

        // Next logs the step event, hides the keyboard, switches to the share page with zoom
        // locked, and then captures the layer. The captured bitmap is what DownloadSaveImage later
        // writes to disk.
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
                // Done requires at least one checked switch; with none checked it only shows a
                // prompt.
                if (saveCameraSwitch.isChecked() || facebookSwitch.isChecked() || instagramSwitch.isChecked()
                        || tumbirSwitch.isChecked() || pinterestSwitch.isChecked() ) {
                    // With permissions granted, the loader is shown and the export runs 300 ms
                    // later from a Handler on the main thread, so showing the dialog is queued
                    // before the file is created and the AsyncTask starts.
                    if (isPermissionDenied()){
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The file name uses Date.getTime(), which is epoch milliseconds
                                // and does not depend on the time zone given to Calendar. The
                                // result is a unique name of the form millis_filter_image.jpg in
                                // the app's private files directory.
                                Date dateImage = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                                 fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + dateImage.getTime() + "_filter_image.jpg");

                                // The "share" work type makes DownloadSaveImage start the share
                                // chain once the file has been written.
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);
                    } else{
                        // Without permission, every switch is turned off before the system prompt
                        // is requested, so the user has to select targets again after granting.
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
        // Returns to step 1 without leaving the activity; previousPage also clears the save
        // switch.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });
        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back to onActivityResult under request code 2 and is sent
                // to the crop fragment.
                if (isPermissionDenied()){
                    mediaType = "gallery";
                    ((MyApplication) FilterHowBigIAmActivity.this.getApplication()).callServiceForEvent("Filter: Did select image from library");
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent 			, 2);
                }else{
                    permissionCameraTakePicture(true);
                }
            }
        });
        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionDenied()){
                    // MediaCapture supplies the URI the camera writes to. It is also kept in
                    // MyApplication so that onActivityResult can read it back when the camera
                    // result arrives.
                    mediaCapture = new MediaCapture(FilterHowBigIAmActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                }else{
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Turning the save switch on shows a confirmation dialog that receives this activity as
        // its AlertDialogCallBack, whose onSubmit writes the image without sharing. Turning it off
        // does nothing. Without permission, the switch is reset and the permission prompt is
        // shown.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isPermissionDenied()){
                    if (isChecked) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                }else{
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }

            }
        });
        // Checking any of the four share switches relabels the Next control with the save text;
        // unchecking a switch does not restore the label.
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

        // Fills the three editable text fields once the views above exist.
        setValue();

    }


    /**
     * Sets the fonts, the text sizes in scaled pixels and the starting texts of the weight, month
     * and length fields. Each starting text joins a fixed value with a localized unit string, for
     * example "7,8 " followed by the weight unit. The user can edit these before Next captures the
     * layer.
     */
    private void setValue() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        int width = metrics.widthPixels;

        int leftright = 0;

        weightAcedittxt =(EditText) findViewById(R.id.weight_acedittxt);
        monthAcedittxt =(AutoResizeEditText) findViewById(R.id.month_acedittxt);
        langAcedittxt =(EditText) findViewById(R.id.lang_acedittxt);

        weightAcedittxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo6());
        langAcedittxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo6());
        monthAcedittxt.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo3());

        // leftright scales the screen width from a 720-pixel reference. For a width of 1080 the
        // three assignments give 45, 64 and 49 after integer division.
        leftright = (width * 30) / 720;
        weightAcedittxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        langAcedittxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        leftright = (width * 43) / 720;
        monthAcedittxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38);
        leftright = (width * 33) / 720;

        String weightInString  = "7,8";
        weightAcedittxt.setText(weightInString + " "+getString(R.string.weight_txt));
        monthAcedittxt.setText("3"+ " "+getString(R.string.month));
        String heightInString = "62,4";
        langAcedittxt.setText(heightInString + " "+getString(R.string.cm_txt));
    }

    /**
     * Returns only the width in pixels; the height is read just for the console line.
     */
    private int getScreenResolution(Context context) {
        Display display = ((WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("width " + width + " height " + height + " width-130 " + (width - 130));
        return width;
    }




    /**
     * getCurrentFocus returns null when no view has focus. The resulting NullPointerException is
     * caught, so hiding the keyboard then does nothing.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) FilterHowBigIAmActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(FilterHowBigIAmActivity.this.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Main select picture page
     */
    private void previousPage() {
        // Shows the picture controls, hides the share controls and re-enables pinch zoom so the
        // photo can be positioned. Clearing the save switch means that going back to step 1 drops
        // any earlier save choice.
        view_rl.setVisibility(View.VISIBLE);
        done_rl.setVisibility(View.GONE);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        footLayer_FL.setOnScaleZoom(true);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        saveCameraSwitch.setChecked(false);
    }

    /**
     * next page
     */
    private void nextPage() {
        // Mirror of previousPage: it shows the share controls and turns zoom off, so the layer
        // stays fixed while it is captured and shared.
        view_rl.setVisibility(View.GONE);
        done_rl.setVisibility(View.VISIBLE);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
        footLayer_FL.setOnScaleZoom(false);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
    }

    /**
     * screen cast for share image
     */
    private void takeScreenCast() {
        // The frame is drawn into a new bitmap of its own size, stored in MyApplication, where
        // DownloadSaveImage reads it.
        Bitmap bm = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bm));
        ((MyApplication)getApplication()).setFilterBitmap(bm);
    }

    private void showDownloadImageSave(final String message) {

        // This activity is passed as the AlertDialogCallBack, so the dialog can call back into
        // onSubmit or the empty onCancel.
        DialogUtility.showMessageOkWithCallback(message, FilterHowBigIAmActivity.this, this);
        CommonUtility.hideKeyboard(this);
    }


    /**
     * Logs both step-1 events on every resume, including returns from the camera, gallery, store
     * and share screens.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");

        super.onResume();
    }

    private void callCameraActivity() {

        try {
            // The camera writes the full-size image to imageUri. If no camera app handles the
            // intent, or the launch fails for any other reason, a short toast is shown instead.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(FilterHowBigIAmActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(FilterHowBigIAmActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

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

                    // The URI is read from MyApplication, where the take-picture control stored
                    // it, not from the activity field of the same name.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();

                    // The crop fragment is added on top of android.R.id.content. Both callbacks
                    // remove whatever fragment is in that container, which is this one, and a
                    // successful crop also puts the bitmap into the layer image.
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    fragment.setArguments(bundle);
                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {

                        @Override
                        public void onSetBitmap(Bitmap profileImage) {
                            layerLL.setImageBitmap(profileImage);
                            getSupportFragmentManager().beginTransaction().remove(
                                    getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(
                                    getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();

                        }
                    });

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case GALLERY_IMAGE:
                try {
                    // data may be null. The NullPointerException is
                    // caught below and no crop fragment opens.
                    Uri selectedImage = data.getData();
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImage.toString());
                    fragment.setArguments(bundle);
                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {

                        @Override
                        public void onSetBitmap(Bitmap profileImage) {
                            layerLL.setImageBitmap(profileImage);
                            getSupportFragmentManager().beginTransaction().remove(
                                    getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(
                                    getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case facebookShareFlag://after facebook share, continue with instagram
                try {
                    instagramShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case intagramShareFlag://after instagram share, continue with tumblr
                try {
                    tumblrShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case tumblrShareFlag://after tumblr share, continue with pinterest
                try {
                    pinterestShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case pinterestShareFlag://last share step
                try {
                    // The clean-up runs only when the save switch is off. Any exception involving
                    // fileImage, including a null reference when no export happened, is logged and
                    // ignored.
                    if (!saveCameraSwitch.isChecked()) {
                        try {
                            if (fileImage.exists()) {
                                fileImage.delete();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    /**
     * Shows a plain OK dialog with no callback, then hides the keyboard.
     */
    private void showMessage(final String message) {
        DialogUtility.showMessageWithOk(message, FilterHowBigIAmActivity.this);
        CommonUtility.hideKeyboard(this);
    }

    @Override
    public void onSubmit() {
        Log.e(TAG, "devuser log");
        // Save-only path: shows the loader, then after 100 ms takes the path from
        // DateUtil.getFilterImageStorePath and writes the image with an empty work type.
        // onPostExecute then only dismisses the loader, and no share starts.
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(FilterHowBigIAmActivity.this.getFragmentManager(), "loader");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Date dateImage = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                fileImage = DateUtil.getFilterImageStorePath();

                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    /**
     * Cancelling the save dialog does nothing, so the save switch stays checked.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Writes the stored filter bitmap to its file off the main thread, then continues on the main
     * thread according to workType: "share" starts the share chain, and anything else only closes
     * the loader. Its fileImage field is separate from the activity's, but both runnables pass the
     * same File they just assigned.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType = "";
        File fileImage;

        public DownloadSaveImage(String work_Type, File fileImage) {
            this.workType = work_Type;
            this.fileImage = fileImage;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The returned string is not inspected by onPostExecute.
            downloadImage();
            return "Download save";
        }



        @Override
        protected void onPostExecute(String result) {
            // Both branches call facebookShareImage, so the save switch does not change how
            // sharing starts. That method skips straight to the next target when its own switch is
            // off.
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

        private void downloadImage() {

            try {
                // The bitmap comes from MyApplication, where takeScreenCast stored it. If
                // getFilterBitmap returns null, compress throws and the outer catch leaves the
                // file unwritten.
                Bitmap fileBitmap = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Encodes the whole image into memory first, as JPEG at quality 100; the MIME type
                // registered below matches these bytes.
                fileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG, "devuser image save fileImage:" + fileImage);
                FileOutputStream fos = null;

                try {
                    // createNewFile does nothing when the file already exists, and the stream then
                    // overwrites it. If opening or writing fails, the error is logged and
                    // the file is deleted and the task ends with no MediaStore row and no sharing.
                    fileImage.createNewFile();
                    fos = new FileOutputStream(fileImage);
                    fos.write(bytes.toByteArray());
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    fileImage.delete();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    fileImage.delete();
                    return;
                }

                // Registers the file with the media store. BUCKET_ID is the hash of the
                // lower-cased full path, BUCKET_DISPLAY_NAME is the lower-cased file name, and the
                // _data column carries the absolute path of the file.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());
                ContentResolver cr = getContentResolver();
                if (!workType.equals("share"))
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void facebookShareImage() {
        // Each of the four link methods shares to its target when its switch is checked, and
        // otherwise calls the next method directly. After a share is started, the chain resumes in
        // onActivityResult under that target's request code, so only one external screen is open
        // at a time.
        if (facebookSwitch.isChecked()) {
            try {
                shareFacebook("facebook", "", fileImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            instagramShareImage();
        }
    }

    private void instagramShareImage() {
        if (instagramSwitch.isChecked()) {
            try {
                shareInstagram("instagram", "", fileImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            tumblrShareImage();
        }
    }

    private void tumblrShareImage() {
        if (tumbirSwitch.isChecked()) {
            try {
                shareTumblr("tumblr", "", fileImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            pinterestShareImage();
        }
    }

    private void pinterestShareImage() {
        if (pinterestSwitch.isChecked()) {
            try {
                sharePinterest("pinterest", "", fileImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (!saveCameraSwitch.isChecked() && fileImage.exists()) {
            fileImage.delete();
        }
        // Last link: the loader is dismissed right after the final share is launched, or at once
        // when that switch is off, without waiting for any share result.
        if (dateTimeDialogFragment != null) {
            dateTimeDialogFragment.dismiss();
        }
    }

    //share image for facebook
    public void shareFacebook(String applicationName, String friendConnect, File finaldestination) {
        // Collects every activity that handles ACTION_SEND for any MIME type and whose lower-cased
        // package or activity name contains applicationName. Each match gets a targeted intent
        // carrying the image URI from MyApplication.getImageURI. With three matches, for example,
        // the chooser lists all three. With no match, the store listing opens instead, also under
        // facebookShareFlag, so the chain still continues.
        try {
            boolean found = false;
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            // If no app handles ACTION_SEND at all, nothing is started, onActivityResult is never
            // called and the chain ends here.
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    // Substring match, so applicationName must be lower case, and any package
                    // containing that word also matches.
                    if (info.activityInfo.packageName.toLowerCase().contains(applicationName)
                            || info.activityInfo.name.toLowerCase().contains(applicationName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, friendConnect);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, finaldestination));
                        found = true;
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (found) {
                    // remove(0) makes the first match the chooser's main intent and takes it out
                    // of the list, so it is not repeated among the initial intents.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else {
                    if (applicationName.equals("facebook")) {
                        try {
                            // market: URIs need a store app. When none is installed,
                            // ActivityNotFoundException switches to the web listing with the same
                            // request code.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + getString(R.string.share_facebook_playstore_link)));
                            startActivityForResult(intent, facebookShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link)));
                            startActivityForResult(intent, facebookShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure is only logged, and since no activity was started, the chain ends
            // here.
            Log.v("VM", "Exception while sending image on" + applicationName + " " + e.getMessage());
        }
    }

    //share image for instagram
    public void shareInstagram(String applicationName, String friendConnect, File finaldestination) {
        // Same matching and chooser logic as shareFacebook, keyed on intagramShareFlag so the
        // result continues with tumblrShareImage.
        try {
            boolean found = false;
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(applicationName)
                            || info.activityInfo.name.toLowerCase().contains(applicationName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, friendConnect);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, finaldestination));
                        found = true;
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (found) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else {
                    if (applicationName.equals("instagram")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + getString(R.string.share_instagram_playstore_link)));
                            startActivityForResult(intent, intagramShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link)));
                            startActivityForResult(intent, intagramShareFlag);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + applicationName + " " + e.getMessage());
        }
    }

    //share image for tumblr
    public void shareTumblr(String applicationName, String friendConnect, File finaldestination) {
        // Same logic as shareFacebook, using tumblrShareFlag so that onActivityResult continues
        // with pinterestShareImage.
        try {
            boolean found = false;
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(applicationName)
                            || info.activityInfo.name.toLowerCase().contains(applicationName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, friendConnect);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, finaldestination));
                        found = true;
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (found) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else {
                    if (applicationName.equals("tumblr")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link)));
                            startActivityForResult(intent, tumblrShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link)));
                            startActivityForResult(intent, tumblrShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + applicationName + " " + e.getMessage());
        }
    }

    //share image for pinterest
    public void sharePinterest(String applicationName, String friendConnect, File finaldestination) {
        // Same logic as shareFacebook, using pinterestShareFlag, whose result only runs the
        // clean-up branch in onActivityResult.
        try {
            boolean found = false;
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(applicationName)
                            || info.activityInfo.name.toLowerCase().contains(applicationName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, friendConnect);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, finaldestination));
                        found = true;
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (found) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else {
                    if (applicationName.equals("pinterest")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link)));
                            startActivityForResult(intent, pinterestShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link)));
                            startActivityForResult(intent, pinterestShareFlag);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + applicationName + " " + e.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        // Back always leaves the activity, even from step 2; back_ll is the control that returns
        // to step 1.
        finish();
        ActivityController.backFinish(this);
    }

    public void permissionCameraTakePicture(boolean callPermission) {

        // Resets the list to storage write, storage read and camera before every check;
        // callPermission decides whether missing ones trigger the system request.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        onCallEnablePermission(callPermission);
    }


    private void onCallEnablePermission(boolean callPermission) {
        // Collects the missing permissions into an array; for example, if only CAMERA is missing
        // the array has one element. When something is missing, the flag keeps its earlier value
        // and, if callPermission is true, a request with code 100 is issued, answered in
        // onRequestPermissionsResult. When nothing is missing, the flag becomes true.
        List<String> notGrantedPermission = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                notGrantedPermission.add(permissions[i]);
            }
        }
        String[] finalNotGranted = new String[notGrantedPermission.size()];
        for (int i = 0; i < finalNotGranted.length; i++) {
            finalNotGranted[i] = notGrantedPermission.get(i);
        }
        if (notGrantedPermission.size() > 0) {
            if (callPermission) {
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, finalNotGranted);
            }
        } else {
            mPermissionDenied = true;
        }
    }

    public boolean isPermissionDenied() {
        // Callers go on to the camera, the gallery, saving or sharing only when this returns true.
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
       }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Arrays.toString produces text such as "[0, -1]". Any -1, the value of
        // PackageManager.PERMISSION_DENIED, clears the flag, and otherwise the flag is set. The
        // request code is not checked, and an empty result gives "[]", which clears the flag.
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }
    }

}
