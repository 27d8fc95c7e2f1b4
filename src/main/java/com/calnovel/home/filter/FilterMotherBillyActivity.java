/*
 * Lets the user place a photo behind a belly overlay chosen by pregnancy week, capture the
 * composed frame, then save it to the gallery, pass it to a chain of share apps, or both. onCreate
 * loads the child record with status 2, derives the week that picks the overlay asset, and wires a
 * two-page screen: page one picks and zooms a photo, page two chooses where the result goes.
 * Tapping Next draws the zoom frame into a bitmap held on the application object, and Done or the
 * save dialog writes that bitmap to a file in a background task. Sharing runs facebook, instagram,
 * tumblr and pinterest steps in that order, and the chooser result of each step, arriving in
 * onActivityResult, starts the next one. The flag kept by onCallEnablePermission and
 * onRequestPermissionsResult gates every photo, save and share action.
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
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import com.utility.view.DateUtility;
import com.utility.view.ZoomLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements AlertDialogCallBack so that the save-confirmation dialog opened by
 * showDownloadImageSave reports its OK to onSubmit and its cancel to onCancel.
 */
public class FilterMotherBillyActivity extends AppCompatActivity implements AlertDialogCallBack {

    String TAG = "FilterMotherBillyActivity";

    private AppCompatTextView backActxt;

    /**
     * Zoomable frame holding the photo and the overlay; its drawn content is the image that gets
     * saved and shared, and it is sized to a square of the screen width.
     */
    private ZoomLayout footLayer_FL;

    private LinearLayout back_ll;
    private LinearLayout back_Imv_ll;
    private RelativeLayout done_rl;
    private EditText headCircumference_edttxt, lang_acedittxt, gram_acedittxt;
    private AppCompatTextView dob_acedittxt;

    private LinearLayout image_take_ll;
    private LinearLayout share_ll;

    private AppCompatTextView cancelACtxt;
    private AppCompatTextView nextACtxt;

    private RelativeLayout view_rl;

    /**
     * Request codes, one for each share step's chooser or store intent; onActivityResult maps each
     * code to the step that follows it, so facebook leads to instagram, instagram to tumblr,
     * tumblr to pinterest, and pinterest ends the chain.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    private Switch instagramSwitch, facebookSwitch, tumbirSwitch, pinterestSwitch;
    /**
     * Loader shown while saving or sharing; it is dismissed by pinterestShareImage at the end of a
     * share chain, or by onPostExecute when no sharing follows.
     */
    private LodingDialogFragment dateTimeDialogFragment;
    private Switch saveCameraSwitch;
    /**
     * Set to 0 by previousPage and to 1 by nextPage, so it tracks which of the two pages is
     * showing.
     */
    int tagNextBack = 0;


    /**
     * Set to "gallery" or "camera" just before the matching picker activity is launched.
     */
    private String mediaType = "";
    /**
     * Output location given to the camera; it is also stored on the application object, and the
     * CAMERA_CAPTURE case reads it back from there rather than from this field.
     */
    private Uri imageUri = null;
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private MediaCapture mediaCapture;
    private String picturePath = "";

    private Bitmap profileImageBitmap = null;
    private AppCompatTextView takePictureACtxt;
    private AppCompatTextView librsACtxt;
    private AppCompatTextView doneActxt,filterTitleACtxt;

    private AppCompatEditText name_edittxt;

    private ChildObject childObject = null;
    private FontParse fontParse;

    private String childTerminDate = "";
    /**
     * Filled by readFromBundle from the pregnancy calculation; they stay 0 when no usable child
     * record exists, and weekn picks the overlay asset.
     */
    private int weekn = 0, days = 0, months = 0, year = 0, day = 0, month = 0;
    private String remaining = "", dateStr = "";
    /**
     * File written by the current save or share; the share steps pass it to the target apps and
     * the end of the chain deletes it unless the save switch is on.
     */
    private File fileImage;
    private ImageView layerLL;
    int pregPeriod = 0;
    /**
     * Week-specific overlay bitmap decoded from assets; it stays null when the asset cannot be
     * read.
     */
    private Bitmap image = null;

