/*
 * Builds a framed first-day-of-kindergarten photo and then saves or shares it. The user picks a
 * photo from the camera or gallery, crops it, and places it in a square zoomable frame under an
 * editable date label. "Next" snapshots that frame into MyApplication, and "Done" or the save
 * dialog writes the snapshot to a file through DownloadSaveImage. The share path then runs a chain
 * of per-app share choosers, where each chooser's result in onActivityResult starts the next app's
 * step. The activity's fileImage field and the bitmap held by MyApplication are shared between
 * these steps, so the snapshot from "Next" must happen before any save. Picking, sharing and
 * saving are all gated on the mPermissionDenied flag, which the permission methods at the end keep
 * up to date.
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
import com.calnovel.permission.PermissionUtils;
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

public class FilterFirstDayKindergartenActivity extends AppCompatActivity implements AlertDialogCallBack {


    private LinearLayout back_Imv_ll;
    private AppCompatTextView backActxt, cancelACtxt, nextACtxt;
    private FontParse fontParse;
    private RelativeLayout view_rl, done_rl;
    private AppCompatTextView dob_acedittxt;
    String TAG = FilterFirstDayKindergartenActivity.class.getSimpleName();
    /**
     * Request codes for the share chooser of each app; onActivityResult uses them to decide which
     * share step runs next.
     */
    final int facebookShareFlag = 1001, intagramShareFlag = 1002, tumblrShareFlag = 1003, pinterestShareFlag = 1004;
    private LinearLayout back_ll;
    private AppCompatTextView doneActxt;
    /**
     * Page marker written by previousPage (0, edit page) and nextPage (1, share page).
     */
    int tagNextBack = 0;
    private LodingDialogFragment dateTimeDialogFragment;
    private LinearLayout image_take_ll, share_ll;
    private AppCompatTextView librsACtxt, takePictureACtxt, filterTitleACtxt;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    private ZoomLayout footLayer_FL;
    /**
     * Set to "gallery" or "camera" by the two picker buttons just before they start their
     * activity.
     */
    private String mediaType = "";
    private Uri imageUri = null;
    /**
     * Request codes for the camera capture and the gallery pick, matched in onActivityResult.
     */
    final int CAMERA_CAPTURE = 1, GALLERY_IMAGE = 2;
    /**
     * Stays empty in the code here.
     */
    private String picturePath = "";
    private ImageView genderImageView1, layerLL;
    private Bitmap profileImageBitmap = null;
    private MediaCapture mediaCapture;
    /**
     * Target file of the most recent save; the done handler and onSubmit reassign it before each
     * DownloadSaveImage run.
     */
    private File fileImage;
    /**
     * Permissions checked before the camera, gallery, save and share actions;
     * permissionCameraTakePicture reassigns the same three entries.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Becomes true once none of the permissions is missing, and false when a request result
     * contains a denial; isPermissionDenied returns it as is.
     */
    private boolean mPermissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_first_day_kindergarten);
        fontParse = new FontParse(this);
        // Reports the screen view to the application's analytics tracker once per creation.
        Tracker t = ((MyApplication) getApplication()).getDefaultTracker();
        t.setScreenName("FilterFirstDayKindergartenActivity");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);
        // Views must be bound before the permission check, because the switch listeners and
        // buttons read the flag it sets.
        onViewCreated();
        // Passing false only checks the grants: the flag becomes true if everything is already
        // granted, and no system prompt is shown on launch.
        permissionCameraTakePicture(false);
    }

    public void onViewCreated() {
        // The label starts with today's date in dd.MM.yyyy, which is the same pattern
        // showDatePicker parses back.
        Date date = new Date();
        String strDateFormat = "dd.MM.yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat, Locale.getDefault());
        String todayDate = dateFormat.format(date);
        dob_acedittxt = (AppCompatTextView) findViewById(R.id.dob_acedittxt);
        dob_acedittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO18());
        dob_acedittxt.setText(todayDate);
        dob_acedittxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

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
        // The screen width is used for both sides, so the image and the zoom frame are square. For
        // example, a 1080 px wide screen gives a 1080 x 1080 frame.
        int h = getScreenResolution(getApplicationContext());
        // set layer height and width
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(h, h);
        layerLL.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(h, h);
        footLayer_FL.setLayoutParams(layoutParams1);

        // Starts on the edit page with zoom enabled and the share controls hidden.
        previousPage();
        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The order matters: nextPage turns off zoom and the date click first, then takeScreenCast
        // captures the frame. The bitmap it stores is what the later save writes.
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
                // At least one target must be switched on; otherwise a dialog asks the user to
                // select one.
                if (saveCameraSwitch.isChecked() || facebookSwitch.isChecked() || instagramSwitch.isChecked() || tumbirSwitch.isChecked() || pinterestSwitch.isChecked()) {
                    // A true flag means every permission is granted, so the save can start.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");

                        // The file is built 300 ms later on the main thread, after the loader
                        // dialog has been shown.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Date.getTime returns epoch milliseconds whatever the calendar's
                                // time zone, so the zone does not change the file name. The name
                                // comes out as the millis value plus "_filter_image.jpg" inside
                                // the app's files directory.
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                                Date currentDate = calendar.getTime();
                                long timeInMilliSeconds = currentDate.getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + timeInMilliSeconds + "_filter_image.jpg");
                                // The "share" work type makes onPostExecute start the share chain
                                // once the file is written.
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);
                    } else {
                        // Without permission, every target is switched off and the permission
                        // request is shown to the user.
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

        // Opens the system gallery picker; the chosen image returns in onActivityResult under
        // GALLERY_IMAGE.
        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, GALLERY_IMAGE);
                } else {
                    permissionCameraTakePicture(true);
                }

            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionDenied()) {
                    // The capture URI is kept on MyApplication as well, and onActivityResult reads
                    // it back from there instead of from this field.
                    mediaCapture = new MediaCapture(FilterFirstDayKindergartenActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });
        // Turning saving on with permissions granted shows an OK dialog that calls back into this
        // activity, where onSubmit does the save. Without permissions the switch is switched back
        // off and a request is made.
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
        // The social switches only relabel the next button when turned on; turning one off leaves
        // the label as it is.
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
     * Returns the display width in pixels; the height is read but only printed.
     */
    private int getScreenResolution(Context context) {
        int screenWidth = 0, screenHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics (outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        System.out.println("jordan width " + screenWidth + " height " + screenHeight + " width-130 " + (screenWidth-130));
        return screenWidth;
    }

    /**
     * getCurrentFocus returns null when no view has focus, and the resulting NullPointerException
     * is caught so that nothing happens.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns to the edit page: it shows the picker buttons, re-enables the date label and
     * zooming, and switches saving off.
     */
    private void previousPage() {
        tagNextBack = 0;
        view_rl.setVisibility(View.VISIBLE);
        done_rl.setVisibility(View.GONE);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        dob_acedittxt.setEnabled(true);
        footLayer_FL.setOnScaleZoom(true);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        saveCameraSwitch.setChecked(false);
    }

    /**
     * Moves to the share page: it freezes zoom and the date label so the frame matches the
     * snapshot taken right after.
     */
    private void nextPage() {
        tagNextBack = 1;
        view_rl.setVisibility(View.GONE);
        done_rl.setVisibility(View.VISIBLE);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
        dob_acedittxt.setEnabled(false);
        footLayer_FL.setOnScaleZoom(false);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the zoom frame, with its current zoom and pan, into a new bitmap of its own size and
     * hands it to MyApplication. DownloadSaveImage later reads it back with
     * getFilterBitmap.
     */
    private void takeScreenCast() {
        Bitmap bm = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bm));
        ((MyApplication) getApplication()).setFilterBitmap(bm);
    }

    private void showDownloadImageSave(String failMsg) {
        // Passes this activity as the AlertDialogCallBack, so confirming the dialog reaches
        // onSubmit and cancelling it reaches onCancel.
        DialogUtility.showMessageOkWithCallback(failMsg, this, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Logs two analytics events each time the activity comes to the foreground, not only on first
     * launch.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    // Capture Image from camera

    private void callCameraActivity() {
        // With EXTRA_OUTPUT set, the camera writes the photo to imageUri rather than returning it
        // in the result intent. If no camera app can handle the intent, or anything else fails, a
        // short toast is shown instead.
        try {
            Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(callCameraApplicationIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException e) {
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(FilterFirstDayKindergartenActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(FilterFirstDayKindergartenActivity.this, errorMessage, Toast.LENGTH_SHORT);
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
        // Camera and gallery results both open ImageCropFragment over the whole content area with
        // the image URI as a string. The share request codes each start the next step of the share
        // chain.
        switch (requestCode) {
            case CAMERA_CAPTURE:
                try {
                    // The camera result intent carries no image, so the URI saved on MyApplication
                    // before the capture is used.
                    Uri resourceUri = ((MyApplication) getApplicationContext()).getImageUri();
                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle b = new Bundle();
                    b.putString("uri", resourceUri.toString());
                    imageCropFragment.setArguments(b);
                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            // The cropped bitmap replaces the frame image, and the fragment at
                            // android.R.id.content, which is the crop fragment added below, is
                            // removed.
                            layerLL.setImageBitmap(bitmap);
                            getSupportFragmentManager().beginTransaction().
                                    remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {

                            getSupportFragmentManager().beginTransaction().
                                    remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();

                        }
                    });
                    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // The fragment is tagged with its class name and added over
                    // android.R.id.content, so the remove calls above find it by container id.
                    transaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                    transaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case GALLERY_IMAGE:
                try {
                    // The gallery returns the picked image's URI in data; a null intent ends in
                    // the caught exception, and no crop screen opens.
                    Uri resourceUri = data.getData();

                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle b = new Bundle();
                    b.putString("uri", resourceUri.toString());
                    imageCropFragment.setArguments(b);
                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            getSupportFragmentManager().beginTransaction().
                                    remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().
                                    remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                    transaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // When the facebook chooser returns, whatever its outcome, the chain moves on to
            // instagram, then tumblr, then pinterest in the cases below.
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
            default:
                break;
        }
    }

    private void showMessage(String failMsg) {
        DialogUtility.showMessageWithOk(failMsg, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Runs from the save dialog's OK button. It writes the snapshot to the path from DateUtil with
     * an empty work type, so onPostExecute only dismisses the loader and no sharing starts.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG, "jordan log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                Date currentDate = calendar.getTime();
                long timeInMilliSeconds = currentDate.getTime();
                // The storage path comes from DateUtil; the timestamp computed above does not feed
                // into it.
                fileImage = DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    /**
     * First link of the share chain: a checked switch starts that app's chooser, and its result
     * moves the chain on in onActivityResult; an unchecked switch falls straight through to the
     * next app.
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
     * Second link, reached either from onActivityResult after the facebook chooser or directly
     * when facebook is off.
     */
    private void instagramShareImage() {
        if (instagramSwitch.isChecked()) {
            try {
                shareInstagram("instagram", "", fileImage);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            tumblrShareImage();
        }
    }

    /**
     * Third link, entered after the instagram chooser returns or when instagram is off.
     */
    private void tumblrShareImage() {
        if (tumbirSwitch.isChecked()) {
            try {
                shareTumblr("tumblr", "", fileImage);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            pinterestShareImage();
        }
    }

    /**
     * Last link: it always dismisses the loader, including when pinterest is off and no chooser
     * starts.
     */
    private void pinterestShareImage() {
        if (pinterestSwitch.isChecked()) {
            try {
                sharePinterest("pinterest", "", fileImage);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (!saveCameraSwitch.isChecked() && fileImage.exists()) {
            fileImage.delete();
        }
        if (dateTimeDialogFragment != null)
            dateTimeDialogFragment.dismiss();

    }

    /**
     * Writes the snapshot bitmap off the main thread and then either starts sharing or closes the
     * loader. Its own fileImage field hides the activity's field of the same name, but both refer
     * to the file passed in.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType = "";
        File fileImage;

        public DownloadSaveImage(String workTy, File fileIma) {
            workType = workTy;
            fileImage = fileIma;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread; the returned string is not used by onPostExecute.
            downloadImage();

            return "Download save";
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Both branches start the chain at its facebook step, whatever the save switch says.
            if (workType.equals("share") && fileImage.exists()) {
                if (saveCameraSwitch.isChecked()) {
                    facebookShareImage();
                } else {
                    facebookShareImage();
                }
            } else {
                if (dateTimeDialogFragment != null)
                    dateTimeDialogFragment.dismiss();
            }

        }

        private void downloadImage() {
            try {
                // Reads the bitmap stored by takeScreenCast; if none is stored, the exception is
                // caught and no file is written.
                Bitmap bit = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The bytes are JPEG-encoded at quality 100, whatever extension the file name
                // carries.
                bit.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                Log.e(TAG, "jordan image save fileImage:" + fileImage);
                //write the bytes in file
                try {
                    fileImage.createNewFile();
                    FileOutputStream fo = new FileOutputStream(fileImage);
                    try {
                        fo.write(bytes.toByteArray());
                    } finally {
                        fo.close();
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


                // For a save run, registers the written file with the MediaStore image table, using its absolute
                // path as the DATA column and a bucket id taken from the hash of the lower-cased
                // path.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.TITLE, "");
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
                        System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString ().toLowerCase (Locale.US).hashCode ());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName ().toLowerCase (Locale.US));
                values.put(MediaStore.Images.ImageColumns.DATA, fileImage.getAbsolutePath ());
                if (!workType.equals("share"))
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void shareFacebook(String name, String bodyText, File file) {
        try {
            // Create the new Intent using the 'Send' action.
            List<Intent> shareIntents = new ArrayList<Intent>();
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(waIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(name) ||
                            info.activityInfo.name.toLowerCase().contains(name)) {
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, FilterFirstDayKindergartenActivity.this.getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
                        // The file is turned into a shareable URI by MyApplication.getImageURI
                        // before it is attached as EXTRA_STREAM.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterFirstDayKindergartenActivity.this, file));
                        shareIntent.setPackage(info.activityInfo.packageName);
                        shareIntents.add(shareIntent);
                    }
                }
                if (shareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else if (name.equals("facebook")) {
                    Intent intent = null;
                    try {
                        // Open the Play Store app
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + this.getString(R.string.share_facebook_playstore_link)));
                        startActivityForResult(intent, facebookShareFlag);
                    } catch (ActivityNotFoundException anfe) {
                        // Open the Play Store in the browser
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + this.getString(R.string.share_facebook_playstore_link)));
                        startActivityForResult(intent, facebookShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + name + " " + e.getMessage());
        }
    }

    // Share Image

    public void shareInstagram(String name, String bodyText, File file) {
        try {
            List<Intent> shareIntents = new ArrayList<Intent>();
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(waIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(name) ||
                            info.activityInfo.name.toLowerCase().contains(name)) {
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, FilterFirstDayKindergartenActivity.this.getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterFirstDayKindergartenActivity.this, file));
                        shareIntent.setPackage(info.activityInfo.packageName);
                        shareIntents.add(shareIntent);
                    }
                }
                if (shareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else if (name.equals("instagram")) {
                    Intent intent = null;
                    try {
                        // Open the Play Store app
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + this.getString(R.string.share_instagram_playstore_link)));
                        startActivityForResult(intent, intagramShareFlag);
                    } catch (ActivityNotFoundException anfe) {
                        // Open the Play Store in the browser
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + this.getString(R.string.share_instagram_playstore_link)));
                        startActivityForResult(intent, intagramShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + name + " " + e.getMessage());
        }

    }

    /**
     * Same pattern for tumblr; the result arrives as tumblrShareFlag and moves the chain on to
     * pinterest.
     */
    public void shareTumblr(String name, String bodyText, File file) {
        try {
            List<Intent> shareIntents = new ArrayList<Intent>();
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(waIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(name) ||
                            info.activityInfo.name.toLowerCase().contains(name)) {
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, FilterFirstDayKindergartenActivity.this.getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterFirstDayKindergartenActivity.this, file));
                        shareIntent.setPackage(info.activityInfo.packageName);
                        shareIntents.add(shareIntent);
                    }
                }
                if (shareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else if (name.equals("tumblr")) {
                    Intent intent = null;
                    try {
                        // Open the Play Store app
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + this.getString(R.string.share_tumblr_playstore_link)));
                        startActivityForResult(intent, tumblrShareFlag);
                    } catch (ActivityNotFoundException anfe) {
                        // Open the Play Store in the browser
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + this.getString(R.string.share_tumblr_playstore_link)));
                        startActivityForResult(intent, tumblrShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + name + " " + e.getMessage());
        }

    }

    /**
     * Same pattern for pinterest; its result code pinterestShareFlag is the last one the chain
     * handles.
     */
    public void sharePinterest(String name, String bodyText, File file) {
        try {
            List<Intent> shareIntents = new ArrayList<Intent>();
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(waIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(name) ||
                            info.activityInfo.name.toLowerCase().contains(name)) {
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, FilterFirstDayKindergartenActivity.this.getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterFirstDayKindergartenActivity.this, file));
                        shareIntent.setPackage(info.activityInfo.packageName);
                        shareIntents.add(shareIntent);
                    }
                }
                if (shareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else if (name.equals("pinterest")) {
                    Intent intent = null;
                    try {
                        // Open the Play Store app
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + this.getString(R.string.share_pinterest_playstore_link)));
                        startActivityForResult(intent, pinterestShareFlag);
                    } catch (ActivityNotFoundException anfe) {
                        // Open the Play Store in the browser
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + this.getString(R.string.share_pinterest_playstore_link)));
                        startActivityForResult(intent, pinterestShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + name + " " + e.getMessage());
        }

    }

    /**
     * Opens the wheel picker preset to the date currently shown and writes the chosen date back
     * into the label.
     */
    private void showDatePicker() {
        final WheelDatePicker datePicker = new WheelDatePicker(this);


        // preselect the date currently shown
        String datePick = dob_acedittxt.getText().toString().trim();

        if (datePick == null || datePick.equalsIgnoreCase("")) {

        } else {
            // getInstance runs before parse, so if the text fails to parse the picker is preset to
            // the current date and time.
            Calendar dateSelected = null;
            try {
                String strDateFormat = "dd.MM.yyyy";
                SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat, Locale.getDefault());
                dateSelected = Calendar.getInstance();
                dateSelected.setTime(dateFormat.parse(datePick));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar.MONTH is zero-based, for example 0 for January, and is passed to the picker
            // unchanged.
            datePicker.setPickerDate(dateSelected.get(Calendar.DAY_OF_MONTH), dateSelected.get(Calendar.MONTH), dateSelected.get(Calendar.YEAR));
        }
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Day and month are each raised by one and padded to two digits, so a picker day
                // of 4 and month of 0 give "05.01." followed by the year.
                NumberFormat f = new DecimalFormat("#00");
                String date = f.format(datePicker.getSelectedDay() + 1) + ".";
                date += f.format(datePicker.getSelectedMonth() + 1) + ".";
                date += String.valueOf(datePicker.getSelectedYear());
                dob_acedittxt.setText(date);
            }
        };

        // The listener is attached only while the picker is not yet visible.
        if (!datePicker.isVisible()) {
            datePicker.setListenerForPositiveButton(listener);
        }
    }

    /**
     * Ends the activity and then lets ActivityController apply its exit handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(FilterFirstDayKindergartenActivity.this);
    }

    /**
     * Cancelling the save dialog does nothing, so the save switch stays on.
     */
    @Override
    public void onCancel() {

    }

    /**
     * The boolean decides whether missing permissions trigger the system prompt (true) or are only
     * checked (false).
     */
    public void permissionCameraTakePicture(boolean isFromButton) {
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        onCallEnablePermission(isFromButton);
    }

    /**
     * Collects the permissions not yet granted. If none are missing the flag becomes true; if some
     * are missing and isButton is false, the flag is left as it was. Requests made here report
     * back through onRequestPermissionsResult.
     */
    private void onCallEnablePermission(boolean isButton) {
        ArrayList<String> permissionCount = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // collect the permissions that are not granted yet
            if (!PermissionUtils.isPermissionGranted(FilterFirstDayKindergartenActivity.this, permissions[i])) {
                permissionCount.add(permissions[i]);
            }
        }
        String[] coutPermission = new String[permissionCount.size()];
        for (int i = 0; i < permissionCount.size(); i++) {
            coutPermission[i] = permissionCount.get(i);
        }
        if (coutPermission.length > 0) {
            if (isButton) {
                PermissionUtils.requestPermission(FilterFirstDayKindergartenActivity.this, CALL_PHONE_PERMISSION_REQUEST_CODE, coutPermission);
            }

        } else {
            mPermissionDenied = true;
        }

    }

    /**
     * Despite the name, it returns true when every permission has been granted, which is the
     * condition every caller checks before acting.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * -1 is PackageManager.PERMISSION_DENIED, so any denial clears the flag. For example, [0, -1,
     * 0] gives false and [0, 0, 0] gives true; an empty result "[]" gives false. The request
     * code is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        String permissionsPrint = Arrays.toString(grantResults);
        if (grantResults.length == 0 || permissionsPrint.contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }
    }

}
