/*
 * Lets the user put a photo, taken with the camera or picked from the gallery, into a square
 * zoomable frame with a date label, then save and share that frame. On the first page the user
 * picks an image and crops it. The next button switches to the share page and captures the frame
 * as a bitmap held by MyApplication. The done button writes that bitmap to fileImage on a
 * background task and then runs a chain: Facebook, Instagram, Tumblr, Pinterest. Each step is
 * skipped when its switch is off, or advanced from onActivityResult through its request code.
 * Every media action is gated by mPermissionDenied, which is true only once storage and camera
 * access are all granted.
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
 * The save-to-gallery confirmation dialog reports back through the AlertDialogCallBack methods
 * onSubmit and onCancel, because showDownloadImageSave passes this activity as the callback.
 */
public class FilterRollAroundActivity extends AppCompatActivity implements AlertDialogCallBack {

    String TAG=FilterRollAroundActivity.class.getSimpleName();
    /**
     * The four share request codes (1001 to 1004) differ from CAMERA_CAPTURE (1) and GALLERY_IMAGE
     * (2). This lets the switch in onActivityResult tell the share steps apart from the picture
     * results and move each share step on to the next one.
     */
    final int facebookShareFlag=1001;
    final int intagramShareFlag=1002;
    final int tumblrShareFlag=1003;
    final int pinterestShareFlag=1004;


    private LinearLayout back_ll;//go back to the previous page
    private AppCompatTextView backActxt;//go back text view
    private AppCompatTextView doneActxt;//text view that starts saving and sharing
    private AppCompatTextView filterTitleACtxt;//title text view, kept invisible

    private RelativeLayout view_rl;//layout shown on the first page
    private RelativeLayout done_rl;//layout shown on the share page

    private LinearLayout image_take_ll;//linearlayout for take an image for the card
    private LinearLayout share_ll;//linearlayout for share the image for the card
    private AppCompatTextView librsACtxt;//text view that is used to carry out library task
    private AppCompatTextView takePictureACtxt;//text view that is used to carry out picture taking task

    private AppCompatTextView nextACtxt;//text view to the next page

    private Switch saveCameraSwitch;//switch to save the image into the camera gallery
    private Switch facebookSwitch;//switch to share and save the image for the facebook
    private Switch instagramSwitch;//switch to share and save the image for the instagram
    private Switch tumbirSwitch;//switch to share and save the image for the tumbir
    private Switch pinterestSwitch;//switch to share and save the image for the pinterest
    private ImageView genderImageView1, layerLL;//layerLL shows the cropped image
    private LinearLayout back_Imv_ll;//navigation back layout
    private AppCompatTextView cancelACtxt;//cancel text view
    /**
     * The zoom container whose drawn content becomes the saved image. Pinch zoom is on while the
     * first page shows and off on the share page.
     */
    private ZoomLayout footLayer_FL;
    /**
     * The date label, in dd.MM.yyyy form. It starts as today and can be edited only while the
     * first page shows.
     */
    private AppCompatTextView dob_acedittxt;



    private FontParse fontParse;
    /**
     * Set to 0 by previousPage and to 1 by nextPage.
     */
    int tagNextBack=0;//first tag

    /**
     * Reassigned just before each DownloadSaveImage run. The share methods and the
     * pinterestShareFlag branch read it afterwards, so a new save started mid-chain would change
     * the file that the later steps send.
     */
    private File fileImage;//declares and creates a file object
    /**
     * Loader shown while saving. It is dismissed either at the end of the share chain or when a
     * plain gallery save finishes.
     */
    private LodingDialogFragment dateTimeDialogFragment;//dateTimeDialog Fragment
    private String mediaType="";//stores the media type for image
    /**
     * Camera output target from MediaCapture. It is also stored in MyApplication, and
     * onActivityResult reads it back from there.
     */
    private Uri imageUri=null;

    final int CAMERA_CAPTURE=1;//camera capture result
    final int GALLERY_IMAGE=2;//gallery image select result
    private String picturePath="";
    private Bitmap profileImageBitmap=null;

