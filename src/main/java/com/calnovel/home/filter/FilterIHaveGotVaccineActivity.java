/*
 * Lets the user place a photo behind a fixed overlay, stamp it with an editable date, and save or
 * share the combined picture. The activity has two pages that share one layout. On the first page
 * the user picks a camera or gallery image, crops it in an ImageCropFragment and edits the date;
 * "next" captures the overlay frame into a bitmap held by MyApplication. On the second page the
 * user chooses targets with switches. "Done" writes the bitmap to a file in a background task,
 * then walks Facebook, Instagram, Tumblr and Pinterest in turn, each returning through
 * onActivityResult. Every action first checks the permission flag kept by onCallEnablePermission
 * and onRequestPermissionsResult.
 */
package com.calnovel.home.filter;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
 * The activity also acts as the AlertDialogCallBack for the save-confirmation dialog, so onSubmit
 * and onCancel here are that dialog's buttons.
 */
public class FilterIHaveGotVaccineActivity extends
        AppCompatActivity implements AlertDialogCallBack{

    String TAG = FilterIHaveGotVaccineActivity.class.getSimpleName();

    private AppCompatTextView cancelACtxt,nextACtxt,doneActxt,filterTitleACtxt ,librsACtxt,takePictureACtxt,backActxt;
    private AppCompatTextView dob_acedittxt;
    private LinearLayout back_ll,back_Imv_ll;
    private RelativeLayout view_rl,done_rl;
    private LinearLayout image_take_ll,share_ll;
    private Switch saveCameraSwitch,facebookSwitch,instagramSwitch,tumbirSwitch,pinterestSwitch;
    private MediaCapture mediaCapture;
    private ImageView layerLL;
    private ZoomLayout footLayer_FL;
    private ImageView genderImageView1;
    private FontParse fontParse;
    /**
     * Loader dialog shown while a file is written or shared. It is dismissed by
     * DownloadSaveImage.onPostExecute on the plain-save path, and by pinterestShareImage at the
     * end of the share chain.
     */
    private LodingDialogFragment  dateTimeDialogFragment ;
    /**
     * Target file of the latest save or share. It is overwritten by both the done handler and
     * onSubmit. The share methods read this field, not the copy held by the task.
     */
    private File fileImage;
    /**
     * Request codes passed to startActivityForResult by the four share methods. onActivityResult
     * matches them as the literals 1001 to 1004, and each case starts the next target in the
     * chain.
     */
    final int facebookShareFlag=1001,  intagramShareFlag=1002,  tumblrShareFlag=1003,  pinterestShareFlag=1004;
    /**
     * Set to 0 by previousPage and to 1 by nextPage, recording which page is showing.
     */
    int tagNextBack=0;

    private String mediaType = "";
    /**
     * Capture URI built by MediaCapture before the camera starts. onActivityResult reads the copy
     * stored in MyApplication, not this field.
     */
    private Uri imageUri = null;
    /**
     * Request codes for the camera and gallery; onActivityResult dispatches on them.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;

    private String picturePath = "";
    private Bitmap profileImageBitmap = null;

    /**
     * Request code for the runtime permission prompt. onRequestPermissionsResult does not check it
     * and handles every result the same way.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    String[] permissions = {WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE, CAMERA};

    /**
     * Becomes true only when all three permissions are known to be granted. isPermissionDenied
     * returns this value, and every image action proceeds only when it is true.
     */
    private boolean mPermissionDenied = false;

    /**
     * Reports a screen view and starts a Flurry session, then wires the views. The permission
     * check runs last with isShow false, so it only sets the flag and never prompts on launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_ihave_got_vaccine);
        fontParse = new FontParse(FilterIHaveGotVaccineActivity.this);

        // Obtain the shared Tracker instance.
        Tracker t = ((MyApplication) getApplication()).getDefaultTracker();
        t.setScreenName("FilterIHaveGotVaccineActivity");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(FilterIHaveGotVaccineActivity.this);
        onViewCreated();
        // If every permission is already granted, the flag becomes true here. Otherwise it stays
        // false until a later action prompts the user.
        permissionCameraTakePicture(false);
    }



    /**
     * Finds and sizes the views, seeds the date label with today, forces the first page, and
     * attaches all click and switch listeners. It has to run after setContentView because every
     * findViewById here depends on that layout.
     */
    public void onViewCreated() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // calc the scalable size of ui according to user device screen (metrics.density==0.75,1.0,1.5,2.0,3.0,4.0)
        int metricsDensity=(int)(metrics.density*160.0f);

        dob_acedittxt = (AppCompatTextView)findViewById(R.id.dob_acedittxt);
        dob_acedittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO18());
        // The label starts with today's date in the same dd.MM.yyyy pattern that showDatePicker
        // parses back. Changing one pattern without the other breaks the picker's initial
        // position.
        final Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String dateStr = sdf.format(date);
        dob_acedittxt.setText(dateStr);
        dob_acedittxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDatePicker();
            }
        });

        ImageView parentImageView=(ImageView)findViewById(R.id.parent_imageView4);
        // metricsDensity is the screen dpi. The image is 500/480 of that in pixels: at density 2.0
        // the dpi is 320, so 320*500/480 = 333 px square.
        parentImageView.getLayoutParams().height = metricsDensity*500/ 480;
        parentImageView.getLayoutParams().width = metricsDensity*500/ 480;

        view_rl = (RelativeLayout)findViewById(R.id.view_rl);
        back_Imv_ll = (LinearLayout)findViewById(R.id.back_ll_0);
        cancelACtxt = (AppCompatTextView)findViewById(R.id.cancel_actxt);
        nextACtxt = (AppCompatTextView)findViewById(R.id.next_actxt);
        done_rl = (RelativeLayout)findViewById(R.id.done_rl);
        back_ll = (LinearLayout)findViewById(R.id.back_ll);
        backActxt = (AppCompatTextView)findViewById(R.id.back_actxt);
        doneActxt = (AppCompatTextView)findViewById(R.id.done_actxt);
        filterTitleACtxt = (AppCompatTextView)findViewById(R.id.filter_title_actxt);
        filterTitleACtxt.setVisibility(View.INVISIBLE);
        image_take_ll = (LinearLayout)findViewById(R.id.image_take_ll);
        share_ll = (LinearLayout)findViewById(R.id.share_ll);
        librsACtxt = (AppCompatTextView)findViewById(R.id.librs_actxt);
        takePictureACtxt = (AppCompatTextView)findViewById(R.id.take_picture_actxt);
        librsACtxt.setTypeface(fontParse.arialbd_TF());
        takePictureACtxt.setTypeface(fontParse.arialbd_TF());
        saveCameraSwitch = (Switch)findViewById(R.id.save_camera_switch);
        facebookSwitch = (Switch)findViewById(R.id.facebook_switch);
        instagramSwitch = (Switch)findViewById(R.id.instagram_switch);
        tumbirSwitch = (Switch)findViewById(R.id.tumbir_switch);
        pinterestSwitch = (Switch)findViewById(R.id.pinterest_switch);

        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);
        layerLL=(ImageView)findViewById(R.id.touchImageView);


        // The photo view and the zoom frame are both made square, with each side equal to the full
        // screen width in pixels. The captured bitmap therefore has that same square size.
        int screenResulation=getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams parems = new FrameLayout.LayoutParams(screenResulation,screenResulation);
        layerLL.setLayoutParams(parems);

        LinearLayout.LayoutParams parem = new LinearLayout.LayoutParams(screenResulation,screenResulation);
        footLayer_FL.setLayoutParams(parem);

        // Puts the views into the first-page state, with pickers visible, sharing hidden, zoom on
        // and the date editable, before any listener can fire.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Moves to page two and captures the frame. The capture runs after nextPage, so it records
        // the frame with zoom already disabled.
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ((MyApplication)getApplication()).callServiceForEvent("Filter: Step 2");
                hideKeyboard();
                nextPage();
                takeScreenCast();
            }
        });

        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one target must be switched on; otherwise the user sees a message and
                // nothing is written.
                if (!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked()
                        && !instagramSwitch.isChecked() && !tumbirSwitch.isChecked()
                        && !pinterestSwitch.isChecked()) {
                    showMessage(getString(R.string.social_select_txt));
                } else {
                    // When all permissions are granted, a loader is shown and the work is deferred
                    // by 300 ms, giving the dialog time to appear before the file is written.
                    if(isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        final Handler loaderDuration_handler = new Handler();
                        loaderDuration_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // getTime() returns epoch milliseconds, which do not depend on the
                                // calendar's time zone, so the name stays unique per millisecond
                                // whatever zone is given.
                                Date currentDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                                // The file is created in the app's private files directory. Its
                                // path feeds both the MediaStore insert and the share intents.
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + currentDate.getTime()+"_filter_image.jpg");
                                // The "share" work type makes onPostExecute start the share chain
                                // instead of only dismissing the loader.
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        },300);
                    }else{
                        // Without permission every switch is reset before the prompt, so the user
                        // has to choose targets again after granting.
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
                // The gallery picker opens only when the permission flag is true. Otherwise the
                // system prompt is shown and the user must tap again.
                if(isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");

                /* Invoke the image gallery using an implicit intent. */
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The result comes back to onActivityResult under GALLERY_IMAGE, which opens
                    // the crop fragment on the returned URI.
                    startActivityForResult(photoPickerIntent, GALLERY_IMAGE);
                }else{
                    permissionCameraTakePicture(true);
                }
            }
        });
        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPermissionDenied()) {
                    // A new MediaCapture is built for each capture, and its URI becomes the
                    // camera's output target.
                    mediaCapture = new MediaCapture(FilterIHaveGotVaccineActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();

                /* Store the image uri in MyApplication */
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);

                    // The URI is kept in MyApplication before the camera starts because
                    // onActivityResult reads it back from there.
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
                // Checking the switch with permission granted shows the confirmation dialog; its
                // OK button reaches onSubmit. Unchecking does nothing.
                if(isPermissionDenied()) {
                    if (isChecked) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                }else{
                    // Without permission the switch is turned back off, which calls this listener
                    // again with isChecked false, and then the prompt is shown.
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });
        // The social switches only relabel the next button when turned on. Turning them off does
        // not restore the label, and the done handler reads their state directly.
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
     * Returns the screen width in pixels.
     */
    private int getScreenResolution(Context context) {
        /****** Getting Device Dimensions *******/
        Display display = ((WindowManager) context
                .getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        // The height is read but only logged; the method returns the width alone.
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        System.out.println("robin width "+width+" height "+height+" width-130 "+(width-130));
        return width;
    }

    private void hideKeyboard(){

        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //check if no view has focus:
        try {
            // getCurrentFocus() returns null when no view has focus. The resulting
            // NullPointerException is caught, so calling this with nothing focused has no effect.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores page one: pickers visible, sharing hidden, date editable, pinch zoom on. It also
     * unchecks the save switch, so returning from page two clears that choice.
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
     * Shows page two: it hides the pickers, shows the share switches, locks the date label and
     * turns off zoom so the captured frame matches what was shown.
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
     * Renders the zoom frame, including the photo, overlay and date label inside it, into a new
     * bitmap. It stores the bitmap in MyApplication, where DownloadSaveImage reads it later.
     */
    private void takeScreenCast(){
        Bitmap filterBitmap = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(filterBitmap));
        ((MyApplication) getApplication()).setFilterBitmap(filterBitmap);
    }


    /**
     * Shows an OK dialog whose callback is this activity, so confirming it runs onSubmit, and then
     * hides the keyboard.
     */
    private void showDownloadImageSave(String msg){
        DialogUtility.showMessageOkWithCallback(msg, FilterIHaveGotVaccineActivity.this, FilterIHaveGotVaccineActivity.this);
        CommonUtility.hideKeyboard(FilterIHaveGotVaccineActivity.this);
    }

    /**
     * Both analytics events are sent on every resume, including returns from the camera, gallery
     * and share screens, not only on first launch.
     */
    @Override
    protected void onResume() {
        ((MyApplication)getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication)getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * Using an implicit intent trigger the camera action.
     *
     */
    private void callCameraActivity() {
        try {
                // The camera writes the full image to imageUri through EXTRA_OUTPUT, so no image
                // data is expected in the result intent.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(cameraIntent, CAMERA_CAPTURE);
            } catch (ActivityNotFoundException anfe) {
            // A missing camera app and any other failure both end in the same toast, and the
            // activity stays on page one.
            Toast.makeText(FilterIHaveGotVaccineActivity.this,
                    "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FilterIHaveGotVaccineActivity.this,
                    "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * Camera and gallery results open the crop fragment. Share results 1001 to 1003 advance the
     * chain to the next target, and 1004 ends it, as does a cancelled share.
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
            // Any failure, such as
            // a null stored URI, is caught and only printed.
            case CAMERA_CAPTURE: {
                try {
                    /* Getting image uri of CAMERA_CAPTURE image */
                    Uri uriCameraImage = ((MyApplication) getApplicationContext()).getImageUri();
                    ImageCropFragment imageCropFragment= ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    // The crop fragment receives the image as a URI string under the "uri" key.
                    bundle.putString("uri", uriCameraImage.toString());
                    imageCropFragment.setArguments(bundle);
                    // Both callbacks remove whatever fragment currently sits in the content
                    // container. They assume the crop fragment is the top one there.
                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bmp) {
                            layerLL.setImageBitmap(bmp);
                            // A cropped bitmap replaces the photo under the overlay; closing
                            // without a crop leaves the previous image.
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    });

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // The fragment is added over android.R.id.content, so it covers the whole
                    // activity layout until removed.
                    fragmentTransaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                    fragmentTransaction.commit();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // When data is null, data.getData() throws, and the catch
            // prints it; no crop screen opens.
            case GALLERY_IMAGE: {
                try {
                /* Getting the selected gallery image uri */
                    Uri selectedImage = data.getData();
                    ImageCropFragment imageCropFragment= ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri",selectedImage.toString());
                    imageCropFragment.setArguments(bundle);
                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bmp) {
                            layerLL.setImageBitmap(bmp);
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
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // 1001 is facebookShareFlag, so returning from the Facebook chooser or store page
            // moves on to Instagram.
            case 1001:{
                try {
                    instagramShareImage();
                }catch (Exception e) { e.printStackTrace(); }
            }
            break;
            // 1002 is intagramShareFlag, so the chain moves on to Tumblr.
            case 1002:{
                try {
                    tumblrShareImage();
                }catch (Exception e) { e.printStackTrace(); }
            }
            break;
            // 1003 is tumblrShareFlag, so the chain moves on to Pinterest, which also dismisses
            // the loader.
            case 1003:{
                try {
                    pinterestShareImage();
                }catch (Exception e) { e.printStackTrace(); }
            }
            break;
            // 1004 is pinterestShareFlag, the last step. It only touches fileImage when the save
            // switch is off.
            case 1004:{
                try {
                    if (!saveCameraSwitch.isChecked()) {
                        try{
                            if (fileImage.exists()) {
                                fileImage.delete();
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e) { e.printStackTrace(); }
            }
            break;
            default:break;
        }
    }

    /**
     * Writes the captured bitmap to a file and registers that file in MediaStore on a background
     * thread, then continues on the UI thread according to workType.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType="";
        /**
         * This field hides the activity's fileImage. The background write uses this copy, while
         * the share methods called from onPostExecute read the activity field.
         */
        File fileImage;
        public DownloadSaveImage(String workType, File fileImage) {
            this.workType=workType;
            this.fileImage=fileImage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The return value is fixed and not inspected. onPostExecute runs whether or not the write
         * succeeded.
         */
        @Override
        protected String doInBackground(String... args) {
            downloadImage();
            return "Download save";
        }

        /**
         * With "share" the chain starts at facebookShareImage, which falls through to later
         * targets for any switch that is off. Any other work type only dismisses the loader.
         */
        @Override
        protected void onPostExecute(String finalResult) {
            if(this.workType.equals("share") && fileImage.exists()) {
                if(saveCameraSwitch.isChecked()){
                    facebookShareImage();
                }else{
                    facebookShareImage();
                }
            }else{
                if(dateTimeDialogFragment!=null){
                    dateTimeDialogFragment.dismiss();
                }
            }
        }


        /**
         * The bitmap is compressed to JPEG at quality 100 in memory, written to the file, and then
         * inserted as a row into the external images table. Every failure is printed and
         * swallowed.
         */
        private void downloadImage() {
            try {
                // This reads the bitmap saved by takeScreenCast. If "next" was never pressed it is
                // null, compress throws, and the outer catch skips the rest.
                Bitmap filterBitmap=((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                filterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG,"robin image save fileImage:"+fileImage);
                try {
                    // createNewFile is a no-op when the file already exists, and the stream then
                    // overwrites its contents.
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

                // The MediaStore row describes the file just written, so the image can be listed
                // among device images.
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());

                // The bucket id is the hash of the lower-cased path, so the same path always maps
                // to the same id.
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());

                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                // The raw "_data" column carries the absolute file path for the inserted row.
                values.put("_data", fileImage.getAbsolutePath());
                if (!workType.equals("share"))
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    }


    /**
     * Shows a plain OK dialog without a callback and hides the keyboard.
     */
    private void showMessage(String msg){
        DialogUtility.showMessageWithOk(msg, FilterIHaveGotVaccineActivity.this);
        CommonUtility.hideKeyboard(FilterIHaveGotVaccineActivity.this);
    }

    /**
     * Runs when the save dialog is confirmed. It shows the loader and, 100 ms later, writes the
     * image to the path from DateUtil.getFilterImageStorePath().
     */
    @Override
    public void onSubmit() {
        Log.e(TAG,"robin log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");
        final Handler loaderDuration_handler = new Handler();
        // The delay lets the loader appear before the write is queued.
        loaderDuration_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Date currentDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                // currentDate on the line above is not used; the path comes from DateUtil.
                fileImage = DateUtil.getFilterImageStorePath();
                // The empty work type makes onPostExecute only dismiss the loader, with no
                // sharing.
                new DownloadSaveImage("", fileImage).execute();
            }
        },100);
    }

    /**
     * Cancelling the save dialog leaves the switch checked and does nothing else.
     */
    @Override
    public void onCancel() {

    }



    /**
     * First link of the chain. If the Facebook switch is on, it launches the share, and the chain
     * resumes in onActivityResult under 1001. If it is off, it falls through to Instagram at once.
     */
    private void facebookShareImage(){
        if(facebookSwitch.isChecked()){
            try {
                shareFacebook("facebook","",fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Falling through synchronously lets one done tap reach the first enabled target
            // without a round trip through onActivityResult.
            instagramShareImage();
        }
    }

    /**
     * Same pattern for Instagram, resuming under 1002 after the share, or falling through to
     * Tumblr.
     */
    private void instagramShareImage(){
        if(instagramSwitch.isChecked()){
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
     * Same pattern for Tumblr, resuming under 1003, or falling through to Pinterest.
     */
    private void tumblrShareImage(){
        if(tumbirSwitch.isChecked()){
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
     * Last link. Unlike the others it has no else branch, so the loader is dismissed right after
     * the Pinterest screen starts, or at once when the switch is off.
     */
    private void pinterestShareImage(){
        if(pinterestSwitch.isChecked()){
            try {
                sharePinterest("pinterest", "", fileImage);
            } catch (Exception e) {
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
     * Builds a chooser limited to apps whose package or activity name contains type. If none
     * match, it opens the store page for the app named in share_facebook_playstore_link. Either
     * screen uses facebookShareFlag, so its return advances the chain.
     */
    public void shareFacebook(String type, String image_title, File imageFileUrl) {
        try {
            // Each match gets its own intent pinned to that package, carrying the subject, the
            // text and a stream URI for the file.
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            final PackageManager packageManager = getPackageManager();
            // All activities that accept a generic ACTION_SEND are listed. If the list is empty,
            // nothing starts and the chain does not continue.
            final List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(sendIntent, 0);

            if (!resInfoList.isEmpty()) {
                for (final ResolveInfo resolveInfo : resInfoList) {
                    // only intents of apps matching the requested type
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // Matching is a lower-case substring test: with type "facebook", a package
                    // whose name contains "facebook" matches, while one whose name lacks it does
                    // not.
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(type) || resolveInfo.activityInfo.name.toLowerCase().contains(type)) {
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, image_title);
                        // The file is passed through MyApplication.getImageURI, so receivers get
                        // the URI form it builds rather than the raw file path.
                        intent.putExtra(android.content.Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(FilterIHaveGotVaccineActivity.this,imageFileUrl));
                        intent.setPackage(resolveInfo.activityInfo.packageName);
                        targetShareIntents.add(intent);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    // The first match becomes the chooser's main intent and the rest become
                    // EXTRA_INITIAL_INTENTS. With two matches, one is the target and one is the
                    // extra entry.
                    Intent chooserIntent =
                            Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                }else {
                    // type is always "facebook" here, so an empty match list always opens the
                    // store page.
                    if (type.equals("facebook")) {
                        try {
                            // The market scheme is tried first. If nothing handles it, the
                            // ActivityNotFoundException falls back to the web store page with the
                            // same id and request code.
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }
                    }
                }
            }
        }catch (Exception e) {
            Log.v("VM","Exception while sending image on"+ type + " " + e.getMessage());
        }
    }
    /**
     * Same as shareFacebook, with Instagram's store link and intagramShareFlag, so returning moves
     * on to Tumblr.
     */
    public void shareInstagram(String type, String image_title, File imageFileUrl) {
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(sendIntent, 0);

            if (!resInfoList.isEmpty()) {
                for (final ResolveInfo resolveInfo : resInfoList) {
                    // only intents of apps matching the requested type
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("*/*");
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(type) || resolveInfo.activityInfo.name.toLowerCase().contains(type)) {
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, image_title);
                        intent.putExtra(android.content.Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(FilterIHaveGotVaccineActivity.this,imageFileUrl));
                        intent.setPackage(resolveInfo.activityInfo.packageName);
                        targetShareIntents.add(intent);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent =
                            Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                }else {
                    if (type.equals("instagram")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }
                }
            }
        }catch (Exception e) {
            Log.v("VM","Exception while sending image on"+ type + " " + e.getMessage());
        }
    }
    /**
     * Same as shareFacebook, with Tumblr's store link and tumblrShareFlag, so returning moves on
     * to Pinterest.
     */
    public void shareTumblr(String type, String image_title, File imageFileUrl) {
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(sendIntent, 0);

            if (!resInfoList.isEmpty()) {
                for (final ResolveInfo resolveInfo : resInfoList) {
                    // only intents of apps matching the requested type
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("*/*");
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(type) || resolveInfo.activityInfo.name.toLowerCase().contains(type)) {
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, image_title);
                        intent.putExtra(android.content.Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(FilterIHaveGotVaccineActivity.this,imageFileUrl));
                        intent.setPackage(resolveInfo.activityInfo.packageName);
                        targetShareIntents.add(intent);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent =
                            Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                }else {
                    if (type.equals("tumblr")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }
                }
            }
        }catch (Exception e) {
            Log.v("VM","Exception while sending image on"+ type + " " + e.getMessage());
        }
    }
    /**
     * Same as shareFacebook, with Pinterest's store link and pinterestShareFlag, whose result ends
     * the chain.
     */
    public void sharePinterest(String type, String image_title, File imageFileUrl) {
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(sendIntent, 0);

            if (!resInfoList.isEmpty()) {
                for (final ResolveInfo resolveInfo : resInfoList) {
                    // only intents of apps matching the requested type
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("*/*");
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains(type) || resolveInfo.activityInfo.name.toLowerCase().contains(type)) {
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, image_title);
                        intent.putExtra(android.content.Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(FilterIHaveGotVaccineActivity.this,imageFileUrl));
                        intent.setPackage(resolveInfo.activityInfo.packageName);
                        targetShareIntents.add(intent);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent =
                            Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                }else {
                    if (type.equals("pinterest")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }
                }
            }
        }catch (Exception e) {
            Log.v("VM","Exception while sending image on"+ type + " " + e.getMessage());
        }
    }


    /**
     * Back always closes this activity, even on page two. Only back_ll returns to page one.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        ActivityController.backFinish(this);
    }



    /**
     * This method is used to set the date on next and display the picker dialog.
     */
    private void showDatePicker() {

        // The picker is created before the listener is attached. The check at the end relies on it
        // not being visible yet.
        final WheelDatePicker adbs = new WheelDatePicker(this);


        final String dueDate = dob_acedittxt.getText().toString().trim();


        // The label always holds a date set by this class, but an empty label skips presetting,
        // and the picker keeps its own default.
        if (dueDate != null && !dueDate.equalsIgnoreCase("")) {
            Calendar calendar = null;

            try {
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

                // The calendar is created before parsing. If parsing fails it keeps the current
                // time, so the picker opens on today instead of crashing.
                calendar = Calendar.getInstance();
                calendar.setTime(df.parse(dueDate));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The month goes in zero-based, as Calendar stores it, and the day as the day of the
            // month.
            adbs.setPickerDate(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));


        }

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // "#00" pads to two digits. The picker's day and month each get one added: day 4
                // and month 2 become "05" and "03".
                NumberFormat formatter = new DecimalFormat("#00");
                String day = formatter.format(adbs.getSelectedDay() + 1);
                String month = formatter.format(adbs.getSelectedMonth() + 1);

                // The result uses the same dd.MM.yyyy layout as the initial label, so the next
                // parse succeeds.
                String date = day + "." + month + "."
                        + String.valueOf(adbs.getSelectedYear());

                dob_acedittxt.setText(date);


            }
        };


        // The OK listener is attached only when the picker is not yet showing.
        if (!adbs.isVisible()) {
            adbs.setListenerForPositiveButton(clickListener);
        }
    }





    /**
     * Resets the list to storage read, write and camera, then checks them. isShow decides whether
     * missing ones trigger the system prompt.
     */
    public void permissionCameraTakePicture(boolean isShow) {
        permissions = new String[]{WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE, CAMERA};
        onCallEnablePermission(isShow);
    }

    /**
     * Collects the permissions not yet granted and, if isShow is set, requests only those. The
     * flag becomes true only when nothing is missing. When something is missing and isShow is
     * false, the flag keeps its previous value.
     */
    private void onCallEnablePermission(boolean isShow) {
        ArrayList<String> permissionsNewList = new ArrayList<String>();
        for (int z = 0; z < permissions.length; z++) {
            if (!PermissionUtils.isPermissionGranted(this,
                    permissions[z])) {
                permissionsNewList.add(permissions[z]);
            }
        }
        int size = permissionsNewList.size();
        String[] finalPermission = new String[size];
        for (int i = 0; i < permissionsNewList.size(); i++) {
            finalPermission[i] = permissionsNewList.get(i);
        }

        // With all three granted the array is empty and no prompt is shown. With only the camera
        // missing, the prompt asks for the camera alone.
        if (finalPermission.length > 0) {
            if (isShow) {
                PermissionUtils.requestPermission(this,
                        CALL_PHONE_PERMISSION_REQUEST_CODE, finalPermission);
            }
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * Returns true when every required permission is granted, which is the condition every image
     * action checks before going ahead.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Sets the flag from the user's answers, whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String permission = Arrays.toString(grantResults);
        // A denied entry is -1 (PERMISSION_DENIED), so the text of the array shows it: [0, -1, 0]
        // contains "-1" and clears the flag, while [0, 0, 0] sets it. An empty result array
        // clears it.
        if (grantResults.length == 0 || permission.contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }

    }

}
