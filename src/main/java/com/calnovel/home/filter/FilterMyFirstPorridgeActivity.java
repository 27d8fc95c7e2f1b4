/*
 * Runs a two-step image screen: the user picks a photo from the gallery or camera, crops it, then
 * pans and zooms it inside a square zoom layer. On the next step the layer is captured to a bitmap
 * that is then saved to the media store or shared. Sharing writes the bitmap to a file, then walks
 * a fixed chain of Facebook, Instagram, Tumblr and Pinterest, each step started from
 * onActivityResult when the previous chooser returns. A single permission flag, set from the
 * storage and camera grants, gates gallery, camera, save and share actions. Several fields are
 * shared across these steps: the file, the loader dialog and the switches.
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
 * Implementing AlertDialogCallBack lets the save-confirmation dialog shown by
 * showDownloadImageSave report its OK to onSubmit and its cancel to onCancel.
 */
public class FilterMyFirstPorridgeActivity extends AppCompatActivity implements AlertDialogCallBack {

    private LinearLayout back_Imv_ll, back_ll, image_take_ll, share_ll;
    private RelativeLayout view_rl, done_rl;
    private AppCompatTextView cancelACtxt, nextACtxt, backActxt, doneActxt, filterTitleACtxt;
    private  AppCompatTextView librsACtxt, takePictureACtxt;
    /**
     * Loader shown while saving or sharing; the same field is dismissed by
     * DownloadSaveImage.onPostExecute or by pinterestShareImage at the end of the share chain, so
     * a newer loader replaces the reference to an older one.
     */
    private LodingDialogFragment dateTimeDialogFragment;
    private FontParse fontParse;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    /**
     * Output file shared by the save and share flows; it is reassigned on each Done or save, and
     * the share chain and the Pinterest result both read it to share or delete.
     */
    private File fileImage;
    private MediaCapture mediaCapture;
    private ImageView genderImageView1;
    private ImageView layerLL;
    /**
     * Square pan-and-zoom container whose drawn content becomes the saved or shared image; zoom is
     * enabled on step one and disabled on step two.
     */
    private ZoomLayout footLayer_FL;
    String TAG = FilterMyFirstPorridgeActivity.class.getSimpleName();

