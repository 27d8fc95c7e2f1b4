/*
 * Lets the user pick or shoot a photo, crop it into a square zoomable layer, snapshot that layer,
 * and then save it and/or send it to the share targets chosen by switches. One layout holds two
 * pages, and previousPage and nextPage switch between them. takeScreenCast puts the snapshot on
 * the application object, and DownloadSaveImage later reads it on a background thread, writes it
 * to fileImage and registers it with the media store. Sharing runs one target at a time: each
 * share method starts a chooser with its own request code, and onActivityResult for that code
 * calls the next target, ending in pinterestShareImage. Camera, gallery, save and share all
 * proceed only while mPermissionDenied is true.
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
import androidx.fragment.app.FragmentManager;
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
 * Implements AlertDialogCallBack so the save-confirmation dialog opened by showDownloadImageSave
 * calls back into onSubmit or onCancel here.
 */
public class FilterMyFirstYogurtActivity extends AppCompatActivity implements AlertDialogCallBack {

    String TAG = FilterMyFirstYogurtActivity.class.getSimpleName();
    private FontParse fontParse;

    private RelativeLayout view_rl, done_rl;
    private AppCompatTextView cancelACtxt, nextACtxt;
    private AppCompatTextView backActxt, doneActxt, filterTitleACtxt;

    private LinearLayout back_ll, back_Imv_ll;
    private LinearLayout image_take_ll, share_ll;
    private AppCompatTextView librsACtxt, takePictureACtxt;
    private ZoomLayout footLayer_FL;

    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    private ImageView layerLL;

    /**
     * Loader shown while saving or sharing. It is created by the Done handler or onSubmit, and
     * dismissed either in onPostExecute (plain save) or at the end of the share chain in
     * pinterestShareImage.
     */
    private LodingDialogFragment dateTimeDialogFragment;
    /**
     * File of the most recent save or share. The share methods read this activity field rather
     * than the task's own copy, so callers assign it before starting DownloadSaveImage.
     */
    private File fileImage;

    /**
     * Share request codes. Each one's result in onActivityResult triggers the next target, so they
     * must stay distinct from CAMERA_CAPTURE and GALLERY_IMAGE, which go through the same switch.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;

    /**
     * 0 while the capture page is showing and 1 while the share page is showing; it is written by
     * previousPage and nextPage.
     */
    int tagNextBack = 0;

    private MediaCapture mediaCapture;
    /**
     * Set to "gallery" or "camera" by the library and take-picture handlers.
     */
    private String mediaType = "";
    /**
     * Output location handed to the camera. It is also stored on the application object, and
     * onActivityResult reads it back from there.
     */
    private Uri imageUri = null;

    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;

    /**
     * Passed to PermissionUtils.requestPermission; onRequestPermissionsResult does not check which
     * request code came back.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Filled by permissionCameraTakePicture just before onCallEnablePermission loops over it, so
     * that method must not be called on its own first.
     */
    String[] permissions;
    // true once all required permissions have been granted
    private boolean mPermissionDenied = false;

