/*
 * Runs a two-step screen where the user puts a cropped camera or gallery photo in a square zoom
 * area next to an age label built from the stored child record, snapshots that area, then saves it
 * and hands it to the checked share targets one after another. readFromBundle derives weeks, days,
 * months and years, and onViewCreated turns them into the label before wiring all listeners. Next
 * copies the zoom layout into a bitmap kept on the application object. Done writes that bitmap to
 * a file in a background task, and its completion starts a chain where each chooser's result in
 * onActivityResult triggers the next switch's share. One flag, set by the permission check, gates
 * every camera, gallery, save and share action.
 */
package com.calnovel.home.filter;

import android.Manifest;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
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
import com.fenvezo.ChildCalculation;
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
import com.utility.view.ZoomLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements AlertDialogCallBack so the save-to-gallery confirmation dialog can call back into
 * onSubmit and onCancel.
 */
public class FilterBabyAgeActivity extends AppCompatActivity implements AlertDialogCallBack {
    String TAG = FilterBabyAgeActivity.class.getSimpleName();

    private RelativeLayout view_rl, done_rl;
    private LinearLayout back_Imv_ll, back_ll, image_take_ll, share_ll;
    private AppCompatTextView cancelACtxt, nextACtxt, backActxt, librsACtxt, takePictureACtxt, doneActxt, filterTitleACtxt;
    private ImageView layerLL, genderImageView1;
    private AppCompatEditText babyAgeACtxt;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    private ZoomLayout footLayer_FL;
    private FontParse fontParse;
    private LodingDialogFragment dateTimeDialogFragment;
    /**
     * Output file of the latest save, assigned by the Done handler and by onSubmit and read by
     * every share method; each new save replaces it.
     */
    private File fileImage;

    /**
     * Request codes for the share choosers. Each names the step that just returned, and
     * onActivityResult answers it by trying the next target: 1001 leads to the instagram step,
     * 1002 to tumblr, 1003 to pinterest, and 1004 ends the chain.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    /**
     * Set to 0 by previousPage and 1 by nextPage to record which of the two steps is showing.
     */
    int tagNextBack = 0;

