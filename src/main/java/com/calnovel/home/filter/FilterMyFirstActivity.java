/*
 * Runs a two-page screen where the user picks or photographs an image, places it in a square
 * zoomable frame with a date caption, then saves and shares a snapshot of that frame. The first
 * page (tagNextBack 0) offers the camera and library buttons. Next snapshots the frame into the
 * application object and switches to the share page. Done writes the snapshot to a file in a
 * background task and then walks the Facebook, Instagram, Tumblr and Pinterest steps in that
 * order, each step resumed from onActivityResult. Every image action first checks
 * mPermissionDenied, which is true only once storage and camera permissions are all granted.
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

public class FilterMyFirstActivity extends AppCompatActivity implements AlertDialogCallBack {

    /**
     * Log tag, used only by the save task and onSubmit.
     */
    String TAG = FilterMyFirstActivity.class.getSimpleName();
    private RelativeLayout view_rl, done_rl;
    private LinearLayout back_Imv_ll, image_take_ll, share_ll, back_ll;
    private AppCompatTextView cancelACtxt, nextACtxt, takePictureACtxt, librsACtxt, doneActxt, filterTitleACtxt, backActxt;
    private ZoomLayout footLayer_FL;
    private AppCompatTextView dob_acedittxt;
    private ImageView layerLL, genderImageView1;
    private FontParse fontParse;
    private LodingDialogFragment dateTimeDialogFragment;
    /**
     * Request codes for the share chain; onActivityResult uses each one to pick the next platform
     * step, so they must stay distinct from each other and from CAMERA_CAPTURE and GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    /**
     * Page state: 0 is the pick-image page and 1 is the share page; only previousPage and nextPage
     * change it.
     */
    int tagNextBack = 0;
    /**
     * Target file of the latest save, set by the Done handler or onSubmit before the save task
     * starts; the share methods later read this same field.
     */
    private File fileImage;
    private String mediaType ="";
    /**
     * Output URI handed to the camera app; onActivityResult reads the copy stored in the
     * application object rather than this field.
     */
    private Uri imageUri = null;
    private MediaCapture mediaCapture;
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath ="";
    private Bitmap profileImageBitmap = null;
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Permissions checked before any camera, library or save action; permissionCameraTakePicture
     * resets this to the same three entries before every check.
     */
    String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};

    /**
     * True once every entry in permissions has been granted; every image action reads it through
     * isPermissionDenied and goes ahead only when it is true.
     */
    private boolean mPermissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_my_first);
        fontParse = new FontParse(this);
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("FilterMyFirstActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);
        onViewCreated();
        // With false, this only records whether all permissions are already granted and never
        // shows a system prompt; the prompt waits until the user taps an action.
        permissionCameraTakePicture(false);
    }

    public void onViewCreated() {
        Date date = new Date();
        // Today's date in dd.MM.yyyy becomes the initial caption; showDatePicker parses the text
        // back with the same pattern, so the two must match.
        String fDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date);
        dob_acedittxt = (AppCompatTextView) findViewById(R.id.dob_acedittxt);
        dob_acedittxt.setTypeface(fontParse.tfAHMET_ALTUN_FESTIVOLETTERSNO18());
        dob_acedittxt.setText(fDate);
        // Tapping the caption opens the wheel picker; nextPage disables the view, so the picker
        // opens only on the first page.
        dob_acedittxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterMyFirstActivity.this.showDatePicker();
            }
        });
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
        // The frame and the image view are both sized width by width, so on a 1080-pixel-wide
        // screen both become 1080 by 1080 squares.
        int finelPiXel = getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(finelPiXel, finelPiXel);
        layerLL.setLayoutParams(parms);
        LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(finelPiXel, finelPiXel);
        footLayer_FL.setLayoutParams(parms2);
        // tagNextBack is still 0 when onCreate runs this, so the screen always opens on the
        // pick-image page.
        if (tagNextBack == 0) {
            previousPage();
        } else {
            nextPage();
        }
        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterMyFirstActivity.this.onBackPressed();
            }
        });
        // Next snapshots the frame after nextPage, so the capture has zoom already locked; the
        // saved file and the shares use this snapshot, so Done and the save dialog depend on Next
        // having run first.
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication application = (MyApplication) getApplication();
                application.callServiceForEvent("Filter: Step 2");
                hideKeyboard();
                nextPage();
                takeScreenCast();
            }
        });

        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one switch must be on; with none checked the user only sees a message
                // and nothing is written.
                if (!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked() && !instagramSwitch.isChecked() && !tumbirSwitch.isChecked() && !pinterestSwitch.isChecked()) {
                    showMessage(getString(R.string.social_select_txt));
                } else {
                    // Permissions granted: show the loader, then save the snapshot with workType
                    // share so onPostExecute starts the share chain.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");

                        // The save is posted on a main-thread handler after 300 ms, which lets the
                        // loader's show transaction go through before the task starts.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                                Date currentDate = calendar.getTime();
                                // The name is the epoch milliseconds from getTime, which does not
                                // depend on the Calendar's time zone, plus _filter_image.jpg,
                                // inside the app's private files directory.
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + currentDate.getTime() + "_filter_image.jpg");
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300L);
                    } else {
                        // Without permissions, every switch is cleared before the prompt.
                        // Unchecking saveCameraSwitch also fires its listener, which asks for
                        // permissions in this state too.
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
        // Both the case for 1 and the default call previousPage, so the inner back button always
        // returns to the pick-image page.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (tagNextBack) {
                    case 1:
                    default:
                        previousPage();
                        break;
                }
            }
        });

        // The library pick returns through onActivityResult as GALLERY_IMAGE, which opens the crop
        // fragment on the chosen URI.
        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    MyApplication application = (MyApplication)getApplication();
                    application.callServiceForEvent("Filter: Did select image from library");
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_IMAGE);
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // MediaCapture supplies the URI where the camera app writes the photo; it is also stored
        // with setImageUri, because the CAMERA_CAPTURE branch reads it back with getImageUri.
        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPermissionDenied()) {
                    mediaCapture = new MediaCapture(FilterMyFirstActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Turning the save switch on opens an OK dialog; its OK calls onSubmit, which writes the
        // snapshot to the gallery path. Turning it off does nothing while permissions are granted.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isPermissionDenied()) {
                    if (b) {
                       showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                    }
                }else{
                    // Without permissions the switch is forced back off before the prompt; this
                    // setChecked fires the listener once more with b false.
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Any social switch turned on relabels Next with the save string; turning it off leaves
        // the label as it is.
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });

        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
    }

    /**
     * Returns only the display width in pixels; the height is read but is used only in the debug
     * print.
     */
    private int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int device_width = displayMetrics.widthPixels;
        int device_height = displayMetrics.heightPixels;
        System.out.println("dev width " + device_width + " height " + device_height + " width-130 " + (device_width - 130));
        return device_width;
    }

    /**
     * getCurrentFocus returns null when no view has focus; the NullPointerException that follows
     * is caught, so the call is a no-op then.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the pick-image page: image buttons visible, share switches hidden, caption editable
     * and zoom enabled on the frame.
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
        // Unchecking fires the save-switch listener with b false, which shows no dialog while
        // permissions are granted.
        saveCameraSwitch.setChecked(false);
    }

    /**
     * Shows the share page and locks the caption and frame zoom, so the layout captured by
     * takeScreenCast stays as the user last saw it.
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
     * Draws the frame, with image and caption, into a new bitmap and passes it to
     * setFilterBitmap; DownloadSaveImage later reads it with getFilterBitmap.
     */
    private void takeScreenCast() {
        Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(b));
        ((MyApplication) getApplication()).setFilterBitmap(b);
    }

    /**
     * Shows an OK dialog that uses this activity as its AlertDialogCallBack, so OK arrives in
     * onSubmit and cancel in onCancel.
     */
    private void showDownloadImageSave(String message) {
        DialogUtility.showMessageOkWithCallback(message, this, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Logs both events on every resume, which includes each return from the camera, gallery, crop
     * or share screens.
     */
    @Override
    protected void onResume() {
        MyApplication application = (MyApplication)getApplication();
        application.callServiceForEvent("Filter: Main view loaded");
        application.callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * Starts the system camera with EXTRA_OUTPUT set, so the photo is written to imageUri instead
     * of coming back in the result Intent; a device with no camera app gets a toast.
     */
    private void callCameraActivity() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT).show();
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
        // Routes on requestCode alone. Each share code moves on to the next platform step:
        // Facebook, then Instagram, then Tumblr, then Pinterest. The capture codes open the crop
        // fragment.
        switch (requestCode) {
            // Coming back from the Facebook step continues with Instagram; each step shares only
            // when its switch is on and otherwise passes straight to the next.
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
            // After the last share step, and only when the save switch is off, this branch runs
            // its cleanup on fileImage.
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
            // The crop fragment is added over android.R.id.content; both of its callbacks remove
            // whatever fragment now sits in that container, and a cropped bitmap also replaces the
            // image in the frame.
            case CAMERA_CAPTURE:
                try {
                    // Reads the URI stored by the camera click through the application object
                    // instead of the imageUri field.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();
                    ImageCropFragment mDialog = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    mDialog.setArguments(bundle);
                    mDialog.setButtonClickListener(new ImageCropFragment.OnClickButton() {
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
                    transaction.add(android.R.id.content, mDialog, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            // For a library pick the selected image URI comes from the result Intent. A pick
            // with no data throws, and the exception from data.getData() is caught and printed.
            case GALLERY_IMAGE:
                try {
                    Uri selectedImage = data.getData();
                    final ImageCropFragment mDialog = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImage.toString());
                    mDialog.setArguments(bundle);
                    mDialog.setButtonClickListener(new ImageCropFragment.OnClickButton() {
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
                    transaction.add(android.R.id.content, mDialog, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, this);
        CommonUtility.hideKeyboard(this);
    }


    /**
     * OK on the save-switch dialog: shows the loader and saves the snapshot to the path from
     * DateUtil.getFilterImageStorePath. workType is empty, so onPostExecute only dismisses the
     * loader and nothing is shared.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG, "dev log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        Handler handler = new Handler();
        // Posted 100 ms later on the main thread, which gives the loader time to show before the
        // background save starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                Date currentDate = calendar.getTime();
                File localStorage = DateUtil.getFilterImageStorePath();
                fileImage = localStorage;
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100L);
    }

    /**
     * Writes the snapshot to a file on a background thread, registers it with MediaStore, then on
     * the main thread either starts the share chain (workType share) or dismisses the loader.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType = "";
        /**
         * Target file for this run, fixed when the task is built; it is separate from the
         * activity's fileImage field, which the share methods read.
         */
        File fileImage;
        /**
         * True once the snapshot bytes were written and the stream closed without error.
         */
        boolean saved = false;

        public DownloadSaveImage(String workType, File fileImage) {
            this.workType = workType;
            this.fileImage = fileImage;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            downloadImage();
            return "Download save";
        }

        @Override
        protected void onPostExecute(String strings) {
            // Both branches start the chain at facebookShareImage; the loader stays up until
            // pinterestShareImage dismisses it at the end of the chain.
            if (workType.equals("share") && saved) {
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
         * Any failure, including a missing snapshot bitmap, is caught and printed, and
         * onPostExecute still runs afterwards.
         */
        private void downloadImage() {
            try {
                Bitmap bitmap = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // JPEG at quality 100, whatever the file's extension; the bytes are buffered in
                // memory before the single write below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG, "dev image save fileImage:" + fileImage);
                try {
                    // createNewFile does nothing when the file already exists; FileOutputStream
                    // then truncates it, so a reused path ends up holding only the new image.
                    fileImage.createNewFile();
                    FileOutputStream fo = new FileOutputStream(fileImage);
                    try {
                        fo.write(bytes.toByteArray());
                    } finally {
                        fo.close();
                    }
                    saved = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // A share-only file in app storage is not listed in MediaStore.
                if (workType.equals("share") && !saveCameraSwitch.isChecked()) {
                    return;
                }
                // Registers the written file in MediaStore's external images table with an empty
                // title and description and the current time as the date taken.
                ContentValues image = new ContentValues();
                image.put(MediaStore.Images.Media.TITLE, "");
                image.put(MediaStore.Images.Media.DESCRIPTION, "");
                image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // The bucket id is the hash of the lower-cased full path and the bucket name is
                // the lower-cased file name, so each file gets its own bucket.
                image.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                // The _data column points the row at the file just written, so MediaStore shows
                // this existing file instead of creating a new one.
                image.put("_data", fileImage.getAbsolutePath());
                FilterMyFirstActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * First step of the share chain. If the Facebook switch is on, the chooser it starts comes
     * back through onActivityResult to continue the chain; if it is off, the chain goes straight
     * on to Instagram.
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
     * Instagram step: a started chooser resumes the chain at Tumblr through onActivityResult;
     * otherwise this moves on to Tumblr directly.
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
     * Tumblr step: a started chooser resumes the chain at Pinterest through onActivityResult;
     * otherwise this moves on to Pinterest directly.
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
     * Last step: starts the Pinterest share when the switch is on and then dismisses the loader at
     * once, without waiting for that share to return.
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

    //for Facebook
    public void shareFacebook(String kind, String text, File fileImage) {
        // Lists every activity that accepts ACTION_SEND with any MIME type and keeps those whose
        // package or class name, lower-cased, contains kind. Each kept one gets its own intent
        // with the image URI from getImageURI, limited to its package.
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {

                for (ResolveInfo resInfo : resInfos) {

                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type

                    // Plain substring match on lower-cased names, so kind facebook keeps every
                    // sender whose package or activity class name contains that word.
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(
                            kind)
                            || resInfo.activityInfo.name.toLowerCase()
                            .contains(kind)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }

                }

                if (targetShareIntents.size() > 0) {

                    // The first match becomes the chooser's main intent and the rest go in as
                    // EXTRA_INITIAL_INTENTS; with three matches, one is the base and two are extra
                    // rows.
                    Intent chooserIntent = Intent.createChooser(
                            targetShareIntents.remove(0),
                            "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);

                }else {
                    // No matching app: opens the store page for the package named in the string
                    // resource, first through the market scheme, then through the web store page
                    // if no app handles that. Both use facebookShareFlag, so the chain continues
                    // when the user comes back.
                    if(kind.equals("facebook")){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link)));
                            startActivityForResult(intent, facebookShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link)));
                            startActivityForResult(intent, facebookShareFlag);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + kind + " "
                    + e.getMessage());
        }
    }

    //for Instagram
    public void shareInstagram(String kind, String text, File fileImage) {
        // Same matching and chooser steps as shareFacebook, for kind instagram; every launch uses
        // intagramShareFlag, so onActivityResult continues at Tumblr.
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {

                for (ResolveInfo resInfo : resInfos) {

                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type

                    if (resInfo.activityInfo.packageName.toLowerCase().contains(kind)
                            || resInfo.activityInfo.name.toLowerCase().contains(kind)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }

                }

                if (targetShareIntents.size() > 0) {

                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);

                }else {
                    if(kind.equals("instagram")){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link)));
                            startActivityForResult(intent, intagramShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link)));
                            startActivityForResult(intent, intagramShareFlag);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + kind + " " + e.getMessage());
        }
    }

    //for Tumblr
    public void shareTumblr(String kind, String text, File fileImage) {
        // Same matching and chooser steps as shareFacebook, for kind tumblr; every launch uses
        // tumblrShareFlag, so onActivityResult continues at Pinterest.
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {

                for (ResolveInfo resInfo : resInfos) {

                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type

                    if (resInfo.activityInfo.packageName.toLowerCase().contains(kind)
                            || resInfo.activityInfo.name.toLowerCase().contains(kind)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }

                }

                if (targetShareIntents.size() > 0) {

                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);

                }else {
                    if(kind.equals("tumblr")){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link)));
                            startActivityForResult(intent, tumblrShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link)));
                            startActivityForResult(intent, tumblrShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + kind + " " + e.getMessage());
        }
    }

    //for Pinterest
    public void sharePinterest(String kind, String text, File fileImage) {
        // Same matching and chooser steps as shareFacebook, for kind pinterest; every launch uses
        // pinterestShareFlag, whose onActivityResult branch runs the final file cleanup.
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("*/*"); // put here your mime type
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(kind)
                            || resInfo.activityInfo.name.toLowerCase().contains(kind)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileImage));
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }

                if (targetShareIntents.size() > 0) {

                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);

                }else {
                    if(kind.equals("pinterest")){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link)));
                            startActivityForResult(intent, pinterestShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link)));
                            startActivityForResult(intent, pinterestShareFlag);
                        }
                    }
                }
            }

        } catch (Exception e) {

            Log.v("VM", "Exception while sending image on" + kind + " " + e.getMessage());
        }
    }


    //Calender popup
    private void showDatePicker() {
        final WheelDatePicker datePicker = new WheelDatePicker(this);
        String dobTxt = dob_acedittxt.getText().toString().trim();
        // Seeds the picker from the caption text. cal is created before parsing, so when the text
        // does not parse the picker is set to the current date.
        if (dobTxt != null && !dobTxt.equalsIgnoreCase("")) {
            Calendar cal = null;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                Date d;
                cal = Calendar.getInstance();
                d = sdf.parse(dobTxt);
                cal.setTime(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar.MONTH is zero-based, so March reaches the picker as 2.
            datePicker.setPickerDate(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
        }
        DialogInterface.OnClickListener onPositiveButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NumberFormat f = new DecimalFormat("#00");
                // DecimalFormat #00 pads to two digits, and the month gets +1 to turn the picker's
                // zero-based index into a calendar month, so index 2 becomes 03; the result keeps
                // the dd.MM.yyyy pattern that this method parses.
                String date = f.format(datePicker.getSelectedDay() + 1) + "." + f.format(datePicker.getSelectedMonth() + 1) + "." + String.valueOf(datePicker.getSelectedYear());
                dob_acedittxt.setText(date);
            }
        };
        // The positive listener is attached only when the picker reports it is not visible yet.
        if (!datePicker.isVisible()) {
            datePicker.setListenerForPositiveButton(onPositiveButtonClickListener);
        }
    }

    /**
     * Finishes this activity, then hands it to ActivityController.backFinish.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        ActivityController.backFinish(this);
    }

    @Override
    public void onCancel() {

    }


    /**
     * Resets the permission list and checks it. isMsg decides whether missing permissions are
     * requested from the user or only noted.
     */
    public void permissionCameraTakePicture(boolean isMsg)
    {
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        onCallEnablePermission(isMsg);
    }

    /**
     * Collects the permissions not yet granted. If none are missing the flag becomes true; this
     * method never sets it back to false.
     */
    private void onCallEnablePermission(boolean isMsg) {
        ArrayList<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                permissionList.add(permissions[i]);
            }
        }
        // Copies the list into an array for requestPermission; if all three are missing, all three
        // are requested together.
        String[] returnArrPermission = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            returnArrPermission[i] = permissionList.get(i);
        }
        // Missing permissions with isMsg false leave the flag as it was, so a check at startup
        // never prompts.
        if (returnArrPermission.length > 0) {
            if(isMsg) {
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE,
                        returnArrPermission);
            }
        } else {
            mPermissionDenied = true;
        }
    }
    /**
     * Returns the flag set in onCallEnablePermission and onRequestPermissionsResult; true means
     * every requested permission was granted.
     */
    public boolean isPermissionDenied() {
        return  mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Any PERMISSION_DENIED (-1) in the results clears the flag. For example [0, 0, -1] prints
        // as "[0, 0, -1]" and clears it, and so does an empty array, which prints as [].
        // requestCode is not checked.
        if (grantResults.length > 0 && !Arrays.toString(grantResults).contains("-1")) {
            mPermissionDenied = true;
        }else{
            mPermissionDenied = false;
        }
    }
}
