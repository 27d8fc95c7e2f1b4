/*
 * Runs a two-step image filter screen. In step one the user picks a picture from the gallery or
 * the camera, crops it, and places it in a square zoomable layer next to an editable date. In step
 * two that layer is captured as a bitmap and save and share switches are offered. The captured
 * bitmap is handed to MyApplication and read back by the background task DownloadSaveImage, which
 * writes it to fileImage and registers it with MediaStore. Sharing then runs as a chain: each
 * share method launches a chooser with its own request code, and onActivityResult moves on to the
 * next checked switch. Every photo or save action first checks mPermissionDenied, which the
 * permission helpers set.
 */
package com.calnovel.home.filter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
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

/**
 * Implements AlertDialogCallBack so that the save dialog opened in showDownloadImageSave reports
 * its answer back through onSubmit or onCancel.
 */
public class FilterMyFirstPassActivity extends AppCompatActivity implements AlertDialogCallBack {

    String TAG = FilterMyFirstPassActivity.class.getSimpleName();
    private FontParse fontParse;
    private AppCompatTextView dob_acedittxt;
    /**
     * Target file of the latest save. The done handler or onSubmit sets it before
     * DownloadSaveImage runs, and every share method reads it afterwards, so it must be assigned
     * before the share chain starts.
     */
    private File fileImage;
    private LinearLayout back_Imv_ll,image_take_ll,share_ll;
    private AppCompatTextView backActxt, cancelACtxt,filterTitleACtxt, nextACtxt,takePictureACtxt;
    private AppCompatTextView doneActxt, librsACtxt;
    private ImageView layerLL,genderImageView1;
    private ZoomLayout footLayer_FL;
    private RelativeLayout view_rl,done_rl;
    private Switch saveCameraSwitch,facebookSwitch,instagramSwitch,tumbirSwitch, pinterestSwitch;
    private LinearLayout back_ll;
    /**
     * Request codes for the four share choosers. onActivityResult maps each one to the next step
     * of the chain, so they must stay distinct from each other and from CAMERA_CAPTURE and
     * GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    /**
     * Holds 0 while step one (picking and placing the image) shows and 1 while step two (the save
     * and share switches) shows; only previousPage and nextPage write it.
     */
    int tagNextBack = 0;
    private String mediaType = "";
    private Uri imageUri = null;
    /**
     * Request codes for the camera and gallery pickers, matched in onActivityResult.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;
    /**
     * The one request code used when asking for the storage and camera permissions;
     * onRequestPermissionsResult does not compare it.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Permissions checked by onCallEnablePermission; permissionCameraTakePicture resets it to the
     * same three entries before each check.
     */
    String permissions[]={ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    /**
     * Loader shown while an image is saved or shared. It is kept as a field so that onPostExecute
     * or pinterestShareImage can dismiss it later, from a different call.
     */
    private LodingDialogFragment dateTimeDialogFragment;
    // true once all required permissions are granted
    private boolean mPermissionDenied = false;
    /**
     * Built anew on each take-picture click to produce the output URI that the camera writes into.
     */
    private MediaCapture mediaCapture;
    /**
     * Sets up analytics and wires the views, then checks permissions with false. That records the
     * current grant state in mPermissionDenied without prompting the user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_my_first_pass);
        fontParse = new FontParse(this);

        Tracker mTracker = ((MyApplication) getApplication())
                .getDefaultTracker();
        mTracker.setScreenName("FilterMyFirstPassActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);
        onViewCreated();

        permissionCameraTakePicture(false);
    }

    /**
     * Binds the views, prefills the date label, sizes the image layer as a square, chooses the
     * step from tagNextBack, and attaches every click and switch listener. On first creation
     * tagNextBack is still 0, so step one shows.
     */
    public void onViewCreated() {
        // Today's date is formatted as dd.MM.yyyy. showDatePicker parses the label with this same
        // pattern, so the two must change together.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String EventDate = sdf.format(date);

        dob_acedittxt = (AppCompatTextView) findViewById(R.id.dob_acedittxt);
        dob_acedittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO18());
        dob_acedittxt.setText(EventDate);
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

        done_rl = (RelativeLayout)findViewById(R.id.done_rl);
        back_ll = (LinearLayout) findViewById(R.id.back_ll);
        backActxt = (AppCompatTextView) findViewById(R.id.back_actxt);
        doneActxt = (AppCompatTextView) findViewById(R.id.done_actxt);
        filterTitleACtxt = (AppCompatTextView) findViewById(R.id.filter_title_actxt);
        filterTitleACtxt.setVisibility(View.INVISIBLE);

        image_take_ll = (LinearLayout)findViewById(R.id.image_take_ll);
        share_ll = (LinearLayout)findViewById(R.id.share_ll);
        librsACtxt = (AppCompatTextView) findViewById(R.id.librs_actxt);
        takePictureACtxt = (AppCompatTextView) findViewById(R.id.take_picture_actxt);

        librsACtxt.setTypeface(fontParse.arialbd_TF());
        takePictureACtxt.setTypeface(fontParse.arialbd_TF());

        saveCameraSwitch=(Switch)findViewById(R.id.save_camera_switch);
        facebookSwitch=(Switch)findViewById(R.id.facebook_switch);
        instagramSwitch=(Switch)findViewById(R.id.instagram_switch);
        tumbirSwitch=(Switch)findViewById(R.id.tumbir_switch);
        pinterestSwitch=(Switch)findViewById(R.id.pinterest_switch);

        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);
        layerLL = (ImageView) findViewById(R.id.touchImageView);