    /**
     * Sends the screen-view hit and starts the Flurry session, then binds the views. It ends with
     * a silent permission check, so an app that already has every permission can act without
     * prompting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_my_first_yogurt);
        fontParse = new FontParse(this);

        Tracker mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("FilterMyFirstYogurtActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(FilterMyFirstYogurtActivity.this);

        onViewCreated();

        // With false, nothing is requested. The flag turns true only if every permission is
        // already granted; otherwise the prompt waits until the user taps an action.
        permissionCameraTakePicture(false);
    }

    /**
     * Binds every view, makes the image area square and registers all click and switch listeners.
     * previousPage needs the views bound first, so it runs after the lookups.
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

        // The screen width is used for both sides, so on a 1080 px wide display the image and the
        // zoom layer are each 1080 x 1080.
        int width = getScreenResolution(getApplicationContext());

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(width, width);
        layerLL.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 =
                new LinearLayout.LayoutParams(width, width);
        footLayer_FL.setLayoutParams(layoutParams1);

        // Starts on the capture page, which also unchecks the save switch.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // nextPage turns zoom off before takeScreenCast copies the layer. The saved image is the
        // layer exactly as framed when Next was tapped, and later changes do not reach it.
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
                // At least one destination must be chosen. With none, a message is shown and
                // nothing is written.
                if (!saveCameraSwitch.isChecked()
                        && !facebookSwitch.isChecked()
                        && !instagramSwitch.isChecked()
                        && !tumbirSwitch.isChecked()
                        && !pinterestSwitch.isChecked()) {
                    showMessage(getString(R.string.social_select_txt));
                    return;
                }

                // The true branch means all permissions are granted. The loader is shown first,
                // and the file is created and the task started 300 ms later on the main thread.
                if (isPermissionDenied()) {
                    dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                    dateTimeDialogFragment.setTextVisible(true);
                    dateTimeDialogFragment.show(getFragmentManager(),
                            "loader");

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Date date1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                            // Date.getTime gives epoch milliseconds whatever zone the Calendar
                            // uses. A value of 1234 produces "<filesDir>/1234_filter_image.jpg" in
                            // app-private storage.
                            fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + date1.getTime() + "_filter_image" + ".jpg");
                            // The "share" work type makes onPostExecute start the share chain
                            // instead of only dismissing the loader.
                            new DownloadSaveImage("share", fileImage).execute();
                        }
                    }, 300);

                } else {
                    // Without permissions, every destination is cleared and the missing
                    // permissions are requested; the user must tap Done again after granting them.
                    saveCameraSwitch.setChecked(false);
                    facebookSwitch.setChecked(false);
                    instagramSwitch.setChecked(false);
                    tumbirSwitch.setChecked(false);
                    pinterestSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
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

                // Opens the system image picker; the chosen image returns through onActivityResult
                // under GALLERY_IMAGE.
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, GALLERY_IMAGE);
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionDenied()) {

                    // A new MediaCapture supplies a fresh output URI for every shot.
                    mediaCapture = new MediaCapture(FilterMyFirstYogurtActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Checking this switch with permissions opens a confirmation dialog, and its OK button
        // (onSubmit) saves right away to the DateUtil path. Unchecking it does nothing. Without
        // permissions, the switch is forced back off and the permissions are requested.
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

        // The social switches only relabel the Next button; which targets get shared is read from
        // the switches when Done is tapped.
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
     * Returns only the display width in pixels; the height is read just for the log line.
     */
    private int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("sam width " + width + " height " + height + " width-130 " + (width - 130));
        return width;
    }

    /**
     * getCurrentFocus returns null when no view has focus, and the resulting NullPointerException
     * is caught, so the call then does nothing.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the capture page with pinch zoom enabled and unchecks the save switch. Unchecking
     * fires that switch's listener, which does nothing when permissions are granted.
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
     * Shows the share page and disables zoom so the framing stays as captured; the switches keep
     * their state.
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
     * Draws the frame into a new Bitmap of its own size. The bitmap goes to the application object for DownloadSaveImage to
     * read.
     */
    private void takeScreenCast() {
        Bitmap bmOverlay = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bmOverlay));
        ((MyApplication) getApplication()).setFilterBitmap(bmOverlay);
    }

    /**
     * Because this activity is passed as the callback, the OK and cancel buttons reach onSubmit
     * and onCancel.
     */
    private void showDownloadImageSave(String message) {
        DialogUtility.showMessageOkWithCallback(message, this, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Both events are sent on every resume, including returns from the camera, the picker and each
     * share chooser.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * With EXTRA_OUTPUT set, the camera writes the photo to imageUri and the result intent may
     * carry no data, which is why onActivityResult takes the URI from the application object
     * instead.
     */
    private void callCameraActivity() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(this, "Sorry, Unable to find image capturing option.",
                    Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(this, "Sorry, Unable to find image capturing option.",
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * For the share codes a completed share moves on to the next target; a chooser closed
     * without sharing ends the chain.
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
            case CAMERA_CAPTURE:
                try {
                    // Read from the application object, where the take-picture handler stored it
                    // before launching the camera.
                    Uri selectedImageUri = ((MyApplication) getApplicationContext()).getImageUri();

                    // The crop fragment is added over the whole content view. Both callbacks
                    // remove whichever fragment sits on top of android.R.id.content, which is this
                    // crop fragment.
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImageUri.toString());
                    fragment.setArguments(bundle);

                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            // The cropped bitmap replaces the image in the square layer that
                            // takeScreenCast later snapshots.
                            layerLL.setImageBitmap(bitmap);
                            FragmentManager fm = getSupportFragmentManager();
                            fm.beginTransaction().remove(fm.findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            FragmentManager fm = getSupportFragmentManager();
                            fm.beginTransaction().remove(fm.findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    transaction.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    transaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case GALLERY_IMAGE:
                try {
                    // A pick with no data throws a NullPointerException, caught below,
                    // and no crop screen opens.
                    Uri selectedImageUri = data.getData();

                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImageUri.toString());
                    fragment.setArguments(bundle);

                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            FragmentManager fm = getSupportFragmentManager();
                            fm.beginTransaction().remove(fm.findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            FragmentManager fm = getSupportFragmentManager();
                            fm.beginTransaction().remove(fm.findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    transaction.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    transaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Share chain: the result of the first chooser starts the second target, the second
            // starts the third, and the third starts the fourth. Each *ShareImage method skips
            // ahead by itself when its switch is off.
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
     * Shows an OK-only dialog and hides the soft keyboard.
     */
    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, this);
        CommonUtility.hideKeyboard(this);
    }


    /**
     * Cancelling leaves the save switch checked and writes nothing.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Confirmed save: the loader is shown, and 100 ms later the snapshot is written to the path
     * DateUtil supplies. The empty work type means onPostExecute only dismisses the loader.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG, "sam log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(),
                "loader");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Date date1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    /**
     * Writes the application's snapshot bitmap to a file on a background thread and adds it to the
     * media store. Its fileImage field shadows the activity's field; callers set both to the same
     * file.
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
        protected String doInBackground(String... strings) {
            // The returned string is not used by onPostExecute; only workType decides what happens
            // next.
            downloadImage();
            return "Download save";
        }

        private void downloadImage() {
            try {
                // This is null if no snapshot was taken yet; the resulting exception is caught by
                // the outer catch, so nothing is written or inserted.
                Bitmap bitmap = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // JPEG at quality 100 is encoded fully in memory before any file is touched.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                Log.e(TAG, "sam image save fileImage:" + fileImage);
                // Write errors are printed, and the file is deleted and the task ends with no
                // MediaStore row and no sharing.
                try {
                    fileImage.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(fileImage);
                    try {
                        fOut.write(bytes.toByteArray());
                    } finally {
                        fOut.close();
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


                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                // The bucket id is the hash of the lower-cased full path, so saves to the same
                // path always get the same bucket; the bucket name is the lower-cased file name.
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                // The "_data" column points the media-store row at the file written above.
                values.put("_data", fileImage.getAbsolutePath());

                ContentResolver cr = getContentResolver();
                if (!workType.equals("share"))
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread. A share starts the chain at the first target whether or not
            // the save switch is on, and the loader stays up until pinterestShareImage dismisses
            // it.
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

    }

    /**
     * Either starts this target's chooser, in which case the chain continues from
     * onActivityResult, or falls straight through to the next target when its switch is off.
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

    /**
     * Same step for the third target: it shares when tumbirSwitch is on, and otherwise moves on to
     * the last step.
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
     * Last step of the chain. The loader is dismissed here whether or not a chooser was started.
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


    public void shareFacebook(String appToShare, String shareText, File file) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager()
                    .queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    // Substring match on lower-cased names, so one package with several share
                    // activities adds an intent for each of them.
                    if (info.activityInfo.packageName.toLowerCase()
                            .contains(appToShare)
                            || info.activityInfo.name.toLowerCase().contains(
                            appToShare)) {
                        targetedShare
                                .putExtra(Intent.EXTRA_SUBJECT,
                                        getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT,
                                shareText);
                        MyApplication myApplication = (MyApplication) getApplication();

                        // The stream URI for the file comes from MyApplication.getImageURI.
                        targetedShare.putExtra(Intent.EXTRA_STREAM, myApplication.getImageURI(FilterMyFirstYogurtActivity.this, file));

                        targetedShare
                                .setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }

                if (targetedShareIntents.size() > 0) {
                    // remove(0) takes the first intent out of the list so it is not offered twice.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else if (appToShare.equals("facebook")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are only logged; no activity starts, so onActivityResult is not reached
            // for this step.
            Log.v("VM", "Exception while sending image on" + appToShare + " "
                    + e.getMessage());
        }
    }

    /**
     * Same matching and chooser flow as shareFacebook, but with intagramShareFlag so the result
     * moves the chain to the third target.
     */
    public void shareInstagram(String appToShare, String shareText, File file) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager()
                    .queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase()
                            .contains(appToShare)
                            || info.activityInfo.name.toLowerCase().contains(
                            appToShare)) {
                        targetedShare
                                .putExtra(Intent.EXTRA_SUBJECT,
                                        getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT,
                                shareText);
                        MyApplication myApplication = (MyApplication) getApplication();
                        targetedShare.putExtra(Intent.EXTRA_STREAM, myApplication.getImageURI(FilterMyFirstYogurtActivity.this, file));

                        targetedShare
                                .setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }

                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    // When this chooser returns, onActivityResult calls tumblrShareImage.
                    startActivityForResult(chooserIntent, intagramShareFlag);

                } else if (appToShare.equals("instagram")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                    }
                }
            }

        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + appToShare + " "
                    + e.getMessage());
        }
    }

    /**
     * Same flow as shareFacebook, using tumblrShareFlag and the tumblr store string.
     */
    public void shareTumblr(String appToShare, String shareText, File file) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager()
                    .queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase()
                            .contains(appToShare)
                            || info.activityInfo.name.toLowerCase().contains(
                            appToShare)) {
                        targetedShare
                                .putExtra(Intent.EXTRA_SUBJECT,
                                        getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT,
                                shareText);
                        MyApplication myApplication = (MyApplication) getApplication();
                        targetedShare.putExtra(Intent.EXTRA_STREAM, myApplication.getImageURI(FilterMyFirstYogurtActivity.this, file));

                        targetedShare
                                .setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }

                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else if (appToShare.equals("tumblr")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                    }
                }
            }

        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + appToShare + " "
                    + e.getMessage());
        }
    }

    /**
     * Same flow as shareFacebook. The pinterestShareFlag result ends the chain in
     * onActivityResult.
     */
    public void sharePinterest(String appToShare, String shareText, File file) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager()
                    .queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase()
                            .contains(appToShare)
                            || info.activityInfo.name.toLowerCase().contains(
                            appToShare)) {
                        targetedShare
                                .putExtra(Intent.EXTRA_SUBJECT,
                                        getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT,
                                shareText);
                        MyApplication myApplication = (MyApplication) getApplication();
                        targetedShare.putExtra(Intent.EXTRA_STREAM, myApplication.getImageURI(FilterMyFirstYogurtActivity.this, file));

                        targetedShare
                                .setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }

                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else if (appToShare.equals("pinterest")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                    }
                }
            }

        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + appToShare + " "
                    + e.getMessage());
        }
    }

    /**
     * Finishes instead of calling super, so pressing back never returns to the capture page from
     * the share page; previousPage is reached only through back_ll.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(this);
    }

    /**
     * With enable true, any missing permissions are requested; with false, the method only checks
     * and may set the flag.
     */
    public void permissionCameraTakePicture(boolean enable) {

        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        onCallEnablePermission(enable);

    }

    /**
     * Collects the permissions not yet granted. An empty set makes the flag true. A non-empty set
     * leaves the flag unchanged, so it never goes back to false here. For example, if only the
     * camera is granted, the two storage permissions are requested.
     */
    private void onCallEnablePermission(boolean enable) {

        ArrayList<String> valPermission = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {

            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                valPermission.add(permissions[i]);
            }
        }

        String[] enablePermission = new String[valPermission.size()];

        for (int j = 0; j < valPermission.size(); j++) {
            enablePermission[j] = valPermission.get(j);
        }

        if (enablePermission.length > 0) {
            if (enable) {
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, enablePermission);
            }
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * Callers treat true as permission to go ahead with camera, gallery, save or share.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    /**
     * Checks the printed array: [0, -1, 0] contains "-1", so the flag becomes false, while [0, 0,
     * 0] makes it true. An empty result array, from an interrupted request, sets the flag to false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // -1 is PackageManager.PERMISSION_DENIED
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }

    }
}
