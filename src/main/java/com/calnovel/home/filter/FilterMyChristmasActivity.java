/*
 * Runs a two-step photo frame screen: step one lets the user pick or shoot a photo, crop it into a
 * square layer, and set a dot-separated date label. Next copies the framed layer into a bitmap
 * held on the application object and switches to step two, where switches choose saving and
 * sharing targets. Done, or confirming the save dialog, has an AsyncTask encode that bitmap to a
 * file and register it with MediaStore. For sharing, a chain of platform choosers follows, each
 * launched with its own request code so that onActivityResult starts the next one. The
 * mPermissionDenied flag gates every camera, gallery and save action.
 */
package com.calnovel.home.filter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

/**
 * Implements AlertDialogCallBack so the save confirmation opened by the save switch reports back
 * through onSubmit and onCancel.
 */
public class FilterMyChristmasActivity extends AppCompatActivity implements AlertDialogCallBack {
    String TAG = FilterMyChristmasActivity.class.getSimpleName();
    private FontParse fontParse;
    private AppCompatTextView cancelACtxt, nextACtxt, backActxt, doneActxt, filterTitleACtxt, librsACtxt, takePictureACtxt;
    private LinearLayout back_ll, back_Imv_ll, image_take_ll, share_ll;
    private RelativeLayout view_rl, done_rl;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    private AppCompatTextView dob_acedittxt;
    /**
     * Request codes for the four share choosers; onActivityResult maps each one to the next step
     * of the share chain, so they must stay distinct from each other and from CAMERA_CAPTURE and
     * GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    /**
     * Current step: 0 while editing the photo (previousPage), 1 while choosing save and share
     * targets (nextPage).
     */
    int tagNextBack = 0;
    private MediaCapture mediaCapture;
    private String mediaType = "";
    /**
     * Output location given to the camera intent; it is also stored on the application, which is
     * where the camera result handler reads it back.
     */
    private Uri imageUri = null;
    /**
     * File the snapshot is written to; reassigned before each save or share run, and the share
     * methods read this field after the async write completes.
     */
    private File fileImage;
    /**
     * Request codes for the camera and gallery results handled in onActivityResult.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;
    private ZoomLayout footLayer_FL;
    private ImageView genderImageView1, layerLL;
    /**
     * Loader shown during save and share; a plain save dismisses it in
     * DownloadSaveImage.onPostExecute, and a share run dismisses it in pinterestShareImage.
     */
    private LodingDialogFragment dateTimeDialogFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_my_christmas);
        fontParse = new FontParse(this);
        //Google Analytics
        Tracker mTracker;
        // Reports a screen view each time the activity is created, not each time it resumes.
        mTracker = ((MyApplication) this.getApplication()).getDefaultTracker();
        mTracker.setScreenName("FilterMyChristmasActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        //Flurry Analytics
        FlurryAgent.onStartSession(this);
        // Binds all views and listeners; it must run before anything touches the view fields
        // below.
        onViewCreated();
        // With false, this only records whether all three permissions are already granted; no
        // system prompt appears at launch, and the request comes later from a control that needs
        // them.
        permissionCameraTakePicture(false);
    }

    public void onViewCreated() {
        Date currentDate = new Date();
        // Formats the current date as two-digit day, two-digit month and four-digit year separated
        // by dots; showDatePicker parses the label back with the same pattern, so the two must
        // stay in step.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String tempDOBStr = "";
        tempDOBStr = dateFormat.format(currentDate);
        dob_acedittxt = (AppCompatTextView) findViewById(R.id.dob_acedittxt);
        dob_acedittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO18());
        dob_acedittxt.setText(tempDOBStr);
        dob_acedittxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        facebookSwitch = findViewById(R.id.facebook_switch);
        instagramSwitch = findViewById(R.id.instagram_switch);
        tumbirSwitch = findViewById(R.id.tumbir_switch);
        pinterestSwitch = findViewById(R.id.pinterest_switch);
        footLayer_FL = findViewById(R.id.filter_layer_fl_2);
        layerLL = findViewById(R.id.touchImageView);
        // The screen width in pixels serves as both sides, so the image view and the zoom frame
        // are square and as wide as the display, e.g. a 1080 px wide screen gives 1080 × 1080.
        int resolution = getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(resolution, resolution);
        layerLL.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(resolution, resolution);
        footLayer_FL.setLayoutParams(layoutParams1);
        // tagNextBack still holds its initial 0 on this first call, so the screen always opens on
        // step one.
        if (tagNextBack == 0) {
            previousPage();
        } else {
            nextPage();
        }
        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");
                // The keyboard is hidden before the snapshot; takeScreenCast runs after nextPage,
                // so the copy is taken once zoom is disabled and the step-two layout is applied.
                hideKeyboard();
                nextPage();
                takeScreenCast();
            }
        });
        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one switch must be on; otherwise only a prompt is shown and nothing is
                // written.
                if (saveCameraSwitch.isChecked() || facebookSwitch.isChecked() ||
                        instagramSwitch.isChecked() || tumbirSwitch.isChecked() || pinterestSwitch.isChecked()) {
                    // isPermissionDenied is true only when every permission was granted, so this
                    // branch is the one that saves.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        Handler handler = new Handler();
                        // The save runs 300 ms later on the main thread's queue, after the loader
                        // dialog has been shown.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Date.getTime() is epoch milliseconds, so the time zone has no
                                // effect on the file name; the name is unique per millisecond, in
                                // the app's private files directory.
                                Date today = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + today.getTime() + "_filter_image.jpg");
                                // Work type "share" makes onPostExecute start the share chain
                                // instead of just dismissing the loader.
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);
                    } else {
                        // Without permissions, every target is switched off before the request so
                        // the user has to choose again once access is granted.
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
                // The gallery picker returns with GALLERY_IMAGE, and its data URI is passed on to
                // the crop fragment.
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
                    mediaCapture = new MediaCapture(FilterMyChristmasActivity.this);
                    // The capture URI is created before launching the camera and kept on the
                    // application so the CAMERA_CAPTURE handler can open it.
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) FilterMyChristmasActivity.this.getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on with permissions granted asks for confirmation; confirming
                // saves at once through onSubmit. Without permissions the switch is forced off and
                // access is requested.
                if (isPermissionDenied()) {
                    if (isChecked)
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                } else {
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });
        // These switches are only read when Done is pressed; checking one here just changes the
        // Next label.
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
    }

    /**
     * Only the width is returned; the height is read solely for the log line.
     */
    private int getScreenResolution(Context context) {
        int
                width_resolution = 0,
                height_resolution = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        width_resolution = metrics.widthPixels;
        height_resolution = metrics.heightPixels;
        System.out.println("alex width " + width_resolution + " height " + height_resolution + " width-130 " + (width_resolution - 130));
        return width_resolution;
    }

    /**
     * getCurrentFocus is null when no view has focus; the resulting NullPointerException is
     * caught, so the call does nothing then.
     */
    private void hideKeyboard() {
        InputMethodManager imm;
        try {
            imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Find the currently focused view, so we can grab the correct window
            // token from it.
            View view = getCurrentFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to step one, enabling the date label and pinch zoom again. Unchecking the save
     * switch fires its listener only if the switch was on.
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
     * Shows the share controls and freezes the date label and zoom, so the layer no longer changes
     * once it has been snapshotted.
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
     * Copies the framed layer into a bitmap and stores it on the application, where
     * DownloadSaveImage later reads it.
     */
    private void takeScreenCast() {
        Bitmap screeneShoot = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(screeneShoot));
        ((MyApplication) getApplication()).setFilterBitmap(screeneShoot);
    }

    /**
     * Passes this activity as the callback, so the dialog's OK lands in onSubmit and its cancel in
     * onCancel.
     */
    private void showDownloadImageSave(String strMessage) {
        DialogUtility.showMessageOkWithCallback(strMessage, this, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Both analytics events fire on every resume, including the return from camera, gallery and
     * share screens.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * With EXTRA_OUTPUT set, the camera writes the picture to imageUri and the returned intent is
     * not read; a missing camera app or any other launch failure shows the same toast.
     */
    private void callCameraActivity() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            Toast toast = Toast.makeText(this, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast toast = Toast.makeText(this, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Camera and gallery results open the crop fragment. Each share result moves the chain on by
     * one target: the first chooser's result starts instagramShareImage, and so on until the last
     * chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }
        switch (requestCode) {
            case CAMERA_CAPTURE:
                try {
                    // The URI comes from the application, set by the take-picture handler, not
                    // from this activity's imageUri field.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    fragment.setArguments(bundle);
                    // Both callbacks remove whatever fragment occupies android.R.id.content, which
                    // is the crop fragment added below; on success the cropped bitmap first
                    // replaces the layer image.
                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            FilterMyChristmasActivity.this
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .remove(FilterMyChristmasActivity.this.getSupportFragmentManager().findFragmentById(android.R.id.content))
                                    .commit();
                        }

                        @Override
                        public void onClose() {
                            FilterMyChristmasActivity.this
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .remove(FilterMyChristmasActivity.this.getSupportFragmentManager().findFragmentById(android.R.id.content))
                                    .commit();
                        }
                    });

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // The crop fragment is added over the whole content area, on top of this
                    // screen's layout.
                    fragmentTransaction.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    fragmentTransaction.commit();

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case GALLERY_IMAGE:
                try {
                    // If the picker returns no intent or no data, the NullPointerException is
                    // caught here and no crop screen opens.
                    Uri selectedImageURI = intent.getData();
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImageURI.toString());
                    fragment.setArguments(bundle);
                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            FilterMyChristmasActivity.this
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .remove(FilterMyChristmasActivity.this.getSupportFragmentManager().findFragmentById(android.R.id.content))
                                    .commit();
                        }

                        @Override
                        public void onClose() {
                            FilterMyChristmasActivity.this
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .remove(FilterMyChristmasActivity.this.getSupportFragmentManager().findFragmentById(android.R.id.content))
                                    .commit();
                        }
                    });

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The first chooser has returned, so the chain continues with the next target, whether
            // or not the user shared.
            case facebookShareFlag:
                try {
                    instagramShareImage();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case intagramShareFlag:
                try {
                    tumblrShareImage();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case tumblrShareFlag:
                try {
                    pinterestShareImage();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // End of the share chain; the loader was already dismissed when the last chooser
            // started.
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Writes the application's filter bitmap to fileImage off the main thread, then continues on
     * the main thread according to workType: "share" starts the share chain, anything else just
     * dismisses the loader.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... sUrl) {
            downloadImage();
            return "Download save";
        }

        @Override
        protected void onPostExecute(String result) {
            // The next step runs after the file write, so the share intents point at a file that
            // already exists.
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

        /**
         * Encodes the snapshot, writes it to fileImage, and for a save inserts a MediaStore row
         * that points at the file path.
         */
        private void downloadImage() {
            try {
                // If no snapshot was stored, compress throws, the outer catch swallows it, nothing
                // is written, and onPostExecute still runs.
                Bitmap b = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The whole image is encoded in memory first, at quality 100, and then written to
                // the file in one write call.
                b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG, "alex image save fileImage:" + fileImage);
                try {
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
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // The bucket id is the hash of the lower-cased full path, and the bucket name is
                // the lower-cased file name.
                values.put(MediaStore.Images.Media.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());
                // Registers the written file under the external images collection, using the
                // "_data" column to hold its absolute path.
                if (!workType.equals("share"))
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a plain OK dialog without a callback, unlike showDownloadImageSave.
     */
    private void showMessage(String strMessage) {
        DialogUtility.showMessageWithOk(strMessage, this);
        CommonUtility.hideKeyboard(this);
    }


    /**
     * Runs when the save confirmation is accepted: shows the loader and, 100 ms later, writes the
     * snapshot to the path from DateUtil.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG, "alex log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Date today = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                // An empty work type makes onPostExecute only dismiss the loader, so no share
                // chooser opens on this path.
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    /**
     * Nothing happens on cancel; the save switch stays in whatever state the user left it.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Each of these four methods either launches its own chooser, with the next step coming back
     * through onActivityResult, or skips straight to the next target when its switch is off.
     */
    private void facebookShareImage() {
        if (facebookSwitch.isChecked()) {
            try {
                shareFacebook("facebook", "", fileImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            instagramShareImage();
    }

    private void instagramShareImage() {
        if (instagramSwitch.isChecked()) {
            try {
                shareInstagram("instagram", "", fileImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            tumblrShareImage();
    }

    private void tumblrShareImage() {
        if (tumbirSwitch.isChecked()) {
            try {
                shareTumblr("tumblr", "", fileImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            pinterestShareImage();
    }

    /**
     * Last step of the chain: the loader is dismissed as soon as this chooser starts, or straight
     * away if its switch is off.
     */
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
        if (dateTimeDialogFragment != null) {
            dateTimeDialogFragment.dismiss();
        }
    }

    /**
     * Lists every activity that handles ACTION_SEND for any type and keeps those whose lower-cased
     * package or activity name contains type. Each match gets its own targeted intent with the
     * image stream. The first match becomes the chooser's main intent and the rest are added as
     * initial intents. With no match, the store listing is opened instead. The result always
     * returns as facebookShareFlag.
     */
    public void shareFacebook(String type, String shareText, File fileImage) {
        try {
            String packageName = "";
            List<Intent> otherApps = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            PackageManager pm = getPackageManager();
            // If nothing handles ACTION_SEND at all, no activity is started and no result comes
            // back, so the chain stops here with the loader still showing.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // The match is a substring test: "facebook" matches any package or activity
                    // whose lower-cased name contains it anywhere.
                    if ((resInfo.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(type))
                            || (resInfo.activityInfo.name.toLowerCase(Locale.getDefault()).contains(type))) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        intent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        packageName = resInfo.activityInfo.packageName;
                        intent.setPackage(packageName);
                        otherApps.add(intent);
                    }
                }
                if (otherApps.size() > 0) {
                    // remove(0) takes the first match out of the list, so it is not repeated among
                    // the initial intents.
                    Intent chooserIntent = Intent.createChooser(otherApps.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherApps.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else {
                    if (type.equals("facebook")) {
                        try {
                            // Tries the market: scheme first; if no app handles it, retries with
                            // the web store URL. Either way the result code continues the chain.
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure is only logged, and the chain does not continue.
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Works the same way as shareFacebook, but returns with intagramShareFlag, whose result starts
     * tumblrShareImage.
     */
    public void shareInstagram(String type, String shareText, File fileImage) {
        try {
            String packageName = "";
            List<Intent> otherApps = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            PackageManager pm = getPackageManager();
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    if ((resInfo.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(type))
                            || (resInfo.activityInfo.name.toLowerCase(Locale.getDefault()).contains(type))) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        intent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        packageName = resInfo.activityInfo.packageName;
                        intent.setPackage(packageName);
                        otherApps.add(intent);
                    }
                }
                if (otherApps.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(otherApps.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherApps.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else {
                    if (type.equals("instagram")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Works the same way as shareFacebook, but returns with tumblrShareFlag, whose result starts
     * pinterestShareImage.
     */
    public void shareTumblr(String type, String shareText, File fileImage) {
        try {
            List<Intent> otherApps = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            PackageManager pm = getPackageManager();
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    if ((resInfo.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(type))
                            || (resInfo.activityInfo.name.toLowerCase(Locale.getDefault()).contains(type))) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        intent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        String packageName = resInfo.activityInfo.packageName;
                        intent.setPackage(packageName);
                        otherApps.add(intent);
                    }
                }
                if (otherApps.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(otherApps.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherApps.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else {
                    if (type.equals("tumblr")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Works the same way as shareFacebook, but returns with pinterestShareFlag, the last step
     * handled in onActivityResult.
     */
    public void sharePinterest(String type, String shareText, File fileImage) {
        try {
            List<Intent> otherApps = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            PackageManager pm = getPackageManager();
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    if ((resInfo.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(type))
                            || (resInfo.activityInfo.name.toLowerCase(Locale.getDefault()).contains(type))) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        intent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        String packageName = resInfo.activityInfo.packageName;
                        intent.setPackage(packageName);
                        otherApps.add(intent);
                    }
                }
                if (otherApps.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(otherApps.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherApps.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else {
                    if (type.equals("pinterest")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Seeds the wheel picker from the current label and, on the positive button, writes the chosen
     * date back in the same dot-separated format.
     */
    private void showDatePicker() {
        final WheelDatePicker datePicker = new WheelDatePicker(this);

        String dateStr = dob_acedittxt.getText().toString().trim();
        if (dateStr != null && !dateStr.equalsIgnoreCase("")) {
            SimpleDateFormat simpleDateFormat = null;
            Calendar c = null;
            try {
                simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                c = Calendar.getInstance();
                // The label is parsed with the same pattern used in onViewCreated; a label in any
                // other form throws ParseException.
                c.setTime(simpleDateFormat.parse(dateStr));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar.MONTH is zero-based, and the picker receives it as is.
            datePicker.setPickerDate(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The "#00" pattern pads to two digits, e.g. 7 becomes "07" and 12 stays "12".
                NumberFormat formatter = new DecimalFormat("#00");
                int dd = datePicker.getSelectedDay();
                // The selected month is shifted by one to turn the zero-based index back into the
                // calendar month number.
                String strDate = formatter.format((dd + 1)) + "." + formatter.format((datePicker.getSelectedMonth() + 1)) + "." + String.valueOf(datePicker.getSelectedYear());
                dob_acedittxt.setText(strDate);
            }
        };
        // The listener is only attached when the picker isn't already visible.
        if (!datePicker.isVisible()) {
            datePicker.setListenerForPositiveButton(listener);
        }
    }

    /**
     * Finishes directly without calling super, so ActivityController.backFinish handles the exit
     * instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(this);
    }

    /**
     * Permissions checked as a set; the set is rebuilt on every call to
     * permissionCameraTakePicture.
     */
    String[] permissions;
    /**
     * Despite its name, true means every permission in the set is granted; it starts false.
     */
    private boolean mPermissionDenied = false;

    /**
     * isPermission decides whether missing permissions are requested or only checked.
     */
    public void permissionCameraTakePicture(boolean isPermission) {
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        onCallEnablePermission(isPermission);
    }

    private void onCallEnablePermission(boolean isPermission) {
        ArrayList<String> arryPermission = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Collects only the permissions not yet granted, so the request asks just for those.
            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                arryPermission.add(permissions[i]);
            }
        }
        int length = arryPermission.size();
        String[] arrPermission = new String[length];
        for (int i = 0; i < arryPermission.size(); i++) {
            arrPermission[i] = arryPermission.get(i);
        }
        // Missing permissions leave the flag as it was; it is set to true only when nothing is
        // missing.
        if (length > 0) {
            if (isPermission)
                PermissionUtils.requestPermission(this, 100, arrPermission);
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * Returns true when all permissions are granted, so callers use it as the go-ahead check.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    public final static int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }


    /**
     * PackageManager.PERMISSION_DENIED is -1, so any denied entry leaves "-1" in the array text,
     * e.g. [0, -1, 0]; the flag is true only when every entry was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;

        } else {
            mPermissionDenied = true;

        }
    }
}
