/*
 * Runs a two-step screen that builds a square image from a photo, then saves it and passes it to
 * sharing apps. In the first step the user picks a photo from the gallery or the camera. The photo
 * goes through ImageCropFragment into the zoomable layer, and that layer is then captured as a
 * bitmap held by MyApplication. In the second step, switches choose where the image goes.
 * DownloadSaveImage writes the held bitmap to a file, then a chain of share methods starts one
 * external activity after another, and each result in onActivityResult starts the next step.
 * Camera and storage access are gated by mPermissionDenied, which is true only once every
 * permission is granted.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.crop.ImageCropFragment;
import com.calnovel.dto.ChildObject;
import com.calnovel.permission.PermissionUtils;
import com.calnovel.xmlread.XmlRead;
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
 * Implements AlertDialogCallBack so that the OK button of the save dialog from
 * showDownloadImageSave comes back through onSubmit.
 */
public class FilterMilestoneBecomeParentsActivity extends AppCompatActivity implements AlertDialogCallBack {

    String TAG = "FilterMilestoneBecomeParentsActivity";

    private LinearLayout back_Imv_ll, share_ll, back_ll, image_take_ll;
    private RelativeLayout done_rl, view_rl;
    private AppCompatTextView cancelACtxt, nextACtxt, backActxt, doneActxt, filterTitleACtxt;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    private AppCompatTextView librsACtxt, takePictureACtxt;
    /**
     * Request codes for the four share steps. They differ from CAMERA_CAPTURE and GALLERY_IMAGE,
     * so onActivityResult can tell which share activity just returned and which step of the chain
     * comes next.
     */
    final int facebookShareFlag = 1001, intagramShareFlag = 1002, tumblrShareFlag = 1003, pinterestShareFlag = 1004;
    /**
     * Set to 0 by previousPage and 1 by nextPage, matching the step that is shown.
     */
    int tagNextBack = 0;
    private MediaCapture mediaCapture;
    private String mediaType = "";
    /**
     * URI the camera writes the photo to. It is also stored in MyApplication, and onActivityResult
     * reads it back from there instead of from this field.
     */
    private Uri imageUri = null;
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private Bitmap profileImageBitmap = null;
    private ChildObject childObject = null;
    private FontParse fontParse;
    private String childTerminDate = "";
    private int weekn = 0, days = 0, months = 0, year = 0;
    private String dateStr = "";
    private LodingDialogFragment dateTimeDialogFragment;
    /**
     * Target file of the current save or share. It is set before each DownloadSaveImage run and
     * read later by every share step and by the pinterestShareFlag case.
     */
    private File fileImage;

    /**
     * Container whose drawn content takes takeScreenCast's snapshot; zooming on it is turned on in
     * the first step and off in the second.
     */
    private ZoomLayout footLayer_FL;
    private XmlRead xmlRead;

    private AppCompatEditText name_edittxt;
    private AppCompatTextView dob_acedittxt;
    private EditText gram_acedittxt, lang_acedittxt, headCircumference_edttxt;

    /**
     * Shows the cropped photo chosen by the user; it is sized square to the screen width in
     * onViewCreated.
     */
    private ImageView layerLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before onViewCreated, because every findViewById there depends
        // on the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_milestone_become_parents);
        fontParse = new FontParse(FilterMilestoneBecomeParentsActivity.this);

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // Reports this screen to the analytics tracker once per creation, separately from the
        // events that onResume sends.
        mTracker.setScreenName("FilterMilestoneBecomeParentsActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);
        // The views are bound first, then permissions are checked with false, so they are only
        // checked and not requested at startup. If all are already granted, mPermissionDenied
        // becomes true.
        onViewCreated();
        permissionCameraTakePicture(false);

    }

