/*
 * Lets the user type a name over a square photo taken with the camera or picked from the gallery,
 * then captures the composed square as a bitmap and saves it or hands it to share targets. The
 * screen has two pages, switched by previousPage and nextPage: an edit page with the image pickers
 * and a zoomable square, and a share page with a save switch and four destination switches.
 * Pressing next stores the capture on the application object, and DownloadSaveImage later writes
 * it to a JPEG file. For sharing, onPostExecute starts a four-step chain in which each step either
 * launches a chooser under its own request code or falls straight through, and onActivityResult
 * resumes the chain each time one of those screens returns. Every image action first checks
 * mPermissionDenied, which becomes true only once all three permissions are found or reported
 * granted.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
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
import com.calnovel.dto.UserAppStatus;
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
import com.utility.orm_utility.Orm_SQLManager;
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
 * Implements AlertDialogCallBack so that the OK dialog shown by the save switch reports back to
 * this activity through onSubmit and onCancel.
 */
public class FilterAddBabyNameActivity extends AppCompatActivity implements AlertDialogCallBack {
    /**
     * Request code passed with the storage and camera permission prompt;
     * onRequestPermissionsResult does not check it, so any permission result updates the flag.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    String TAG = "FilterAddBabyNameActivity";
    private EditText editText;
    private AppCompatTextView cancelACtxt;
    private AppCompatTextView nextACtxt;
    private AppCompatTextView doneActxt;
    private AppCompatTextView backActxt;
    private View layer_ll_1;
    private RelativeLayout view_rl;
    private RelativeLayout done_rl;
    private LodingDialogFragment dateTimeDialogFragment;
    /**
     * Request codes for the four share steps. Each chooser or store page started by a share method
     * uses its step's code, and onActivityResult maps that code to the following step. They stay
     * distinct from CAMERA_CAPTURE (1), GALLERY_IMAGE (2) and the permission code 100, so no
     * result is routed to the wrong branch.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    private LinearLayout layer_LL;
    /**
     * Square zoomable container that holds the photo and the name field; its drawing is exactly
     * what takeScreenCast captures.
     */
    private ZoomLayout footLayer_FL;
    private ImageView layerLL;
    private LinearLayout image_take_ll;
    private LinearLayout share_ll;
    private LinearLayout back_ll;
    private LinearLayout back_Imv_ll;
    private AppCompatTextView librsACtxt;
    private AppCompatTextView takePictureACtxt;
    private Switch saveCameraSwitch;
    private Switch facebookSwitch;
    private Switch instagramSwitch;
    private Switch tumbirSwitch;
    private Switch pinterestSwitch;
    private AppCompatTextView filterTitleACtxt;
    int tagNextBack = 0; //0 = BACK ; 1 = NEXT
    private String mediaType = "";
    private FontParse fontParse;
    /**
     * Output URI for the camera app. It is also stored on the application object, and
     * onActivityResult reads it back from there rather than from this field.
     */
    private Uri imageUri = null;
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;
    /**
     * File the current capture is written to. The share steps pass it to each share method, and
     * the last step may delete it when saving was not chosen.
     */
    private File fileImage;
    private MediaCapture mediaCapture;

