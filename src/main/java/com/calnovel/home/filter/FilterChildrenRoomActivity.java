/*
 * Lets the user load a photo from the camera or gallery, crop it into a square zoomable frame,
 * snapshot the framed result, and then save it and hand it to the chosen social apps. The screen
 * has two states, switched by previousPage and nextPage. Pressing Next captures the frame into a
 * bitmap held on MyApplication, which DownloadSaveImage later writes to a file and registers with
 * MediaStore. Sharing runs as a chain: each share method starts a chooser with its own request
 * code, and onActivityResult uses that code to move on to the next enabled app, ending by
 * dismissing the loader. Camera, gallery, save and share actions all wait on mPermissionDenied,
 * which becomes true only once the storage and camera permissions are granted.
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
 * Implements AlertDialogCallBack so that the OK button of the save-to-gallery dialog shown by
 * showDownloadImageSave comes back to onSubmit, and its cancel comes back to onCancel.
 */
public class FilterChildrenRoomActivity extends AppCompatActivity implements AlertDialogCallBack {


    private FontParse fontParse;
    String TAG = FilterChildrenRoomActivity.class.getSimpleName();

    private AppCompatTextView backActxt;
    private RelativeLayout view_rl;
    private LinearLayout back_Imv_ll;
    private AppCompatTextView cancelACtxt;
    private AppCompatTextView nextACtxt;
    private RelativeLayout done_rl;
    private LinearLayout back_ll;
    private AppCompatTextView doneActxt;
    private AppCompatTextView filterTitleACtxt;
    private LinearLayout image_take_ll;
    private LinearLayout share_ll;
    private AppCompatTextView librsACtxt;
    private AppCompatTextView takePictureACtxt;

    private Switch saveCameraSwitch;

    /**
     * Request codes for the four share steps. onActivityResult maps each one to the next step:
     * 1001 leads to the Instagram step, 1002 to Tumblr, 1003 to Pinterest, and 1004 ends the
     * chain. They must stay distinct from CAMERA_CAPTURE and GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    /**
     * 0 while the picture-editing state is shown and 1 while the share state is shown; set only by
     * previousPage and nextPage.
     */
    int tagNextBack = 0;
    /**
     * Loader shown during saving or sharing. onPostExecute dismisses it for a plain save, and
     * pinterestShareImage dismisses it at the end of the share chain.
     */
    private LodingDialogFragment dateTimeDialogFragment;

    private ZoomLayout footLayer_FL;
    private ImageView layerLL;