    @Override
    public void onSubmit() {
        Log.e(TAG,"alex log");
        // Runs when OK is pressed in the save dialog. It shows the loader, then saves the captured
        // bitmap to the path from DateUtil with an empty work type. onPostExecute therefore only
        // dismisses the loader and no share step starts.
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");
        Handler h = new Handler();
        // The save task starts 100 ms after the loader is shown, posted on the main thread's
        // handler.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar mTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                Date curBeforeDate = mTime.getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("",fileImage).execute();
            }
        }, 100);

    }

    /**
     * @method onViewCreated
     * Initializes all views required in the activity.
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
        filterTitleACtxt.setVisibility(View.INVISIBLE);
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
        // The screen width is used for both sides, so the image view and the layer are square. For
        // example, a 1080-pixel-wide screen gives 1080 by 1080 for both.
        int resolution = getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                resolution, resolution);
        layerLL.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams paramsTouview = new LinearLayout.LayoutParams(
                resolution, resolution);
        footLayer_FL.setLayoutParams(paramsTouview);
        // Called before any switch listener is attached, so the setChecked(false) inside it fires
        // no listener at startup.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Moving to the share step turns zoom off before the layer is captured, so the snapshot
        // holds the layout as the user left it.
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication application = (MyApplication) getApplication();
                application.callServiceForEvent("Filter: Step 2");
                hideKeyboard();
                nextPage();
                // The bitmap must be captured while the layer still shows the cropped photo; the
                // later save reads it back from MyApplication.
                takeScreenCast();
            }
        });

        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no target switch checked there is nothing to do, so only a message is
                // shown.
                if(!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked() && !instagramSwitch.isChecked() && !tumbirSwitch.isChecked() && !pinterestSwitch.isChecked()) {
                    showMessage(getString(R.string.social_select_txt));
                } else if(isPermissionDenied()){
                    // This branch runs only when all permissions are granted.
                    dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                    dateTimeDialogFragment.setTextVisible(true);
                    dateTimeDialogFragment.show(getFragmentManager(), "loader");
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Calendar mTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                            Date curBeforeDate = mTime.getTime();
                            // The file name is the current time in milliseconds plus a fixed
                            // suffix, for example 12345_filter_image.jpg, so every share gets a
                            // new file in the app's files directory.
                            String pictureName = curBeforeDate.getTime() + "_filter_image.jpg";
                            fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + pictureName);
                            // The work type "share" makes onPostExecute start the share chain
                            // after the file is written.
                            new DownloadSaveImage("share",fileImage).execute();
                        }
                    }, 300);
                } else {
                    // Without permissions, every switch is reset and the missing permissions are
                    // requested; the user must press done again once access is granted.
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
            public void onClick(View view) {
                previousPage();
            }
        });

        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both photo sources require the permission flag. Without it, the tap only
                // requests the missing permissions and does not open the picker.
                if(isPermissionDenied()) {
                    mediaType = "gallery";
                    MyApplication application = (MyApplication) getApplication();
                    application.callServiceForEvent("Filter: Did select image from library");
                    // The pick result comes back to onActivityResult under GALLERY_IMAGE with the
                    // chosen image's URI in the returned intent.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_IMAGE);
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPermissionDenied()) {
                    mediaCapture = new MediaCapture(FilterMilestoneBecomeParentsActivity.this);
                    // The capture URI is kept in MyApplication as well as in the field, and the
                    // camera result handler reads it back from MyApplication.
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Checking the save switch with permissions granted opens a confirm dialog whose OK leads
        // to onSubmit. Unchecking it does nothing more.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if(isPermissionDenied()) {
                    if (state) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                } else {
                    // Unchecking here calls this listener again with false. Permissions are still
                    // missing at that point, so it sets false again, which changes nothing and
                    // fires no further callback.
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Only checking a share switch changes the next button's text to the save text; unchecking
        // it leaves the text as it is.
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (state) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (state) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (state) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (state) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

    }

    /**
     * @method getScreenResolution
     * Returns the width of the device screen in pixels.
     */
    private int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Only the width is returned; the height is read just for the log line.
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        System.out.println("alex width "+width+" height "+height+" width-130 "+(width-130));
        return width;
    }

    /**
     * @method hideKeyboard
     * Hides the soft keyboard; a missing focused view is ignored.
     */
    private void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus. The NullPointerException that
        // follows is caught, so the call does nothing in that case.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * @method previousPage
     * Hides the share step and shows the image selection step again.
     */
    private void previousPage() {
        // Shows the selection step again and turns zoom back on for the layer.
        tagNextBack = 0;
        view_rl.setVisibility(View.VISIBLE);
        done_rl.setVisibility(View.GONE);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        footLayer_FL.setOnScaleZoom(true);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        // The save switch is reset on every return to the first step, so a new pass through the
        // share step starts with it off.
        saveCameraSwitch.setChecked(false);
    }

    /**
     * @method nextPage
     * Hides the image selection step and shows the share step.
     */
    private void nextPage() {
        // Shows the share step and freezes zooming, so the layer is not changed while the share
        // targets are chosen.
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
     * Draws the layer into a new bitmap of its own size and hands it to MyApplication, where
     * DownloadSaveImage later reads it.
     */
    private void takeScreenCast() {
        Bitmap bitmap = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bitmap));
        MyApplication application =(MyApplication)getApplication();
        application.setFilterBitmap(bitmap);
    }

    /**
     * The dialog passes this activity as the callback, so OK calls onSubmit and cancel calls
     * onCancel.
     */
    private void showDownloadImageSave(String message) {
        DialogUtility.showMessageOkWithCallback(message, FilterMilestoneBecomeParentsActivity.this, FilterMilestoneBecomeParentsActivity.this);
        CommonUtility.hideKeyboard(FilterMilestoneBecomeParentsActivity.this);
    }

    @Override
    protected void onResume() {
        // Both analytics events are sent on every resume, including when the activity comes back
        // from the camera, gallery or a share app.
        MyApplication application = (MyApplication)getApplication();
        application.callServiceForEvent("Filter: Main view loaded");
        application.callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * @method callCameraActivity
     * Starts the camera app to capture an image; shows a toast if none is available.
     */
    private void callCameraActivity(){
        // EXTRA_OUTPUT makes the camera write the full photo to imageUri rather than return it in
        // the result intent.
        try{
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePictureIntent, CAMERA_CAPTURE);
        }
        catch(ActivityNotFoundException ex){
            String errorMessage="Sorry, Unable to find image capturing option.";
            Toast toast= Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }catch (Exception e){
            e.printStackTrace();
            String errorMessage="Sorry, Unable to find image capturing option.";
            Toast toast= Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * @method onActivityResult
     * @param requestCode
     * @param resultCode
     * @param data
     * Handles camera and gallery results and continues the share chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }

        // Both photo cases open ImageCropFragment over the whole content area with the image URI
        // as the argument "uri". The share codes walk the chain of steps: the return from one
        // share activity starts the next target in the order set by the four share methods.
        switch (requestCode) {
            case CAMERA_CAPTURE:
                try {
                    // Read from MyApplication, which callCameraActivity filled before the capture;
                    // this local value shadows the imageUri field.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();
                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    imageCropFragment.setArguments(bundle);
                    imageCropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {

                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            // The crop fragment was added to android.R.id.content, so the fragment
                            // found in that container is removed. The same happens when the crop
                            // is closed without a result.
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
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            case GALLERY_IMAGE:
                try {
                    // A pick with no data throws. The resulting exception is caught and
                    // logged, so no crop screen opens.
                    Uri selectedImage = data.getData();
                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImage.toString());
                    imageCropFragment.setArguments(bundle);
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
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;

            // The return from the first share target continues with the second. Failures are only
            // logged, which leaves the rest of the chain for that pass undone.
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

            // Last step of the chain; the fileImage check runs only when saveCameraSwitch is off.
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

    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, FilterMilestoneBecomeParentsActivity.this);
        CommonUtility.hideKeyboard(FilterMilestoneBecomeParentsActivity.this);
    }

    /**
     * Writes the bitmap held in MyApplication to the given file off the main thread, then lists
     * that file in the media store. The work type decides the next action: "share" starts the
     * share chain, and any other value only dismisses the loader.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void,  String > {

        /**
         * Set by the constructor, so the task writes to the file it was given even if the
         * activity's field changes later.
         */
        File fileImage;
        String workType = "";

        public DownloadSaveImage(String type,File fileImage) {
            workType = type;
            this.fileImage = fileImage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String  doInBackground(String... args) {

            downloadImage();

            return "Download save";

        }

        @Override
        protected void onPostExecute(final String  success) {
            // Both branches start the chain at its first step, whatever the save switch is set to.
            if (workType.equals("share") && fileImage.exists()) {

                if (saveCameraSwitch.isChecked()) {
                    facebookShareImage();
                } else {
                    facebookShareImage();
                }
            } else {
                // The loader stays up during the share chain; pinterestShareImage dismisses it at
                // the end.
                if (dateTimeDialogFragment != null) {
                    dateTimeDialogFragment.dismiss();
                }
            }

        }

        private void downloadImage() {

            try {

                // The bitmap exists only after takeScreenCast has run from the next button. If it
                // is null, compress throws, the exception is caught here and nothing is written.
                Bitmap imageBit = ((MyApplication)getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The image is encoded as JPEG at quality 100 whatever the file's extension, and
                // it is fully buffered in memory before writing.
                imageBit.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG,"share image save fileImage:" + fileImage );
                try {
                    // A failure to create or write the file is logged, and
                    // the file is deleted and the task ends with no MediaStore row and no sharing.
                    fileImage.createNewFile();
                    FileOutputStream outs = new FileOutputStream(fileImage);
                    outs.write(bytes.toByteArray());
                    outs.close();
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
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                // The "_data" column points the new media store row at the file just written.
                values.put("_data", fileImage.getAbsolutePath());

                ContentResolver cr = getContentResolver();
                if (!workType.equals("share"))
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * @method facebookShareImage
     * Shares the image to Facebook if selected, otherwise continues with Instagram.
     */
    private void facebookShareImage() {

        // Start of the share chain. Each of the four steps either starts its share activity, whose
        // result in onActivityResult calls the next step, or goes straight to the next step when
        // its switch is off.
        Log.e(TAG,"share facebookSwitch.isChecked():" + facebookSwitch.isChecked() );
        if (facebookSwitch.isChecked()) {
            try {
                shareFacebook("facebook", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Skipping an unchecked target calls the next step directly, so a chain with only
            // later targets checked still reaches them.
            instagramShareImage();
        }
    }

    /**
     * @method instagramShareImage
     * Shares the image to Instagram if selected, otherwise continues with Tumblr.
     */
    private void instagramShareImage() {
        // Second step; it is reached either directly or from the facebookShareFlag result.
        if(instagramSwitch.isChecked()) {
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
     * @method tumblrShareImage
     * Shares the image to Tumblr if selected, otherwise continues with Pinterest.
     */
    private void tumblrShareImage() {
        // Third step; it is reached directly or from the intagramShareFlag result.
        if(tumbirSwitch.isChecked()) {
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
     * @method pinterestShareImage
     * Shares the image to Pinterest if selected and dismisses the loader.
     */
    private void pinterestShareImage() {
        // Last step. A started share activity returns under pinterestShareFlag, where the chain
        // ends.
        if(pinterestSwitch.isChecked()) {
            try {
                sharePinterest("pinterest", "", fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!saveCameraSwitch.isChecked() && fileImage.exists()) {
            fileImage.delete();
        }
        // Runs right after the share activity is started, not after it returns, so the loader
        // closes while the share app is open.
        if (dateTimeDialogFragment != null) {
            dateTimeDialogFragment.dismiss();
        }
    }

    /**
     * Finds every activity that accepts ACTION_SEND with any type, keeps those whose package or
     * class name in lower case contains nameApp, and opens a chooser over them with the file as
     * EXTRA_STREAM. If none match, it opens the store page for the app instead. Both routes use
     * facebookShareFlag, so either return continues the chain.
     */
    public void shareFacebook(String nameApp, String imagePath, File fileImage) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // This query uses a generic intent; the targeted intents built below carry the image
            // and a fixed package.
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            Log.e("EgglosingActivity", "alex resInfo:" + resInfo);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type
                    // A plain substring test. For example, nameApp "facebook" matches any package
                    // or activity whose lower-case name contains it, so several activities from
                    // one app can each be added.
                    if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, imagePath);
                        // The stream URI comes from MyApplication.getImageURI for the written
                        // file; imagePath is sent as EXTRA_TEXT and is empty in every call in this
                        // file.
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(FilterMilestoneBecomeParentsActivity.this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                Log.e("EgglosingActivity", "share targetedShareIntents:" + targetedShareIntents);
                Log.e("EgglosingActivity", "share nameApp:" + nameApp);
                if (targetedShareIntents.size() > 0) {
                    Log.e("EgglosingActivity", "share nameApp:" + nameApp);
                    // The first matched intent becomes the chooser's main target and the rest
                    // become extra choices. For example, three matches give one main target and
                    // two initial intents.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else {
                    // The store fallback only runs when nameApp is exactly "facebook", which is
                    // always true from facebookShareImage.
                    if (nameApp.equals("facebook")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            // When no app handles the market scheme, the same store page is opened
                            // through the web URL with the same request code.
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("VM", "Exception while sending image on" + nameApp + " " + e.getMessage());
        }
    }

    /**
     * Same matching and fallback as shareFacebook, keyed on nameApp and the Instagram store
     * string. Its result code intagramShareFlag leads to tumblrShareImage.
     */
    public void shareInstagram(String nameApp, String imagePath, File fileImage) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type
                    if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, imagePath);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(FilterMilestoneBecomeParentsActivity.this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else {
                    if (nameApp.equals("instagram")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {

            Log.v("VM", "Exception while sending image on" + nameApp + " " + e.getMessage());
        }
    }

    /**
     * Same matching and fallback as shareFacebook, keyed on nameApp and the Tumblr store string.
     * Its result code tumblrShareFlag leads to pinterestShareImage.
     */
    public void shareTumblr(String nameApp, String imagePath, File fileImage) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type
                    if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, imagePath);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(FilterMilestoneBecomeParentsActivity.this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else {
                    if (nameApp.equals("tumblr")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {

            Log.v("VM", "Exception while sending image on" + nameApp + " " + e.getMessage());
        }
    }

    /**
     * Same matching and fallback as shareFacebook, keyed on nameApp and the Pinterest store
     * string. Its result code pinterestShareFlag ends the chain in onActivityResult.
     */
    public void sharePinterest(String nameApp, String imagePath, File fileImage) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type
                    if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, imagePath);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication)getApplication()).getImageURI(FilterMilestoneBecomeParentsActivity.this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else {
                    if (nameApp.equals("pinterest")) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {

            Log.v("VM", "Exception while sending image on" + nameApp + " " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {

        // finish is called before ActivityController.backFinish, and super.onBackPressed is never
        // called.
        finish();
        ActivityController.backFinish(this);
    }

    /**
     * Cancelling the save dialog does nothing, so the save only runs through onSubmit.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Storage read and write plus camera; every entry must be granted before mPermissionDenied
     * becomes true.
     */
    String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * True means all permissions are granted. It starts false, and every photo, save and share
     * action checks it through isPermissionDenied.
     */
    private boolean mPermissionDenied = false;

    /**
     * @method permissionCameraTakePicture
     * check permission is denied or not for read and write external storage and camera.
     */
    public void permissionCameraTakePicture(boolean enable) {
        // Rebuilds the same three-permission list, then checks it. With enable true, any missing
        // permissions are requested; with false, they are only checked.
        permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        onCallEnablePermission(enable);
    }

    /**
     * The request code sent with the permission request; onRequestPermissionsResult does not check
     * it.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;

    private void onCallEnablePermission(boolean enable) {
        // Collects only the permissions not yet granted. For example, with camera granted and both
        // storage permissions missing, two are requested.
        ArrayList<String> permissionList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                permissionList.add(permissions[i]);
            }
        }
        String[] newPermissions = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            newPermissions[i] = permissionList.get(i);
        }
        // With some permissions missing and enable false, nothing is requested and the flag keeps
        // its earlier value.
        if (newPermissions.length > 0) {
            if (enable) {
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, newPermissions);
            }
        } else {
            // The flag is only set true here, when every permission is already granted.
            mPermissionDenied = true;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The result array is turned into text and searched for -1, which is
        // PackageManager.PERMISSION_DENIED. For example, results [0, -1, 0] print as "[0, -1, 0]",
        // so the flag becomes false; [0, 0, 0] sets it true.
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }
    }

    /**
     * Returns true when all permissions are granted, which is the condition every caller checks
     * before opening the camera, the gallery or the save and share flow.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

}