    private MediaCapture mediaCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_roll_around);

        fontParse = new FontParse(FilterRollAroundActivity.this);

        // The analytics screen view is sent once per creation. The events in onResume are sent
        // again on every resume.
        Tracker mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("FilterRollAroundActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);

        onViewCreated();
        // Passing false only records whether every permission is already granted and never shows a
        // prompt. The prompt waits for the first media action.
        permissionCameraTakePicture(false);

    }

    public void onViewCreated(){

        // Today's date uses the same dd.MM.yyyy pattern that showDatePicker parses. This lets the
        // picker open on the shown date.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String formattedDate = df.format(c);

        dob_acedittxt=(AppCompatTextView)findViewById(R.id.dob_acedittxt);
        dob_acedittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO18());
        dob_acedittxt.setText(formattedDate);
        dob_acedittxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });


        view_rl=(RelativeLayout)findViewById(R.id.view_rl);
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


        saveCameraSwitch=(Switch)findViewById(R.id.save_camera_switch);
        facebookSwitch=(Switch)findViewById(R.id.facebook_switch);
        instagramSwitch=(Switch)findViewById(R.id.instagram_switch);
        tumbirSwitch=(Switch)findViewById(R.id.tumbir_switch);
        pinterestSwitch=(Switch)findViewById(R.id.pinterest_switch);
        footLayer_FL=(ZoomLayout)findViewById(R.id.filter_layer_fl_2);


        layerLL=(ImageView)findViewById(R.id.touchImageView);
        // Both the image view and the zoom container become squares as wide as the screen. A
        // 1080-pixel-wide screen therefore gives a 1080 by 1080 frame and captured bitmap.
        int width=getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width,width);
        layerLL.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width);
        footLayer_FL.setLayoutParams(layoutParams);

        // Starts on the first page. previousPage also unchecks the save switch.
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
                ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");

                // The keyboard is hidden and the page switched before the capture. The bitmap is
                // therefore taken after nextPage has turned zoom off and hidden the picture
                // buttons.
                hideKeyboard();
                nextPage();
                takeScreenCast();

            }
        });
        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At least one target must be chosen. Otherwise only a message is shown and
                // nothing is written.
                if(!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked() &&  !instagramSwitch.isChecked()  && !tumbirSwitch.isChecked()  && !pinterestSwitch.isChecked()){
                    showMessage(getString(R.string.social_select_txt));
                }else{
                    // The flag is true when all permissions are granted, so this branch is the
                    // permitted path despite the method's name.
                    if(isPermissionDenied()){
                        dateTimeDialogFragment =
                                LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");



                        // The handler belongs to the main thread because the click runs there. The
                        // file work starts 300 ms after the loader is shown.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The time zone does not affect date.getTime(), which is epoch
                                // milliseconds. The name is always the current milliseconds
                                // followed by _filter_image.jpg, inside the app's private files
                                // directory.
                                TimeZone timezone=TimeZone.getTimeZone("GMT+1:00");
                                Calendar c=Calendar.getInstance(timezone);
                                Date date=c.getTime();
                                fileImage=new File(getFilesDir().getAbsolutePath()+ File.separator+date.getTime()+"_filter_image.jpg");
                                // The "share" work type makes onPostExecute start the share chain
                                // once the file is written.
                                new DownloadSaveImage("share",fileImage).execute();

                            }
                        }, 300);
                    }else{
                        // Without permission every choice is cleared, so after granting the user
                        // has to select the targets again. isCheck true lets the request prompt
                        // appear.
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
        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picked image comes back in onActivityResult under GALLERY_IMAGE, where it is
                // handed to the crop fragment.
                if(isPermissionDenied()){
                    mediaType="gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");


                    Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_IMAGE);

                }else{
                    permissionCameraTakePicture(true);
                }

            }
        });
        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isPermissionDenied()){
                    // A fresh capture URI is made on every tap and stored in the application.
                    // CAMERA_CAPTURE then uses the stored copy rather than this field.
                    mediaCapture = new MediaCapture(FilterRollAroundActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(FilterRollAroundActivity.this.imageUri);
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

                // Turning the save switch on opens a confirmation dialog. Its OK button reaches
                // onSubmit, which saves to the gallery path without sharing. Turning it off does
                // nothing more while permission is held.
                if(isPermissionDenied()){
                    if(isChecked){
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                }else {
                    // Without permission the switch is forced back off and the runtime request is
                    // made with a prompt.
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }

            }
        });
        // Checking any social switch relabels the next button with the save text. Unchecking does
        // not restore the old label.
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
                }            }
        });
        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextACtxt.setText(getString(R.string.txt_save));

                }            }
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
     * Only the width is returned. The height is read just for the log line.
     */
    private int getScreenResolution(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        System.out.println("kai width "+width+" height "+height+" width-130 "+(width-130));
        return width;
    }
    /**
     * When no view has focus, getCurrentFocus returns null. The NullPointerException is caught, so
     * hiding is simply skipped.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }


    /**
     * Restores the first page and turns zoom and date editing back on. Unchecking the save switch
     * fires its listener with false, which opens no dialog.
     */
    private void previousPage() {
        tagNextBack=0;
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
     * Shows the share page and freezes the frame by turning off zoom and date editing. This way
     * the later capture and the saved picture stay as the user left them.
     */
    private void nextPage() {
        tagNextBack=1;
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
     * The frame is drawn into a new bitmap of its own size. The result is stored in
     * MyApplication, which downloadImage reads on the background thread.
     */
    private void takeScreenCast(){
        Bitmap bitmapScreenCast = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bitmapScreenCast));
        ((MyApplication) getApplication()).setFilterBitmap(bitmapScreenCast);

    }


    /**
     * OK in this dialog calls onSubmit and cancel calls onCancel, because this activity is passed
     * as the callback.
     */
    private void showDownloadImageSave(String message){


        DialogUtility.showMessageOkWithCallback(message, this, this);
        CommonUtility.hideKeyboard(this);

    }

    /**
     * Writes the bitmap held by MyApplication to the given file on a background thread and
     * registers it with MediaStore. onPostExecute runs on the UI thread. The work type "share"
     * starts the share chain there, and any other value only dismisses the loader.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        File fileImage;
        String workType="";
        public DownloadSaveImage(String workType,File fileImage) {
            this.workType=workType;
            this.fileImage=fileImage;
        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... args) {

            downloadImage();

            return "Download save";
        }

        @Override
        protected void onPostExecute(String image) {
            // Both branches call facebookShareImage, so the save switch does not change how
            // sharing starts.
            if(workType.equals("share") && fileImage.exists()){

                if(saveCameraSwitch.isChecked()){
                    //share image
                    facebookShareImage();
                }else{
                    //share image
                    facebookShareImage();

                }

            }else {
                if(dateTimeDialogFragment!=null){
                    dateTimeDialogFragment.dismiss();
                }
            }
        }




        /**
         * Compresses the captured frame into memory first and then writes all of those bytes to
         * fileImage in one call.
         */
        private void downloadImage() {

            try {

                Bitmap screenCast=((MyApplication)getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Uses JPEG at quality 100 whatever the file's extension.
                screenCast.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                Log.e(TAG,"kai image save fileImage:"+fileImage);
                try {
                    // createNewFile returns false for an existing file and the write still
                    // follows. File errors are printed, and
                    // the file is deleted and the task ends with no MediaStore row and no sharing.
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

                // The row points MediaStore at the file's absolute path. BUCKET_ID is the hash of
                // the lowercased path string, so the same path always gives the same bucket id.
                ContentValues image = new ContentValues();
                image.put(MediaStore.Images.Media.TITLE, "");
                image.put(MediaStore.Images.Media.DESCRIPTION, "");
                image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                image.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                image.put(MediaStore.Images.Media.DATA, fileImage.getAbsolutePath());


                if (!workType.equals("share"))
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling leaves the save switch checked and writes nothing.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Reached from the save-switch confirmation. The loader shows at once and the save starts 100
     * ms later on the main thread's handler.
     */
    @Override
    public void onSubmit() {


        Log.e(TAG, "kai log");
        dateTimeDialogFragment =
                LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");



        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TimeZone timezone=TimeZone.getTimeZone("GMT+1:00");
                Calendar c=Calendar.getInstance(timezone);
                Date date=c.getTime();
                // The gallery path comes from DateUtil. The empty work type makes onPostExecute
                // only dismiss the loader, with no sharing.
                fileImage=DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("",fileImage).execute();

            }
        }, 100);
    }


    /**
     * First link of the share chain. When Facebook is checked, the next link runs from
     * onActivityResult after the chooser returns. Otherwise control falls straight through to
     * Instagram, and so on down to Pinterest.
     */
    private void facebookShareImage(){

        if(facebookSwitch.isChecked()){
            try {
                shareFacebook("facebook","",fileImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            instagramShareImage();
        }

    }
    private void instagramShareImage(){
        if(instagramSwitch.isChecked()){
            try {
                shareInstagram("instagram","",fileImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            tumblrShareImage();
        }
    }
    private void tumblrShareImage(){
        if(tumbirSwitch.isChecked()){
            try {
                shareTumblr("tumblr","",fileImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            pinterestShareImage();
        }

    }
    /**
     * Last link of the chain. It dismisses the loader whether or not Pinterest is checked, right
     * after its chooser is started.
     */
    private void pinterestShareImage(){
        if(pinterestSwitch.isChecked()){
            try {
                sharePinterest("pinterest","",fileImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (!saveCameraSwitch.isChecked() && fileImage.exists()) {
            fileImage.delete();
        }

        if(dateTimeDialogFragment!=null){
            dateTimeDialogFragment.dismiss();
        }
    }

    /**
     * Builds one ACTION_SEND intent for each installed activity whose package or class name
     * contains type. The first one becomes the chooser's main target and the rest become extra
     * initial targets. Starting it with facebookShareFlag makes onActivityResult move on to
     * Instagram.
     */
    public void shareFacebook(String type,String content,File fileImage){
        try{
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo resolveInfo : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    // Matching is by lowercase substring. With type "facebook", any activity whose
                    // package or class name contains that word is offered.
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(type) || resolveInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, content);
                        // The stream URI for fileImage comes from MyApplication.getImageURI, so
                        // the receiving app gets the file written by downloadImage.
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if(targetedShareIntents.size()>0){
                    // remove(0) takes the first match out of the list. The remaining ones go in
                    // EXTRA_INITIAL_INTENTS without repeating it.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                }else{
                    // When no app matches, the store page is opened with the same request code.
                    // The market scheme is tried first, and the web URL is used when no activity
                    // handles it.
                    if(type.equals("facebook")){
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }
                    }
                }
            }
        }catch (Exception ex){
            // Any failure is only logged, and no activity starts, so onActivityResult is not
            // called for this step.
            Log.v("VM", "Exception while sending image on"+type + " " + ex.getMessage());
        }
    }
    /**
     * Same matching and store fallback as shareFacebook, for "instagram". intagramShareFlag moves
     * the chain on to Tumblr.
     */
    public void shareInstagram(String type,String content,File fileImage){
        try{
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo resolveInfo : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(type) || resolveInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, content);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if(targetedShareIntents.size()>0){
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                }else{
                    if(type.equals("instagram")){
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }
                }
            }
        }catch (Exception ex){
            Log.v("VM", "Exception while sending image on"+type + " " + ex.getMessage());
        }
    }
    /**
     * Same matching and store fallback as shareFacebook, for "tumblr". tumblrShareFlag moves the
     * chain on to Pinterest.
     */
    public void shareTumblr(String type,String content,File fileImage){
        try{
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo resolveInfo : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(type) || resolveInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, content);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if(targetedShareIntents.size()>0){
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                }else{
                    if(type.equals("tumblr")){
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }
                }
            }
        }catch (Exception ex){
            Log.v("VM", "Exception while sending image on"+type + " " + ex.getMessage());
        }
    }
    /**
     * Same matching and store fallback as shareFacebook, for "pinterest". pinterestShareFlag ends
     * the chain in onActivityResult.
     */
    public void sharePinterest(String type,String content,File fileImage){
        try{
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo resolveInfo : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(type) || resolveInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, content);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if(targetedShareIntents.size()>0){
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                }else{
                    if(type.equals("pinterest")){
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }
                }
            }
        }catch (Exception ex){
            Log.v("VM", "Exception while sending image on"+type + " " + ex.getMessage());
        }
    }





    /**
     * Opens the wheel picker on the date currently shown in the label and writes the chosen date
     * back in the same dd.MM.yyyy form.
     */
    private void showDatePicker(){

        Calendar calendar = null;
        final WheelDatePicker datePicker = new WheelDatePicker(FilterRollAroundActivity.this);

        String oldDate=dob_acedittxt.getText().toString().trim();
        String format="dd.MM.yyyy";
        // The label is set to today in onViewCreated, so there is normally a date to parse here.
        if(oldDate!=null && !oldDate.equalsIgnoreCase("")){
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(oldDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }




            // Calendar.MONTH is zero-based, so the month index is passed to the picker as it is.
            int date= calendar.get(Calendar.DAY_OF_MONTH);
            int month= calendar.get(Calendar.MONTH);
            int year= calendar.get(Calendar.YEAR);

            datePicker.setPickerDate(date,month,year);
        }

        DialogInterface.OnClickListener dateListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DecimalFormat formatter = new DecimalFormat("#00");
                // One is added to both the selected day and month before they are padded to two
                // digits. Day index 4 and month index 0 give "05" and "01".
                String dob_date =  formatter.format(datePicker.getSelectedDay()+1)+"."+ formatter.format(datePicker.getSelectedMonth()+1)+"."+String.valueOf(datePicker.getSelectedYear());
                dob_acedittxt.setText(dob_date);
            }
        };

        // The positive-button listener is attached only while the picker is not already showing.
        if(!datePicker.isVisible()){
            datePicker.setListenerForPositiveButton(dateListener);
        }
    }


    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, FilterRollAroundActivity.this);
        CommonUtility.hideKeyboard(FilterRollAroundActivity.this);
    }
    private void callCameraActivity() {
        try {
            // The camera writes its full-size photo to imageUri, which is stored in MyApplication
            // beforehand.
            Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraintent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast.makeText(FilterRollAroundActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast.makeText(FilterRollAroundActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume() {

        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }

        // The picture branches open the crop fragment and the share branches advance the chain.
        switch (requestCode) {
            case CAMERA_CAPTURE:

                try {
                    // The URI is read back from the application, where the take-picture click
                    // stored it before the camera started.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();


                    // The crop fragment is laid over the whole content view. Both its callbacks
                    // remove whichever fragment sits at android.R.id.content, and setting a bitmap
                    // also places the cropped image in the frame.
                    final ImageCropFragment cropFragment = ImageCropFragment.newInstance();
                    Bundle args=new Bundle();
                    args.putString("uri", imageUri.toString());
                    cropFragment.setArguments(args);
                    cropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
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
                    transaction.add(android.R.id.content, cropFragment, ImageCropFragment.class.getName());
                    transaction.commit();



                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case GALLERY_IMAGE:
                try {
                    // When the gallery returns no data, the null access throws, the exception is
                    // caught, and no crop fragment opens.
                    Uri imageUri=data.getData();

                    final ImageCropFragment cropFragment = ImageCropFragment.newInstance();
                    Bundle args=new Bundle();
                    args.putString("uri", imageUri.toString());
                    cropFragment.setArguments(args);
                    cropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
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
                    transaction.add(android.R.id.content, cropFragment, ImageCropFragment.class.getName());
                    transaction.commit();
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            // Facebook's chooser has returned, so the chain continues with Instagram, which itself
            // skips ahead when its switch is off.
            case facebookShareFlag:

                try {
                    instagramShareImage();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case intagramShareFlag:

                try {
                    tumblrShareImage();

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case tumblrShareFlag:

                try {
                    pinterestShareImage();

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;


            // End of the chain. Its cleanup of fileImage runs only when the save-to-gallery switch
            // is off.
            case pinterestShareFlag:

                try {
                    if(!saveCameraSwitch.isChecked()){
                        try{
                            if(fileImage.exists()){
                                fileImage.delete();
                            }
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

    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(FilterRollAroundActivity.this);
    }

    /**
     * Resets the permission list to write storage, read storage and camera, then checks them.
     * isCheck decides whether missing ones are requested with a prompt.
     */
    public void permissionCameraTakePicture(boolean isCheck){
        permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA

        };
        onCallEnablePermission(isCheck);
    }

    /**
     * Collects every permission not yet granted. When none are missing the flag becomes true. When
     * some are missing and isCheck is true, they are requested under
     * CALL_PHONE_PERMISSION_REQUEST_CODE. When isCheck is false the flag is left as it was.
     */
    private void onCallEnablePermission(boolean isCheck) {


        ArrayList<String> permissionList = new ArrayList<>();
        for(int i=0;i<permissions.length;i++){
            if (!PermissionUtils.isPermissionGranted(FilterRollAroundActivity.this, permissions[i])) {
                permissionList.add(permissions[i]);
            }
        }
        String[] denied = new String[permissionList.size()];
        for(int i=0;i<permissionList.size();i++){
            denied[i]=permissionList.get(i);
        }
        // Ask for the missing permissions only when requested; otherwise all are granted.
        if (permissionList.size() > 0) {
            if(isCheck){
                PermissionUtils.requestPermission(FilterRollAroundActivity.this, CALL_PHONE_PERMISSION_REQUEST_CODE,
                        denied);
            }
        } else {
            // The flag is only ever set to true here. Setting it back to false happens only in
            // onRequestPermissionsResult.
            mPermissionDenied = true;
        }
    }

    /**
     * Returns true once all requested permissions have been granted.
     */
    public boolean isPermissionDenied(){
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Any denied entry appears as -1, Android's PERMISSION_DENIED, in the array's text. For
        // example, [0, 0, -1] gives false and [0, 0, 0] gives true.
        if (grantResults.length > 0 && !Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = true;

        }else{

            mPermissionDenied = false;
        }

    }

    // The request code used when asking for the storage and camera permissions.
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * True once every permission has been granted, either at a check or in a request result. It
     * starts as false, and every media action reads it.
     */
    private boolean mPermissionDenied;
    /**
     * The list checked by onCallEnablePermission. permissionCameraTakePicture reassigns it to the
     * same three permissions before each check.
     */
    String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

}
