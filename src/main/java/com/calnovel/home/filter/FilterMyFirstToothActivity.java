/*
 * Builds a two-page screen that frames a child photo over a date label, then saves it and passes
 * it to chosen social apps. On the first page the user picks a date and adds a gallery or camera
 * photo, which goes through an ImageCropFragment. Pressing next snapshots the zoom layer into a
 * bitmap kept on MyApplication. On the second page the switches choose where that bitmap goes.
 * DownloadSaveImage writes it to a file, and a chain of share methods, resumed through
 * onActivityResult request codes, offers it to each checked app in turn. The mPermissionDenied
 * flag gates every file or camera action.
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
 * Also serves as the AlertDialogCallBack for the save-to-gallery confirmation dialog, whose OK
 * button lands in onSubmit.
 */
public class FilterMyFirstToothActivity extends AppCompatActivity implements AlertDialogCallBack {

    String TAG = FilterMyFirstToothActivity.class.getSimpleName();
    private FontParse fontParse;
    private RelativeLayout view_rl ,done_rl;
    private AppCompatTextView nextACtxt,backActxt,doneActxt,filterTitleACtxt;
    private LinearLayout back_ll,share_ll,back_Imv_ll;
    private LodingDialogFragment dateTimeDialogFragment;
    private Switch saveCameraSwitch,facebookSwitch,instagramSwitch,tumbirSwitch,pinterestSwitch;
    /**
     * Request codes for the four share launches; onActivityResult maps each one to the next step
     * of the share chain, so their values must stay distinct from CAMERA_CAPTURE and
     * GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;

    /**
     * Page marker: 0 while the edit page is shown, 1 on the share page; the date picker opens only
     * when it is 0.
     */
    int tagNextBack=0;

    private AppCompatTextView cancelACtxt;
    /** day, month and year text views **/
    private AppCompatTextView dd_acedittxt,mm_acedittxt,yyyy_acedittxt;

    /** layout for add child layer **/
   private LinearLayout image_take_ll;

    /** layout for add child image **/
    private ImageView layerLL;

    /** layout for bottom sheet take photo  **/
    private AppCompatTextView librsACtxt,takePictureACtxt;
    private  String mediaType = "";
    private MediaCapture mediaCapture;
    /**
     * Output URI for the camera capture; it is also stored on MyApplication, and onActivityResult
     * reads it back from there rather than from this field.
     */
    private Uri imageUri = null;
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;

    /** layout for footer scrolling  **/
    private ZoomLayout footLayer_FL;

    /** create file for sharing  **/
    private File fileImage;

