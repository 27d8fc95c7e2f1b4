/*
 * Lets the user load a photo from the gallery or camera, crop it with ImageCropFragment, place it
 * in a zoomable square frame, and then save or share a snapshot of that frame. The screen has two
 * pages: previousPage shows the picture controls with zoom on, and nextPage shows the share
 * switches with zoom off, after which takeScreenCast stores the frame's bitmap in MyApplication.
 * Done writes that bitmap to a file with DownloadSaveImage and then runs a fixed chain of share
 * steps. Each step skips to the next when its switch is off; otherwise the chain resumes in
 * onActivityResult under that step's request code. The mPermissionDenied flag gates every capture,
 * pick and save action.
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
import androidx.fragment.app.Fragment;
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

public class FilterFavoriteBamsenActivity extends AppCompatActivity implements AlertDialogCallBack {

    /**
     * Log tag used by onSubmit and DownloadSaveImage.downloadImage.
     */
    String TAG = FilterFavoriteBamsenActivity.class.getSimpleName();

    /**
     * Request code given to PermissionUtils.requestPermission; onRequestPermissionsResult does not
     * compare it, so any permission result updates mPermissionDenied.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Turning this on, once permissions are granted, opens a confirm dialog whose onSubmit saves
     * the snapshot; previousPage always turns it off again.
     */
    private Switch saveCameraSwitch;
    /**
     * The four share switches are read in chain order by facebookShareImage, instagramShareImage,
     * tumblrShareImage and pinterestShareImage.
     */
    private Switch facebookSwitch;
    private Switch instagramSwitch;
    private Switch tumbirSwitch;
    private Switch pinterestSwitch;
    private LinearLayout back_Imv_ll, back_ll;
    private AppCompatTextView backActxt,
            nextACtxt,
            doneActxt;

    private RelativeLayout view_rl, done_rl;

    private AppCompatTextView librsACtxt, takePictureACtxt;

    private LinearLayout image_take_ll, share_ll;
    private FontParse fontParse;

    /**
     * Request codes for the share chooser or store intents; when one of them returns,
     * onActivityResult starts the next step, so 1001 leads to the second step, 1002 to the third,
     * 1003 to the fourth, and 1004 ends the chain.
     */
    final int facebookShareFlag = 1001,
            intagramShareFlag = 1002,
            tumblrShareFlag = 1003,
            pinterestShareFlag = 1004;

    /**
     * Square container whose drawing becomes the image that is saved and shared; zoom is
     * enabled only on the first page.
     */
    private ZoomLayout footLayer_FL;
    /**
     * Shows the cropped bitmap inside footLayer_FL, sized to the same square as its container.
     */
    private ImageView layerLL;
    private AppCompatTextView cancelACtxt, filterTitleACtxt;
    private MediaCapture mediaCapture;
    private String mediaType = "";
    /**
     * Output location handed to the camera; it is also stored in MyApplication, and
     * onActivityResult reads it back from there, not from this field.
     */
    private Uri imageUri = null;
    /**
     * CAMERA_CAPTURE and GALLERY_IMAGE are the request codes that onActivityResult routes to the
     * crop fragment.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    /**
     * Checked one by one in onCallEnablePermission; permissionCameraTakePicture assigns the same
     * three entries again before every check.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Set true only when every entry in permissions is granted, either already at check time or
     * through an all-granted result; isPermissionDenied returns it as is, so true means the gated
     * actions may proceed.
     */
    private boolean mPermissionDenied = false;

    /**
     * Loader shown while a file is written; dismissed by pinterestShareImage at the end of the
     * share chain, or by onPostExecute after a plain save.
     */
    private LodingDialogFragment dateTimeDialogFragment;
    /**
     * Target file, set by the Done handler or by onSubmit before DownloadSaveImage runs; the share
     * methods pass this field, not the task's own copy, to the share intents.
     */
    private File fileImage;

    private String picturePath = "";
    private Bitmap profileImageBitmap = null;
    private ImageView genderImageView1;


    /**
     * Sets the layout, sends an analytics screen view, starts a Flurry session, wires the views,
     * and then checks permissions.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_favorite_bamsen);
        fontParse = new FontParse(this);


        // Get tracker.
        Tracker t = ((MyApplication) getApplication()).getDefaultTracker();

        // Set screen name.
        t.setScreenName("FilterFavoriteBamsenActivity");


        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(this);

        onViewCreated();
        // Passing false only records whether everything is already granted; the system prompt
        // appears later, when a gated action is tapped without permission.
        permissionCameraTakePicture(false);
    }

    /**
     * Looks up and sizes the views, opens the first page, and attaches every click and switch
     * listener.
     */
    public void onViewCreated() {

        // Worked example: at density 2.0, 160 * 2.0 gives 320 px, and 320 * 550 / 480 gives 366
        // after integer division; the same value is used for width and height, so the view is
        // square.
        int column_generate = 160;
        float scale = this.getResources().getDisplayMetrics().density;
        int reuslt = (int) (column_generate * scale);
        reuslt = reuslt * 550 / 480;
        ImageView asos_Flow_IV = (ImageView) findViewById(R.id.parent_imageView4);
        asos_Flow_IV.getLayoutParams().width = reuslt;
        asos_Flow_IV.getLayoutParams().height = reuslt;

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

        // The image and its zoom container both become screen-width squares, so the snapshot is
        // width by width pixels, for example 1080 x 1080 on a 1080 px wide display.
        final int screnWidth = getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams lpSticker2 = new FrameLayout.LayoutParams(
                screnWidth, screnWidth);
        layerLL.setLayoutParams(lpSticker2);

        LinearLayout.LayoutParams lpSticker = new LinearLayout.LayoutParams(
                screnWidth, screnWidth);
        footLayer_FL.setLayoutParams(lpSticker);

        // Starts on the picture page with zoom on and the save switch cleared.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Order matters here: nextPage turns zoom off before takeScreenCast captures the frame,
        // and the captured bitmap is what DownloadSaveImage later writes.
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
                // At least one switch must be on; otherwise a message asks the user to choose, and
                // nothing is written.
                if (!saveCameraSwitch.isChecked() &&
                        !facebookSwitch.isChecked() &&
                        !instagramSwitch.isChecked() &&
                        !tumbirSwitch.isChecked() &&
                        !pinterestSwitch.isChecked()) {
                    showMessage(getString(R.string.social_select_txt));
                } else {

                    // With permissions granted, the loader is shown first, and 300 ms later the
                    // file is named and the share task starts; without permissions, every switch
                    // is cleared and the system prompt is requested.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Date.getTime is epoch milliseconds whatever the zone, so the
                                // file name looks like 123456789_filter_image.jpg inside the app's
                                // private files directory.
                                Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + date.getTime() + "_filter_image.jpg");
                                // The "share" work type makes onPostExecute start the share chain
                                // instead of only dismissing the loader.
                                DownloadSaveImage detailsAsyncTask=new DownloadSaveImage("share",fileImage);
                                detailsAsyncTask.execute();

                            }
                        }, 300);
                    } else {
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
                // A gallery pick is allowed only with permissions granted; the picked image comes
                // back as GALLERY_IMAGE and is sent to the crop fragment.
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, GALLERY_IMAGE);
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MediaCapture supplies the output uri, which is kept in MyApplication so the
                // CAMERA_CAPTURE result can find the captured file.
                if (isPermissionDenied()) {
                    mediaCapture = new MediaCapture(FilterFavoriteBamsenActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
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
                // Without permissions the switch is forced back off and the prompt is requested;
                // with permissions, only turning it on opens the confirm dialog, and turning it
                // off does nothing.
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

        // Turning any share switch on changes the Next label to the save text; turning it off
        // never restores the label.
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
     * Returns the default display's width in pixels; the height is read only for the log line.
     */
    private int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("alex width " + width + " height " + height + " width-130 " + (width - 130));
        return width;
    }

    /**
     * getCurrentFocus returns null when no view has focus; the resulting NullPointerException is
     * caught and printed, so the call is harmless then.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the picture page, enables zoom and clears the save switch, so returning here drops a
     * pending save choice.
     */
    private void previousPage() {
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
     * Shows the share page and disables zoom so the framed image stays fixed while it is captured
     * and shared.
     */
    private void nextPage() {
        view_rl.setVisibility(View.GONE);
        done_rl.setVisibility(View.VISIBLE);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
        footLayer_FL.setOnScaleZoom(false);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the square frame into a new bitmap of its own size and hands the bitmap to
     * MyApplication, where downloadImage reads it.
     */
    private void takeScreenCast() {
        // create bitmap screen capture
        Bitmap bitmap = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bitmap));
        ((MyApplication) getApplication()).setFilterBitmap(bitmap);
    }

    /**
     * This activity is the dialog callback: OK leads to onSubmit and cancel to onCancel.
     */
    private void showDownloadImageSave(String message) {
        DialogUtility.showMessageOkWithCallback(message, this, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Logs both events on every resume, including returns from the camera, the gallery and each
     * share target.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    //method to call camera activity
    private void callCameraActivity() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Routes by request code; a gallery result with a null intent throws, and the exception is
     * caught and printed.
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
                    // Reads the uri stored in MyApplication before the camera was launched.
                    Uri cameraImageUri = ((MyApplication) getApplicationContext()).getImageUri();

                    // The crop fragment gets the image as a string argument named "uri" and is
                    // added over android.R.id.content; both callbacks remove whatever fragment is
                    // then at that container.
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", cameraImageUri.toString());
                    fragment.setArguments(bundle);
                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            // The cropped result replaces the image in the zoomable frame.
                            layerLL.setImageBitmap(bitmap);
                            FragmentManager fm = getSupportFragmentManager();
                            Fragment fragment = fm.findFragmentById(android.R.id.content);
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.remove(fragment).commit();
                        }

                        @Override
                        public void onClose() {
                            FragmentManager fm = getSupportFragmentManager();
                            Fragment fragment = fm.findFragmentById(android.R.id.content);
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.remove(fragment).commit();
                        }
                    });
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    ft.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GALLERY_IMAGE:
                try {
                    // retrieve the data URI
                    Uri selectedImage = intent.getData();

                    // Same crop flow as the camera case, with the picked content uri as input.
                    ImageCropFragment fragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImage.toString());
                    fragment.setArguments(bundle);
                    fragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            FragmentManager fm = getSupportFragmentManager();
                            Fragment fragment = fm.findFragmentById(android.R.id.content);
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.remove(fragment).commit();
                        }

                        @Override
                        public void onClose() {
                            FragmentManager fm = getSupportFragmentManager();
                            Fragment fragment = fm.findFragmentById(android.R.id.content);
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.remove(fragment).commit();
                        }
                    });
                    FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                    ft.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                    ft.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Each share return moves the chain to the next step whatever the result, so
            // dismissing a chooser still advances to the following target.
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
            // Final step of the chain; its cleanup runs only when the save switch is off.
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
     * Plain OK dialog with no callback; the keyboard is hidden afterwards.
     */
    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, this);
        CommonUtility.hideKeyboard(this);
    }

    // Override interface implementation functions

    @Override
    public void onSubmit() {
        Log.e(TAG, "alex log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                DownloadSaveImage detailsAsyncTask = new DownloadSaveImage("",fileImage);
                detailsAsyncTask.execute();

            }
        }, 100);
    }

    /**
     * Cancel does nothing, so the save switch stays on and no file is written.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Background save of the snapshot; it keeps its own fileImage, which shadows the activity
     * field while downloadImage runs.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {

        String workType="";
        File fileImage;

        /**
         * workType "share" starts the share chain when the task finishes with a written file;
         * otherwise the loader is only dismissed.
         */
        public DownloadSaveImage(String workType,File fileImage) {
            this.workType=workType;
            this.fileImage=fileImage;
        }

        protected void onPreExecute() {
        }

        /**
         * Runs off the main thread; the returned text is never read by onPostExecute.
         */
        protected String doInBackground(String... arg0) {
            downloadImage();
            String result = "Download save";
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Both branches call facebookShareImage, so the save switch does not change where the
            // chain starts.
            if(workType.equals("share") && fileImage.exists()) {
                if (saveCameraSwitch.isChecked()) {
                    facebookShareImage();
                } else {
                    facebookShareImage();
                }
            }else{
                if (dateTimeDialogFragment != null) {
                    dateTimeDialogFragment.dismiss();
                }
            }

        }

        /**
         * Compresses the snapshot as JPEG at quality 100 into memory, writes the bytes to
         * fileImage, then, for a plain save, inserts a MediaStore row whose "_data" column points
         * at that path.
         */
        private void downloadImage() {
            try {
                // If Next was never pressed this bitmap is null; the outer catch then skips both
                // the write and the MediaStore insert, and onPostExecute still runs.
                Bitmap getFilterBitmap = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                getFilterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG, "alex image save fileImage:" + fileImage);
                try {
                    fileImage.createNewFile();
                    FileOutputStream foStream = new FileOutputStream(fileImage);
                    try {
                        foStream.write(bytes.toByteArray());
                    } finally {
                        foStream.close();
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

                // A share copy lives in private storage, so it gets no gallery row.
                if (workType.equals("share")) {
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // Add the date meta data
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // The bucket id is the hashCode of the lower-cased full path, and the bucket name
                // is the lower-cased file name.
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());
                ContentResolver cr = getContentResolver();
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * First step of the chain: with its switch on it opens a share chooser and the chain resumes
     * in onActivityResult; with it off it moves straight to the next step.
     */
    private void facebookShareImage() {
        if (facebookSwitch.isChecked()) {
            try {
                String facebookPackage = "facebook";
                String facebookTitle = "";

                shareFacebook(facebookPackage, facebookTitle, fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            instagramShareImage();
        }
    }


    /**
     * Second step; it is reached either directly or from the facebookShareFlag result.
     */
    private void instagramShareImage() {
        if (instagramSwitch.isChecked()) {
            try {
                String facebookPackage = "instagram";
                String facebookTitle = "";

                shareInstagram(facebookPackage, facebookTitle, fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tumblrShareImage();
        }
    }


    /**
     * Third step; it is reached either directly or from the intagramShareFlag result.
     */
    private void tumblrShareImage() {
        if (tumbirSwitch.isChecked()) {
            try {
                String facebookPackage = "tumblr";
                String facebookTitle = "";

                shareTumblr(facebookPackage, facebookTitle, fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pinterestShareImage();
        }
    }


    /**
     * Last step: after launching its share, or when its switch is off, it dismisses the loader
     * right away, so the loader closes as the final chooser opens.
     */
    private void pinterestShareImage() {
        if (pinterestSwitch.isChecked()) {
            try {
                String facebookPackage = "pinterest";
                String facebookTitle = "";

                sharePinterest(facebookPackage, facebookTitle, fileImage);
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


    public void shareFacebook(String type, String title, File imageFileToShare) {
        try {
            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            // If no activity at all handles ACTION_SEND, nothing is started, so no result comes
            // back and the chain stops here with the loader still shown.
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(type) ||
                            resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title);
                        // The stream uri comes from MyApplication.getImageURI for the saved file.
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, imageFileToShare));
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                // The first match becomes the chooser's base intent and the rest go in as
                // EXTRA_INITIAL_INTENTS; with no match, the store page is opened, first with the
                // market scheme and then with the web address if nothing handles it.
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else if (type.equals("facebook")) {
                    try {
                        String appPackageName = getString(R.string.share_facebook_playstore_link);
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), facebookShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        String appPackageName = getString(R.string.share_facebook_playstore_link);
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)), facebookShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same matching and chooser flow as shareFacebook, returning under intagramShareFlag, with the
     * Instagram store resource as fallback.
     */
    public void shareInstagram(String type, String title, File imageFileToShare) {
        try {

            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(type) ||
                            resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, imageFileToShare));

                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else if (type.equals("instagram")) {
                    try {
                        String appPackageName = getString(R.string.share_instagram_playstore_link);
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), intagramShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        String appPackageName = getString(R.string.share_instagram_playstore_link);
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)), intagramShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same matching and chooser flow, returning under tumblrShareFlag, with the Tumblr store
     * resource as fallback.
     */
    public void shareTumblr(String type, String title, File imageFileToShare) {
        try {
            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(type) ||
                            resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, imageFileToShare));
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else if (type.equals("tumblr")) {
                    try {
                        String appPackageName = getString(R.string.share_tumblr_playstore_link);
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), tumblrShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        String appPackageName = getString(R.string.share_tumblr_playstore_link);
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)), tumblrShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same matching and chooser flow, returning under pinterestShareFlag, which ends the chain.
     */
    public void sharePinterest(String type, String title, File imageFileToShare) {
        try {
            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(type) ||
                            resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, title);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, imageFileToShare));

                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else if (type.equals("pinterest")) {
                    try {
                        String appPackageName = getString(R.string.share_pinterest_playstore_link);
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), pinterestShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        String appPackageName = getString(R.string.share_pinterest_playstore_link);
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)), pinterestShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }


    //Handle phone's back button click
    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(this);
    }


    /**
     * Assigns the required permissions again and runs the check; isRequestEnable decides whether
     * the system prompt is shown.
     */
    public void permissionCameraTakePicture(boolean isRequestEnable) {
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        onCallEnablePermission(isRequestEnable);
    }

    /**
     * Collects every permission not yet granted; if any remain and a request is allowed, it asks
     * for just those, and if none remain it sets the flag true; this path never sets the flag
     * false.
     */
    private void onCallEnablePermission(boolean isRequestEnable) {
        ArrayList<String> permissionUnGrantedArrayList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                permissionUnGrantedArrayList.add(permissions[i]);
            }
        }
        String[] permissionArray = new String[permissionUnGrantedArrayList.size()];
        for (int i = 0; i < permissionUnGrantedArrayList.size(); i++) {
            permissionArray[i] = permissionUnGrantedArrayList.get(i);
        }
        if (permissionArray.length > 0) {
            if (isRequestEnable)
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE,
                        permissionArray);
        } else {
            // All permissions already granted
            mPermissionDenied = true;
        }
    }

    /**
     * True means every required permission is granted.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();


    }

    /**
     * Callback made by Android system once a permission has been requested
     * @param requestCode  call back request code
     * @param permissions corresponding array of permissions
     * @param grantResults  result of grant permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The result array is turned into text such as "[0, -1, 0]"; any "-1" (PERMISSION_DENIED),
        // or an empty "[]" from an interrupted request, clears the flag, while "[0, 0, 0]" sets it true.
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }

    }


}
