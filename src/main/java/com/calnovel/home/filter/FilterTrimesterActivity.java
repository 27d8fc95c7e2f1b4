/*
 * Lets the user place a cropped camera or gallery photo in a square zoomable frame over a
 * trimester artwork, then save the framed picture and share it to the selected social apps. The
 * artwork is chosen from the pregnancy week of the active child. previousPage and nextPage switch
 * between the image page and the save and share page. Moving to the second page snapshots the
 * frame into a bitmap held by MyApplication. DownloadSaveImage writes that bitmap to fileImage and
 * registers it with MediaStore, then the share chain runs facebook, instagram, tumblr and
 * pinterest, each step started from the onActivityResult of the one before. Every image action
 * first checks mPermissionDenied, which follows the storage and camera permission state.
 */
package com.calnovel.home.filter;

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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements AlertDialogCallBack so that the save-to-gallery confirmation dialog calls back into
 * onSubmit or onCancel.
 */
public class FilterTrimesterActivity extends AppCompatActivity implements AlertDialogCallBack {
    String TAG = "FilterTrimesterActivity";
    private AppCompatImageView trimester_aciv;
    private RelativeLayout view_rl;
    private LinearLayout back_Imv_ll;
    private AppCompatTextView cancelACtxt, nextACtxt;
    private RelativeLayout done_rl;
    private LinearLayout back_ll, image_take_ll, share_ll;
    private AppCompatTextView backActxt, doneActxt, filterTitleACtxt;
    private AppCompatTextView librsACtxt, takePictureACtxt;
    private AppCompatEditText name_edittxt;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    private ZoomLayout footLayer_FL;
    private ImageView layerLL;
    private FontParse fontParse;
    /**
     * Request codes for the share choosers. onActivityResult uses each one to start the next
     * platform in the chain, so the four values must stay distinct from each other and from
     * CAMERA_CAPTURE and GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    /**
     * Target of the current save or share. It is set by the done handler and by onSubmit, and read
     * by the share methods and by the pinterest result branch; each save replaces it.
     */
    private File fileImage;
    /**
     * 0 while the image page is shown and 1 while the share page is shown; only previousPage and
     * nextPage set it.
     */
    int tagNextBack = 0;
    private String mediaType = "";
    /**
     * Output URI handed to the camera. It is also stored in MyApplication, and the camera result
     * reads it back from there.
     */
    private Uri imageUri = null;
    private MediaCapture mediaCapture;
    /**
     * Request codes for the camera and gallery pickers, handled in onActivityResult.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;

    private ChildObject childObject = null;
    private String childTerminDate = "";

    /**
     * Copied from PregnentCalculation in readFromBundle. weekn selects the trimester artwork and
     * stays 0 when no child row is found.
     */
    private int weekn = 0, days = 0, day = 0;

    int pregPeriod = 0;
    /**
     * Loader shown while an image is saved or shared; pinterestShareImage or onPostExecute
     * dismisses it.
     */
    private LodingDialogFragment dateTimeDialogFragment;