    /**
     * Storage and camera permissions checked together; permissionCameraTakePicture assigns the
     * same list again before each check.
     */
    String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};

    /**
     * Request code passed to PermissionUtils.requestPermission; onRequestPermissionsResult does
     * not compare it, so any permission result updates the flag.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Despite its name, this becomes true only once every permission in the list is granted, and
     * every action tests it as a "may proceed" flag.
     */
    private boolean mPermissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_my_first_tooth);

        fontParse = new FontParse(this);
        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        Tracker googleTracker = application.getDefaultTracker();
        googleTracker.setScreenName("FilterMyFirstToothActivity");
        googleTracker.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(this);
        // Must run before the permission check and before any listener fires, because it assigns
        // every view field the rest of the class touches.
        onViewCreated();

        /** Check storage and camera permissions without requesting them **/
        permissionCameraTakePicture(false);
    }

    public void onViewCreated(){

        /** To get density pixel of device **/
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Turns the density scale back into dots per inch, e.g. density 2.0 gives 320 and 3.0
        // gives 480.
        int dense = (int) (metrics.density * 160);

        int demoSize = 480;
        int rectWidth = 570;
        int rectHeight = 600;
        RelativeLayout childInfantRL = (RelativeLayout) findViewById(R.id.tooth_rl);
        // Scales the 570 by 600 frame from a 480 dpi baseline; at 320 dpi this gives 570*320/480 =
        // 380 by 600*320/480 = 400, and integer division drops any fraction.
        rectWidth = (rectWidth * dense)/demoSize;
        rectHeight = (rectHeight * dense)/demoSize;
        childInfantRL.getLayoutParams().width = rectWidth;
        childInfantRL.getLayoutParams().height = rectHeight;

        // get current date
        Date currentDate = new Date();
        String dd_MM_yyyy = "dd-MM-yyyy";
        String currentDateString = "";
        String dd = "";
        String MM = "";
        String yyyy = "";
        SimpleDateFormat formatter = new SimpleDateFormat(dd_MM_yyyy, Locale.getDefault());
        currentDateString = formatter.format(currentDate);
        System.out.println(currentDateString);
        String separateDateString = currentDateString;
        // The "dd-MM-yyyy" pattern always yields three dash-separated parts, so indexes 0 to 2
        // hold day, month and year with leading zeros.
        String[] separatedDate = separateDateString.split("[-]");
        dd = separatedDate[0];
        MM = separatedDate[1];
        yyyy = separatedDate[2];

        // show current date
        dd_acedittxt =  (AppCompatTextView) findViewById(R.id.dd_acedittxt);
        dd_acedittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO11());
        mm_acedittxt =  (AppCompatTextView) findViewById(R.id.mm_acedittxt);
        mm_acedittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO11());
        yyyy_acedittxt =  (AppCompatTextView) findViewById(R.id.yyyy_acedittxt);
        yyyy_acedittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO11());
        dd_acedittxt.setText(dd);
        mm_acedittxt.setText(MM);
        yyyy_acedittxt.setText(yyyy);
        // Tapping the framed area opens the date wheel, but only on the edit page, so the date is
        // fixed once the share page is shown.
        childInfantRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tagNextBack == 0){
                    showDatePicker();

                }
            }
        });

        /** Get relative layout of view page **/
        view_rl = (RelativeLayout)findViewById(R.id.view_rl);
        back_Imv_ll = (LinearLayout)findViewById(R.id.back_ll_0);
        cancelACtxt = (AppCompatTextView) findViewById(R.id.cancel_actxt);
        nextACtxt = (AppCompatTextView) findViewById(R.id.next_actxt);
        done_rl = (RelativeLayout)findViewById(R.id.done_rl);
        back_ll = (LinearLayout)findViewById(R.id.back_ll);
        backActxt = (AppCompatTextView) findViewById(R.id.back_actxt);
        doneActxt = (AppCompatTextView) findViewById(R.id.done_actxt);
        filterTitleACtxt = (AppCompatTextView) findViewById(R.id.filter_title_actxt);
        filterTitleACtxt.setVisibility(View.INVISIBLE);

        /** layout for add child layer **/
        image_take_ll = (LinearLayout)findViewById(R.id.image_take_ll);
        share_ll = (LinearLayout)findViewById(R.id.share_ll);
        librsACtxt = (AppCompatTextView) findViewById(R.id.librs_actxt);
        takePictureACtxt = (AppCompatTextView) findViewById(R.id.take_picture_actxt);
        librsACtxt.setTypeface(fontParse.arialbd_TF());
        takePictureACtxt.setTypeface(fontParse.arialbd_TF());

        /** Switch **/
        saveCameraSwitch = (Switch) findViewById(R.id.save_camera_switch);
        facebookSwitch = (Switch) findViewById(R.id.facebook_switch);
        instagramSwitch = (Switch) findViewById(R.id.instagram_switch);
        tumbirSwitch = (Switch) findViewById(R.id.tumbir_switch);
        pinterestSwitch = (Switch) findViewById(R.id.pinterest_switch);
        /** layout for drag an drop **/
        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);

        /** layout for add child layer **/
        layerLL  = (ImageView)findViewById(R.id.touchImageView);

        // The screen width in pixels is used as the side of a square for both the photo view and
        // the zoom layer, e.g. 1080 pixels wide gives 1080 by 1080.
        int screenWidth = getScreenResolution(getApplicationContext());

        FrameLayout.LayoutParams headerfrm = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        layerLL.setLayoutParams(headerfrm);

        LinearLayout.LayoutParams footfrm = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        footLayer_FL.setLayoutParams(footfrm);

        // Starts on the edit page, which also sets zoom on and clears the save switch.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Moves to the share page and then captures the zoom layer; the captured bitmap is what
        // every later save and share uses.
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication application = (MyApplication) getApplication();
                application.callServiceForEvent("Filter: Step 2");
                hideKeyboard();
                nextPage();

                /** take screen shot **/
                takeScreenCast();

            }
        });
        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no destination switched on there is nothing to do, so only a prompt is
                // shown.
                if(!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked() && !instagramSwitch.isChecked() && !tumbirSwitch.isChecked() && !pinterestSwitch.isChecked()){
                    showMessage(getString(R.string.social_select_txt));
                }else{
                    // A share run writes a file, so it needs granted permissions; otherwise all
                    // switches are cleared and the permissions are requested instead.
                    if(isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");

                        // The file work starts 300 ms later on the main thread's queue, after the
                        // loader dialog has been shown.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                                Date now = calendar.getTime();
                                // The file goes into the app's private files directory, named
                                // after the current epoch milliseconds, so each run gets a new
                                // name.
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + now.getTime() + "_filter_image.jpg");
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);
                    }else{
                        // Clearing the switches before the request means the user must pick the
                        // destinations again after granting access.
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
        /** Set onclick for library option and Take picture option  **/
        librsACtxt.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                // The gallery result comes back under GALLERY_IMAGE, where the picked URI is sent
                // to the crop fragment.
                if(isPermissionDenied()) {
                    /** Pick image from gallery **/
                    mediaType = "gallery";

                    MyApplication myApplication = (MyApplication) getApplication();
                    myApplication.callServiceForEvent("Filter: Did select image from library");

                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(photoPickerIntent, GALLERY_IMAGE);
                }else{
                    permissionCameraTakePicture(true);
                }
            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                if(isPermissionDenied()) {
                /** Go to mediacapture module class **/
                    mediaCapture = new MediaCapture(FilterMyFirstToothActivity.this);
                    // The URI is made before the camera opens, so the camera app writes its photo
                    // there and the crop step can read it back.
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);

                /** Take picture option **/
                    mediaType = "camera";
                    callCameraActivity();
                }else{
                    permissionCameraTakePicture(true);
                }

            }
        });

        // Turning the save switch on asks for confirmation; the dialog's OK leads to onSubmit,
        // which saves the image. Without permissions the switch is forced off and access is
        // requested.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isPermissionDenied()) {
                    if (isChecked) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                }else{
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });

        // A checked social switch only relabels the next button; the switch states themselves are
        // read later by the share chain.
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });


    }

    /** Get screen size by device **/
    private int getScreenResolution(Context context) {


        // Reads the default display's metrics, and only the width is returned.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        int expectedSize = width ;

        System.out.println("tomas width "+width+" height "+height+" width-130 "+(width-130));
        return  expectedSize;
    }


    private void hideKeyboard() {
        try{
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // When no view has focus, getCurrentFocus returns null; the resulting exception is
            // caught and printed, so the call does nothing.
            inputManager.hideSoftInputFromWindow(this
                    .getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /** Action Move to previous page **/
    private void previousPage(){
        // Page 0: shows the photo controls, hides the share controls, lets the zoom layer scale,
        // and turns the save switch off.
        tagNextBack = 0;
        view_rl.setVisibility(View.VISIBLE);
        done_rl.setVisibility(View.GONE);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        footLayer_FL.setOnScaleZoom (true);

        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        saveCameraSwitch.setChecked(false);

    }

    /** Action Move to next page **/
    private void nextPage(){

        // Page 1: the share controls replace the photo controls and zoom is turned off, so the
        // framed image stays as captured.
        tagNextBack = 1;
        view_rl.setVisibility(View.GONE);
        done_rl.setVisibility(View.VISIBLE);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);

        footLayer_FL.setOnScaleZoom (false);

        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);

    }

    private void takeScreenCast(){
        // The zoom layer's current content is drawn into a new bitmap of its own size.
        Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(b));
        ((MyApplication) getApplication()).setFilterBitmap(b);
    }

    /**
     * Shows an OK dialog with this activity as the callback, so confirming it runs onSubmit.
     */
    private void showDownloadImageSave(String msg){
        DialogUtility.showMessageOkWithCallback(msg, this, this);
        CommonUtility.hideKeyboard(this);
    }


    @Override
    protected void onResume() {

        // Both events are sent each time the screen comes to the front, not only on first
        // creation.
        MyApplication myApplication = (MyApplication) getApplication();
        myApplication.callServiceForEvent("Filter: Main view loaded");
        myApplication.callServiceForEvent("Filter: Step 1");

        super.onResume();
    }



    /**
     * To Open native camera
     */
    private void callCameraActivity(){

        try {
            // The camera writes to EXTRA_OUTPUT, so the result intent carries no image, and
            // onActivityResult reads the stored URI instead.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);

        } catch (ActivityNotFoundException aNFE) {
            Toast.makeText(this,
                    "Sorry, Unable to find image capturing option.",
                    Toast.LENGTH_SHORT).show();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(this,
                    "Sorry, Unable to find image capturing option.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *
     * onActivityResult
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // A failure such as a gallery result with a null intent is caught and printed.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }
        switch(requestCode)
        {
            case CAMERA_CAPTURE:
            {
                try {


                    // Read from MyApplication, where the camera click stored it, not from the
                    // field of the same name.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();

                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri",imageUri.toString());
                    imageCropFragment.setArguments(bundle);
                    // Both callbacks remove whatever fragment sits in the content container, which
                    // is the crop fragment added below; onSetBitmap first puts the cropped bitmap
                    // into the photo view.
                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bmImage) {
                            layerLL.setImageBitmap(bmImage);
                            getSupportFragmentManager().beginTransaction().remove((getSupportFragmentManager().findFragmentById(android.R.id.content))).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove((getSupportFragmentManager().findFragmentById(android.R.id.content))).commit();
                        }
                    });

                    FragmentTransaction mCurrentTransaction = getSupportFragmentManager().beginTransaction();
                    // The crop fragment is laid over the whole activity content, so the crop
                    // screen covers both pages until it is removed.
                    mCurrentTransaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());

                    mCurrentTransaction.commit();


                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            }
            case GALLERY_IMAGE:
            {

                try {
                    // The picked image's content URI is handed to the same crop flow as the camera
                    // path, as a string argument named "uri".
                    Uri selectedImage = intent.getData();

                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri",selectedImage.toString());
                    imageCropFragment.setArguments(bundle);
                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bmImage) {
                            layerLL.setImageBitmap(bmImage);
                            getSupportFragmentManager().beginTransaction().remove((getSupportFragmentManager().findFragmentById(android.R.id.content))).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove((getSupportFragmentManager().findFragmentById(android.R.id.content))).commit();
                        }
                    });

                    FragmentTransaction mCurrentTransaction = getSupportFragmentManager().beginTransaction();
                    mCurrentTransaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());

                    mCurrentTransaction.commit();

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            }
            // Share chain: the return from each launched share or store screen moves on to the
            // next platform's step, which either launches its own share or falls through to the
            // next one.
            case facebookShareFlag:
            {
                try {
                    instagramShareImage();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case intagramShareFlag:
            {
                try {
                    tumblrShareImage();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case tumblrShareFlag:
            {
                try {
                    pinterestShareImage();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            // Last link of the chain, reached after the Pinterest share or store screen returns.
            case pinterestShareFlag:
            {
                try {


                    if(!saveCameraSwitch.isChecked()){
                        try {
                            if( fileImage.exists())
                                fileImage.delete();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }


                break;
            }
        }
    }


    /**
     * Plain OK message with no callback, used for the "select a destination" prompt.
     */
    private void showMessage(String msg){

        DialogUtility.showMessageWithOk(msg, this);
        CommonUtility.hideKeyboard(this);
    }

    @Override
    public void onCancel() {

    }

    /**
     * Runs when the save-to-gallery dialog is confirmed: it shows the loader and, after 100 ms,
     * writes the snapshot to the path from DateUtil with an empty work type, so only the save
     * happens.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG,"tomas log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        new Handler().postDelayed(new Runnable() {
            public void run() {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                Date now = calendar.getTime();
                // Unlike the share path, the file comes from DateUtil.getFilterImageStorePath; the
                // calendar value above is not used.
                fileImage = DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    /**
     * Writes the snapshot bitmap to a file off the main thread, then picks the next step on the
     * main thread by work type.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {


        String workType = "";
        File fileImage;
        public DownloadSaveImage(String workType, File fileImage) {
            this.workType = workType;
            this.fileImage = fileImage;
        }
        @Override
        protected String doInBackground(String... strings) {

                // The returned string is fixed, so onPostExecute cannot tell whether the write
                // worked.
                downloadImage();

            return "Download save";
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {

            // "share" starts the share chain, which ends by dismissing the loader in
            // pinterestShareImage; any other type only dismisses the loader here.
            if (workType.equals("share") && fileImage.exists()) {
                if (saveCameraSwitch.isChecked()) {
                    facebookShareImage();
                }else{
                    facebookShareImage();
                }
            }else{
                if (dateTimeDialogFragment != null)
                    dateTimeDialogFragment.dismiss();
            }

        }
        /**
         * Compresses the MyApplication bitmap, writes the bytes to fileImage and registers the
         * file with MediaStore; any failure, including a null bitmap, is caught and printed.
         */
        private void downloadImage(){

            try {
                Bitmap bitmap = ((MyApplication) getApplication()).getFilterBitmap();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Always JPEG at quality 100, whatever extension the file name has.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG,"tomas image save fileImage:"+fileImage);

                try {
                    // createNewFile leaves an existing file as it is, and the stream then
                    // overwrites its contents.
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

                ContentValues image = new ContentValues();
                image.put(MediaStore.Images.Media.TITLE, "");
                image.put(MediaStore.Images.Media.DESCRIPTION, "");
                image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // The bucket id is the hash of the lowercased full path, and the bucket name is
                // the lowercased file name.
                image.put(MediaStore.Images.Media.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                // The raw "_data" column points the MediaStore row at the file just written.
                image.put("_data", fileImage.getAbsolutePath());

                ContentResolver cr = getContentResolver();
                // This insert is what makes the image appear among the device's external images.
                if (!workType.equals("share"))
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * First step of the chain: shares to Facebook if its switch is on; otherwise it moves straight
     * to the Instagram step without waiting for an activity result.
     */
    private void facebookShareImage(){
        if(facebookSwitch.isChecked()){
            try {
                shareFacebook("facebook", "", fileImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            instagramShareImage();
        }
    }

    /**
     * Shares to Instagram when checked; otherwise it falls through to the Tumblr step. It is also
     * called when the Facebook share screen returns.
     */
    private void instagramShareImage(){
        if(instagramSwitch.isChecked()){
            try {
                shareInstagram("instagram", "", fileImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            tumblrShareImage();
        }
    }

    /**
     * Shares to Tumblr when checked; otherwise it falls through to the Pinterest step.
     */
    private void tumblrShareImage(){
        if(tumbirSwitch.isChecked()){
            try {
                shareTumblr("tumblr", "", fileImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            pinterestShareImage();
        }
    }

    /**
     * The end of the chain when Pinterest is off: the loader is dismissed here whether or not a
     * share was launched.
     */
    private void pinterestShareImage(){
        if(pinterestSwitch.isChecked()){
            try {
                sharePinterest("pinterest", "", fileImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (!saveCameraSwitch.isChecked() && fileImage.exists()) {
            fileImage.delete();
        }
        if (dateTimeDialogFragment != null)
            dateTimeDialogFragment.dismiss();
    }

    /**
     * Builds one ACTION_SEND intent per installed app whose package or activity name contains the
     * lowercase title, and offers them in a chooser. When none matches, it opens the app's store
     * page. Either launch returns under facebookShareFlag.
     */
    public void shareFacebook(String shareTitle, String message, File imageToShare){
        try{

            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            boolean friendAvailable = false;

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            // Lists every activity that accepts ACTION_SEND with any type; when the list is empty,
            // nothing is launched.
            List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    // The package name and activity name are lowercased, but shareTitle is not, so
                    // a title must be passed in lowercase to match.
                    if (info.activityInfo.packageName.toLowerCase().contains(shareTitle) || info.activityInfo.name.toLowerCase().contains(shareTitle)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, message);
                        // The stream URI for the file comes from MyApplication.getImageURI.
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, imageToShare));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                        friendAvailable = true;
                    }
                }
                if(targetedShareIntents.size()>0){
                    // The first matching intent becomes the chooser's base and the rest are added
                    // as initial intents, so with two matches both show up; remove(0) must run
                    // before toArray or the first would appear twice.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                }else if(!friendAvailable){
                    if(shareTitle.equals("facebook")){
                        try {
                            // Tries the store app's market scheme first; if no activity handles
                            // it, the web store page opens under the same request code.
                            startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }
                    }
                }
            }

        }catch (Exception e) {
            Log.v("VM","Exception while sending image on" + shareTitle + " "+  e.getMessage());
        }
    }

    /**
     * Same flow as shareFacebook, with the Instagram title and store id, returning under
     * intagramShareFlag so the Tumblr step runs next.
     */
    public void shareInstagram(String shareTitle, String message, File imageToShare){

        try{

            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            boolean friendAvailable = false;

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(shareTitle) || info.activityInfo.name.toLowerCase().contains(shareTitle)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, message);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, imageToShare));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                        friendAvailable = true;
                    }
                }
                if(targetedShareIntents.size()>0){
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                }else if(!friendAvailable){
                    if(shareTitle.equals("instagram")){
                        try {
                            startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }
                }
            }

        }catch (Exception e) {
            Log.v("VM","Exception while sending image on" + shareTitle + " "+  e.getMessage());
        }
    }

    /**
     * Same flow as shareFacebook, with the Tumblr title and store id, returning under
     * tumblrShareFlag so the Pinterest step runs next.
     */
    public void shareTumblr(String shareTitle, String message, File imageToShare){

        try{

            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            boolean friendAvailable = false;

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(shareTitle) || info.activityInfo.name.toLowerCase().contains(shareTitle)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, message);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, imageToShare));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                        friendAvailable = true;
                    }
                }
                if(targetedShareIntents.size()>0){
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                }else if(!friendAvailable){
                    if(shareTitle.equals("tumblr")){
                        try {
                            startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }
                }
            }

        }catch (Exception e) {
            Log.v("VM","Exception while sending image on" + shareTitle + " "+  e.getMessage());
        }
    }

    /**
     * Same flow as shareFacebook, with the Pinterest title and store id, returning under
     * pinterestShareFlag, which ends the chain.
     */
    public void sharePinterest(String shareTitle, String message, File imageToShare){

        try{

            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            boolean friendAvailable = false;

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(shareTitle) || info.activityInfo.name.toLowerCase().contains(shareTitle)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, message);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, imageToShare));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                        friendAvailable = true;
                    }
                }
                if(targetedShareIntents.size()>0){
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                }else if(!friendAvailable){
                    if(shareTitle.equals("pinterest")){
                        try {
                            startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }
                }
            }

        }catch (Exception e) {
            Log.v("VM","Exception while sending image on" + shareTitle + " "+  e.getMessage());
        }
    }


    /** Calendar **/
    private void showDatePicker() {
        // Opens a wheel picker preset to the date on screen, and writes the chosen date back into
        // the three text views when done is pressed.
        final WheelDatePicker wheelDatePicker = new WheelDatePicker(this);

        // The text views always hold at least the two dashes, so this string is never empty and
        // the check below always passes.
        String date_of_birth = dd_acedittxt.getText().toString().trim()+"-"+mm_acedittxt.getText().toString().trim()+"-"+yyyy_acedittxt.getText().toString().trim();
        if (date_of_birth != null && !date_of_birth.equalsIgnoreCase("")) {
            String dd_MM_yyyy = "dd-MM-yyyy";
            Calendar orginalCalendar = null;
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(dd_MM_yyyy, Locale.getDefault());
                Date dateOfBirthDate;
                // Parses the shown day, month and year back into a Calendar, so the wheel opens on
                // the date currently displayed.
                dateOfBirthDate = formatter.parse(date_of_birth);
                orginalCalendar = Calendar.getInstance();
                orginalCalendar.setTime(dateOfBirthDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar.MONTH is zero-based, and it is passed to the picker as is.
            wheelDatePicker.setPickerDate(orginalCalendar.get(Calendar.DAY_OF_MONTH), orginalCalendar.get(Calendar.MONTH), orginalCalendar.get(Calendar.YEAR));

        }


        DialogInterface.OnClickListener doneListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int yr, mnth, day;

                // "#00" pads to two digits, so day 4 becomes "04" while two-digit values stay
                // unchanged.
                DecimalFormat mFormat = new DecimalFormat("#00");

                yr = wheelDatePicker.getSelectedYear();
                // The picker's month and day are zero-based indexes, so both get 1 added; day
                // index 3 and month index 0 become 04 and 01.
                mnth = wheelDatePicker.getSelectedMonth()+1;
                day = wheelDatePicker.getSelectedDay()+1;

                String dayOfMonth = mFormat.format(day);
                String monthOfYear = mFormat.format(mnth);
                String year = String.valueOf(yr);
                String enteredDate = dayOfMonth + "-" + monthOfYear + "-" + year;
                System.out.println(enteredDate);

                String separateDateString = enteredDate;
                // Splitting the string just built returns the same three padded parts, which go
                // back into the text views.
                String[] separatedDate = separateDateString.split("[-]");
                String  dd = separatedDate[0];
                String MM = separatedDate[1];
                String yyyy = separatedDate[2];
                dd_acedittxt.setText(dd);
                mm_acedittxt.setText(MM);
                yyyy_acedittxt.setText(yyyy);

            }
        };
        // The done listener is attached only when the picker reports that it is not yet visible.
        if(!wheelDatePicker.isVisible()) {
            wheelDatePicker.setListenerForPositiveButton(doneListener);
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(this);
    }


    /** Check for Access permission **/
    public void permissionCameraTakePicture(boolean tag){
        // Resets the list to storage plus camera before each check, so the check never depends on
        // an earlier array.
        permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        onCallEnablePermission(tag);
    }

    private void onCallEnablePermission(boolean tag) {

        // Keeps only the permissions not yet granted; e.g. with camera granted and storage not,
        // two storage entries remain.
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                listPermissionsNeeded.add(permissions[i]);
            }
        }
        String[] permArray = new String[listPermissionsNeeded.size()];
        for (int i = 0; i < listPermissionsNeeded.size(); i++) {
            permArray[i] = listPermissionsNeeded.get(i);
        }

        // When something is missing, a request is made only if tag is true, and the flag is left
        // as it was. The silent check from onCreate never prompts.
        if (permArray.length > 0){
            if(tag)
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE,permArray);
        }else{
            // Every permission is already granted, so actions may proceed; this method never sets
            // the flag back to false.
            mPermissionDenied = true;
        }

    }


    /**
     * Returns true when actions may proceed, i.e. after all permissions were found granted.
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
        // A denied entry is -1, so a result such as [0, -1, 0] prints as "[0, -1, 0]", contains
        // "-1" and blocks actions; all zeros allow them.
        if(grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")){
            mPermissionDenied = false;
        }else{
            mPermissionDenied = true;
        }

    }
}