        // Both the image view and the zoom layout get width by width. On a screen 1080 pixels
        // wide, both become 1080 by 1080, which keeps the captured layer square.
        int screenResolution = getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenResolution, screenResolution);
        layerLL.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(screenResolution, screenResolution);
        footLayer_FL.setLayoutParams(layoutParams1);

        if(tagNextBack == 0){
            previousPage();
        }else{
            nextPage();
        }

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Switches to step two first, then captures the zoom layout. That capture is the bitmap
        // DownloadSaveImage later writes, so later changes to the layer are not in the saved
        // image.
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");
                hideKeyboard();

                nextPage();
                takeScreenCast();
            }
        });

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousPage();
            }
        });

        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At least one switch must be on; otherwise only a message is shown and nothing is
                // saved.
                if(!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked() && !instagramSwitch.isChecked()
                        &&!tumbirSwitch.isChecked() &&!pinterestSwitch.isChecked()){
                    showMessage(getString(R.string.social_select_txt));
                }else{
                    // A true mPermissionDenied means every permission was granted, so the save and
                    // share path may run.
                    if(isPermissionDenied()  ) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");

                        // The 300 ms delay lets the loader's show transaction run on the main
                        // thread before the file is built and the task is started.
                        Handler hd = new Handler();
                        hd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // getTime gives epoch milliseconds, which do not depend on the
                                // calendar's time zone.
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                                Date date = calendar.getTime();
                                String baseFolderPath = getFilesDir().getAbsolutePath();

                                // The file sits in the app's private files directory and is named
                                // from those milliseconds, so saves made at different milliseconds
                                // get different names.
                                fileImage = new File(baseFolderPath + File.separator + date.getTime() + "_filter_image" + ".jpg");
                                // The "share" work type makes onPostExecute start the share chain
                                // instead of only dismissing the loader.
                                DownloadSaveImage downloadSaveImage = new DownloadSaveImage("share", fileImage);
                                downloadSaveImage.execute();
                            }
                        }, 300);
                    }else{
                        // Without permissions, all switches are cleared and the system prompt is
                        // requested; the user must press done again after granting.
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
        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system picker over external images; the result arrives in
                // onActivityResult under GALLERY_IMAGE.
                if(isPermissionDenied()  ) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_IMAGE);
                }else{
                    permissionCameraTakePicture(true);
                }

            }
        });
        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    if(isPermissionDenied() ) {
                        mediaCapture = new MediaCapture(FilterMyFirstPassActivity.this);
                        // The capture URI is also stored on the application object, because
                        // onActivityResult reads it from there and not from the returned intent.
                        imageUri = mediaCapture.getUriForCapturingImage();
                        ((MyApplication)getApplicationContext()).setImageUri(imageUri);
                        mediaType = "camera";
                        callCameraActivity();
                    }else{
                        permissionCameraTakePicture(true);
                    }
            }
        });

        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the save switch on opens a confirmation dialog whose positive answer
                // calls onSubmit; turning it off does nothing. Without permissions, the switch is
                // forced back off and the permissions are requested.
                if(isPermissionDenied() ){
                    if(isChecked){
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                }else{
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }

            }
        });

        // Each share switch only relabels nextACtxt when it is turned on, and the label is not
        // restored when it is turned off. The switch states themselves are read when done is
        // pressed.
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked==true){
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked==true){
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked==true){
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked==true){
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

    }

    /**
     * Returns only the display width in pixels; the height is read but used only in the debug
     * print.
     */
    private int getScreenResolution(Context context) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        System.out.println("dana width " + width + " height " + height + " width-130 " + (width - 130));

        return width;
    }

    /**
     * getCurrentFocus returns null when no view has focus; the resulting NullPointerException is
     * caught and only logged.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(FilterMyFirstPassActivity.this.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows step one: the chooser row and editing area are visible, and the date label and zooming
     * are enabled. The save switch is turned off, so a later return to step two starts with it
     * unchecked.
     */
    private void previousPage(){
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
     * Shows step two: the chooser row is hidden, the share switches and the done bar are shown,
     * and date editing and zooming are disabled.
     */
    private void nextPage(){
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
     * Draws footLayer_FL into a new bitmap of its own size. The bitmap is stored with
     * setFilterBitmap, where downloadImage later reads it.
     */
    private void takeScreenCast() {
        Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(b));
        ((MyApplication)getApplication()).setFilterBitmap(b);
    }

    /**
     * Passes this activity as the callback, so the dialog's answers arrive in onSubmit or
     * onCancel.
     */
    private void showDownloadImageSave(String message) {
        DialogUtility.showMessageOkWithCallback(message, this,this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Logs the step-one events on every resume, including returns from the camera, the gallery and
     * the share choosers.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * Launches the camera with EXTRA_OUTPUT so that the photo is written to imageUri. If no camera
     * app exists or the launch fails, a short toast is shown instead.
     */
    private void callCameraActivity(){
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        }catch (ActivityNotFoundException anfe){
            //display an error message
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }catch (Exception ex){
            ex.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Dispatches on requestCode. Picked images go through the crop
     * fragment. Share results advance the chain one step: facebookShareFlag leads to
     * instagramShareImage, intagramShareFlag to tumblrShareImage, and tumblrShareFlag to
     * pinterestShareImage.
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
                    // With EXTRA_OUTPUT the returned intent may carry no data, so the URI saved
                    // before launch is used instead.
                    Uri imageURI = ((MyApplication)getApplicationContext()).getImageUri();
                    ImageCropFragment cropFragment = ImageCropFragment.newInstance();
                    Bundle arguments = new Bundle();
                    arguments.putString("uri", imageURI.toString());
                    cropFragment.setArguments(arguments);
                    // After cropping, the bitmap replaces the layer image and the fragment in
                    // android.R.id.content is removed; closing removes it without changing the
                    // image.
                    cropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            getSupportFragmentManager().beginTransaction().
                                    remove(getSupportFragmentManager().
                                            findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().
                                    remove(getSupportFragmentManager().
                                            findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Added over android.R.id.content so it covers the screen; the callbacks above
                    // find it to remove it by that same container.
                    fragmentTransaction.add(android.R.id.content, cropFragment, ImageCropFragment.class.getName());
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
                    // If data is null, the resulting exception is
                    // caught and nothing changes.
                    Uri imageURI = data.getData();

                    ImageCropFragment cropFragment = ImageCropFragment.newInstance();
                    Bundle arguments = new Bundle();
                    arguments.putString("uri", imageURI.toString());
                    cropFragment.setArguments(arguments);
                    cropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            getSupportFragmentManager().beginTransaction().
                                    remove(getSupportFragmentManager().
                                            findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().
                                    remove(getSupportFragmentManager().
                                            findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(android.R.id.content, cropFragment, ImageCropFragment.class.getName());
                    fragmentTransaction.commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case facebookShareFlag:
                try{
                    instagramShareImage();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case intagramShareFlag:
                try{
                    tumblrShareImage();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case tumblrShareFlag:
                try{
                    pinterestShareImage();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            // Last link of the chain, so no further share is launched; the file step runs only
            // when the save switch is off.
            case pinterestShareFlag:
                try{
                    if(!saveCameraSwitch.isChecked()){
                        try{
                            if (fileImage.exists()){
                                fileImage.delete();
                            }
                        }catch (Exception ex){ ex.printStackTrace(); }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message,this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Positive answer of the save dialog. It shows the loader and, after 100 ms, writes the
     * captured bitmap to the path from DateUtil.getFilterImageStorePath with an empty work type.
     * With that work type the task only dismisses the loader and no share starts.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG,"dana log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        Handler hdr = new Handler();
        hdr.postDelayed(new Runnable() {
            @Override
            public void run() {

                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                Date date = calendar.getTime();
                fileImage = DateUtil.getFilterImageStorePath();

                DownloadSaveImage downloadSaveImage = new DownloadSaveImage("", fileImage);
                downloadSaveImage.execute();
            }
        }, 100);
    }

    /**
     * Writes the captured bitmap off the main thread, then back on the main thread either starts
     * the share chain (work type "share") or dismisses the loader. Its own fileImage field holds
     * the reference passed in, while the share methods read the activity's field; both callers set
     * the two to the same file.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType = "";
        File fileImage;
        boolean saved = false;
        public DownloadSaveImage(String workType, File fileImage){
            this.workType = workType;
            this.fileImage = fileImage;
        }
        @Override
        protected void onPreExecute() {}
        @Override
        protected String doInBackground(String... strings) {
            downloadImage();
            return "Download save";
        }
        @Override
        protected void onPostExecute(String result) {
            // Both branches start at facebookShareImage, which skips forward to the first checked
            // share switch.
            if(workType.equals("share") && saved){
                if(saveCameraSwitch.isChecked()){
                    facebookShareImage();
                }else{
                    facebookShareImage();
                }
            }else{
                if(dateTimeDialogFragment != null)
                    dateTimeDialogFragment.dismiss();
            }
        }

        /**
         * Compresses the bitmap from MyApplication to JPEG at quality 100 and writes the bytes to
         * fileImage. For a save it then inserts a MediaStore row pointing at the file's path through
         * the _data column, so the image is listed with the device's pictures. Any exception, such as
         * a missing bitmap, is logged and the task still reports done.
         */
        private void downloadImage() {
            try {
                Bitmap bm = ((MyApplication) getApplication()).getFilterBitmap();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                Log.e(TAG,"dana image save fileImage:"+fileImage);
                try {
                    fileImage.createNewFile();
                    //write the bytes in file
                    FileOutputStream fo = new FileOutputStream(fileImage);
                    try {
                        fo.write(bytes.toByteArray());
                    } finally {
                        fo.close();
                    }
                    saved = true;
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    return;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return;
                }

                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.TITLE, "");
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                // The bucket id is the hash of the lower-cased full path, and the bucket name is
                // the lower-cased file name.
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));

                values.put("_data", fileImage.getAbsolutePath());

                ContentResolver cr = getContentResolver();
                if (!workType.equals("share"))
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First link of the chain: shares through facebookSwitch when it is on, otherwise goes
     * straight to instagramShareImage. With only tumbirSwitch and pinterestSwitch on, this call
     * falls through to shareTumblr, and that chooser's result then triggers pinterestShareImage.
     */
    private void facebookShareImage(){
        if(facebookSwitch.isChecked()){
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
     * Second link: shares via the instagram key when instagramSwitch is on, else falls through to
     * tumblrShareImage.
     */
    private void instagramShareImage(){
        if(instagramSwitch.isChecked()) {
            try {
                shareInstagram("instagram", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            tumblrShareImage();
        }

    }
    /**
     * Third link: shares via the tumblr key when tumbirSwitch is on, else falls through to
     * pinterestShareImage.
     */
    private void tumblrShareImage(){
        if(tumbirSwitch.isChecked()) {
            try {
                shareTumblr("tumblr", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            pinterestShareImage();
        }
    }
    /**
     * End of the chain: launches the pinterest share if its switch is on, then dismisses the
     * loader at once, without waiting for the chooser's result.
     */
    private void pinterestShareImage(){
        if(pinterestSwitch.isChecked()) {
            try {
                sharePinterest("pinterest", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!saveCameraSwitch.isChecked() && fileImage.exists()) {
            fileImage.delete();
        }
        if(dateTimeDialogFragment != null)
            dateTimeDialogFragment.dismiss();
    }

    /**
     * Lists every activity that accepts ACTION_SEND of any type and keeps those whose package or
     * class name contains the lowercase key. Each match gets a targeted intent carrying the file's
     * URI from MyApplication.getImageURI. If nothing matches, the app's store page is opened
     * through market:, or through http when no store app exists. Every launch uses
     * facebookShareFlag, so the chain continues.
     */
    public void shareFacebook(final String whatApp5, final String finalMassege, final File file) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {

                for (ResolveInfo resolveInfo: resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");

                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(whatApp5) ||
                            resolveInfo.activityInfo.name.toLowerCase().contains(whatApp5)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, finalMassege);

                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(this,file));
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    // remove(0) makes the first match the chooser's main intent and takes it out
                    // of the list, so it is not shown twice; with two matches, the second goes
                    // into EXTRA_INITIAL_INTENTS.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                }else if (whatApp5.equals("facebook")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getString(R.string.share_facebook_playstore_link)));
                        startActivityForResult(intent, facebookShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getString(R.string.share_facebook_playstore_link)));
                        startActivityForResult(intent, facebookShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM","Exception while sending image on" + whatApp5 + " "+ e.getMessage());
        }
    }

    /**
     * Same matching, chooser and store fallback as shareFacebook, with the instagram key and store
     * id; results return under intagramShareFlag, which continues with tumblrShareImage.
     */
    public void shareInstagram(final String whatApp5, final String finalMassege, final File file) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {

                for (ResolveInfo resolveInfo: resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");

                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(whatApp5) ||
                            resolveInfo.activityInfo.name.toLowerCase().contains(whatApp5)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, finalMassege);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(this,file));
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent,intagramShareFlag);
                }
                else if (whatApp5.equals("instagram")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getString(R.string.share_instagram_playstore_link)));
                        startActivityForResult(intent,intagramShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getString(R.string.share_instagram_playstore_link)));
                        startActivityForResult(intent,intagramShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM","Exception while sending image on" + whatApp5 + " "+ e.getMessage());
        }
    }

    /**
     * Same logic as shareFacebook with the tumblr key and store id; results return under
     * tumblrShareFlag, which continues with pinterestShareImage.
     */
    public void shareTumblr(final String whatApp5, final String finalMassege, final File file) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {

                for (ResolveInfo resolveInfo: resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");

                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(whatApp5) ||
                            resolveInfo.activityInfo.name.toLowerCase().contains(whatApp5)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, finalMassege);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(this,file));
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent,tumblrShareFlag);
                }
                else if (whatApp5.equals("tumblr")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getString(R.string.share_tumblr_playstore_link)));
                        startActivityForResult(intent,tumblrShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getString(R.string.share_tumblr_playstore_link)));
                        startActivityForResult(intent,tumblrShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM","Exception while sending image on" + whatApp5 + " "+ e.getMessage());
        }
    }

    /**
     * Same logic as shareFacebook with the pinterest key and store id; results return under
     * pinterestShareFlag, the last case of the chain.
     */
    public void sharePinterest(final String whatApp5, final String finalMassege, final File file) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {

                for (ResolveInfo resolveInfo: resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");

                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(whatApp5) ||
                            resolveInfo.activityInfo.name.toLowerCase().contains(whatApp5)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, finalMassege);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(this,file));
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent,pinterestShareFlag);
                }
                else if (whatApp5.equals("pinterest")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getString(R.string.share_pinterest_playstore_link)));
                        startActivityForResult(intent,pinterestShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getString(R.string.share_pinterest_playstore_link)));
                        startActivityForResult(intent,pinterestShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM","Exception while sending image on" + whatApp5 + " "+ e.getMessage());
        }
    }

    /**
     * Opens the wheel picker preset to the date in the label. If the text cannot be parsed,
     * calendar keeps the current time, because getInstance ran before parse, so the picker starts
     * at today. The month passed on is zero-based, as Calendar returns it.
     */
    private void showDatePicker() {

        final WheelDatePicker datePicker = new WheelDatePicker(this);
        String date1 = dob_acedittxt.getText().toString().trim();
        if (date1 != null && !date1.equalsIgnoreCase("")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            Calendar calendar = null;
            try {
                calendar = Calendar.getInstance();
                calendar.setTime(dateFormat.parse(date1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            datePicker.setPickerDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
        }

        DialogInterface.OnClickListener mOnDateSelectedListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The selected day and month are shifted by one and padded to two digits: a
                // selected day of 4 and month of 2 give "05.03." followed by the year.
                NumberFormat f = new DecimalFormat("#00");

                String day = f.format(datePicker.getSelectedDay()+1);
                String month = f.format(datePicker.getSelectedMonth()+1);
                String transactionDate = day+ "." + month + "." +String.valueOf(datePicker.getSelectedYear());

                dob_acedittxt.setText(transactionDate);

            }
        };
        // The positive-button listener is attached only while the picker is not already visible.
        if(!datePicker.isVisible()){
            datePicker.setListenerForPositiveButton(mOnDateSelectedListener);
        }

    }

    /**
     * Finishes this screen, then hands it to ActivityController.backFinish.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(this);
    }

    /**
     * Checks the three permissions. With true, missing ones are requested from the user; with
     * false, only the grant state is recorded.
     */
    public void permissionCameraTakePicture(boolean withBackground){
        permissions =new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        onCallEnablePermission(withBackground);
    }

    /**
     * Collects the permissions not yet granted. When none are missing, mPermissionDenied becomes
     * true. When some are missing and withBackground is true, they are requested and the answer
     * arrives in onRequestPermissionsResult; when withBackground is false, the flag is left
     * unchanged.
     */
    private void onCallEnablePermission(boolean withBackground) {

        ArrayList<String> arrayList = new ArrayList<>();
        for (int per = 0; per < permissions.length; per++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[per]))
                arrayList.add(permissions[per]);
        }
        int permissionSize = arrayList.size();
        String perArray[] = new String[permissionSize];
        for (int per = 0; per < arrayList.size(); per++) {
            perArray[per] = (String) arrayList.get(per);
        }

        if (permissionSize > 0) {
            if(withBackground)
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, perArray);
        }else{
            mPermissionDenied = true;
        }

    }

    /**
     * Returns true when all permissions are granted; every camera, gallery and save action checks
     * it first.
     */
    public boolean isPermissionDenied(){
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {

        super.onResumeFragments();

    }

    /**
     * Declining the save dialog changes nothing here, and saveCameraSwitch is not reset.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Results such as [0, -1, 0] leave the flag false; only a non-empty result with no denial sets it true,
     * whatever requestCode it came with.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // any denied permission shows up as -1 in the results
        String permissionDenied = Arrays.toString(grantResults);
        if(grantResults.length == 0 || permissionDenied.contains("-1")) {
            mPermissionDenied = false;
        }else{
            mPermissionDenied = true;
        }

    }
}