    /**
     * readFromBundle has to run before onViewCreated because the week it computes names the
     * overlay asset. The permission check at the end passes false, so it only sets the flag when
     * all permissions are already granted and never prompts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_mother_billy);


        fontParse = new FontParse(FilterMotherBillyActivity.this);

        //Add For GOOGLE ANALYTISCS
        Tracker t = ((MyApplication) getApplication())
                .getDefaultTracker();
        t.setScreenName("FilterMotherBillyActivity");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);

        readFromBundle();
        onViewCreated();
        permissionCameraTakePicture(false);

    }

    /**
     * Despite its name it reads no Bundle: it takes the first ChildObject whose childStatus column
     * equals 2 from the local database. With no record, or an empty or unconvertible date of
     * birth, every derived field keeps its default.
     */
    private void readFromBundle() {

        ArrayList mylist = (ArrayList) Orm_SQLManager.getSelectedColumn(MyApplication.databaseManager, this, "childStatus", 2, ChildObject.class);
        if (mylist != null && mylist.size() > 0) {
            childObject = (ChildObject) mylist.get(0);
        }
        // Both the raw date and its converted form must be non-empty, so a date that converts to
        // "" is treated like a missing one.
        if (childObject != null && childObject.getChildDob() != null && !childObject.getChildDob().equals("") && !DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob()).equals("")) {
            childTerminDate = DateUtility.convertDataToDateFormat(childObject.getChildDob());

            PregnentCalculation pregnentCalculationTemp = new PregnentCalculation(FilterMotherBillyActivity.this);
            pregnentCalculationTemp.pregnantCalculate(childObject.getChildDob());
            String s = pregnentCalculationTemp.terminDate;
            System.out.println("s  " + s);
            pregPeriod = pregnentCalculationTemp.pregPeriod;

            day = pregnentCalculationTemp.day;

            weekn = pregnentCalculationTemp.weekn;
            days = pregnentCalculationTemp.days;
            // Days still left, kept as text; for example a pregPeriod of 280 and a day of 100 give
            // "180".
            remaining = String.valueOf(pregPeriod - day);
            // day / 30 is already integer division, so floor does not change the result; day 100
            // gives month 3.
            month = (int) Math.floor(day / 30);

        }
    }


    /**
     * Builds the whole screen: loads the overlay for the current week, finds the views, makes the
     * photo view and zoom frame square, opens on page one, and attaches the listeners that drive
     * picking, capture, saving and sharing.
     */
    public void onViewCreated() {

        ImageView layerLL_1 = (ImageView) findViewById(R.id.layer_ll_1);

        // Asset name per week; weekn 12 loads images/baby_tell_us_filter/belly-12.png, and with no
        // child record weekn is 0 and belly-0.png is tried.
        String fileName = "belly-" + weekn;

        Log.e(TAG, " nilo imageKey : " + fileName);
        try {

            // A missing asset or a failed decode is caught and logged, which leaves image null and
            // skips setting the overlay below.
            InputStream stream = getResources().getAssets().open("images/baby_tell_us_filter/" + fileName + ".png");
            image = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (image != null) {
            layerLL_1.setImageBitmap(image);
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

        Typeface arialbd_Typeface = fontParse.arialbd_TF();
        librsACtxt.setTypeface(arialbd_Typeface);
        takePictureACtxt.setTypeface(arialbd_Typeface);

        saveCameraSwitch = (Switch) findViewById(R.id.save_camera_switch);
        facebookSwitch = (Switch) findViewById(R.id.facebook_switch);
        instagramSwitch = (Switch) findViewById(R.id.instagram_switch);
        tumbirSwitch = (Switch) findViewById(R.id.tumbir_switch);
        pinterestSwitch = (Switch) findViewById(R.id.pinterest_switch);


        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);

        layerLL = (ImageView) findViewById(R.id.touchImageView);

        // Only the screen width is returned, and it is used for both sides, so on a
        // 1080-pixel-wide screen the photo view and the zoom frame are each 1080 by 1080.
        int row = getScreenResolution(getApplicationContext());

        FrameLayout.LayoutParams layerImageLL = new FrameLayout.LayoutParams(
                row, row);
        layerLL.setLayoutParams(layerImageLL);
        LinearLayout.LayoutParams layerVivFL = new LinearLayout.LayoutParams(
                row, row);
        footLayer_FL.setLayoutParams(layerVivFL);

        // Starts on page one with zoom enabled and the save switch cleared.
        previousPage();
        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Order matters here. The keyboard is hidden and the page switched before the capture, so
        // the drawing reflects the final layout with zoom disabled.
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");
                hideKeyboard();
                nextPage();
                takeScreenCast();

            }
        });

        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // At least one destination, the gallery or any share app, must be switched on
                // before anything is written.
                if (!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked() && !instagramSwitch.isChecked() && !tumbirSwitch.isChecked() && !pinterestSwitch.isChecked()) {

                    showMessage(getString(R.string.social_select_txt));
                } else {
                    // The flag is true only once every requested permission has been granted, so
                    // this branch is the one allowed to write and share.
                    if (isPermissionDenied()) {

                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");

                        // The file is created and the task started 300 ms later on the main
                        // thread, after the loader has been shown.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Only the epoch millis of this Date is used, and those do not
                                // depend on the zone. The millis make each share file name unique,
                                // for example 1700000000000_filter_image.jpg.
                                Date localTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();


                                // Share files go to the app's private files directory; the millis
                                // prefix keeps each name unique.
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + localTime.getTime() + "_filter_image.jpg");

                                (new DownloadSaveImage("share", fileImage)).execute();

                            }
                        }, 300);


                    } else {

                        // Without permissions every destination is switched off and the permission
                        // prompt is shown, so Done has no effect until permission is granted.
                        saveCameraSwitch.setChecked(false);
                        facebookSwitch.setChecked(false);
                        instagramSwitch.setChecked(false);
                        tumbirSwitch.setChecked(false);
                        pinterestSwitch.setChecked(false);

                        permissionCameraTakePicture(true);
                    }


                }


            }
        });

        // Returns to page one, which turns zoom back on so the photo can be moved again before a
        // new capture.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                previousPage();
            }
        });

        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
                    // The picked image comes back to onActivityResult under GALLERY_IMAGE and
                    // opens in the crop screen.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, GALLERY_IMAGE);

                } else {

                    permissionCameraTakePicture(true);
                }

            }
        });
        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isPermissionDenied()) {
                    // MediaCapture supplies the uri the camera writes to; it is parked on the
                    // application object so that the CAMERA_CAPTURE result can find it again.
                    mediaCapture = new MediaCapture(FilterMotherBillyActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();

                } else {
                    permissionCameraTakePicture(true);
                }


            }
        });

        // With permissions, turning the switch on asks for confirmation, and OK leads to onSubmit,
        // which writes the image straight to the gallery. Without permissions the switch is turned
        // back off and the permission prompt is shown.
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
        // These switches only relabel the Next text; the share chain reads their checked state
        // when it runs, and unchecking a switch does not change the label back.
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

    /**
     * Reads the default display's metrics; the height is only printed, and the width in pixels is
     * the result.
     */
    private int getScreenResolution(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;


        System.out.println("nilo width " + width + " height " + height + " width-130 " + (width - 130));
        return width;

    }


    /**
     * getCurrentFocus returns null when no view has focus, and the NullPointerException this
     * causes is caught, so nothing is hidden in that case.
     */
    private void hideKeyboard() {
        try
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Shows the photo-picking page and hides the share page. Unchecking the save switch fires its
     * listener only when it was on before.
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

        saveCameraSwitch.setChecked(false);
    }

    /**
     * Shows the share page and turns zoom off, so the frame cannot move between the capture that
     * follows and the share.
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

    }


    /**
     * Draws the frame into a new bitmap of its own size. The bitmap is kept on the application
     * object and later written by DownloadSaveImage.
     */
    private void takeScreenCast() {

        // The bitmap matches the frame's current size; Bitmap.createBitmap throws if the width or
        // height is zero, as it is before the frame has been laid out.
        Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(b));
        ((MyApplication) getApplication()).setFilterBitmap(b);


    }


    /**
     * Passes this activity as the callback, so the dialog's OK reaches onSubmit.
     */
    private void showDownloadImageSave(String text) {

        DialogUtility.showMessageOkWithCallback(text, this, FilterMotherBillyActivity.this);
        CommonUtility.hideKeyboard(FilterMotherBillyActivity.this);

    }


    /**
     * Both analytics events are sent on every resume, including each return from the camera, the
     * gallery, a chooser or a store page.
     */
    @Override
    protected void onResume() {


        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");

        super.onResume();

    }

    /**
     * EXTRA_OUTPUT makes the camera write its full image to imageUri, so the result intent's data
     * is not needed. A device with no camera app raises ActivityNotFoundException, which shows a
     * toast instead.
     */
    private void callCameraActivity() {

        try {

            Intent takePictureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePictureIntent, CAMERA_CAPTURE);

        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(FilterMotherBillyActivity.this, "Sorry, " + "Unable to find image capturing option.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FilterMotherBillyActivity.this, "Sorry, " + "Unable to find image capturing option.", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Handles picker results by opening the crop screen, and drives the share chain by starting
     * the next step for each share request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }
        switch (requestCode) {
            case CAMERA_CAPTURE: {
                try {
                    // Taken from the application object, where the take-picture listener stored it
                    // before launching the camera.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();

                    // The crop screen is added over android.R.id.content. Both callbacks remove
                    // whatever fragment is in that container, and onSetBitmap first puts the
                    // cropped image into the photo view behind the overlay.
                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle args = new Bundle();
                    // The crop fragment receives the image location as a string argument under the
                    // key "uri".
                    args.putString("uri", imageUri.toString());
                    imageCropFragment.setArguments(args);

                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    });

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                    fragmentTransaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case GALLERY_IMAGE: {
                try {
                    // When data is null, the catch absorbs the failure,
                    // and no crop screen opens.
                    Uri targetUri = data.getData();

                    // Same crop flow as the camera case, but the source is the uri the gallery
                    // returned.
                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle args = new Bundle();
                    args.putString("uri", targetUri.toString());
                    imageCropFragment.setArguments(args);

                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    });

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                    fragmentTransaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // The facebook chooser or store page has returned, whatever its result code, so the
            // instagram step runs; each step moves on by itself when its own switch is off.
            case facebookShareFlag:
                try {

                    instagramShareImage();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Instagram returned, so the tumblr step follows.
            case intagramShareFlag:
                try {

                    tumblrShareImage();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Tumblr returned, so pinterest, the last step, follows.
            case tumblrShareFlag:
                try {

                    pinterestShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Pinterest returned, which ends the chain: the temporary share file is removed unless
            // the user also chose to save it.
            case pinterestShareFlag:
                try {
                    if (saveCameraSwitch.isChecked() == false) {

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
     * Shows a plain OK dialog and hides the keyboard.
     */
    private void showMessage(String message) {

        DialogUtility.showMessageWithOk(message, this);
        CommonUtility.hideKeyboard(FilterMotherBillyActivity.this);

    }

    /**
     * OK in the save dialog writes the captured bitmap to the path from
     * DateUtil.getFilterImageStorePath. The empty workType makes downloadImage insert the file
     * into MediaStore and makes onPostExecute only dismiss the loader, with no sharing.
     */
    @Override
    public void onSubmit() {

        Log.e(TAG, "nilo log");

        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                Date localTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();


                fileImage = DateUtil.getFilterImageStorePath();
                (new DownloadSaveImage("", fileImage)).execute();


            }
        }, 100);

    }

    /**
     * Cancelling the save dialog takes no action, so the save switch stays as it is.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Writes the captured bitmap to a file off the main thread. workType "share" makes
     * onPostExecute start the share chain; any other value only dismisses the loader.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {

        String workType = "";
        File fileImage;

        public DownloadSaveImage(String workType, File fileImage) {
            this.workType = workType;
            this.fileImage = fileImage;
        }

        @Override
        protected void onPreExecute() {


        }


        @Override
        protected String doInBackground(String... params) {

            downloadImage();

            return "Download save";
        }

        @Override
        protected void onPostExecute(String result) {

            // The chain starts only if the file exists; after a failed write the file has been
            // deleted, so this branch just dismisses the loader and nothing is shared.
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
         * Reads the bitmap captured by takeScreenCast from the application object. If Next was
         * never tapped, the bitmap may be absent, and the outer catch swallows the resulting
         * failure. The data is compressed as JPEG at quality 100.
         */
        private void downloadImage() {


            try {
                Bitmap bitmap = ((MyApplication) getApplication()).getFilterBitmap();


                // The whole JPEG is built in memory first and then written in one call.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                Log.e(TAG, "nilo image save fileImage:" + fileImage);

                // A write failure is logged, and the file is deleted and the task ends with no
                // MediaStore row and no sharing.
                try {

                    // createNewFile returns false for a file that already exists, and the stream
                    // opened next overwrites it anyway.
                    fileImage.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fileImage);
                    fos.write(bos.toByteArray());
                    fos.close();


                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    fileImage.delete();
                    return;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    fileImage.delete();
                    return;
                }

                // Registers the written file with MediaStore so that it appears in the gallery,
                // except for a temporary share file that is deleted once the share ends.
                // The bucket id is the hash of the lowercased full path, and the bucket name is
                // the lowercased file name.
                ContentValues image = new ContentValues();

                image.put(MediaStore.Images.Media.TITLE, "");
                image.put(MediaStore.Images.Media.DESCRIPTION, "");
                image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // For example a path ending in Photo.JPG yields a bucket name of photo.jpg.
                image.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                image.put("_data", fileImage.getAbsolutePath());

                ContentResolver cr = getContentResolver();

                // A plain save from the dialog is always inserted; a share file is inserted only
                // when the save switch is also on.
                if (!workType.equals("share") || saveCameraSwitch.isChecked()) {
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First step of the chain. With its switch on it opens a chooser and waits for
     * onActivityResult; with it off it calls the next step at once, so off switches are skipped in
     * a single pass.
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
     * Second step; it shares when its switch is on, otherwise it moves straight to tumblr.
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
     * Third step; it shares when its switch is on, otherwise it moves straight to pinterest.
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
     * Last step. With its switch on it opens a chooser, and the file is cleaned up when that
     * result returns; with it off the unsaved file is deleted here. The loader is dismissed in
     * both cases.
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
     * Lists every activity that accepts ACTION_SEND for any type and keeps those whose lowercased
     * package or activity name contains application. The first match becomes the chooser's main
     * target and the rest are added as EXTRA_INITIAL_INTENTS, so three matches give one main
     * target and two extras. With no match it opens the store page under the same request code, so
     * returning from the store still continues the chain.
     */
    public void shareFacebook(String application, String shareText, File path) {

        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

            if (!resInfo.isEmpty()) {

                for (ResolveInfo info : resInfo) {

                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");


                    if (info.activityInfo.packageName.toLowerCase().contains(application) ||
                            info.activityInfo.name.toLowerCase().contains(application)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, shareText);
                        // The stream uri for the file comes from the application object's
                        // getImageURI.
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, path));

                        targetedShare.setPackage(info.activityInfo.packageName);

                        targetedShareIntents.add(targetedShare);
                    }

                }

                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else {

                    if (application.equals("facebook")) {
                        try {
                            // The market scheme needs a store app; when none can handle it, the
                            // http store page is opened instead.
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }


                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and no activity is started in that case.
            Log.v("VM", "Exception while sending image on" + application + " " + e.getMessage());
        }
    }

    /**
     * Same matching and fallback as shareFacebook, but results come back under intagramShareFlag,
     * which leads to the tumblr step.
     */
    public void shareInstagram(String application, String shareText, File path) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

            if (!resInfo.isEmpty()) {

                for (ResolveInfo info : resInfo) {

                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");


                    if (info.activityInfo.packageName.toLowerCase().contains(application) ||
                            info.activityInfo.name.toLowerCase().contains(application)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, shareText);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, path));

                        targetedShare.setPackage(info.activityInfo.packageName);

                        targetedShareIntents.add(targetedShare);
                    }

                }

                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else {

                    if (application.equals("instagram")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + application + " " + e.getMessage());
        }
    }


    /**
     * Same matching and fallback as shareFacebook, but results come back under tumblrShareFlag,
     * which leads to the pinterest step.
     */
    public void shareTumblr(String application, String shareText, File path) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

            if (!resInfo.isEmpty()) {

                for (ResolveInfo info : resInfo) {

                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");


                    if (info.activityInfo.packageName.toLowerCase().contains(application) ||
                            info.activityInfo.name.toLowerCase().contains(application)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, shareText);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, path));

                        targetedShare.setPackage(info.activityInfo.packageName);

                        targetedShareIntents.add(targetedShare);
                    }

                }

                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else {
                    if (application.equals("tumblr")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + application + " " + e.getMessage());
        }
    }

    /**
     * Same matching and fallback as shareFacebook, but results come back under pinterestShareFlag,
     * which ends the chain and cleans up the file.
     */
    public void sharePinterest(String application, String shareText, File path) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

            if (!resInfo.isEmpty()) {

                for (ResolveInfo info : resInfo) {

                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");


                    if (info.activityInfo.packageName.toLowerCase().contains(application) ||
                            info.activityInfo.name.toLowerCase().contains(application)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, shareText);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, path));

                        targetedShare.setPackage(info.activityInfo.packageName);

                        targetedShareIntents.add(targetedShare);
                    }

                }

                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else {

                    if (application.equals("pinterest")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + application + " " + e.getMessage());
        }
    }

    /**
     * Finishes the activity and leaves the exit transition to ActivityController.backFinish.
     */
    @Override
    public void onBackPressed() {

        finish();
        ActivityController.backFinish(FilterMotherBillyActivity.this);
    }


    /****************
     * Code for permission in GRANTED method start
     *****************************/


    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Storage and camera permissions; permissionCameraTakePicture sets this array again to the
     * same three before each check.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Despite its name, it becomes true only when every permission is granted, and every gate in
     * this activity treats true as permission to proceed.
     */
    private boolean mPermissionDenied = false;

    /**
     * permit false only refreshes the flag, while true also shows the system prompt for whatever
     * is missing.
     */
    public void permissionCameraTakePicture(boolean permit) {


        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        onCallEnablePermission(permit);

    }

    /**
     * Collects the permissions not yet granted. If none are missing the flag is set true; if some
     * are missing the flag keeps its previous value, and a prompt is shown only when permit is
     * true.
     */
    private void onCallEnablePermission(boolean permit) {
        String[] permissionsRequest;
        List<String> perm = new ArrayList<>();
        for (int n = 0; n < permissions.length; n++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[n]))
                perm.add(permissions[n]);
        }
        permissionsRequest = new String[perm.size()];
        for (int n = 0; n < perm.size(); n++) {
            permissionsRequest[n] = perm.get(n);
        }
        if (permissionsRequest.length > 0) {
            if(permit)
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, permissionsRequest);
        } else {
            mPermissionDenied = true;
        }
    }

    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PERMISSION_DENIED is -1, so a result such as "[0, -1, 0]" clears the flag. Empty
        // results, as from an interrupted request, clear it too, and the request code is not
        // checked.
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;

        }
    }

    /****************
     * Code for permission in GRANTED method end
     *****************************/

}