    /**
     * Permission request code
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Permissions needed for storage and camera access
     */
    String[] permissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA};
    /**
     * True once all needed permissions are granted
     */
    private boolean mPermissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_trimester);

        fontParse = new FontParse(this);

        // Reports the screen view to the app's analytics tracker before any views are bound.
        Tracker mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("FilterTrimesterActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(this);

        // Order matters: readFromBundle must set weekn before onViewCreated picks the trimester
        // image, and fontParse must exist before onViewCreated sets typefaces.
        readFromBundle();
        onViewCreated();

        // Passes false, so only the current grant state is checked and mPermissionDenied becomes
        // true when all three permissions are already granted. No prompt appears until the user
        // taps an image or save action.
        permissionCameraTakePicture(false);
    }


    private void readFromBundle() {
        // Loads the children whose childStatus column equals 2 and uses only the first. When there
        // are none, childObject stays null and weekn stays 0.
        ArrayList childArr_List = (ArrayList) Orm_SQLManager.getSelectedColumn(MyApplication.databaseManager, this,
                "childStatus", 2, ChildObject.class);
        if (childArr_List != null && childArr_List.size() > 0) {// childstatus
            childObject = (ChildObject) childArr_List.get(0);//childstatus
        }

        if (childObject != null) {
            // An empty date of birth, or one that DateUtility converts to an empty string, falls
            // back to weekn 1, which shows the first trimester artwork.
            if (childObject.getChildDob() != null && !childObject.getChildDob().equals("")) {
                String mydob = DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob());
                if (!mydob.equals("")) {
                    childTerminDate = DateUtility.convertDataToDateFormat(childObject.getChildDob());

                    // calculate pregnancy period

                    PregnentCalculation mPregnentCalculation = new PregnentCalculation(this);
                    // PregnentCalculation exposes its results as public fields, which are read
                    // right after pregnantCalculate returns.
                    mPregnentCalculation.pregnantCalculate(childObject.getChildDob());

                    String s = mPregnentCalculation.terminDate;
                    System.out.println("s  " + s);
                    pregPeriod = mPregnentCalculation.pregPeriod;
                    day = mPregnentCalculation.day;
                    weekn = mPregnentCalculation.weekn;
                    days = mPregnentCalculation.days;

                } else {
                    weekn = 1;
                }

            } else {
                weekn = 1;
            }

        }
    }

    public void onViewCreated() {

        trimester_aciv = (AppCompatImageView) findViewById(R.id.trimester_aciv);
        // weekn is an int compared with decimal bounds, so weeks 0 to 13 give the first image, 14
        // to 26 the second and 27 or more the third. For example, weekn 20 fails 20 < 13.3 and
        // passes 20 < 26.6.
        if (weekn < 13.3) {
            trimester_aciv.setImageResource(R.drawable.first_trimester);
        } else if (weekn < 26.6) {
            trimester_aciv.setImageResource(R.drawable.second_trimester);
        } else {
            trimester_aciv.setImageResource(R.drawable.third_trimester);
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
        // The frame and its zoom container are both sized to a square as wide as the screen, for
        // example 1080 by 1080 on a display 1080 pixels wide, so the snapshot in takeScreenCast is
        // square.
        int screenSize = getScreenResolution(getApplicationContext());

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(screenSize, screenSize);
        layerLL.setLayoutParams(frameLayoutParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenSize, screenSize);
        footLayer_FL.setLayoutParams(layoutParams);

        // Opens on the image page before any switch listener is attached, so clearing the save
        // switch here triggers no listener.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // callServiceForEvent
                ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");

                // The snapshot is taken on this tap, when moving to the share page. Saving and
                // sharing later use the frame as it looked at that moment, and later changes to
                // the frame are not in the saved image.
                hideKeyboard();
                nextPage();
                takeScreenCast();
            }
        });

        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one save or share switch must be on. Otherwise a message asks the user
                // to pick one and nothing is written.
                if (saveCameraSwitch.isChecked() || facebookSwitch.isChecked() || instagramSwitch.isChecked() || tumbirSwitch.isChecked() || pinterestSwitch.isChecked()) {
                    // isPermissionDenied returns true when every permission was granted, so this
                    // is the branch that proceeds.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");

                        // The save starts 300 ms after the loader is shown, posted on this
                        // activity's main-thread Handler.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Date.getTime returns epoch milliseconds whatever the calendar's
                                // time zone. The file name is therefore the current millisecond
                                // count followed by _filter_image.jpg, inside the app's private
                                // files directory.
                                Date d = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + d.getTime() + "_filter_image.jpg");

                                // The "share" work type makes onPostExecute start the share chain
                                // once the file is written.
                                new FilterTrimesterActivity.DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);

                    } else {
                        // Without permission, all switches are turned off and the permission
                        // prompt is shown; the user must select them again after granting.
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
                if (isPermissionDenied()) {
                    // callServiceForEvent
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
                    // ACTION_PICK on the external images collection; the chosen item's URI comes
                    // back in data under GALLERY_IMAGE.
                    Intent in = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(in, GALLERY_IMAGE);
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionDenied()) {
                    // MediaCapture creates the output URI. It is kept in MyApplication because the
                    // CAMERA_CAPTURE branch of onActivityResult reads it from there rather than
                    // from the result intent.
                    mediaCapture = new MediaCapture(FilterTrimesterActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on with permission shows a confirmation whose OK reaches
                // onSubmit, which saves the snapshot to the gallery path at once. Turning it off
                // does nothing, so previousPage can clear it without a dialog.
                if (isPermissionDenied()) {
                    if (isChecked) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                } else {
                    // Without permission, the switch is forced back off and the prompt is shown.
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });

        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on any social switch relabels the next button; turning it off leaves the
                // label as it is.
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
     * Returns only the width in pixels of the default display, read from its metrics. That width
     * sizes the square frame in onViewCreated.
     */
    private int getScreenResolution(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        int width = metrics.widthPixels;

        int height = metrics.heightPixels;

        System.out.println("kim width " + width + " height " + height + " width-130 " + (width - 130));

        return width;
    }

    /**
     * getCurrentFocus returns null when no view has focus. The resulting NullPointerException is
     * caught, so the call then does nothing.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the image choice page: view_rl and image_take_ll visible, done_rl and share_ll hidden,
     * zoom enabled. The save switch is cleared so each visit to the share page starts with it off.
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
     * Mirror of previousPage for the share page; it also turns off scale zoom on the frame.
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
     * Draws the frame into a new Bitmap of its own size. The bitmap is kept in MyApplication, where
     * DownloadSaveImage.downloadImage reads it.
     */
    private void takeScreenCast() {

        Bitmap bitmap = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bitmap));

        ((MyApplication) getApplication()).setFilterBitmap(bitmap);

    }

    /**
     * The activity itself is the callback, so OK leads to onSubmit and cancel to the empty
     * onCancel.
     */
    private void showDownloadImageSave(String message) {
        DialogUtility.showMessageOkWithCallback(message, this, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Logs two analytics events each time the activity comes to the front, including on return
     * from the camera, the gallery or a share chooser.
     */
    @Override
    protected void onResume() {
        // callServiceForEvent
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");

        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");

        super.onResume();

    }

    /**
     * Writes the snapshot bitmap from MyApplication to the given file on a worker thread. Back on
     * the main thread, it either starts the share chain or only dismisses the loader, depending on
     * workType.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType = "";
        /**
         * Set from the constructor argument; the outer fileImage field still refers to the same
         * File, which the share methods read afterwards.
         */
        File fileImage;
        boolean saved = true;

        public DownloadSaveImage(String workType, File fileImage) {
            this.workType = workType;
            this.fileImage = fileImage;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Any failure inside downloadImage is caught there, so the result string is the same
            // whether or not the file was written; a failed write is reported through saved.
            downloadImage();

            return "Download save";
        }

        @Override
        protected void onPostExecute(String result) {

            if (!saved) {
                if (dateTimeDialogFragment != null) {
                    dateTimeDialogFragment.dismiss();
                }
                Toast.makeText(FilterTrimesterActivity.this, "Sorry, Unable to save image.", Toast.LENGTH_SHORT).show();
                return;
            }

            // "share" comes from the done button and continues with the share chain; the empty
            // work type from onSubmit only closes the loader.
            if (workType.equals("share")) {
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

                Bitmap bm = ((MyApplication) getApplication()).getFilterBitmap();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // JPEG at quality 100, compressed fully into memory before the file is opened.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                Log.e(TAG, "kim image save fileImage:" + fileImage);

                try {
                    // createNewFile returns false without error when the file already exists; the
                    // FileOutputStream then overwrites it.
                    fileImage.createNewFile();
                    //write the bytes in file
                    FileOutputStream fo = new FileOutputStream(fileImage);
                    fo.write(bytes.toByteArray());
                    fo.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    saved = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    saved = false;
                }
                if (!saved) return;

                // Registers the written file with MediaStore by its path in the _data column. The
                // bucket id is the hash code of the lowercased full path, and the bucket name is
                // the lowercased file name.
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());


                // Runs on the worker thread. If the insert throws, the outer catch handles it
                // after the file has already been written.
                if (!workType.equals("share"))
                    FilterTrimesterActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts the system camera with EXTRA_OUTPUT so that the image is written to imageUri. When no
     * camera app exists, or any other error occurs, a short toast is shown instead.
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
        } catch (Exception ex) {
            ex.printStackTrace();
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
                    // Reads back the output URI saved by the take picture handler; the result
                    // intent is not used for the camera.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();
                    // The crop fragment is laid over the whole content area. Both callbacks remove
                    // whatever fragment sits at android.R.id.content, which is this crop fragment
                    // while it is shown.
                    ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();

                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());

                    mImageCropFragment.setArguments(bundle);
                    mImageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            // The cropped bitmap becomes the picture inside the zoomable frame;
                            // the trimester artwork stays a separate view.
                            layerLL.setImageBitmap(bitmap);

                            Fragment fragment = getSupportFragmentManager()
                                    .findFragmentById(android.R.id.content);

                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }

                        @Override
                        public void onClose() {
                            Fragment fragment = getSupportFragmentManager()
                                    .findFragmentById(android.R.id.content);

                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    });
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(android.R.id.content, mImageCropFragment, ImageCropFragment.class.getName());
                    fragmentTransaction.commit();

                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case GALLERY_IMAGE:
                try {
                    // When the picker closes without a choice, data is null. The
                    // NullPointerException then lands in the catch below and no crop screen is
                    // shown.
                    Uri picUri = data.getData();
                    ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();

                    Bundle bundle = new Bundle();
                    bundle.putString("uri", picUri.toString());

                    mImageCropFragment.setArguments(bundle);
                    mImageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);

                            Fragment fragment = getSupportFragmentManager()
                                    .findFragmentById(android.R.id.content);

                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }

                        @Override
                        public void onClose() {
                            Fragment fragment = getSupportFragmentManager()
                                    .findFragmentById(android.R.id.content);

                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    });
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(android.R.id.content, mImageCropFragment, ImageCropFragment.class.getName());
                    fragmentTransaction.commit();

                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            // Each finished chooser starts the next platform: the facebook result goes to
            // instagramShareImage, the instagram result to tumblrShareImage and the tumblr result
            // to pinterestShareImage. Each of these skips ahead when its switch is off.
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

            // Last step of the share chain; pinterestShareImage has already dismissed the loader.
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
     * Plain OK dialog with no callback, unlike showDownloadImageSave.
     */
    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, this);
        CommonUtility.hideKeyboard(this);
    }

    @Override
    public void onSubmit() {
        Log.e(TAG, "kim log");

        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Date d = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                fileImage = DateUtil.getFilterImageStorePath();

                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    @Override
    public void onCancel() {

    }


    /**
     * First step of the share chain. With its switch on, it opens the chooser and the chain
     * resumes in onActivityResult; with it off, it falls straight through to the next platform.
     * Example with only tumblr on: this calls instagramShareImage, which calls tumblrShareImage,
     * which opens the chooser. Its result calls pinterestShareImage, which finds its switch off
     * and dismisses the loader.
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
     * Second step, same pattern as facebookShareImage. It is reached either directly or from the
     * facebookShareFlag result.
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
     * Third step, reached directly or from the intagramShareFlag result.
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
     * Last step. The loader is dismissed right after the pinterest chooser is opened, or at once
     * when the switch is off, without waiting for the chooser to return.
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
     * Builds one ACTION_SEND intent for every installed activity whose lowercased package or class
     * name contains sharingApp. Each carries the app name as subject, message as text and the file
     * URI from MyApplication.getImageURI. The first match becomes the chooser's main intent and
     * the rest go in EXTRA_INITIAL_INTENTS; three matches, for example, give one main target plus
     * two extra.
     */
    public void shareFacebook(String sharingApp, String message, File file) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(sharingApp) || info.activityInfo.name.toLowerCase().contains(sharingApp)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, message);

                        Uri bitmapUri = ((MyApplication) getApplication()).getImageURI(FilterTrimesterActivity.this, file);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, bitmapUri);

                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else {
                    if (sharingApp.equals("facebook")) {
                        try {
                            startActivityForResult(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged and no activity is started, so onActivityResult is not
            // called for this step.
            Log.v("VM", "Exception while sending image on" + sharingApp + " " + e.getMessage());
        }
    }


    /**
     * Same matching and chooser as shareFacebook, with sharingApp instagram; intagramShareFlag
     * routes the result to tumblrShareImage.
     */
    public void shareInstagram(String sharingApp, String message, File file) {

        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");

                    if (info.activityInfo.packageName.toLowerCase().contains(sharingApp) || info.activityInfo.name.toLowerCase().contains(sharingApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, message);

                        Uri bitmapUri = ((MyApplication) getApplication()).getImageURI(FilterTrimesterActivity.this, file);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, bitmapUri);

                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else {
                    if (sharingApp.equals("instagram")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + sharingApp + " " + e.getMessage());
        }
    }


    /**
     * Same as shareFacebook for tumblr; tumblrShareFlag routes the result to pinterestShareImage.
     */
    public void shareTumblr(String sharingApp, String message, File file) {

        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(sharingApp) || info.activityInfo.name.toLowerCase().contains(sharingApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, message);

                        Uri bitmapUri = ((MyApplication) getApplication()).getImageURI(FilterTrimesterActivity.this, file);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, bitmapUri);

                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else {
                    if (sharingApp.equals("tumblr")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + sharingApp + " " + e.getMessage());
        }
    }

    /**
     * Same as shareFacebook for pinterest; pinterestShareFlag ends the chain in onActivityResult.
     */
    public void sharePinterest(String sharingApp, String message, File file) {

        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(sharingApp) || info.activityInfo.name.toLowerCase().contains(sharingApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, message);

                        Uri bitmapUri = ((MyApplication) getApplication()).getImageURI(FilterTrimesterActivity.this, file);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, bitmapUri);

                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else {
                    if (sharingApp.equals("pinterest")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + sharingApp + " " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity, then passes it to ActivityController.backFinish.
        finish();
        ActivityController.backFinish(this);
    }

    /**
     * Resets the list to storage read and write plus camera, then checks them. requestBoolean
     * decides whether missing permissions are requested from the user or only checked.
     */
    public void permissionCameraTakePicture(boolean requestBoolean) {
        permissions = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA};
        onCallEnablePermission(requestBoolean);
    }

    /**
     * Collects the permissions not yet granted. With none missing, mPermissionDenied becomes true;
     * with some missing, it is left as it is, and the system prompt appears only when
     * requestBoolean is true. For example, with only CAMERA missing and requestBoolean true, a
     * one-element array is requested.
     */
    private void onCallEnablePermission(boolean requestBoolean) {
        ArrayList<String> permissionArrayList = new ArrayList<>();
        for (int index = 0; index < permissions.length; index++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[index])) {
                permissionArrayList.add(permissions[index]);
            }
        }
        int size = permissionArrayList.size();
        String[] permissionArray = new String[size];
        for (int index = 0; index < permissionArrayList.size(); index++) {
            permissionArray[index] = permissionArrayList.get(index);
        }
        if (size > 0) {
            if (requestBoolean) {
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, permissionArray);
            }
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * Returns mPermissionDenied, which is true when the permissions are granted; every image
     * action proceeds only on true.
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
        // Each grant result is PERMISSION_GRANTED 0 or PERMISSION_DENIED -1. [0, -1, 0] prints
        // with -1 and turns the flag false, while [0, 0, 0] turns it true. An empty array prints
        // as [] and clears the flag too.
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }
    }
}