    private MediaCapture mediaCapture;
    private String mediaType = "";
    private Uri imageUri = null;
    /**
     * Request codes matched in onActivityResult to route a captured or picked photo into the crop
     * fragment.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;
    private ChildObject childObject = null;
    private String childTerminDate = "";
    /**
     * Age parts filled by readFromBundle and read by onViewCreated to build the age label; all
     * stay 0 when no child date is stored.
     */
    private int weekn = 0, days = 0, months = 0, year = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_baby_age);

        // fontparse initialization
        fontParse = new FontParse(this);
        // The screen name is set on the shared application tracker before the hit is built, so the
        // screen view is recorded under that name.
        Tracker defaultTracker = ((MyApplication) this.getApplication()).getDefaultTracker();
        // enable Universal Analytics
        defaultTracker.setScreenName("FilterBabyAgeFragment");
        defaultTracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);
        // Must run before onViewCreated, which reads weekn, days, months and year to choose the
        // age text. The permission call that follows passes false, so it only checks permissions
        // and never prompts on start.
        readFromBundle();
        onViewCreated();

        // Permission call
        permissionCameraTakePicture(false);

    }

    /**
     * Loads child rows whose childStatus is 1, sorts them by ChildObject's natural order and takes
     * the first; only a non-empty childDob from it is used. ChildCalculation supplies year, month
     * and day values first, and these are then replaced from the day count between its cDOB and
     * today, so the replacement wins whenever cDOB parses.
     */
    private void readFromBundle() {
        ArrayList<ChildObject> rows = (ArrayList<ChildObject>) Orm_SQLManager.getSelectedColumn(MyApplication.databaseManager, this, "childStatus",
                1, ChildObject.class);
        Collections.sort(rows);
        if (rows != null && rows.size() > 0) {
            childObject = rows.get(0);
        }

        if (childObject != null && childObject.getChildDob() != null) {
            if (!childObject.getChildDob().equals("")) {
                childTerminDate = childObject.getChildDob();
            }
        }
        if (!childTerminDate.equals("")) {
            ChildCalculation childCalculation = new ChildCalculation(this);
            childCalculation.childCalculate(childTerminDate);
            year = childCalculation.cBirthYear;
            months = childCalculation.cBirthMonth;
            days = childCalculation.cBirthDays;
            String cDOB = childCalculation.cDOB;

            // The pattern must match the format of cDOB; a mismatch throws and is caught below.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            try {
                Date DOBdate = sdf.parse(cDOB);

                Long child_day_diff = childCalculation
                        .getChildDaysDiffByTwoDates(DOBdate, new Date());
                // Integer division splits the day count: 100 days gives weekn 14 and days 2, then
                // months 14/4 = 3 and year 0; 800 days gives 114 weeks, 2 days, 28 months and 2
                // years. A negative count truncates toward zero, so -10 gives weekn -1 and days
                // -3.
                weekn = (int) Math.floor(child_day_diff / 7L);
                days = (int) Math.floor(child_day_diff % 7L);

                // Months are counted as four weeks each, so 52 weeks gives 13 months, and years as
                // twelve such months.
                months = weekn / 4;
                year = months / 12;

            } catch (Exception e) {
                e.printStackTrace();
            }

            System.out.println("dev s  " + cDOB);
        }

    }

    /**
     * Binds views, sets the age text, sizes the picture area and attaches every listener; it
     * relies on readFromBundle having already filled the age fields.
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
        filterTitleACtxt.setVisibility(View.INVISIBLE);
        babyAgeACtxt = findViewById(R.id.baby_age_actxtview);
        babyAgeACtxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO11());

        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            // For this site the week count is lowered by one before the label is chosen, while
            // months and year are not recomputed. Example: 7 days gives weekn 1, which becomes 0
            // with days 0, so the label shows 0 with the singular day string.
            weekn = weekn - 1;
        }
        // Under one week shows days, singular for 0 or 1; 1 to 11 weeks shows weeks, singular for
        // 1; 12 weeks and up shows months, switching to years from 24 months. Example: 100 days is
        // 14 weeks, so the label reads 3 months. A negative weekn, or weekn 0 with days above 6,
        // leaves the text unchanged.
        if (weekn == 0 && days <= 6) {
            if (days == 1 || days == 0) {
                babyAgeACtxt.setText(days + " " + getString(R.string.child_day_txt));
            } else {
                babyAgeACtxt.setText(days + " " + getString(R.string.days));
            }
        } else if (weekn > 0) {
            if (weekn >= 12) {
                if (months >= 24) {
                    babyAgeACtxt.setText(year + " " + getString(R.string.years));
                } else {
                    babyAgeACtxt.setText(months + " " + getString(R.string.month));
                }
            } else {
                if (weekn == 1) {
                    babyAgeACtxt.setText(weekn + " " + getString(R.string.uke));
                } else {
                    babyAgeACtxt.setText(weekn + " " + getString(R.string.uker_txt));
                }
            }
        }
        saveCameraSwitch = findViewById(R.id.save_camera_switch);
        facebookSwitch = findViewById(R.id.facebook_switch);
        instagramSwitch = findViewById(R.id.instagram_switch);
        tumbirSwitch = findViewById(R.id.tumbir_switch);
        pinterestSwitch = findViewById(R.id.pinterest_switch);
        footLayer_FL = findViewById(R.id.filter_layer_fl_2);
        layerLL = findViewById(R.id.touchImageView);
        // Uses the screen width for both sides, so the image view and the zoom layout form the
        // same full-width square.
        int screenResolustion = getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams userNameLLLayout1 = new FrameLayout.LayoutParams(
                screenResolustion, screenResolustion);
        layerLL.setLayoutParams(userNameLLLayout1);
        LinearLayout.LayoutParams userNameLLLayout = new LinearLayout.LayoutParams(
                screenResolustion, screenResolustion);
        footLayer_FL.setLayoutParams(userNameLLLayout);
        librsACtxt = findViewById(R.id.librs_actxt);
        takePictureACtxt = findViewById(R.id.take_picture_actxt);
        librsACtxt.setTypeface(fontParse.arialbd_TF());
        takePictureACtxt.setTypeface(fontParse.arialbd_TF());

        // Starts on step one. It runs before the switch listeners are attached, so unchecking
        // saveCameraSwitch here triggers no dialog.
        previousPage();
        back_Imv_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        nextACtxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                {
                    ((MyApplication) FilterBabyAgeActivity.this.getApplication()).callServiceForEvent("Filter: Step 2");
                    hideKeyboard();
                    // Order matters: nextPage turns zoom off before takeScreenCast copies the
                    // layout, and that copy is the bitmap every later save writes.
                    nextPage();
                    takeScreenCast();
                }
            }
        });
        doneActxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // At least one target, save included, must be checked; otherwise the user is only
                // prompted to select one.
                if (saveCameraSwitch.isChecked()
                        || facebookSwitch.isChecked()
                        || instagramSwitch.isChecked()
                        || tumbirSwitch.isChecked()
                        || pinterestSwitch.isChecked()) {

                    // The flag is true only after all permissions were found granted. Then a
                    // loader shows and, after 300 ms, the snapshot is written to a new file in
                    // internal storage, and the share chain starts when the write ends.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        final Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                                        // The epoch millisecond value in the name gives each Done
                                        // press its own file.
                                        fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + date.getTime() + "_filter_image" + ".jpg");
                                        new DownloadSaveImage("share", fileImage).execute();

                                    }
                                }, 300);
                    } else {
                        // Without permission every switch is cleared, so the targets must be
                        // chosen again after the permission request is answered.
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
            public void onClick(View view) {

                previousPage();
            }
        });
        librsACtxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picked image returns through onActivityResult under GALLERY_IMAGE and goes
                // to the crop fragment.
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_IMAGE);
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });
        takePictureACtxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (isPermissionDenied()) {
                    // The capture URI is also stored on the application, and onActivityResult
                    // reads it from there rather than from this field.
                    mediaCapture = new MediaCapture((AppCompatActivity) FilterBabyAgeActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    Log.e("data", "dev123 imageUri::" + imageUri);
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Checking save while permitted opens a confirm dialog whose OK calls onSubmit, which
        // saves right away. Without permission the switch is reset and permissions are requested.
        // Unchecking while permitted does nothing.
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

        // Turning any share switch on changes the next button's text; turning it off leaves the
        // text as it is.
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
     * Returns the width in pixels; the height is only logged.
     */
    private int getScreenResolution(Context activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        System.out.println("dev width " + width + " height " + height + " width-130 " + (width - 130));

        return width;

    }

    /**
     * getCurrentFocus returns null when no view has focus; the resulting NullPointerException is
     * caught, so the call does nothing then.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows step one: picking controls visible, share controls hidden, pinch zoom enabled and the
     * save switch cleared. The visibility and zoom calls are repeated with the same values.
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
        footLayer_FL.setOnScaleZoom(true);
        saveCameraSwitch.setChecked(false);

    }

    /**
     * Shows step two with the share controls and freezes zoom, so the framing cannot change after
     * the snapshot taken next.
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
        footLayer_FL.setOnScaleZoom(false);

    }

    /**
     * The frame is drawn into a new bitmap of its own size. The bitmap is stored on the
     * application, where DownloadSaveImage reads it.
     */
    private void takeScreenCast() {
        Bitmap bitmap = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bitmap));
        ((MyApplication) getApplication()).setFilterBitmap(bitmap);
    }


    /**
     * Both events are sent on every resume, including returns from the camera, the gallery and the
     * share choosers.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * EXTRA_OUTPUT makes the camera app write the full image to imageUri, so the result intent is
     * not read for the photo. Any failure to launch shows a toast instead.
     */
    private void callCameraActivity() {

        try {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException e) {
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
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
                    // Reads the URI stored before capture. A null value throws at toString and is
                    // caught, so no crop screen opens.
                    Uri selectedImageUri = ((MyApplication) getApplicationContext()).getImageUri();
                    Log.e("data", "dev123 selectedImageUri::" + String.valueOf(selectedImageUri));

                    // The crop fragment is added over the whole content area with the URI as a
                    // string under the key uri. Both callbacks remove the fragment found at that
                    // container, which is this one while it is on top.
                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImageUri.toString());
                    imageCropFragment.setArguments(bundle);
                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(final Bitmap bitmap) {
                            // The cropped bitmap replaces the photo in the square image view that
                            // the snapshot later copies.
                            layerLL.setImageBitmap(bitmap);
                            FilterBabyAgeActivity.this.getSupportFragmentManager().beginTransaction()
                                    .remove(FilterBabyAgeActivity.this.getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            FilterBabyAgeActivity.this.getSupportFragmentManager().beginTransaction()
                                    .remove(FilterBabyAgeActivity.this.getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction transaction = FilterBabyAgeActivity.this.getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                    transaction.commit();


                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case GALLERY_IMAGE:
                try {
                    // A pick with no data intent throws a NullPointerException, which is
                    // caught and no crop opens.
                    Uri selectedImage = data.getData();

                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImage.toString());
                    imageCropFragment.setArguments(bundle);
                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(final Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            FilterBabyAgeActivity.this.getSupportFragmentManager().beginTransaction()
                                    .remove(FilterBabyAgeActivity.this.getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            FilterBabyAgeActivity.this.getSupportFragmentManager().beginTransaction()
                                    .remove(FilterBabyAgeActivity.this.getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction transaction = FilterBabyAgeActivity.this.getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                    transaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Share chain: returning from a chooser or store page moves on to the next target.
            // Each step either starts its own chooser, which returns in the following case, or
            // falls straight through to the next step.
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
            // Final step of the chain: cleanup of fileImage is attempted only when the save switch
            // is off.
            case pinterestShareFlag:
                try {
                    if (!saveCameraSwitch.isChecked()) {
                        try {
                            // Delete old image.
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
     * Shows an OK-only dialog with no callback.
     */
    private void showMessage(String msg) {
        DialogUtility.showMessageWithOk(msg, this);
        // hide keyboard
        CommonUtility.hideKeyboard(FilterBabyAgeActivity.this);
    }

    private void showDownloadImageSave(String msg) {
        // Passes this activity as the callback, so OK reaches onSubmit and cancel reaches
        // onCancel.
        DialogUtility.showMessageOkWithCallback(msg, this, this);
        CommonUtility.hideKeyboard(FilterBabyAgeActivity.this);
    }

    /**
     * Runs when the save confirmation is accepted. It shows the loader and, after 100 ms, writes
     * the snapshot to DateUtil's filter image path with an empty workType, so the task only
     * dismisses the loader and no sharing starts.
     */
    @Override
    public void onSubmit() {
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        final Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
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

    // Asyntask image save

    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        /**
         * Writes the shared filter bitmap to its own fileImage, fixed at construction, off the
         * main thread and registers it in MediaStore. A workType of share makes completion start
         * the share chain; any other value only dismisses the loader.
         */
        File fileImage;
        String workType = "";

        public DownloadSaveImage(String workType, File fileImage) {
            this.workType = workType;
            this.fileImage = fileImage;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Errors inside downloadImage are caught there, so onPostExecute always runs, even
            // when nothing was written.
            downloadImage();
            return "Download save";
        }

        @Override
        protected void onPostExecute(String unused) {
            ((MyApplication) FilterBabyAgeActivity.this.getApplication()).callServiceForEvent("Filter: Did finish image editing");
            // Both branches start at facebookShareImage, so the save switch does not change the
            // chain. The loader stays up until pinterestShareImage dismisses it.
            if (workType.equals("share") && fileImage.exists()) {
                if (saveCameraSwitch.isChecked()) {
                    facebookShareImage();
                } else {
                    facebookShareImage();
                }
            } else {
                // Hide loding screen
                if (dateTimeDialogFragment != null) {
                    dateTimeDialogFragment.dismiss();
                }
            }
        }

        /**
         * Reads the bitmap set by takeScreenCast. If it is null, the caught exception skips both
         * the write and the MediaStore row.
         */
        private void downloadImage() {
            try {

                Bitmap bitmap = ((MyApplication) getApplication()).getFilterBitmap();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is compressed as JPEG at quality 100 into memory first, and then the
                // bytes are written in one call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                Log.e(TAG, "dev image save fileImage:" + fileImage);
                // Write the bytes in file
                try {
                    // createNewFile does nothing if the file already exists; the stream then
                    // overwrites its contents.
                    fileImage.createNewFile();
                    try (FileOutputStream fos = new FileOutputStream(fileImage)) {
                        fos.write(baos.toByteArray());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    fileImage.delete();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    fileImage.delete();
                    return;
                }

                Log.e(TAG, "dev fileImage.toString()::" + fileImage.toString());
                // Register the image with the media store
                ContentValues values = new ContentValues();
                // The row points MediaStore at the file by path through the _data column.
                // BUCKET_ID is the hash of the lower-cased path, and the bucket name is the
                // lower-cased file name.
                values.put(MediaStore.Images.ImageColumns.TITLE, "");
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());

                if (!workType.equals("share"))
                    FilterBabyAgeActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First step of the chain. When its switch is on it shares, and the chain resumes in
     * onActivityResult under facebookShareFlag; otherwise it goes straight to the instagram step.
     * The later steps follow the same pattern.
     */
    private void facebookShareImage() {

        if (facebookSwitch.isChecked()) {
            try {
                // Share in facebook.
                shareFacebook("facebook", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            instagramShareImage();
        }


    }

    private void instagramShareImage() {
        // Instagram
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
        // Tumblr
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
     * Last step: the loader is dismissed right after the chooser starts, not when it returns.
     */
    private void pinterestShareImage() {
        // pinterest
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
     * Lists every activity that accepts ACTION_SEND for any type and keeps those whose lower-cased
     * package or class name contains type, each with the file's URI from the application as
     * EXTRA_STREAM. With no match, a store page opens under the same request code, trying the
     * market scheme first and falling back to the web page. If no activity accepts ACTION_SEND at
     * all, nothing starts and the chain stops here.
     */
    public void shareFacebook(String type, String title, File fileImage) {

        try {
            final String appName = type; // type of app to be shared
            List<Intent> otherApps = new ArrayList<Intent>();
            Intent mainIntent = new Intent(Intent.ACTION_SEND);
            mainIntent.setType("*/*");
            List<ResolveInfo> flist = this.getPackageManager().queryIntentActivities(mainIntent, 0);
            if(!flist.isEmpty()) {
                for (ResolveInfo fInfo : flist) {
                    Intent otherApp = new Intent(android.content.Intent.ACTION_SEND);
                    otherApp.setType("*/*");
                    if (fInfo.activityInfo.packageName.toLowerCase().contains(appName)
                            || fInfo.activityInfo.name.toLowerCase().contains(appName)) {
                        otherApp.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        otherApp.putExtra(Intent.EXTRA_TEXT, title);
                        otherApp.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterBabyAgeActivity.this, fileImage));
                        otherApp.setPackage(fInfo.activityInfo.packageName);
                        otherApps.add(otherApp);
                    }
                }

                if (otherApps.size() > 0) {
                    // remove(0) makes the first match the chooser's main target and keeps it out
                    // of the EXTRA_INITIAL_INTENTS list, so it is not offered twice.
                    Intent chooserIntent = Intent.createChooser(otherApps.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherApps.toArray(new Parcelable[]{}));
                    this.startActivityForResult(chooserIntent,facebookShareFlag);
                } else {
                    if (type.equals("facebook")) {
                        try {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id="
                                                    + getString(R.string.share_facebook_playstore_link))),facebookShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                            + getString(R.string.share_facebook_playstore_link))),facebookShareFlag);
                        }
                    }
                }
            }
        }catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same matching as shareFacebook, but with intagramShareFlag as the request code, so the chain
     * resumes at the tumblr step.
     */
    public void shareInstagram(String type, String title, File fileImage) {

        try {
            final String appName = type; // type of app to be shared
            List<Intent> otherApps = new ArrayList<Intent>();
            Intent mainIntent = new Intent(Intent.ACTION_SEND);
            mainIntent.setType("*/*");
            List<ResolveInfo> flist = this.getPackageManager().queryIntentActivities(mainIntent, 0);
            if(!flist.isEmpty()) {
                for (ResolveInfo fInfo : flist) {
                    Intent otherApp = new Intent(android.content.Intent.ACTION_SEND);
                    otherApp.setType("*/*");
                    if (fInfo.activityInfo.packageName.toLowerCase().contains(appName)
                            || fInfo.activityInfo.name.toLowerCase().contains(appName)) {
                        otherApp.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        otherApp.putExtra(Intent.EXTRA_TEXT, title);
                        otherApp.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterBabyAgeActivity.this, fileImage));
                        otherApp.setPackage(fInfo.activityInfo.packageName);
                        otherApps.add(otherApp);
                    }
                }

            if (otherApps.size() > 0) {
                Intent chooserIntent = Intent.createChooser(otherApps.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherApps.toArray(new Parcelable[]{}));
                this.startActivityForResult(chooserIntent, intagramShareFlag);

            } else {

                if (type.equals("instagram")) {
                    try {
                        startActivityForResult(
                                new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id="
                                                + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                    } catch (ActivityNotFoundException anfe) {
                        startActivityForResult(
                                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                        + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                    }
                }
            }
            }
        }catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same as shareFacebook with tumblrShareFlag, so the chain resumes at the pinterest step.
     */
    public void shareTumblr(String type, String title, File fileImage) {

        try {
            final String appName = type; // type of app to be shared
            List<Intent> otherApps = new ArrayList<Intent>();
            Intent mainIntent = new Intent(Intent.ACTION_SEND);
            mainIntent.setType("*/*");
            List<ResolveInfo> flist = this.getPackageManager().queryIntentActivities(mainIntent, 0);
            if(!flist.isEmpty()) {
                for (ResolveInfo fInfo : flist) {
                    Intent otherApp = new Intent(android.content.Intent.ACTION_SEND);
                    otherApp.setType("*/*");
                    if (fInfo.activityInfo.packageName.toLowerCase().contains(appName)
                            || fInfo.activityInfo.name.toLowerCase().contains(appName)) {
                        otherApp.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        otherApp.putExtra(Intent.EXTRA_TEXT, title);
                        otherApp.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterBabyAgeActivity.this, fileImage));
                        otherApp.setPackage(fInfo.activityInfo.packageName);
                        otherApps.add(otherApp);
                    }
                }

                if (otherApps.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(otherApps.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherApps.toArray(new Parcelable[]{}));
                    this.startActivityForResult(chooserIntent, tumblrShareFlag);

                } else {

                    if (type.equals("tumblr")) {
                        try {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id="
                                                    + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                            + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }
                }
            }
        }catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same as shareFacebook with pinterestShareFlag, whose result only runs the cleanup check.
     */
    public void sharePinterest(String type, String title, File fileImage) {

        try {
            final String appName = type; // type of app to be shared
            List<Intent> otherApps = new ArrayList<Intent>();
            Intent mainIntent = new Intent(Intent.ACTION_SEND);
            mainIntent.setType("*/*");
            List<ResolveInfo> flist = this.getPackageManager().queryIntentActivities(mainIntent, 0);
            if(!flist.isEmpty()) {
                for (ResolveInfo fInfo : flist) {
                    Intent otherApp = new Intent(android.content.Intent.ACTION_SEND);
                    otherApp.setType("*/*");

                    if (fInfo.activityInfo.packageName.toLowerCase().contains(appName)
                            || fInfo.activityInfo.name.toLowerCase().contains(appName)) {
                        otherApp.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        otherApp.putExtra(Intent.EXTRA_TEXT, title);
                        otherApp.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterBabyAgeActivity.this, fileImage));
                        otherApp.setPackage(fInfo.activityInfo.packageName);
                        otherApps.add(otherApp);
                    }
                }
                if (otherApps.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(otherApps.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherApps.toArray(new Parcelable[]{}));
                    this.startActivityForResult(chooserIntent, pinterestShareFlag);

                } else {

                    if (type.equals("pinterest")) {
                        try {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id="
                                                    + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                            + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }
                }
            }
        }catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Finishes this screen before handing it to ActivityController.backFinish; there is no
     * step-back here, which only the back_ll button does.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(this);
    }

    /**
     * Resets permissions to the storage and camera entries, then checks them. When isCamera is
     * true it also requests any missing ones; with false, as in onCreate, it only sets the flag
     * when all are already granted.
     */
    public void permissionCameraTakePicture(boolean isCamera) {
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
        onCallEnablePermission(isCamera);
    }

    /**
     * Request code passed to PermissionUtils; onRequestPermissionsResult does not check it.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;

    /**
     * Collects the permissions not yet granted into a local array that shadows the field. The flag
     * is set true only when none are missing; otherwise it keeps its previous value and can become
     * true later only through onRequestPermissionsResult.
     */
    private void onCallEnablePermission(boolean cameraPermission) {
        /** Ask User for Permission */
        final List<String> missingPermissions = new ArrayList<>();
        /** Seperate Ungranted Permission Request */
        for (int i = 0; i < permissions.length; i++) {
            final String permission = permissions[i];
            if (!PermissionUtils.isPermissionGranted(FilterBabyAgeActivity.this, permission)) {
                missingPermissions.add(permissions[i]);
            }
        }

        /** Send Request */
        String[] permissions = new String[missingPermissions.size()];
        for (int i = 0; i < missingPermissions.size(); i++) {
            permissions[i] = missingPermissions.get(i);
        }
        if (missingPermissions.size() > 0) {
            if (cameraPermission) {
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, permissions);
            }
        } else {
            /** All Permission Granted, Proceed here. */
            mPermissionDenied = true;
        }
    }

    /**
     * Returns the gate flag used by every camera, gallery, save and share action; true means all
     * permissions were found granted.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    /**
     * False until a check or a permission result finds all permissions granted.
     */
    private boolean mPermissionDenied = false;

    /**
     * Default permission list, reassigned with the same entries by permissionCameraTakePicture.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,

    };

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // A denied result (-1) anywhere, or no result at all, clears the granted flag
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }
    }

}
