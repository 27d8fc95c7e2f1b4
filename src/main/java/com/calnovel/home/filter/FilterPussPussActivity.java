/*
 * Lets the user take or pick a photo, crop it into a square zoomable frame, and then save it or
 * share it. The first page loads an image from the camera or gallery through ImageCropFragment
 * into layerLL inside footLayer_FL. Next switches to the second page and draws that frame into a
 * bitmap kept on MyApplication. Done or the save dialog then runs DownloadSaveImage to write the
 * bitmap to fileImage. A share run then walks four chooser steps in a fixed order, each advanced
 * from onActivityResult by its request code. Every media and save action is gated on
 * mPermissionDenied, which is true only once all listed permissions are granted.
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the AlertDialogCallBack for the save prompt, so confirming that prompt reaches onSubmit
 * here.
 */
public class FilterPussPussActivity extends AppCompatActivity implements AlertDialogCallBack {
    String TAG = FilterPussPussActivity.class.getSimpleName();
    //permission request code
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * view_rl and image_take_ll make up the first page and done_rl and share_ll the second;
     * previousPage and nextPage toggle them as pairs.
     */
    private RelativeLayout view_rl, done_rl;
    private LinearLayout back_ll, back_Imv_ll, image_take_ll, share_ll;
    private AppCompatTextView cancelACtxt, nextACtxt, backActxt, doneActxt,
            filterTitleACtxt, takePictureACtxt, librsACtxt;
    /**
     * Request codes for the four share choosers, kept apart from CAMERA_CAPTURE and GALLERY_IMAGE
     * so that onActivityResult can tell a share result from a media result and move to the next
     * share step.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    /**
     * Set to 0 by previousPage and to 1 by nextPage, recording which page is showing.
     */
    int tagNextBack = 0;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    /**
     * Set to "gallery" or "camera" just before the matching picker is launched.
     */
    private String mediaType = "";
    /**
     * Camera output target from MediaCapture. It is also stored on MyApplication, and the camera
     * result reads it back from there.
     */
    private Uri imageUri = null;
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    /**
     * The JPEG that the last save or share run wrote. The share steps and the final delete read
     * this field, so each new run replaces it.
     */
    private File fileImage;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;
    // MediaCapture instance
    private MediaCapture mediaCapture;
    // to load image from camera and gallery
    private ImageView genderImageView1, layerLL;
    private FontParse fontParse;
    /**
     * The square layer whose drawing becomes the saved or shared image; zoom is on for the first
     * page and off for the second.
     */
    private ZoomLayout footLayer_FL;
    // define permissions
    String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,};
    /**
     * Despite its name, true means granted: it is set true only when no listed permission is
     * missing, or when a permission result holds no -1. Every media, save and share action checks
     * it first.
     */
    private boolean mPermissionDenied = false;
    /**
     * Loader shown while saving or sharing; it is dismissed in onPostExecute for a save, or when
     * the share chain reaches its last step.
     */
    private LodingDialogFragment dateTimeDialogFragment;

    /**
     * Order matters: the layout must be set before views are looked up, and fontParse must exist
     * before onViewCreated applies typefaces. The permission check at the end passes false, so it
     * only records an existing grant and never prompts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_puss_puss);
        fontParse = new FontParse(this);

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        // Sends one screen-view hit named after this class on each creation.
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(FilterPussPussActivity.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(this);

        // Binds and sizes the views and wires every listener, so it must follow setContentView.
        onViewCreated();

        // call for camera capture ckeck
        permissionCameraTakePicture(false);
    }

    /**
     * Finds the views, makes the image area square, starts on the first page and attaches all
     * click and switch listeners. Most handlers check isPermissionDenied before doing any media or
     * file work.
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
        // The title stays hidden on both pages, since neither previousPage nor nextPage changes
        // it.
        filterTitleACtxt.setVisibility(View.INVISIBLE);
        image_take_ll = findViewById(R.id.image_take_ll);
        share_ll = findViewById(R.id.share_ll);
        librsACtxt = findViewById(R.id.librs_actxt);
        takePictureACtxt = findViewById(R.id.take_picture_actxt);

        librsACtxt.setTypeface(fontParse.arialbd_TF());
        takePictureACtxt.setTypeface(fontParse.arialbd_TF());

        saveCameraSwitch = ((Switch) findViewById(R.id.save_camera_switch));
        facebookSwitch = ((Switch) findViewById(R.id.facebook_switch));
        instagramSwitch = ((Switch) findViewById(R.id.instagram_switch));
        tumbirSwitch = ((Switch) findViewById(R.id.tumbir_switch));
        pinterestSwitch = ((Switch) findViewById(R.id.pinterest_switch));
        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);
        layerLL = (ImageView) findViewById(R.id.touchImageView);
        // Only the width is used, so the frame is a square of screen width; a screen 1080 pixels
        // wide gives a 1080 by 1080 image view and zoom layer.
        int widthScreen = getScreenResolution(getApplicationContext());

        // Each view gets the LayoutParams class of its own parent type: FrameLayout for the image
        // view, LinearLayout for the zoom layer.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthScreen, widthScreen);
        layerLL.setLayoutParams(params);

        LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(widthScreen, widthScreen);
        footLayer_FL.setLayoutParams(paramsLL);

        // Starts on the first page with zoom enabled and the save switch cleared.
        previousPage();

        // The top back control leaves the screen entirely, unlike back_ll, which only returns to
        // the first page.
        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Moves to the share page and captures the frame in one tap; the captured bitmap is what
        // any later save or share writes.
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");
                // hide the keyboard if its visible
                hideKeyboard();
                // Switches pages before the capture. Because nextPage turns zoom off, the drawing
                // then holds the layer as it was left.
                nextPage();
                takeScreenCast();
            }
        });

        // Done needs at least one of the five switches on. With permission granted it writes the
        // share copy; without it, it clears the switches and asks for permission.
        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With all five switches off there is nothing to do, so only a prompt is shown.
                if (!(saveCameraSwitch.isChecked() || facebookSwitch.isChecked() ||
                        instagramSwitch.isChecked() || tumbirSwitch.isChecked() ||
                        pinterestSwitch.isChecked())) {

                    showMessage(getString(R.string.social_select_txt));
                } else {

                    if (isPermissionDenied()) {

                        // The loader is shown right away; the file work starts only when the
                        // delayed runnable runs.
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(),
                                "loader");

                        // The runnable runs on the main thread after 300 ms and only starts the
                        // AsyncTask, so the write itself happens off the main thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Calendar calToday = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                                Date today = calToday.getTime();

                                // The file name uses epoch milliseconds, for example
                                // 1700000000000_filter_image.jpg. The GMT+1 calendar does not
                                // change that value, since getTime is zone-independent. The file
                                // goes to app-private storage, unlike the save-only path in
                                // onSubmit.
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + today.getTime() + "_filter_image.jpg");
                                // A "share" task skips the media-store insert and, once the file
                                // exists, starts the share chain from its first step.
                                DownloadSaveImage downloadSaveImage = new DownloadSaveImage("share", fileImage);
                                downloadSaveImage.execute();
                            }
                        }, 300);
                    } else {
                        // Clearing the switches first means a later Done cannot act on choices
                        // made while permission was missing.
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

        // Goes back to the first page; previousPage also turns the save switch off.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });

        // Opens the gallery only when permissions are held; otherwise it requests them, and the
        // user must tap again.
        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");

                    // ACTION_PICK on the external images collection returns the chosen item's
                    // content Uri as the result data, which the GALLERY_IMAGE case reads.
                    Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(gallery, GALLERY_IMAGE);
                } else {
                    permissionCameraTakePicture(true);
                }

            }
        });

        // Camera capture needs an output Uri before launch; it is saved on MyApplication so that
        // the result handler can find it.
        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionDenied()) {
                    mediaCapture = new MediaCapture(FilterPussPussActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();

                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);

                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Turning the save switch on with permission granted opens the confirm dialog, whose
        // confirmation runs onSubmit; turning it off does nothing. Without permission the switch
        // is forced back off and permission is requested.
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
        // Any checked share switch relabels the next button with the save text. Unchecking never
        // restores the old label.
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
     * Returns only the display width in pixels; the height is read just for the console print.
     */
    private int getScreenResolution(Context c) {
        Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        System.out.println("hari width " + width + " height " + height + " width-130 " +(width -130));
        return width;
    }

    /**
     * getCurrentFocus is null when no view has focus, and the resulting NullPointerException is
     * caught so that the next click still goes ahead.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the first page and re-enables zoom so the image can be repositioned. Unchecking
     * the save switch fires its listener only if it was on.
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
     * Shows the share page and freezes zoom, so the layer keeps the position it was left in for
     * the capture that follows.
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
     * take filter layer view
     */
    private void takeScreenCast() {
        // Draws the frame into a new bitmap of its own size. The bitmap is kept on the application object for DownloadSaveImage.
        Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap made just above uses ARGB_8888, four bytes a pixel, so a 1080 by 1080 frame
        // takes 1080 * 1080 * 4 = 4,665,600 bytes.
        footLayer_FL.draw(new Canvas(b));

        ((MyApplication) getApplication()).setFilterBitmap(b);
    }

    /**
     * Shows the message with this activity as the dialog callback, then hides the keyboard.
     */
    private void showDownloadImageSave(String message) {
        DialogUtility.showMessageOkWithCallback(message, this, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Both events are sent on every resume, including a return from the camera, gallery or a share
     * chooser.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");

        super.onResume();
    }

    /**
     * call camera activity
     */
    private void callCameraActivity() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);

        } catch (ActivityNotFoundException anfe) {
            // Raised when no installed app handles ACTION_IMAGE_CAPTURE; the user gets a toast and
            // nothing else changes.
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast.makeText(FilterPussPussActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast.makeText(FilterPussPussActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches on the request code. Each share code starts the next share step, camera and
     * gallery codes open the crop fragment, and the last share code ends the run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }
        switch (requestCode) {
            // Each share result calls the following step's method. A step whose switch is off
            // passes straight to the one after it, so facebook, instagram, tumblr and pinterest
            // always run in that order.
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
            // End of a share run: the app-private copy is deleted unless the save switch is on.
            case pinterestShareFlag:
                // video and image delete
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
            // Reads the capture Uri from MyApplication, passes it as the "uri" argument, and
            // overlays the crop fragment on the content root.
            case CAMERA_CAPTURE:
                try {
                    Uri tempUri = ((MyApplication) getApplicationContext()).getImageUri();
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", tempUri.toString());
                    fragment.setArguments(bundle);
                    // A confirmed crop replaces the image in layerLL; both confirming and closing
                    // remove the fragment found in the content container.
                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap croppImage) {
                            layerLL.setImageBitmap(croppImage);
                            // findFragmentById on android.R.id.content returns the crop fragment
                            // added below, so this removes the overlay.
                            getSupportFragmentManager().beginTransaction()
                                    .remove(getSupportFragmentManager()
                                            .findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction()
                                    .remove(getSupportFragmentManager()
                                            .findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    ft.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same crop flow as the camera case, except that the Uri comes from the picker's
            // result data.
            case GALLERY_IMAGE:
                try {
                    // This throws if the intent is null; the catch absorbs the resulting
                    // exception.
                    Uri tempUri = returnedIntent.getData();

                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", tempUri.toString());
                    fragment.setArguments(bundle);
                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap croppImage) {
                            layerLL.setImageBitmap(croppImage);
                            getSupportFragmentManager().beginTransaction()
                                    .remove(getSupportFragmentManager()
                                            .findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction()
                                    .remove(getSupportFragmentManager()
                                            .findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    ft.commit();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            default:
                break;
        }

    }

    /**
     * show a message with an OK button
     *
     * @param message text to show
     */
    private void showMessage(String message) {

        DialogUtility.showMessageWithOk(message, this);

        CommonUtility.hideKeyboard(this);
    }

    /**
     * Save-only path run from the confirm dialog: it shows the loader and, after 100 ms, writes
     * the bitmap to the DateUtil path with an empty work type, so the file is added to the media
     * store and no sharing follows.
     */
    @Override
    public void onSubmit() {

        Log.e(TAG, "hari log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(),
                "loader");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar calToday = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                Date today = calToday.getTime();

                // Replaces fileImage, so a later share run and its delete step work on whichever
                // path was written last.
                fileImage = DateUtil.getFilterImageStorePath();
                DownloadSaveImage downloadSaveImage = new DownloadSaveImage("", fileImage);
                downloadSaveImage.execute();
            }
        }, 100);

    }

    /**
     * Writes the captured bitmap to a file off the main thread, then continues on the main thread
     * according to workType.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        /**
         * "share" means skip the media store and start the share chain; any other value means save
         * and add to the media store.
         */
        String workType = "";

        /**
         * Holds the same File passed in, so the task keeps its path even if the activity field is
         * reassigned while it runs.
         */
        File fileImage;

        public DownloadSaveImage(String workType, File fileImage) {
            this.workType = workType;
            this.fileImage = fileImage;
        }


        /**
         * The parameters and the returned string are ignored; all the work is in downloadImage.
         */
        @Override
        protected String doInBackground(String... aurl) {
            downloadImage();
            return "Download save";

        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Both save-switch branches start the same first share step. A save run, or a share run
         * whose file is missing, only dismisses the loader.
         */
        @Override
        protected void onPostExecute(String unused) {
            // exists is false when the write failed, since downloadImage deletes the file on an
            // I/O error.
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
         * write the filter bitmap to the file and, for a save, add it to the media store
         */
        private void downloadImage() {


            //to save image locally for image upload operation
            try {

                // Set by takeScreenCast when Next is tapped. If no capture has happened this is
                // null, compress throws, and the outer catch leaves no file written.
                Bitmap bitmap = ((MyApplication) getApplication()).getFilterBitmap();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                // The data is JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


                Log.e(TAG, "hari image save fileImage:" + fileImage);

                try {
                    // On any write error the partial file is deleted and the method returns before
                    // the media-store step, so nothing points at a broken file.
                    fileImage.createNewFile();
                    try (FileOutputStream fo = new FileOutputStream(fileImage)) {
                        fo.write(bytes.toByteArray());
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

                // Column values for the media-store row; "_data" carries the absolute path of the
                // written file.
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // BUCKET_ID is the String hashCode of the lower-cased full path, so the same path
                // always yields the same id; the display name is the lower-cased file name.
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());

                ContentResolver cr = getContentResolver();
                // Only the save path registers the image; a share copy stays in app-private
                // storage.
                if (!workType.equals("share"))
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * First share step. When the switch is on it opens a chooser whose result moves on to the next
     * step; when it is off it moves on at once.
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
     * Second share step; its chooser result leads to the tumblr step.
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
     * Third share step; its chooser result leads to the pinterest step.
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
     * Last step. The loader is dismissed here whether or not a chooser opens.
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
     * share on facebook
     */
    public void shareFacebook(String type, String shareBody, File fileImage) {
        try {
            List targetedShareIntents = new ArrayList();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // Only handlers that accept ACTION_SEND with a wildcard type are listed; an empty list
            // means nothing is launched.
            List resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                Iterator iterator = resInfo.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                    Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    // The match is a substring test on lower-cased names, so any package or
                    // activity containing the type string is included.
                    if (!resolveInfo.activityInfo.packageName.toLowerCase().contains(type) && !resolveInfo.activityInfo.name.toLowerCase().contains(type))
                        continue;
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // The stream Uri comes from MyApplication.getImageURI for this file, and every
                    // matching target gets the same Uri.
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                    targetedShareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
                if (targetedShareIntents.size() > 0) {
                    // remove(0) takes the main intent out of the list, so it is not offered a
                    // second time among the initial intents.
                    Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[0]));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else if (type.equals("facebook")) {
                    try {
                        // ActivityNotFoundException means no app handles the market scheme, so the
                        // catch opens the web store page instead.
                        startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                    }

                }
            }
        } catch (Exception e) {
            // Any failure is only logged; no request code is sent, so the chain stops at this
            // step.
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }

    }

    /**
     * share on instagram
     */
    public void shareInstagram(String type, String shareBody, File fileImage) {
        try {
            List targetedShareIntents = new ArrayList();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                Iterator iterator = resInfo.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                    Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    if (!resolveInfo.activityInfo.packageName.toLowerCase().contains(type) && !resolveInfo.activityInfo.name.toLowerCase().contains(type))
                        continue;
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                    targetedShareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[0]));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else if (type.equals("instagram")) {
                    try {
                        startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }

    }

    /**
     * share on tumblr
     */
    public void shareTumblr(String type, String shareBody, File fileImage) {
        try {
            List targetedShareIntents = new ArrayList();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                Iterator iterator = resInfo.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                    Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    if (!resolveInfo.activityInfo.packageName.toLowerCase().contains(type) && !resolveInfo.activityInfo.name.toLowerCase().contains(type))
                        continue;
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                    targetedShareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[0]));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else if (type.equals("tumblr")) {
                    try {
                        startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }

    }

    /**
     * share on pinterest
     */
    public void sharePinterest(String type, String shareBody, File fileImage) {
        try {
            List targetedShareIntents = new ArrayList();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                Iterator iterator = resInfo.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                    Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");
                    if (!resolveInfo.activityInfo.packageName.toLowerCase().contains(type) && !resolveInfo.activityInfo.name.toLowerCase().contains(type))
                        continue;
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                    targetedShareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[0]));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else if (type.equals("pinterest")) {
                    try {
                        startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }

    }


    // Back button perform Action
    @Override
    public void onBackPressed() {
        // Ends this screen first, then hands the activity to ActivityController.backFinish.
        finish();
        ActivityController.backFinish(this);
    }

    /**
     * Resets the permission list and checks it. Passing true also prompts for any missing
     * permissions; passing false only records a full grant.
     */
    public void permissionCameraTakePicture(boolean isAskPermission) {
        // define permissions
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,};
        onCallEnablePermission(isAskPermission);
    }

    /**
     * call for runtime permission
     */
    private void onCallEnablePermission(boolean isAskPermission) {
        ArrayList<String> permissionsArray = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[i]))
                permissionsArray.add(permissions[i]);
        }
        String[] permissionArray = new String[permissionsArray.size()];
        for (int i = 0; i < permissionsArray.size(); i++) {
            permissionArray[i] = permissionsArray.get(i);
        }

        if (permissionArray.length > 0) {
            if (isAskPermission) {
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, permissionArray);
            }
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * Returns true when every permission is granted, which is the condition all gated actions
     * check.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * PERMISSION_DENIED is -1, so any denial leaves the flag false. For example, [0, -1] prints as
     * "[0, -1]", which contains "-1". An empty result array, as from a cancelled dialog, also
     * leaves the flag false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, so any permission result updates the flag.
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1"))
            mPermissionDenied = false;
        else
            mPermissionDenied = true;
    }

    /**
     * Cancelling the save dialog does nothing, so the save switch stays checked.
     */
    @Override
    public void onCancel() {

    }
}