    /**
     * Request codes for the four share choosers; onActivityResult uses them to decide which share
     * comes next, so each must stay distinct from each other and from CAMERA_CAPTURE and
     * GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    /**
     * Records the current step: 0 after previousPage (picking and framing), 1 after nextPage
     * (sharing).
     */
    int tagNextBack = 0;
    private String mediaType = "";
    private Uri imageUri = null;
    /**
     * The gallery intent is started with the literal 2, which must stay equal to GALLERY_IMAGE for
     * its result to reach the gallery branch.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;

    /**
     * Storage and camera permissions checked together; permissionCameraTakePicture rebuilds this
     * array with the same three entries before every check.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Passed with every permission request; onRequestPermissionsResult does not check it, so any
     * request result updates the flag.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Despite its name, this is true only once every permission in permissions is granted;
     * gallery, camera, save and share run only while it is true.
     */
    private boolean mPermissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_my_first_porridge);
        fontParse = new FontParse(this);

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();

        //Track Screens
        mTracker.setScreenName("FilterMyFirstPorridgeActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);

        // Views and listeners must be set up before the permission check, since the check only
        // updates the flag that the listeners read later.
        onViewCreated();
        // Passing false only checks grants and sets the flag if all are held; it does not prompt
        // the user on entry.
        permissionCameraTakePicture(false);

    }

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
        // The title is hidden on both steps; neither previousPage nor nextPage changes its
        // visibility.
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

        //Size the image and the zoom layer as squares of the screen width
        int resolution = getScreenResolution(getApplicationContext());
        // For a 1080 x 1920 portrait display the width is 1080, so both the image view and the
        // zoom layer become 1080 x 1080.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(resolution, resolution);
        layerLL.setLayoutParams(frameParams);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(resolution, resolution);
        footLayer_FL.setLayoutParams(layoutParams);

        // Starts on step one; the listeners below are attached after this call, so clearing the
        // save switch here fires no listener.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Moving to step two logs the event, hides the keyboard, switches the layout, then
        // captures the zoom layer; the capture is what later gets saved or shared.
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication application = (MyApplication) getApplication();
                application.callServiceForEvent("Filter: Step 2");
                hideKeyboard();
                nextPage();
                takeScreenCast();
            }
        });

        // Going back re-enables zoom and clears only the save switch; the social switches keep
        // their state.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });

        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one destination must be chosen, otherwise only a message is shown.
                if (!saveCameraSwitch.isChecked() &&
                        !facebookSwitch.isChecked() &&
                        !instagramSwitch.isChecked() &&
                        !tumbirSwitch.isChecked() &&
                        !pinterestSwitch.isChecked()) {

                    showMessage(getString(R.string.social_select_txt));

                } else {

                    // With all permissions granted the share flow runs; otherwise every switch is
                    // cleared and the missing permissions are requested.
                    if (isPermissionDenied()) {

                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");

                        // A Handler made on the main thread runs the runnable there 300 ms after
                        // the loader is shown, and the AsyncTask is then started from the main
                        // thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // getTime() returns epoch milliseconds, so the time zone has no
                                // effect on the file name. The name is the millisecond timestamp
                                // followed by "_filter_image.jpg", placed in app-private storage.
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                                Date date_time = calendar.getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + date_time.getTime() + "_filter_image" + ".jpg");
                                // The "share" work type writes the file but skips the media store
                                // insert, and on success starts the share chain at Facebook.
                                new DownloadSaveImage("share", fileImage).execute();

                            }
                        }, 300);
                    } else {
                        // Switches are cleared before the request so that no destination stays
                        // selected after a refused or pending permission.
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

        // Opens the system image picker; the result comes back in the GALLERY_IMAGE branch of
        // onActivityResult.
        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    MyApplication application = (MyApplication) getApplication();
                    application.callServiceForEvent("Filter: Did select image from library");
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, 2);
                } else {
                    permissionCameraTakePicture(true);
                }

            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera path gets a target Uri from MediaCapture before launching, because
                // the camera writes the photo there rather than returning it.
                if (isPermissionDenied()) {
                    mediaCapture = new MediaCapture(FilterMyFirstPorridgeActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    MyApplication application = (MyApplication) getApplicationContext();
                    // The Uri is also kept in the application object; the CAMERA_CAPTURE branch
                    // reads it back from there, not from the field.
                    application.setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }

            }
        });

        // Turning the save switch on asks for confirmation; saving happens only when the dialog
        // calls onSubmit.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isPermissionDenied()) {

                    if (isChecked) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));

                    }
                } else {
                    // Without permissions the switch is turned back off and the request is shown;
                    // this setChecked(false) fires the listener again with false, which only
                    // repeats these two steps.
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }


            }
        });

        // Checking any social switch changes the next button's label to the save text; unchecking
        // does not change it back.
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
     * Returns only the display width in pixels; the height is read and printed but not returned.
     */
    private int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("alex width " + width + " height " + height + " width-130 " + (width - 130));
        return width ;
    }

    /**
     * getCurrentFocus returns null when no view has focus, which throws here; the exception is
     * caught and printed, and nothing else happens.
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
     * Shows the picking controls and hides the sharing ones, then turns zoom back on so the image
     * can be reframed.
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
        // Clearing the save switch on return means a later save must be confirmed again.
        saveCameraSwitch.setChecked(false);
    }

    /**
     * Shows the sharing controls and hides the picking ones, turning zoom off so the framing
     * captured by takeScreenCast stays fixed.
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
     * Captures what the zoom layer currently shows, including pan and zoom, as a new bitmap of
     * its own size. The result is stored in the application for DownloadSaveImage to write later.
     */
    private void takeScreenCast() {
        // create bitmap screen capture
        Bitmap screenCast = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(screenCast));
        MyApplication application = (MyApplication) getApplication();
        application.setFilterBitmap(screenCast);
    }

    /**
     * The dialog gets this activity as its callback, so OK leads to onSubmit and cancel to
     * onCancel.
     */
    private void showDownloadImageSave(String message) {
        DialogUtility.showMessageOkWithCallback(message, this, this);
        CommonUtility.hideKeyboard(this);
    }

    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Both events are sent on every resume, including returns from the camera, gallery and share
     * choosers.
     */
    @Override
    protected void onResume() {
        MyApplication application = (MyApplication) getApplication();
        application.callServiceForEvent("Filter: Main view loaded");
        application.callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * Calls the system default camera
     */
    private void callCameraActivity() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to imageUri, so the result intent's data is not
            // read for CAMERA_CAPTURE.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes results: camera and gallery open the crop screen, and each share code starts the next
     * share in the chain, Facebook to Instagram to Tumblr to Pinterest, with the Pinterest result
     * ending it.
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
                    MyApplication application = (MyApplication) getApplicationContext();
                    // A null Uri from the application makes toString throw; the catch prints it
                    // and no crop screen is shown.
                    Uri imageUri = application.getImageUri();
                    // The crop fragment is given the image Uri as a string under the "uri" key and
                    // reports back through the listener set below.
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle args = new Bundle();
                    String imageUriString = imageUri.toString();
                    args.putString("uri", imageUriString);
                    fragment.setArguments(args);
                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            // Removes whatever fragment sits in the content container, which is
                            // the crop fragment added below.
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // The crop fragment is added over the whole activity content, so it covers
                    // both steps until removed.
                    transaction.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case GALLERY_IMAGE:
                try {
                    // A pick with no data throws. The exception is caught, and no
                    // crop screen opens.
                    Uri uri = data.getData();

                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle args = new Bundle();
                    String imageUriString = uri.toString();
                    args.putString("uri", imageUriString);
                    fragment.setArguments(args);
                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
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
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    transaction.commit();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            // Facebook chooser returned, whatever its result code, so the chain moves on to
            // Instagram.
            case facebookShareFlag:
                try {
                    instagramShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Instagram returned; the chain moves on to Tumblr.
            case intagramShareFlag:
                try {
                    tumblrShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Tumblr returned; the chain moves on to Pinterest, the last step.
            case tumblrShareFlag:
                try {
                    pinterestShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Pinterest returned; the shared file is removed unless the user also chose to save
            // it.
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

    /**
     * Writes the captured bitmap to a JPEG file off the main thread; the work type decides whether
     * it is added to the media store and whether the share chain starts afterwards.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {

        /**
         * "share" for the Done flow, the empty string for the save flow from onSubmit.
         */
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
        protected String doInBackground(String... f_url) {
            // The returned string is passed to onPostExecute but not used there.
            downloadImage();
            return "Download save";
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Sharing starts only when the file was written; in both branches of the save check
            // the chain starts at Facebook. A failed write or the save flow only closes the
            // loader.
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
         * Errors are only logged. After a null bitmap or a failed write there is no file, so
         * onPostExecute only closes the loader.
         */
        private void downloadImage() {
            try {
                MyApplication application = (MyApplication) getApplication();
                // This is the bitmap stored by takeScreenCast; if none was stored, compress throws
                // and the outer catch ends the task with no file.
                Bitmap bitmap = application.getFilterBitmap();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The data is JPEG at quality 100. The MIME type put below matches the JPEG data.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                Log.e(TAG, "alex image save fileImage:" + fileImage);

                try {
                    // createNewFile does nothing if the file already exists; FileOutputStream then
                    // truncates and overwrites it.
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

                // Title and description are set to empty strings; the remaining columns describe
                // the JPEG file written above.
                ContentValues image = new ContentValues();
                image.put(MediaStore.Images.Media.TITLE, "");
                image.put(MediaStore.Images.Media.DESCRIPTION, "");
                image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                image.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                // The bucket id is the hash code of the lowercased full path, so the same path
                // always gives the same id.
                image.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                // The raw "_data" column points the media store entry at the file written above.
                image.put("_data", fileImage.getAbsolutePath());

                ContentResolver cr = getContentResolver();
                // Only the save flow registers the image with the media store; shared files in app
                // storage stay out of the gallery.
                if (!workType.equals("share"))
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the save dialog is confirmed: shows the loader and, 100 ms later on the main
     * thread, writes the capture to the path from DateUtil with the empty work type.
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
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                Date date_time = calendar.getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                // The empty work type means the file is inserted into the media store and
                // onPostExecute only closes the loader.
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
     * First step of the share chain: shares to Facebook if chosen, otherwise falls straight
     * through to Instagram without waiting for any result.
     */
    private void facebookShareImage() {
        if (facebookSwitch.isChecked()) {
            try {
                String message = "";
                String appName = "facebook";
                shareFacebook(appName, message, fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            instagramShareImage();
        }
    }

    /**
     * Shares to Instagram if chosen, otherwise falls through to Tumblr.
     */
    private void instagramShareImage() {
        if (instagramSwitch.isChecked()) {
            try {
                String message = "";
                String appName = "instagram";
                shareInstagram(appName, message, fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tumblrShareImage();
        }
    }

    /**
     * Shares to Tumblr if chosen, otherwise falls through to Pinterest.
     */
    private void tumblrShareImage() {
        if (tumbirSwitch.isChecked()) {
            try {
                String message = "";
                String appName = "tumblr";
                shareTumblr(appName, message, fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pinterestShareImage();
        }
    }

    /**
     * Last step: shares to Pinterest if chosen. The loader is dismissed here in every case, even
     * while the Pinterest chooser is still open.
     */
    private void pinterestShareImage() {
        if (pinterestSwitch.isChecked()) {
            try {
                String message = "";
                String appName = "pinterest";

                sharePinterest(appName, message, fileImage);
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
     * Builds a chooser limited to share targets whose package or activity name, lowercased,
     * contains applicationName, and starts it with facebookShareFlag so the chain resumes in
     * onActivityResult. With no match it opens the store page under the same code; with no
     * ACTION_SEND handler at all nothing starts and the chain stops.
     */
    public void shareFacebook(String applicationName, String mytext, File fileImage) {
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");

            // Finds every activity that accepts ACTION_SEND with any MIME type; each match later
            // gets its own intent.
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetIntent = new Intent(Intent.ACTION_SEND);
                    targetIntent.setType("*/*");

                    String packageName = resInfo.activityInfo.packageName;
                    // Matching is a plain substring test, so any package or activity whose name
                    // contains the word counts, and several activities from one app can all match.
                    if (packageName.toLowerCase().contains(applicationName) || resInfo.activityInfo.name.toLowerCase().contains(applicationName)) {
                        targetIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetIntent.putExtra(Intent.EXTRA_TEXT, mytext);
                        // The file is passed as a stream Uri built by the application from
                        // fileImage; the text extra is the empty message.
                        targetIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetIntent.setPackage(packageName);
                        targetShareIntents.add(targetIntent);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    // With two matching activities, the first becomes the chooser's main intent
                    // and the second is added as an initial intent, so both are offered.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    // Removing the first intent above keeps it from appearing twice in the
                    // chooser.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else {
                    if (applicationName.equals("facebook")) {
                        try {
                            // The market: scheme opens the store app; the package id comes from a
                            // string resource.
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            // Without a store app the same page is opened as a web URL, still
                            // under facebookShareFlag so the chain goes on when the user returns.
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure is only logged; nothing is started, so the chain stops and the loader
            // stays up.
            Log.v("VM", "Exception while sending image on" + applicationName + " " + e.getMessage());
        }
    }

    /**
     * Works the same as shareFacebook, but starts its chooser or store page with
     * intagramShareFlag, so a return leads on to Tumblr.
     */
    public void shareInstagram(String applicationName, String mytext, File fileImage) {
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetIntent = new Intent(Intent.ACTION_SEND);
                    targetIntent.setType("*/*");
                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().contains(applicationName) || resInfo.activityInfo.name.toLowerCase().contains(applicationName)) {
                        targetIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetIntent.putExtra(Intent.EXTRA_TEXT, mytext);
                        targetIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetIntent.setPackage(packageName);
                        targetShareIntents.add(targetIntent);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else {
                    if (applicationName.equals("instagram")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + applicationName + " " + e.getMessage());
        }
    }

    /**
     * Works the same as shareFacebook, but uses tumblrShareFlag, so a return leads on to
     * Pinterest.
     */
    public void shareTumblr(String applicationName, String mytext, File fileImage) {
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");

            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetIntent = new Intent(Intent.ACTION_SEND);
                    targetIntent.setType("*/*");

                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().contains(applicationName) || resInfo.activityInfo.name.toLowerCase().contains(applicationName)) {
                        targetIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetIntent.putExtra(Intent.EXTRA_TEXT, mytext);
                        targetIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetIntent.setPackage(packageName);
                        targetShareIntents.add(targetIntent);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else {
                    if (applicationName.equals("tumblr")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + applicationName + " " + e.getMessage());
        }
    }

    /**
     * Works the same as shareFacebook, but uses pinterestShareFlag, so a return ends the chain and
     * may delete the file.
     */
    public void sharePinterest(String applicationName, String mytext, File fileImage) {
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");

            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetIntent = new Intent(Intent.ACTION_SEND);
                    targetIntent.setType("*/*");

                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().contains(applicationName) || resInfo.activityInfo.name.toLowerCase().contains(applicationName)) {
                        targetIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetIntent.putExtra(Intent.EXTRA_TEXT, mytext);
                        targetIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetIntent.setPackage(packageName);
                        targetShareIntents.add(targetIntent);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else {
                    if (applicationName.equals("pinterest")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + applicationName + " " + e.getMessage());
        }
    }

    /**
     * Back closes the screen at once from either step; it does not return from step two to step
     * one, which only the back_ll button does.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Sets the flag from the grant results alone, ignoring the request code and permission names:
     * any denial or an empty result clears it, and all grants set it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCodeRecord, String[] permissions,
                                           int[] grantResults) {
        // Results [0, -1, 0] become the text "[0, -1, 0]", which contains "-1" (a denial), so the
        // flag becomes false; [0, 0, 0] has no "-1", so it becomes true.
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * With true, asks the user for any missing permission; with false, only updates the flag when
     * all are already granted.
     */
    public void permissionCameraTakePicture(boolean cameraPermissionFlag) {
        //Storage and camera permission request
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        onCallEnablePermission(cameraPermissionFlag);
    }

    /**
     * Collects the permissions not yet granted; if there are none, sets the flag at once,
     * otherwise waits for onRequestPermissionsResult when a request is made.
     */
    private void onCallEnablePermission(boolean flag) {
        ArrayList<String> permissionNotGrantedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(FilterMyFirstPorridgeActivity.this, permissions[i])) {
                permissionNotGrantedList.add(permissions[i]);
            }
        }
        String[] permissionNotGranted = new String[permissionNotGrantedList.size()];
        for (int i = 0; i < permissionNotGrantedList.size(); i++) {
            permissionNotGranted[i] = permissionNotGrantedList.get(i);
        }
        // With missing permissions and flag false, nothing happens and the flag keeps its previous
        // value.
        if (permissionNotGranted.length > 0) {
            if (flag) {
                PermissionUtils.requestPermission(FilterMyFirstPorridgeActivity.this, CALL_PHONE_PERMISSION_REQUEST_CODE, permissionNotGranted);
            }

        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * Returns true only when all permissions are held, whatever the name suggests; every gated
     * action checks this before running.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }
}
