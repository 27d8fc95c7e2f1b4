/*
 * Lets the user pick a photo from the gallery or the camera, crop it, and frame it in a square
 * zoomable layer. It then captures that layer as a bitmap and saves it or sends it to up to four
 * share targets. onCreate wires the views and checks camera and storage permissions without
 * asking. Every image action first reads the mPermissionDenied flag, which becomes true once all
 * three permissions are granted, and asks for them when it is false. Next snapshots the layer into
 * the application object, and Done writes that snapshot to a JPEG on a background task, then walks
 * a share chain in which each chooser's activity result starts the next checked network. The
 * loader dialog, the fileImage field and the switches are state shared across these steps, while a
 * confirmed save switch writes a separate copy and registers it with the media store.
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
 * Also serves as the AlertDialogCallBack for the save confirmation dialog opened by
 * showDownloadImageSave, so onSubmit and onCancel below receive its answer.
 */
public class FilterPositiveTestActivity extends AppCompatActivity implements AlertDialogCallBack {

    /**
     * Used both as the analytics screen name and as the log tag.
     */
    String TAG = FilterPositiveTestActivity.class.getSimpleName();
    private AppCompatTextView backActxt;
    private RelativeLayout done_rl;
    private AppCompatTextView doneActxt;
    /**
     * Square container that holds the chosen image. Zoom is on while the picking page shows and
     * off on the share page, and its drawn content is what later gets saved and shared.
     */
    private ZoomLayout footLayer_FL;
    /**
     * Shows the cropped bitmap returned by ImageCropFragment; onViewCreated sizes it to a square.
     */
    private ImageView layerLL;
    private LinearLayout image_take_ll;
    private LinearLayout share_ll;
    private AppCompatTextView librsACtxt;
    private AppCompatTextView takePictureACtxt;
    private Switch saveCameraSwitch;
    private Switch facebookSwitch;
    private Switch instagramSwitch;
    private Switch tumbirSwitch;
    private Switch pinterestSwitch;
    /**
     * Request codes for the share choosers. onActivityResult dispatches on them, so they must stay
     * distinct from CAMERA_CAPTURE (1) and GALLERY_IMAGE (2).
     */
    final int facebookShareFlag = 1001, intagramShareFlag = 1002, tumblrShareFlag = 1003, pinterestShareFlag = 1004;
    /**
     * 0 while the picking page shows and 1 on the share page; previousPage and nextPage set it.
     */
    int tagNextBack = 0;
    private RelativeLayout view_rl;
    private AppCompatTextView cancelACtxt, nextACtxt, filterTitleACtxt;
    /**
     * Loader shown while the image is written and shared. It is replaced on each Done or confirmed
     * save, and it is dismissed either by DownloadSaveImage on the save path or by
     * pinterestShareImage at the end of the share chain.
     */
    private LodingDialogFragment dateTimeDialogFragment;
    /**
     * Target file of the current save or share. The share chain methods read this field, not the
     * task's copy, so callers set it before DownloadSaveImage runs.
     */
    private File fileImage;
    /**
     * Set to "gallery" or "camera" when a source is chosen.
     */
    private String mediaType = "";
    private MediaCapture mediaCapture;
    /**
     * Output location for the camera. It is also stored on the application object so the
     * CAMERA_CAPTURE result can read it back.
     */
    private Uri imageUri = null;
    private LinearLayout back_ll, back_Imv_ll;

    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "";
    private FontParse fontParse;
    private Bitmap profileImageBitmap = null;

    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Camera plus both storage permissions; permissionCameraTakePicture reassigns the same three
     * values before each check.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,};
    /**
     * Starts false and becomes true only when a check finds every permission granted, or when a
     * permission result reports no refusal. Until then each guarded action goes to the permission
     * check instead of running.
     */
    private boolean mPermissionDenied = false;


    public FilterPositiveTestActivity() {
        // Required empty public constructor
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_positive_test);
        fontParse = new FontParse(this);
        //-- Tracking Google Analytics--/
        Tracker t = ((MyApplication) getApplication()).getDefaultTracker();
        t.setScreenName(TAG); //Name of the current activity
        t.send(new HitBuilders.ScreenViewBuilder().build());

        //-- Flurry Agent-Starting session--//
        FlurryAgent.onStartSession(this);

        onViewCreated();
        // Checks without asking, since it passes false. When all three permissions are already
        // granted the flag turns true, so the first tap can proceed without a prompt.
        permissionCameraTakePicture(false);
    }

    public void onViewCreated() {
        view_rl = (RelativeLayout) findViewById(R.id.view_rl);
        cancelACtxt = (AppCompatTextView) findViewById(R.id.cancel_actxt);
        back_Imv_ll = (LinearLayout) findViewById(R.id.back_ll_0);
        nextACtxt = (AppCompatTextView) findViewById(R.id.next_actxt);
        done_rl = (RelativeLayout) findViewById(R.id.done_rl);
        back_ll = (LinearLayout) findViewById(R.id.back_ll);
        backActxt = (AppCompatTextView) findViewById(R.id.back_actxt);
        doneActxt = (AppCompatTextView) findViewById(R.id.done_actxt);
        filterTitleACtxt = (AppCompatTextView) findViewById(R.id.filter_title_actxt);
        // The title stays hidden on both pages; neither previousPage nor nextPage changes it.
        filterTitleACtxt.setVisibility(View.INVISIBLE);
        image_take_ll = (LinearLayout) findViewById(R.id.image_take_ll);
        share_ll = (LinearLayout) findViewById(R.id.share_ll);
        librsACtxt = (AppCompatTextView) findViewById(R.id.librs_actxt);
        takePictureACtxt = (AppCompatTextView) findViewById(R.id.take_picture_actxt);
        // Both source buttons use the bold typeface loaded through FontParse.
        librsACtxt.setTypeface(fontParse.arialbd_TF());
        takePictureACtxt.setTypeface(fontParse.arialbd_TF());
        saveCameraSwitch = (Switch) findViewById(R.id.save_camera_switch);
        facebookSwitch = (Switch) findViewById(R.id.facebook_switch);
        instagramSwitch = (Switch) findViewById(R.id.instagram_switch);
        tumbirSwitch = (Switch) findViewById(R.id.tumbir_switch);
        pinterestSwitch = (Switch) findViewById(R.id.pinterest_switch);
        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);
        layerLL = (ImageView) findViewById(R.id.touchImageView);

        // The image view and its container are both set to a square whose side is the screen
        // width. A 1080-pixel-wide screen gives a 1080 x 1080 layer, and the snapshot taken later
        // has that size.
        int width = getScreenResolution(this.getApplicationContext());
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width,
                width);
        layerLL.setLayoutParams(frameLayoutParams);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                width);
        footLayer_FL.setLayoutParams(layoutParams);

        // Starts on the picking page. This runs before any listener is attached, so its
        // setChecked(false) on the save switch fires no callback.
        previousPage();

        // The top back control leaves the activity through onBackPressed.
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
                // Order matters: nextPage turns zoom off before the layer is captured. The
                // snapshot is the only image saved or shared later, so changes to the layer after
                // this tap are not included.
                hideKeyboard();
                nextPage();
                takeScreenCast();
            }
        });

        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one of the five switches must be on; otherwise only a message is shown
                // and nothing is written.
                if (!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked() && !instagramSwitch.isChecked() && !tumbirSwitch.isChecked() && !pinterestSwitch.isChecked()) {
                    showMessage(getString(R.string.social_select_txt));
                } else {
                    // The file is written and shared only when the flag says all permissions are
                    // granted.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        // The loader is shown first, and the write is posted 300 ms later through
                        // a Handler on the main thread. The task that is started then does the
                        // file work off that thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // getTime() gives epoch milliseconds, so the time zone chosen here
                                // has no effect on the number in the file name. For example,
                                // 1700000000000 gives "1700000000000_filter_image.jpg" in the
                                // app's private files directory.
                                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                                Date currentLocalTime = cal.getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + currentLocalTime.getTime() + "_filter_image.jpg");
                                // The "share" work type makes DownloadSaveImage skip the media
                                // store row and start the share chain after writing.
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);
                    } else {
                        // Without permissions every switch is cleared before asking, so the user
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

        // Back on the share page returns to the picking page, which also clears the save switch.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });

        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery pick opens the system picker over external images, and its answer
                // arrives as GALLERY_IMAGE.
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
                if (isPermissionDenied()) {
                    // MediaCapture supplies the uri the camera writes to. That uri is saved on the
                    // application object before launching so the CAMERA_CAPTURE result can find
                    // it.
                    mediaCapture = new MediaCapture(FilterPositiveTestActivity.this);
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
                // Checking the save switch asks for confirmation first, and the actual save runs
                // in onSubmit. Unchecking does nothing here.
                if (isPermissionDenied()) {
                    if (isChecked) {
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                } else {
                    // Without permissions the switch is turned back off and the permissions are
                    // requested.
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });

        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking any of the four network switches changes the Next label to the save
                // text. Unchecking leaves the label as it is.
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
     * Returns only the pixel width of the default display; the height is read just for the printed
     * line.
     */
    private int getScreenResolution(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("hari width " + width + " height " + height + " width-130 " + (width - 130));


        return width;
    }

    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() is null when no view has focus. The NullPointerException this
            // causes is caught, so hiding the keyboard is simply skipped.
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }


    /**
     * Shows the picking page: source buttons visible, share switches hidden and zoom enabled. It
     * also clears the save switch, so returning here from the share page drops that choice.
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
     * Shows the share page with the Done button and switches, and freezes zoom so the framed image
     * stays fixed while sharing.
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

    private void takeScreenCast() {
        // Bitmap.createBitmap throws for a zero width or height, so the layer must already be laid
        // out. ARGB_8888 uses 4 bytes per pixel; for example, 1080 x 1080 x 4 = 4,665,600 bytes,
        // handed to the application object where DownloadSaveImage reads it back.
        Bitmap capturedBitmap = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(capturedBitmap));

        ((MyApplication) getApplication()).setFilterBitmap(capturedBitmap);
    }

    private void showDownloadImageSave(String msg) {
        // This activity is passed as the callback argument, and onSubmit below carries out the
        // save.
        DialogUtility.showMessageOkWithCallback(msg, this, this);
        CommonUtility.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");

        super.onResume();
    }

    private void callCameraActivity() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera app write the full image to imageUri instead of
            // returning it in the result, which is why the CAMERA_CAPTURE case reads the uri back
            // rather than the intent data.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, CAMERA_CAPTURE);


        } catch (ActivityNotFoundException anfe) {
            // A missing camera app and any other launch failure both end in the same toast.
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
                    // Reads the uri saved before launch from the application object, not the
                    // field, and passes it as a string under "uri" to the crop screen.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();
                    ImageCropFragment imagePreviewFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    imagePreviewFragment.setArguments(bundle);
                    imagePreviewFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);
                            // Removes whatever fragment sits in android.R.id.content, which is the
                            // crop fragment added below; both callbacks close the crop screen this
                            // way.
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    });
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Added over the whole content area, so the crop screen covers this activity
                    // until one of its callbacks removes it.
                    transaction.add(android.R.id.content, imagePreviewFragment, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception e) {
                    // A null uri or a failed transaction is only printed, and the displayed image
                    // stays unchanged.
                    try {
                        e.printStackTrace();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            // Each share request code starts the next network in a fixed order: facebook,
            // instagram, tumblr, pinterest. A completed share therefore moves on to the next
            // checked switch. Changing the order means changing both these cases and the
            // xShareImage fallbacks.
            case facebookShareFlag:
                try {
                    instagramShareImage();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case intagramShareFlag:
                try {
                    tumblrShareImage();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case tumblrShareFlag:
                try {
                    pinterestShareImage();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case pinterestShareFlag:
                try {
                    // End of the share chain: the share file is deleted unless the save switch is
                    // on, in which case the private copy is kept.
                    if (!saveCameraSwitch.isChecked()) {
                        try {
                            if (fileImage.exists()) {
                                fileImage.delete();
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case GALLERY_IMAGE:
                try {
                    // getData() gives the picked image's content uri. A null intent or uri throws
                    // here and is only printed, leaving the image as it was.
                    Uri selectedImage = data.getData();
                    ImageCropFragment imagePreviewFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImage.toString());
                    imagePreviewFragment.setArguments(bundle);
                    imagePreviewFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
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
                    transaction.add(android.R.id.content, imagePreviewFragment, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showMessage(String msg) {
        // Plain OK dialog with no callback.
        DialogUtility.showMessageWithOk(msg, this);
        CommonUtility.hideKeyboard(this);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSubmit() {
        Log.e(TAG, "hari log");
        // Confirmed save: the loader is shown, and 100 ms later the snapshot is written to the
        // path from DateUtil with an empty work type. DownloadSaveImage therefore adds a media
        // store row and only dismisses the loader, starting no share.
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                Date currentLocalTime = cal.getTime();
                // Overwrites the activity's fileImage; a later Done sets it again to a file in the
                // private files directory before sharing.
                fileImage = DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    /**
     * Writes the snapshot held by the application object to a JPEG file off the main thread. Then,
     * on the main thread, it either starts the share chain or dismisses the loader. The work type
     * "share" selects the share path; any other value registers the file with the media store
     * instead.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType = "";
        /**
         * Shadows the activity field of the same name. The share chain reads the activity field,
         * which both callers set to this same File before execute.
         */
        File fileImage;
        /**
         * Set when the file cannot be created or written, which keeps the share chain from
         * starting.
         */
        boolean writeFailed = false;

        public DownloadSaveImage(String work, File imageFile) {
            workType = work;
            fileImage = imageFile;
        }

        @Override
        protected String doInBackground(String... params) {
            downloadImage();
            // onPostExecute does not use this return value.
            return "Download save";
        }

        @Override
        protected void onPostExecute(String file_url) {

            // Share path: both save-switch branches start at facebookShareImage. The save switch
            // matters only at the end of the chain, where it decides whether the file is deleted.
            if (workType.equals("share") && !writeFailed) {
                if (saveCameraSwitch.isChecked()) {
                    facebookShareImage();
                } else {
                    facebookShareImage();
                }
            } else {
                // Save path, or a failed share write: the loader is dismissed and nothing is
                // shared.
                if (dateTimeDialogFragment != null) {
                    dateTimeDialogFragment.dismiss();
                }
            }
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * If the capture is null, the exception is only printed and onPostExecute still runs the
         * share chain with whatever file exists. If the write fails, no media row is added and
         * the share chain is skipped.
         */
        private void downloadImage() {
            try {
                Bitmap bm = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality 100 encodes the whole JPEG into memory before any file is opened.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                /*--Image Save Here--*/
                File f = fileImage;

                Log.e(TAG, "hari image save fileImage:" + fileImage);
                try {
                    // createNewFile returns false when the file already exists; the stream opened
                    // next then overwrites it from the start.
                    f.createNewFile();
                    FileOutputStream fstream = new FileOutputStream(f);
                    try {
                        fstream.write(bytes.toByteArray());
                    } finally {
                        fstream.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    writeFailed = true;
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    writeFailed = true;
                    return;
                }

                ContentValues values = new ContentValues();
                // Media store fields for the saved copy: BUCKET_ID is the hash of the lowercased
                // full path, BUCKET_DISPLAY_NAME is the lowercased file name, and "_data" holds
                // the absolute path.
                values.put(MediaStore.Images.ImageColumns.TITLE, "");
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, f.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, f.getName().toLowerCase(Locale.US));
                values.put("_data", f.getAbsolutePath());

                ContentResolver cr = getContentResolver();
                // Only non-share work adds a row, so share files in the private files directory
                // are not registered in the media store.
                if (!workType.equals("share"))
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First link of the share chain. Each xShareImage method launches its network when the switch
     * is on; otherwise it calls the next one directly, so unchecked networks are skipped without
     * leaving the activity. With only tumblr checked, the calls go facebook, instagram, tumblr,
     * and tumblr's chooser result later calls pinterestShareImage.
     */
    private void facebookShareImage() {
        if (facebookSwitch.isChecked()) {
            try {
                shareFacebook("facebook", "", fileImage);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            instagramShareImage();
        }
    }

    /**
     * Second link, reached from facebookShareImage or from the facebook chooser result.
     */
    private void instagramShareImage() {
        if (instagramSwitch.isChecked()) {
            try {
                shareInstagram("instagram", "", fileImage);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            tumblrShareImage();
        }
    }

    /**
     * Third link, reached from instagramShareImage or from the instagram chooser result.
     */
    private void tumblrShareImage() {
        if (tumbirSwitch.isChecked()) {
            try {
                shareTumblr("tumblr", "", fileImage);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            pinterestShareImage();
        }
    }

    /**
     * Last link. The loader is dismissed here in every case, right after the pinterest chooser is
     * launched or after the file is handled, so it does not wait for the pinterest result.
     */
    private void pinterestShareImage() {
        if (pinterestSwitch.isChecked()) {
            try {
                sharePinterest("pinterest", "", fileImage);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (!saveCameraSwitch.isChecked() && fileImage.exists()) {
            fileImage.delete();
        }

        if (dateTimeDialogFragment != null) {
            dateTimeDialogFragment.dismiss();
        }
    }

    /**
     * Finds every activity that accepts ACTION_SEND for any type and keeps those whose lowercased
     * package or class name contains type. Each kept activity gets an explicit intent carrying the
     * file uri from the application object. The first match becomes the chooser's main intent and
     * the rest go in EXTRA_INITIAL_INTENTS, so three matches give one main intent and two extras.
     */
    public void shareFacebook(String type, String profileUrl, File fileImage) {
        try {
            final List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            // When nothing at all handles ACTION_SEND, neither the chooser nor the store page is
            // started, and no result arrives to move the chain on.
            if (!resInfos.isEmpty()) {
                for (ResolveInfo info : resInfos) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    // Substring match, so any package or activity whose lowercased name contains
                    // the type word qualifies.
                    if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, profileUrl);

                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    // remove(0) takes the first match out of the list so it is not offered twice.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else if (type.equals("facebook")) {
                    try {
                        // The market scheme is tried first. If no app handles it,
                        // ActivityNotFoundException switches to the web address with the same
                        // package id.
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure is only logged; no activity starts, so no result arrives to
            // advance the chain.
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same scheme as shareFacebook for the instagram step, reporting under intagramShareFlag with
     * its own store link.
     */
    public void shareInstagram(String type, String profileUrl, File fileImage) {
        try {
            final List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo info : resInfos) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, profileUrl);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else if (type.equals("instagram")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same scheme for the tumblr step, reporting under tumblrShareFlag.
     */
    public void shareTumblr(String type, String profileUrl, File fileImage) {
        try {
            final List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo info : resInfos) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, profileUrl);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else if (type.equals("tumblr")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same scheme for the last step. Its result under pinterestShareFlag ends the chain in
     * onActivityResult.
     */
    public void sharePinterest(String type, String profileUrl, File fileImage) {
        try {
            final List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo info : resInfos) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, profileUrl);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else if (type.equals("pinterest")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super; ActivityController.backFinish runs after finish().
        finish();
        ActivityController.backFinish(this);
    }

    /* Camera Permission*/

    /**
     * Camera and storage permissions
     *
     * @param isPermissionEnable whether to request missing permissions
     */
    public void permissionCameraTakePicture(boolean isPermissionEnable) {

        // Resets the list to the three permissions before checking, so each check covers the
        // camera and both storage permissions.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        onCallEnablePermission(isPermissionEnable);

    }

    /**
     * Checks the permissions and requests the missing ones if asked to
     *
     * @param askPermission whether to request missing permissions
     */
    private void onCallEnablePermission(boolean askPermission) {

        // Collects only the permissions not yet granted; for example, with the camera granted and
        // storage not, two are left.
        List<String> permissionsNeeded = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[i]))
                permissionsNeeded.add(permissions[i]);
        }

        String[] strings = new String[permissionsNeeded.size()];

        for (int i = 0; i < permissionsNeeded.size(); i++) {
            strings[i] = permissionsNeeded.get(i);
        }

        // If some are missing, the flag keeps its previous value, and a request is made only when
        // askPermission is true. The answer arrives in onRequestPermissionsResult.
        if (strings.length > 0) {

            if (askPermission)
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, strings);
        } else {
            // Nothing is missing, so the flag becomes true and stays so unless a later permission
            // result reports a refusal.
            mPermissionDenied = true;
        }
    }

    //get Permission
    public boolean isPermissionDenied() {
        // Returns the flag unchanged: true means every permission was found granted.
        return mPermissionDenied;
    }


    @Override
    protected void onResumeFragments() {
        // Keeps only the default behaviour.
        super.onResumeFragments();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Android reports a refused permission as -1, so any refusal in the printed array clears
        // the flag. An empty result array prints as "[]" and clears it too.
        if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
            // The request code is not checked, so any permission result updates the flag.
            mPermissionDenied = false;

        } else {
            // All granted: the flag turns true, but the tapped action is not resumed, so the user
            // taps again to carry it out.
            mPermissionDenied = true;

        }
    }

}