    /**
     * Output URI for the camera capture. The same value is also stored on MyApplication, and the
     * CAMERA_CAPTURE result reads it from there rather than from this field.
     */
    private Uri imageUri = null;
    private String mediaType = "";
    private MediaCapture mediaCapture;
    /**
     * Request codes for the camera capture and the gallery pick; both lead to the crop screen in
     * onActivityResult.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;
    private Switch facebookSwitch;
    private Switch instagramSwitch;
    private Switch pinterestSwitch;
    private Switch tumbirSwitch;
    /**
     * Target file for the current save or share. The share methods send this activity field, so it
     * must be assigned before DownloadSaveImage runs.
     */
    private File fileImage;
    /**
     * Request code passed to PermissionUtils.requestPermission for the storage and camera
     * permissions; onRequestPermissionsResult does not look at it.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_children_room);
        fontParse = new FontParse(FilterChildrenRoomActivity.this);

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // Each creation of this activity sends one screen-view hit under this name through the
        // application's shared Tracker.
        mTracker.setScreenName("FilterChildrenRoomActivity");//Screen Name
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);

        // Views and listeners are wired first. The permission check that follows passes false, so
        // on launch it only records whether everything is already granted and never prompts the
        // user.
        onViewCreated();
        permissionCameraTakePicture(false);
    }

    public void onViewCreated() {
        view_rl = (RelativeLayout)findViewById(R.id.view_rl);
        back_Imv_ll=(LinearLayout)findViewById(R.id.back_ll_0);
        cancelACtxt=(AppCompatTextView)findViewById(R.id.cancel_actxt);
        nextACtxt=(AppCompatTextView)findViewById(R.id.next_actxt);
        done_rl=(RelativeLayout)findViewById(R.id.done_rl);
        back_ll=(LinearLayout)findViewById(R.id.back_ll);
        backActxt=(AppCompatTextView)findViewById(R.id.back_actxt);
        doneActxt=(AppCompatTextView)findViewById(R.id.done_actxt);
        filterTitleACtxt=(AppCompatTextView)findViewById(R.id.filter_title_actxt);
        filterTitleACtxt.setVisibility(View.INVISIBLE);
        image_take_ll=(LinearLayout)findViewById(R.id.image_take_ll);
        share_ll=(LinearLayout)findViewById(R.id.share_ll);

        librsACtxt=(AppCompatTextView)findViewById(R.id.librs_actxt);
        takePictureACtxt=(AppCompatTextView)findViewById(R.id.take_picture_actxt);

         librsACtxt.setTypeface(fontParse.arialbd_TF());
         takePictureACtxt.setTypeface(fontParse.arialbd_TF());

        saveCameraSwitch = (Switch) findViewById(R.id.save_camera_switch);
        facebookSwitch = (Switch) findViewById(R.id.facebook_switch);
        instagramSwitch = (Switch) findViewById(R.id.instagram_switch);
        tumbirSwitch = (Switch) findViewById(R.id.tumbir_switch);
        pinterestSwitch = (Switch) findViewById(R.id.pinterest_switch);


        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);
        layerLL = (ImageView) findViewById(R.id.touchImageView);

        // The screen width is used for both sides, so the crop frame is square. On a 1080 x 1920
        // display, both the ImageView and the ZoomLayout become 1080 x 1080.
        int resulotion = getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
              resulotion, resulotion);
        layerLL.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                resulotion, resulotion);
        footLayer_FL.setLayoutParams(layoutParams1);


        // Starts in the editing state. Because this runs before the listeners are attached, the
        // setChecked(false) inside previousPage cannot open the save dialog.
        previousPage();
            back_Imv_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            nextACtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");
                    // Order matters here. nextPage turns off pinch zoom before takeScreenCast
                    // copies the frame, and that copied bitmap is what is later saved and shared.
                    hideKeyboard();
                    nextPage();
                    takeScreenCast();
                }
            });

        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one of the five switches must be on; when none is, only a message is
                // shown and nothing is saved.
                if(!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked()
                        && ! instagramSwitch.isChecked() && ! tumbirSwitch.isChecked()
                        && !pinterestSwitch.isChecked()){
                    showMessage(getString(R.string.social_select_txt));
                }else {
                    // isPermissionDenied returns true when every permission is granted, so this
                    // branch is the one that goes ahead with saving and sharing.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        // The save is posted 300 ms later on a Handler bound to the main thread,
                        // after the loader dialog has been asked to show.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // getTime() gives epoch milliseconds, which do not depend on the
                                // calendar's time zone, so the file ends up named
                                // <millis>_filter_image.jpg in the app's private files directory.
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));  // force to GMT+1:00
                                Date the_date = calendar.getTime();

                                    fileImage = new File(FilterChildrenRoomActivity.this.getFilesDir().getAbsolutePath() + File.separator + the_date.getTime() + "_filter_image.jpg");
                                // The workType "share" makes onPostExecute start the share chain
                                // instead of only dismissing the loader.
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);
                    } else {
                        // Without permissions, every switch is reset and the system prompt is
                        // requested with flag true. setChecked fires a switch's listener only when
                        // its state actually changes.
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
            public void onClick(View view) {
                // Returns to the editing state and turns zoom back on. The bitmap already stored
                // on MyApplication stays there until the next press of Next replaces it.
                previousPage();
            }
        });

        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system picker for MediaStore images; the picked URI returns in
                // onActivityResult under GALLERY_IMAGE.
                if (isPermissionDenied()){
                    mediaType =  "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");

                    Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Start the Intent
                    startActivityForResult(galleryIntent, GALLERY_IMAGE);
                }else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPermissionDenied()) {
                    // The capture URI is stored on MyApplication as well as in imageUri, because
                    // the CAMERA_CAPTURE branch of onActivityResult reads it back from
                    // MyApplication.
                    mediaCapture = new MediaCapture(FilterChildrenRoomActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                }else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Turning this switch on with permissions granted shows a confirm dialog. Its OK leads to
        // onSubmit, which saves the current snapshot at once, apart from the Done flow. Without
        // permissions, the switch is forced back off and the prompt is requested.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isPermissionDenied()) {
                    if (isChecked) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                }else {
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Checking any of the four share switches relabels the Next button with txt_save.
        // Unchecking a switch does not restore the earlier label.
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
    }

    /**
     * Only the width is returned; the height is read just for the log line. The square frame
     * therefore always matches the display width in pixels.
     */
    private int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("sam width "+width+ " height "+height+" width-130 "+(width-130));
        return width;
    }

    /**
     * getCurrentFocus returns null when no view has focus. The resulting NullPointerException is
     * caught, so in that case the call does nothing.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), 0);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Editing state: view_rl and the picker buttons are visible, the done bar and share panel are
     * hidden, pinch zoom is on, and saveCameraSwitch is unchecked.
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
     * Share state: view_rl and the picker buttons are hidden, the done bar and share switches are
     * shown, and pinch zoom stays locked while the share options are visible.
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
     * Draws the frame into a new Bitmap of its own size. The bitmap is stored on MyApplication,
     * where downloadImage reads it back.
     */
    private void takeScreenCast() {

        Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(b));
        ((MyApplication) getApplication()).setFilterBitmap(b);
    }
    /**
     * Shows an OK dialog with this activity as its callback, so confirming lands in onSubmit and
     * cancelling lands in onCancel.
     */
    private void showDownloadImageSave(String message) {

        DialogUtility.showMessageOkWithCallback(message, FilterChildrenRoomActivity.this, this);
        CommonUtility.hideKeyboard(FilterChildrenRoomActivity.this);
    }

    /**
     * Both events are logged on every resume, including each return from the camera, the picker, a
     * share app or the store.
     */
    @Override
    protected void onResume() {
        ((MyApplication)getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication)getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * Asks the camera app to write the full-size image to imageUri. Any failure, including the
     * case where no camera app exists, only shows a toast, so no result ever arrives.
     */
    private void callCameraActivity() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(FilterChildrenRoomActivity.this,
                    "Sorry, Unable to find image capturing option.",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception exception) {
            exception.printStackTrace();

            Toast.makeText(FilterChildrenRoomActivity.this,
                    "Sorry, Unable to find image capturing option.",
                    Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onActivityResult(int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }

        switch (requestCode) {

            // The crop fragment is added over android.R.id.content with the image URI as its "uri"
            // argument. Both of its callbacks remove whatever fragment sits in
            // android.R.id.content, which is this crop fragment while it is shown.
            case CAMERA_CAPTURE:
                try {

                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    fragment.setArguments(bundle);

                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            // The cropped bitmap replaces the image inside the zoom frame;
                            // takeScreenCast snapshots it later.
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

                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;

            case GALLERY_IMAGE:
                try {

                    // If the picker returns no Intent, data.getData() throws. The catch below logs
                    // the exception and no crop screen opens.
                    Uri selectedUri = data.getData();
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedUri.toString());
                    fragment.setArguments(bundle);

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
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;
            // Each share step's return starts the next step, and that step skips past switches
            // that are off. For example, with only Facebook and Pinterest on, 1001 calls
            // instagramShareImage, which falls through tumblrShareImage to pinterestShareImage.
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
            // Return from the last share step; no further share is started from here.
            case pinterestShareFlag:
                try {
                    if(!saveCameraSwitch.isChecked()) {
                        try {
                            if (fileImage.exists())
                                fileImage.delete();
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
     * Shows an OK-only dialog with no callback, then hides the keyboard.
     */
    private void showMessage(String message) {

        DialogUtility.showMessageWithOk(message, FilterChildrenRoomActivity.this);
        CommonUtility.hideKeyboard(FilterChildrenRoomActivity.this);
    }

    /**
     * Save-only path reached from the dialog's OK. After a 100 ms delay, the snapshot is written
     * to the file from DateUtil.getFilterImageStorePath, and the empty workType makes
     * onPostExecute only dismiss the loader.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG,"sam log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));  // force to GMT+1:00
                calendar.getTime();

                fileImage = DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    /**
     * Cancelling the save dialog leaves saveCameraSwitch checked, so a later Done still counts it
     * as a selected option.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Writes the snapshot on a background thread. Then, on the UI thread, it either starts the
     * share chain or closes the loader, depending on workType.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType = "";
        /**
         * Holds the same File object as the activity field at the time of construction. The share
         * methods read the activity field, not this one.
         */
        File fileImage;

        public DownloadSaveImage(String workType, File fileImage) {
            this.workType = workType;
            this.fileImage = fileImage;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // The returned string is not used; onPostExecute branches on workType only.
            downloadImage();
            return "Download save";
        }
        @Override
        protected void onPostExecute(String result) {
            // For "share", the chain always starts at facebookShareImage, whatever
            // saveCameraSwitch says. Each link skips ahead when its own switch is off.
            if(workType.equals("share") && fileImage.exists()){
                if(saveCameraSwitch.isChecked()){
                    facebookShareImage();
                }else {
                    facebookShareImage();
                }
             }else {
                if (dateTimeDialogFragment != null)
                    dateTimeDialogFragment.dismiss();
            }
        }

        /**
         * Any exception, such as a null bitmap from MyApplication, is caught and logged.
         * onPostExecute still runs afterwards, but starts the share chain only when the file
         * exists.
         */
        private void downloadImage() {

            try {
                Bitmap b=((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The bitmap is encoded as JPEG at quality 100 into memory first, and the bytes
                // are then written to fileImage in a single write.
                b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG,"sam image save fileImage:"+fileImage);

                try {
                    // createNewFile returns false without error when the file already exists, and
                    // the stream then overwrites its contents.
                    fileImage.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fileImage);
                    try {
                        fos.write(bytes.toByteArray());
                    } finally {
                        fos.close();
                    }

                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    fileImage.delete();
                    return;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    fileImage.delete();
                    return;
                }

                //This code will store the image in the gallery
                ContentValues values = new ContentValues();
                // The MediaStore row points at the written file through the _data column so that
                // gallery apps can list it. BUCKET_ID is the hash of the lower-cased full path,
                // and BUCKET_DISPLAY_NAME is the lower-cased file name.
                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID,fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());
                if (!workType.equals("share") || saveCameraSwitch.isChecked())
                    FilterChildrenRoomActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First link of the share chain. With its switch on, it starts a share and stops; the chain
     * resumes in onActivityResult under facebookShareFlag. With the switch off, it moves straight
     * to the Instagram link.
     */
    private void facebookShareImage() {

        if(facebookSwitch.isChecked()) {
            try {
                shareFacebook("facebook", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            instagramShareImage();

        }
    }

    /**
     * Second link. It either starts the Instagram share, which resumes under intagramShareFlag, or
     * falls through to the Tumblr link.
     */
    private void instagramShareImage() {

        if(instagramSwitch.isChecked()) {
            try {
                shareInstagram("instagram", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
           tumblrShareImage();
        }
    }

    /**
     * Third link. It either starts the Tumblr share, which resumes under tumblrShareFlag, or falls
     * through to the Pinterest link.
     */
    private void tumblrShareImage() {
        if(tumbirSwitch.isChecked()) {
            try {
                shareTumblr("tumblr", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
           pinterestShareImage();
        }
    }

    /**
     * Last link. It dismisses the loader right after starting the Pinterest share, or at once if
     * that switch is off, so the loader closes before the user returns from the share app.
     */
    private void pinterestShareImage() {
        if(pinterestSwitch.isChecked()) {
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
     * Builds one ACTION_SEND intent for each installed activity whose lower-cased package or class
     * name contains application. Each intent is pinned to its package and carries the file as
     * EXTRA_STREAM through MyApplication.getImageURI. With no match, a store page opens under the
     * same request code, so the chain still continues on return. If no app handles ACTION_SEND at
     * all, nothing starts and the chain stops here.
     */
    public void shareFacebook(String application, String joke, File fileImage) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    // This is a substring test, so "facebook" matches any package or activity
                    // containing that word, and one app with several matching activities adds one
                    // row for each.
                    if (info.activityInfo.packageName.toLowerCase().contains(application)
                            || info.activityInfo.name.toLowerCase().contains(application)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, joke);
                        //to show the image along with the text andstream that can be sent securely to a URI.
                        Uri uri = ((MyApplication) getApplication()).getImageURI(FilterChildrenRoomActivity.this, fileImage);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    // With three matches, the first intent is removed and becomes the chooser's
                    // target, and the remaining two are offered through EXTRA_INITIAL_INTENTS, so
                    // each appears once.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                            "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);

                } else {
                    // Install Face book.
                    if (application.equals("facebook")) {
                        // The market: scheme is tried first. When no app can open it, the http
                        // store URL is started instead, still under facebookShareFlag.
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                                            getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Log.v("VM", "Exception while sending image on" + application + " " +
                    exception.getMessage());
        }
    }

    /**
     * Same matching and chooser logic as shareFacebook, keyed on "instagram" and started under
     * intagramShareFlag, so its return leads to tumblrShareImage.
     */
    public void shareInstagram(String application, String joke, File fileImage) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(application)
                            || info.activityInfo.name.toLowerCase().contains(application)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, joke);
                        //to show the image along with the text andstream that can be sent securely to a URI.
                        Uri uri = ((MyApplication) getApplication()).getImageURI(FilterChildrenRoomActivity.this, fileImage);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                            "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);

                } else {
                    // Install instagram.
                    if (application.equals("instagram")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Log.v("VM", "Exception while sending image on" + application + " " +
                    exception.getMessage());
        }
    }

    /**
     * Same logic as shareFacebook, keyed on "tumblr" and started under tumblrShareFlag, so its
     * return leads to pinterestShareImage.
     */
    public void shareTumblr(String application, String joke, File fileImage) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(application)
                            || info.activityInfo.name.toLowerCase().contains(application)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, joke);
                        //to show the image along with the text andstream that can be sent securely to a URI.
                        Uri uri = ((MyApplication) getApplication()).getImageURI(FilterChildrenRoomActivity.this, fileImage);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                            "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);

                } else {
                    // Install tumblr.
                    if (application.equals("tumblr")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                                            getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Log.v("VM", "Exception while sending image on" + application + " " +
                    exception.getMessage());
        }
    }

    /**
     * Same logic as shareFacebook, keyed on "pinterest" and started under pinterestShareFlag,
     * which ends the chain on return.
     */
    public void sharePinterest(String application, String joke, File fileImage) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(application)
                            || info.activityInfo.name.toLowerCase().contains(application)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, joke);
                        //to show the image along with the text andstream that can be sent securely to a URI.
                        Uri uri = ((MyApplication) getApplication()).getImageURI(FilterChildrenRoomActivity.this, fileImage);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                            "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);

                } else {
                    // Install pinterest.
                    if (application.equals("pinterest")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                                            getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Log.v("VM", "Exception while sending image on" + application + " " +
                    exception.getMessage());
        }
    }

    /**
     * Finishes without calling super.onBackPressed; ActivityController.backFinish is called after
     * finish.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(FilterChildrenRoomActivity.this);
    }

    /**
     * True means every permission in permissions is granted. It starts false and is changed only
     * by onCallEnablePermission and onRequestPermissionsResult.
     */
    private boolean mPermissionDenied = false;
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * flag chooses whether missing permissions are requested from the user (true) or only checked
     * (false, as on launch). The array is rebuilt with the same three permissions each time.
     */
    public void permissionCameraTakePicture(boolean flag) {
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        onCallEnablePermission(flag);
    }

    /**
     * Collects the permissions not yet granted. If only CAMERA is missing, permv is [CAMERA], and
     * with flag true only that permission is requested. mPermissionDenied becomes true only when
     * nothing is missing; otherwise it keeps its value until onRequestPermissionsResult.
     */
    private void onCallEnablePermission(boolean flag) {

        ArrayList<String> permList = new ArrayList<>();

        for (int iCount = 0; iCount < permissions.length; iCount++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[iCount])) {
                permList.add(permissions[iCount]);
            }

        }

        String[] permv = new String[permList.size()];

        for (int iCount = 0; iCount < permList.size(); iCount++) {
            permv[iCount] = permList.get(iCount);
        }

        if (permv.length > 0) {
            if(flag)
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, permv);
        } else {
            mPermissionDenied = true;
        }
    }
    /**
     * Callers go ahead with the camera, gallery, saving or sharing only when this returns true.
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
        // true means every requested permission was granted
        boolean flag = grantResults.length == 0 || Arrays.toString(grantResults).contains("-1");
        // Arrays.toString turns grantResults into text such as "[0, -1, 0]". PERMISSION_DENIED is
        // -1, so any denial or an empty result clears mPermissionDenied, while "[0, 0, 0]" sets it
        // to true. requestCode is not checked.
        if (flag) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }
    }

}