    /**
     * Sets up analytics and the views, then checks permissions without prompting. If everything is
     * already granted, mPermissionDenied is true before the user touches anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_add_baby_name);
        fontParse = new FontParse(this);
        Tracker mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);
        onViewCreated();
        permissionCameraTakePicture(false);
    }

    /**
     * Looks up the views, makes the photo and its container a square as wide as the screen, starts
     * on the edit page and wires every listener.
     */
    public void onViewCreated() {
        layer_LL = findViewById(R.id.layer_ll);
        layer_ll_1 = findViewById(R.id.layer_ll_1);
        // The dimming layer starts hidden. Touching the name field shows it, and tapping it hides
        // the keyboard and the layer again.
        layer_ll_1.setVisibility(View.GONE);
        layer_ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                layer_ll_1.setVisibility(View.GONE);
            }
        });
        // Called only after layer_LL has been looked up, because createView clears and fills that
        // layout; an empty string leaves only the hint visible.
        createView("");
        final UserAppStatus userAppStatus = Orm_SQLManager.getSavedUserAppStatus(this, MyApplication.databaseManager);
        final ImageView imageViewHelp = findViewById(R.id.imageView_help);
        // The help overlay shows while filter_help is set. Tapping it stores false in that
        // column.
        if(!userAppStatus.isFilter_help()){
            imageViewHelp.setVisibility(View.GONE);
        }
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewHelp.setVisibility(View.GONE);
                Orm_SQLManager.updateIntoTable(
                        UserAppStatus.class, "id", userAppStatus.getId(),
                        "filter_help", false, FilterAddBabyNameActivity.this, MyApplication.databaseManager);
            }
        });
        view_rl = findViewById(R.id.view_rl);
        back_Imv_ll = findViewById(R.id.back_ll_0);
        cancelACtxt = findViewById(R.id.cancel_actxt);
        nextACtxt = findViewById(R.id.next_actxt);
        done_rl = findViewById(R.id.done_rl);
        back_ll = findViewById(R.id.back_ll);
        backActxt = findViewById(R.id.back_actxt);
        doneActxt = findViewById(R.id.done_actxt);
        filterTitleACtxt = findViewById(R.id.filter_title_actxt);
        filterTitleACtxt.setVisibility(View.VISIBLE);
        image_take_ll = findViewById(R.id.image_take_ll);
        share_ll = findViewById(R.id.share_ll);
        librsACtxt = findViewById(R.id.librs_actxt);
        takePictureACtxt = findViewById(R.id.take_picture_actxt);
        librsACtxt.setTypeface(fontParse.arialbd_TF());
        takePictureACtxt.setTypeface(fontParse.arialbd_TF());
        saveCameraSwitch = findViewById(R.id.save_camera_switch);
        facebookSwitch = findViewById(R.id.facebook_switch);
        instagramSwitch = findViewById(R.id.instagram_switch);
        tumbirSwitch = findViewById(R.id.tumbir_switch);
        pinterestSwitch = findViewById(R.id.pinterest_switch);
        footLayer_FL = findViewById(R.id.filter_layer_fl_2);
        layerLL = findViewById(R.id.touchImageView);
        // Example: on a screen 1080 pixels wide, both the image and its zoom container become 1080
        // × 1080.
        int w = getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams params_lay =
                new FrameLayout.LayoutParams(w, w);
        layerLL.setLayoutParams(params_lay);
        LinearLayout.LayoutParams params_lay1 =
                new LinearLayout.LayoutParams(w, w);
        footLayer_FL.setLayoutParams(params_lay1);
        // Starts on the edit page. This runs before the save switch gets its listener, so the
        // setChecked(false) inside previousPage cannot open the save dialog here.
        previousPage();
        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // nextPage runs before the capture, so the bitmap is taken with the share page showing and
        // zooming turned off on the container.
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
                // At least one of the five switches must be on; otherwise only a message is shown
                // and nothing is written.
                if (!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked() && !instagramSwitch.isChecked() &&
                        !tumbirSwitch.isChecked() && !pinterestSwitch.isChecked()) {
                    showMessage(getString(R.string.social_select_txt));
                } else {
                    // The flag is true only when all permissions are granted, so this branch is
                    // the one that writes the file and starts sharing.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        // The write starts 300 ms later from a main-thread Handler, after the
                        // loader dialog has been shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The file name uses epoch milliseconds, which do not depend on
                                // the time zone given. For example, 1700000000000_filter_image.jpg
                                // in app-private storage.
                                Date tem_date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + tem_date.getTime() + "_filter_image.jpg");
                                // The task receives the same File object stored in the field, so
                                // the share steps and the final delete act on the file just
                                // written.
                                DownloadSaveImage downloadSaveImage = new DownloadSaveImage("share", fileImage);
                                downloadSaveImage.execute();
                            }
                        }, 300);
                    } else {
                        // Without permissions, every switch is cleared before the prompt, so the
                        // user makes the selection again after granting.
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

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });

        // Opens the system image picker; the chosen image comes back in onActivityResult under
        // GALLERY_IMAGE.
        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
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
                // A new MediaCapture supplies the URI that the camera app writes the photo to.
                if (isPermissionDenied()) {
                    mediaCapture = new MediaCapture(FilterAddBabyNameActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Turning the save switch on asks for confirmation first. OK then reaches onSubmit, which
        // writes the capture to the public image path and registers it with MediaStore.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isPermissionDenied()){
                    if (isChecked) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                }else{
                    // Without permissions the switch is forced back off and the permission prompt
                    // is requested.
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Checking any of the four destination switches relabels the next button; unchecking one
        // leaves the label unchanged.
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
     * Replaces the content of layer_LL with a new single-line, centered, transparent EditText
     * holding text. Sizes scale from a 720-pixel-wide reference with integer division: on a
     * 1080-pixel screen marginLeft = 1080*25/720 = 37 (37.5 truncated), marginTop = 1080*120/720 =
     * 180 and the field width = 1080*240/720 = 360.
     */
    private void createView(String text) {
        // Clearing first keeps just one name field in the layout when this runs again from
        // takeScreenCast.
        layer_LL.removeAllViews();
        int width = getScreenResolution(FilterAddBabyNameActivity.this);

        int marginLeft = width * 25 / 720;
        int marginTop = width * 120 / 720;
        int width1 = width * 240 / 720;
        Log.e(TAG, " width1:" + width1);
        Log.e(TAG, " margLeft:" + marginLeft);
        LinearLayout.LayoutParams rlParams =
                new LinearLayout.LayoutParams(width1, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParams.setMargins(marginLeft, marginTop, 0, 0);
        // The editText field is replaced on every call, so any reference to an earlier field no
        // longer points at the one on screen.
        editText = new EditText(this);
        editText.setGravity(Gravity.CENTER);
        editText.setTextSize(34.0f);
        editText.setSingleLine();
        editText.setHint(getString(R.string.noname_txt));
        editText.setText(text);
        editText.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo3());
        editText.setCursorVisible(false);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setLayoutParams(rlParams);
        // Returning false leaves the touch to the EditText's own handling, so it still takes focus
        // and opens the keyboard while the dimming layer appears.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                layer_ll_1.setVisibility(View.VISIBLE);
                return false;
            }
        });
        layer_LL.addView(editText);
    }

    /**
     * Returns the width in pixels from the default display's metrics; the height is read only for
     * the printed message.
     */
    private int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println(" width " + width + " height " + height + " width-130 " + (width - 130));
        return width;
    }

    /**
     * getCurrentFocus returns null when no view has focus; the resulting NullPointerException is
     * caught and the keyboard is left as it is.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(FilterAddBabyNameActivity.this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Edit page: title, picker row and top bar visible, share row and done bar hidden, zoom
     * enabled and tagNextBack set to 0. It also unchecks the save switch, which fires its listener
     * when the switch was on.
     */
    private void previousPage() {
        tagNextBack = 0;
        filterTitleACtxt.setVisibility(View.VISIBLE);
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
     * Share page: the reverse of previousPage, with zoom disabled and tagNextBack set to 1. The
     * switch states are left as they were.
     */
    private void nextPage() {
        tagNextBack = 1;
        filterTitleACtxt.setVisibility(View.GONE);
        view_rl.setVisibility(View.GONE);
        done_rl.setVisibility(View.VISIBLE);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
        footLayer_FL.setOnScaleZoom(false);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Draws footLayer_FL into an ARGB_8888 bitmap of its current size and stores it on the
     * application object, where DownloadSaveImage later reads it. The view must already be laid
     * out, because a zero width or height makes createBitmap throw. Example: a 1080 × 1080
     * container gives 1080·1080·4 = 4,665,600 bytes, about 4.7 MB.
     */
    private void takeScreenCast() {
        Bitmap bm = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bm));

        ((MyApplication) getApplication()).setFilterBitmap(bm);
        // Rebuilds the name field with the same text, which recreates editText inside layer_LL.
        createView(editText.getText().toString());
    }

    /**
     * The dialog's callback is this activity, so pressing OK arrives in onSubmit.
     */
    private void showDownloadImageSave(String message) {
        DialogUtility.showMessageOkWithCallback(message, FilterAddBabyNameActivity.this, FilterAddBabyNameActivity.this);
        CommonUtility.hideKeyboard(FilterAddBabyNameActivity.this);
    }

    /**
     * Runs when the save dialog is confirmed. After 100 ms it writes the capture to the path given
     * by DateUtil, and no share step runs.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG, "mira log");

        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Date tem_date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                // An empty workType makes downloadImage register the file with MediaStore and
                // onPostExecute only close the loader.
                DownloadSaveImage downloadSaveImage = new DownloadSaveImage("", fileImage);
                downloadSaveImage.execute();
            }
        }, 100);
    }

    /**
     * Writes the captured bitmap to a file off the UI thread and, unless it is only for sharing,
     * registers it with MediaStore.
     * onPostExecute then either starts the share chain or just closes the loader.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        /**
         * With "share" the file stays in app storage and the share chain starts; any other value
         * registers the file with MediaStore and only closes the loader.
         */
        String workType = "";
        File fileImage;
        /**
         * Set in doInBackground only after the bytes are written and the stream closed; read on
         * the main thread in onPostExecute.
         */
        boolean saved = false;

        public DownloadSaveImage(String workType, File fileImage) {
            this.workType = workType;
            this.fileImage = fileImage;
        }

        /**
         * Runs the write off the main thread; onPostExecute does not read the returned string.
         */
        @Override
        protected String doInBackground(String... params) {
            downloadImage();
            return "Download save";
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String s) {
            ((MyApplication) getApplication()).callServiceForEvent("Filter: Did finish image editing");
            // Any failure, including no stored bitmap, leaves saved false, so only the loader is
            // closed and no share step starts.
            if (!saved) {
                if (dateTimeDialogFragment != null)
                    dateTimeDialogFragment.dismiss();
                return;
            }
            // For sharing, the chain begins at the first destination step. The loader stays up
            // until pinterestShareImage, the last step, closes it.
            if (workType.equals("share")) {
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

        /**
         * Compresses the stored bitmap to JPEG at quality 100 in memory, then writes those bytes
         * to fileImage. Any exception outside the inner file handling, such as a null bitmap, is
         * caught by the outer handler and only logged.
         */
        private void downloadImage() {
            try {
                Bitmap bitmap = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                Log.e(TAG, "mira image save fileImage:" + fileImage);
                try {
                    // createNewFile returns false when the file already exists; FileOutputStream
                    // then overwrites its content.
                    fileImage.createNewFile();
                    // The stream is closed once the bytes are written.
                    FileOutputStream fo = new FileOutputStream(fileImage);
                    try {
                        fo.write(bytes.toByteArray());
                    } finally {
                        fo.close();
                    }
                    // Reached only after both the write and the close succeed; an IOException from
                    // either returns early with saved still false.
                    saved = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // A file written only for sharing lives in app-private storage and is not added
                // to MediaStore.
                if (workType.equals("share")) return;
                // MediaStore row for a saved, non-share file: JPEG type, the current time as
                // DATE_TAKEN, a bucket id from the hash of the lowercased full path, the
                // lowercased file name as bucket name and the absolute path in the _data column.
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");

                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

                values.put(MediaStore.Images.ImageColumns.BUCKET_ID,
                        fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        fileImage.getName().toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());

                ContentResolver cr = getContentResolver();
                // Inserts into the external images collection; the URI returned by insert is not
                // used.
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First step of the share chain. If its switch is on, it starts a chooser and the chain waits
     * for onActivityResult under facebookShareFlag; if off, it goes straight to the next step. The
     * three following steps work the same way.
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
     * Second step, reached directly from the first step or from onActivityResult under
     * facebookShareFlag.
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
     * Third step, reached directly from the second step or from onActivityResult under
     * intagramShareFlag.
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
     * Last step. When its switch is off and saving was not chosen, the share-only file is deleted
     * here; when its switch is on, the return under pinterestShareFlag decides the delete instead.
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

        // The loader closes right after the last chooser has been started, or at once when this
        // step is skipped.
        if (dateTimeDialogFragment != null)
            dateTimeDialogFragment.dismiss();
    }


    /**
     * Starts the camera app with imageUri as EXTRA_OUTPUT, so the photo is written to that URI and
     * the result arrives under CAMERA_CAPTURE. If no camera app is found, or starting fails in any
     * other way, a toast is shown instead.
     */
    private void callCameraActivity() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(FilterAddBabyNameActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(FilterAddBabyNameActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Routes results by request code: camera and gallery results open ImageCropFragment over the
     * content view, and share request codes advance the share chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }

        switch (requestCode) {
            case CAMERA_CAPTURE:
                try {
                    // Reads back the URI that the camera click stored on the application object.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();
                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    imageCropFragment.setArguments(bundle);
                    // The crop fragment is added to android.R.id.content. Both callbacks remove
                    // whatever fragment sits in that container, and onSetBitmap first shows the
                    // cropped bitmap in layerLL.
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
            case GALLERY_IMAGE:
                try {
                    // A pick with no intent or data throws here. The resulting exception
                    // is caught and the crop screen is skipped.
                    Uri imageUri = imageReturnedIntent.getData();

                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    imageCropFragment.setArguments(bundle);
                    // Same crop flow as for the camera, fed with the content URI of the picked
                    // image.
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
            // Returning from a share or store screen moves on to the next destination.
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
            // After the last share, the file is deleted only when
            // saving to the camera roll was not chosen.
            case pinterestShareFlag:
                try {
                    if (saveCameraSwitch.isChecked()) {

                    } else {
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

    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, FilterAddBabyNameActivity.this);
        CommonUtility.hideKeyboard(FilterAddBabyNameActivity.this);
    }

    @Override
    public void onCancel() {

    }

    public void shareFacebook(String packageName, String size, File file) {
        try {
            List<Intent> targettedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            // When no activity handles ACTION_SEND at all, nothing starts, so onActivityResult
            // never continues the chain from this step.
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type
                    // Matching is by substring, so any package or activity class whose name
                    // contains the given word is offered, not just one exact package.
                    if (info.activityInfo.packageName.toLowerCase().contains(packageName) || info.activityInfo.name.toLowerCase().contains(packageName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        // The size argument becomes the shared text; every caller in the chain
                        // passes an empty string.
                        targetedShare.putExtra(Intent.EXTRA_TEXT, size);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, file));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targettedShareIntents.add(targetedShare);
                    }
                }
                if (targettedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targettedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targettedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else if (packageName.equals("facebook")) {
                    try {
                        startActivityForResult(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))),
                                facebookShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))),
                                facebookShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + packageName + " " + e.getMessage());
        }
    }

    /**
     * Same matching and chooser logic as shareFacebook, but results return under intagramShareFlag
     * and the store link comes from share_instagram_playstore_link.
     */
    public void shareInstagram(String packageName, String size, File file) {
        try {
            List<Intent> targettedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type
                    if (info.activityInfo.packageName.toLowerCase().contains(packageName) || info.activityInfo.name.toLowerCase().contains(packageName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, size);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, file));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targettedShareIntents.add(targetedShare);
                    }
                }
                if (targettedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targettedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targettedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else if (packageName.equals("instagram")) {
                    try {
                        startActivityForResult(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))),
                                intagramShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))),
                                intagramShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + packageName + " " + e.getMessage());
        }
    }

    /**
     * Same matching and chooser logic as shareFacebook, with tumblrShareFlag as the request code
     * and share_tumblr_playstore_link for the store page.
     */
    public void shareTumblr(String packageName, String size, File file) {
        try {
            List<Intent> targettedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type
                    if (info.activityInfo.packageName.toLowerCase().contains(packageName) || info.activityInfo.name.toLowerCase().contains(packageName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, size);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, file));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targettedShareIntents.add(targetedShare);
                    }
                }
                if (targettedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targettedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targettedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else if (packageName.equals("tumblr")) {
                    try {
                        startActivityForResult(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))),
                                tumblrShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))),
                                tumblrShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + packageName + " " + e.getMessage());
        }
    }

    /**
     * Same matching and chooser logic as shareFacebook; results return under pinterestShareFlag,
     * where the final delete decision is made.
     */
    public void sharePinterest(String packageName, String size, File file) {
        try {
            List<Intent> targettedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type
                    if (info.activityInfo.packageName.toLowerCase().contains(packageName) || info.activityInfo.name.toLowerCase().contains(packageName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, size);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, file));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targettedShareIntents.add(targetedShare);
                    }
                }
                if (targettedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targettedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targettedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else if (packageName.equals("pinterest")) {
                    try {
                        startActivityForResult(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))),
                                pinterestShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))),
                                pinterestShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + packageName + " " + e.getMessage());
        }
    }

    /**
     * Sends both events on every resume, including each return from the camera, the gallery, a
     * chooser or a store page.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * Finishes the activity before calling ActivityController.backFinish; the back arrow in the
     * top bar calls this too.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(FilterAddBabyNameActivity.this);
    }

    /**
     * Storage and camera permissions checked together; permissionCameraTakePicture resets this
     * array to the same three entries before each check.
     */
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public void permissionCameraTakePicture(boolean isPermission) {
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        onCallEnablePermission(isPermission);
    }

    /**
     * Collects the permissions not yet granted. If none remain, the flag becomes true; otherwise a
     * prompt appears only when isPermission is true, and the flag keeps its old value until
     * onRequestPermissionsResult runs. Example: on a first launch with nothing granted, onCreate
     * passes false, so all three are missing and no prompt is shown.
     */
    private void onCallEnablePermission(boolean isPermission) {
        ArrayList<String> permissionList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(FilterAddBabyNameActivity.this, permissions[i])) {
                permissionList.add(permissions[i]);
            }
        }
        String[] permissionArray = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            permissionArray[i] = permissionList.get(i);
        }
        if (permissionArray.length > 0) {
            if (isPermission) {
                PermissionUtils.requestPermission(FilterAddBabyNameActivity.this, CALL_PHONE_PERMISSION_REQUEST_CODE,
                        permissionArray);
            }
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * True once all permissions are granted; the library, camera, done and save-switch actions
     * proceed only when isPermissionDenied returns true.
     */
    private boolean mPermissionDenied = false;

    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Replaces the flag whatever its earlier value was, for any request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        String permissionResult = Arrays.toString(grantResults);
        // grantResults holds -1 (PERMISSION_DENIED) for each refused permission, so the array's
        // text form contains "-1" if any one was refused. An empty result means the request was
        // interrupted and sets the flag to false.
        if (grantResults.length == 0 || permissionResult.contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }
    }

}
