/*
 * Lets the user pick or shoot a photo, crop it into a square zoomable frame, then save that framed
 * picture and pass it in turn to Facebook, Instagram, Tumblr and Pinterest. The screen has two
 * states, set by previousPage and nextPage: the first shows the picture sources and allows
 * zooming, the second shows the share switches. Moving forward snapshots the frame into a bitmap
 * held by MyApplication, which DownloadSaveImage later writes to a file and registers with
 * MediaStore. Sharing is a chain driven by onActivityResult, where each share step's request code
 * leads to the next network's step. Every action first checks mPermissionDenied, which the code
 * sets to true once storage and camera permissions are found granted.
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
 * Implements AlertDialogCallBack so that showDownloadImageSave can pass the activity as the
 * callback to DialogUtility; onSubmit is the implementation that starts a plain save.
 */
public class FilterMyFirstMilkyActivity extends AppCompatActivity implements AlertDialogCallBack {

    String TAG = FilterMyFirstMilkyActivity.class.getSimpleName();

    /**
     * instantiate tool bar layout values
     */
    private LinearLayout back_Imv_ll;

    /**
     * instance of the share_ll layout
     */
    private LinearLayout share_ll;

    /**
     * instance of the image_take_ll layout
     */
    private LinearLayout image_take_ll;

    /**
     * instance of the done_rl layout
     */
    private RelativeLayout done_rl;

    /**
     * instance of the view_rl layout
     */
    private RelativeLayout view_rl;

    /**
     * instance of the back_ll layout
     */
    private LinearLayout back_ll;

    /**
     * toolbar and picture source text views
     */
    private AppCompatTextView takePictureACtxt, doneActxt, backActxt, librsACtxt, next_actxt, cancel_actxt, filterTitleACtxt;
    /**
     * The first switch saves to the device, and the other four choose networks; after a share
     * save, the steps run in the order Facebook, Instagram, Tumblr, Pinterest, and each network
     * runs only when its switch is checked.
     */
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;

    /**
     * instance of the my media capture
     */
    private MediaCapture mediaCapture;

    /**
     * Request codes for the share chain, each handled in onActivityResult by calling the next
     * step: 1001 leads to Instagram, 1002 to Tumblr, 1003 to Pinterest, and 1004 ends the chain.
     * They must stay distinct from CAMERA_CAPTURE and GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;

    /**
     * The square zoomable frame holds the chosen picture, and its rendering is what takeScreenCast
     * captures; layerLL is the image view inside it that receives the cropped bitmap.
     */
    private ZoomLayout footLayer_FL;
    private ImageView genderImageView1, layerLL;

    /**
     * Target file for the current save; the share steps and the end-of-chain cleanup all read this
     * field, so it must be set before DownloadSaveImage runs.
     */
    private File fileImage;

    /**
     * use tagname usign next and back
     */
    int tagNextBack = 0;
    /**
     * Loader shown while saving and sharing. It is replaced on every save, so only the most recent
     * loader can be dismissed, by onPostExecute for a plain save or by pinterestShareImage at the
     * end of the share chain.
     */
    private LodingDialogFragment dateTimeDialogFragment;
    private FontParse fontParse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_my_first_milky);
        fontParse = new FontParse(this);

        // Reports a screen view to the default Google Analytics tracker and starts a Flurry
        // session before any views are wired.
        Tracker t = ((MyApplication) getApplication()).getDefaultTracker();
        t.setScreenName(FilterMyFirstMilkyActivity.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(FilterMyFirstMilkyActivity.this);

        /**
         * call method view created
         */
        onViewCreated();

        // Passing false only checks the permissions without prompting, so mPermissionDenied
        // becomes true here when everything was already granted, and stays false otherwise.
        permissionCameraTakePicture(false);

    }


    /**
     * is call at onCreate
     */
    public void onViewCreated() {

        view_rl = (RelativeLayout) findViewById(R.id.view_rl);
        back_Imv_ll = (LinearLayout) findViewById(R.id.back_ll_0);
        cancel_actxt = (AppCompatTextView) findViewById(R.id.cancel_actxt);
        next_actxt = (AppCompatTextView) findViewById(R.id.next_actxt);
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

        // Both the picture and its zoom frame get a square size equal to the screen width; on a
        // display 1080 pixels wide, both become 1080 by 1080.
        int mWidth = getScreenResolution(getApplicationContext());

        FrameLayout.LayoutParams footerlayerLiRa = new FrameLayout.LayoutParams(mWidth, mWidth);
        layerLL.setLayoutParams(footerlayerLiRa);


        LinearLayout.LayoutParams footerLiRa = new LinearLayout.LayoutParams(mWidth, mWidth);
        footLayer_FL.setLayoutParams(footerLiRa);


        // Opens on the picture-source page, which also unchecks the save switch.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back goes through onBackPressed, so the hardware back key and this
                // button close the screen the same way.
                onBackPressed();
            }
        });

        next_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");
                hideKeyboard();
                // Order matters: nextPage turns zoom off, and then the frame is captured.
                // DownloadSaveImage later reads the bitmap stored by takeScreenCast, so Next must
                // run before Done can save anything.
                nextPage();
                takeScreenCast();

            }
        });

        // Done needs at least one switch on. With permissions it saves and shares; without them it
        // clears every switch and asks for the permissions again.
        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
/**
 * call the download image
 */


                if (!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked() && !instagramSwitch.isChecked() && !tumbirSwitch.isChecked() && !pinterestSwitch.isChecked()) {

                    showMessage(getString(R.string.social_select_txt));

                } else {

                    if (isPermissionDenied()) {

                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        // The Handler is created on the main thread, so this runnable runs there
                        // 300 ms later and only then starts the background save.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {

                                // getTime() returns epoch milliseconds whatever the time zone, so
                                // the name is <millis>_filter_image.jpg in the app's private files
                                // directory and is unique per millisecond.
                                Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + date.getTime() + "_filter_image.jpg");
                                // The "share" work type makes onPostExecute start the share chain
                                // once the file is written.
                                new DownloadSaveImage("share", fileImage).execute();

                            }
                        }, 300);


                    } else {

                        // All switches are cleared before the permission prompt, so the next press
                        // of Done needs a fresh selection.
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

                if (isPermissionDenied()) {
                    // Records the source as the gallery and opens the system picker; the chosen
                    // image comes back in onActivityResult under GALLERY_IMAGE.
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
                    mediaCapture = new MediaCapture(FilterMyFirstMilkyActivity.this);
                    // A fresh output URI comes from MediaCapture and is also stored on
                    // MyApplication, which is where onActivityResult reads it back for cropping.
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
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // With permissions, turning the switch on asks for confirmation through
                // showDownloadImageSave. Without them, the switch is turned back off and the
                // permissions are requested.
                if (isPermissionDenied()) {
                    if (isChecked)
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                } else {
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }


            }
        });

        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Any network switch turned on relabels the Next button with the save text.
                // Turning it off does not change the label back.
                if (isChecked)
                    next_actxt.setText(getString(R.string.txt_save));
            }
        });

        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked)
                    next_actxt.setText(getString(R.string.txt_save));

            }
        });
        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked)
                    next_actxt.setText(getString(R.string.txt_save));
            }
        });

        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked)
                    next_actxt.setText(getString(R.string.txt_save));

            }
        });

    }

    @SuppressWarnings("deprecation")
    private int getScreenResolution(Context context) {

        // Returns only the display width in pixels. The height is read just for the log line.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("dev width " + width + " height " + height + " width-130 " + (width - 130));
        return width;
    }


    /**
     * hide the keyboard
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus; the resulting
            // NullPointerException is caught and the keyboard is left as it is.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void previousPage() {
        // tagNextBack 0 marks the picture-source page: sources and zoom are on, share switches are
        // hidden, and the save switch is unchecked.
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

    private void nextPage() {
        // tagNextBack 1 marks the share page: sources are hidden, share switches are shown and
        // zoom is disabled on the frame.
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
        // Draws the frame into a separate bitmap of its own size, then stores it on MyApplication
        // for DownloadSaveImage to read.
        Bitmap bitmap = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bitmap));

        ((MyApplication) getApplication()).setFilterBitmap(bitmap);

    }

    /**
     * call the singleton message box
     *
     * @param message - call the message
     */
    private void showDownloadImageSave(String message) {
        // The activity is passed both as the dialog's context and as its AlertDialogCallBack.
        DialogUtility.showMessageOkWithCallback(message, this, this);
        CommonUtility.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        // Both events are sent on every resume, including returns from the camera, the gallery
        // picker and each share activity.
        super.onResume();
    }


    /**
     * use custom camera or user photo library
     */
    private Uri imageUri = null;
    /**
     * Request codes for picking a picture; they differ from the share codes 1001 to 1004, so
     * onActivityResult can tell them apart.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private String picturePath = "", mediaType = "";

    private void callCameraActivity() {
        try {

            // EXTRA_OUTPUT makes the camera write the full picture to imageUri instead of
            // returning a thumbnail. With no camera app, the ActivityNotFoundException becomes a
            // toast.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);


        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Sorry, Unable to find image capturing option.",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry, Unable to find image capturing option.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private Bitmap profileImageBitmap = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }


        // Every completed share result moves the chain forward by exactly one network.
        switch (requestCode) {
            case CAMERA_CAPTURE:


                try {
                    // Reads the URI from MyApplication, where the take-picture handler stored it
                    // before starting the camera.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();
                    // The crop fragment is added over the whole content area. Both callbacks
                    // remove whatever fragment then sits at android.R.id.content, which is the one
                    // added here.
                    final ImageCropFragment mFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    mFragment.setArguments(bundle);
                    mFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            // The cropped bitmap replaces the picture inside the zoom frame.
                            // Removing the fragment then shows the frame again.
                            layerLL.setImageBitmap(bitmap);

                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();

                        }
                    });

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, mFragment, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case GALLERY_IMAGE:
                try {
                    // If no data is returned, this call throws; the exception is caught, and no
                    // crop screen opens.
                    Uri selectedImage = data.getData();
                    final ImageCropFragment mFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImage.toString());
                    mFragment.setArguments(bundle);
                    mFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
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
                    transaction.add(android.R.id.content, mFragment, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case facebookShareFlag:
                try {
                    // Facebook's activity returned, so the Instagram step runs next; each step
                    // skips straight on when its switch is off.
                    instagramShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case intagramShareFlag:
                try {
                    // Instagram's activity returned, so the Tumblr step runs next.
                    tumblrShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case tumblrShareFlag:
                try {
                    // Tumblr's activity returned, so the Pinterest step runs next; that step also
                    // dismisses the loader.
                    pinterestShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case pinterestShareFlag:
                try {
                    // End of the chain. The written file is only considered for cleanup when the
                    // save switch is off.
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

    /**
     * call the singleton message box
     *
     * @param message - call the message
     */
    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Cancelling the confirmation leaves the save switch checked and starts nothing.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onSubmit() {

        // Saves to the path from DateUtil with an empty work type, so onPostExecute only dismisses
        // the loader and nothing is shared.
        Log.e(TAG, "dev log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("", fileImage).execute();

            }
        }, 100);

    }


    /**
     * Download image store
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        /**
         * With workType "share", the task continues into the share chain; any other value just
         * dismisses the loader.
         */
        String workType = "";
        /**
         * The task's own copy of the target file. The share steps read the activity's fileImage,
         * which both callers set to the same object before starting the task.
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
        protected String doInBackground(String... aurl) {
            // Runs off the main thread. The returned string is ignored by onPostExecute.
            downloadImage();
            return "Download save";
        }

        @Override
        protected void onPostExecute(String unused) {
            // Both branches start the chain at the Facebook step, which falls through to later
            // networks when its switch is off.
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
         * Encodes the captured bitmap at quality 100 into memory, writes it to fileImage, and then
         * for a save inserts a MediaStore images row whose _data column holds the file's absolute
         * path.
         */
        private void downloadImage() {
            try {
                // If the stored bitmap is null, compress throws, and the outer catch skips both
                // the file write and the MediaStore insert.
                Bitmap filterBitmap = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                filterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.e(TAG, "dev image save fileImage:" + fileImage);

                try {
                    // Failures to create or write the file are caught here, and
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
                ContentValues image = new ContentValues();
                image.put(MediaStore.Images.Media.TITLE, "");
                image.put(MediaStore.Images.Media.DESCRIPTION, "");

                // Store the date (temporal position)
                image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

                // Store the path
                image.put(MediaStore.Images.Media.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                image.put("_data", fileImage.getAbsolutePath());

                if (!workType.equals("share"))
                    FilterMyFirstMilkyActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * First share step. When Facebook is on, it starts a share activity, and the next step waits
     * for that result in onActivityResult; otherwise it calls the Instagram step directly.
     */
    private void facebookShareImage() {

        if (facebookSwitch.isChecked()) {
            try {
                String facebookcaption = "";
                shareFacebook("facebook", facebookcaption, fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            instagramShareImage();
        }
    }

    /**
     * Runs either directly from the Facebook step or from the facebookShareFlag result. It shares
     * to Instagram when switched on, or falls through to Tumblr.
     */
    private void instagramShareImage() {
        if (instagramSwitch.isChecked()) {
            try {
                String facebookcaption = "";
                shareInstagram("instagram", facebookcaption, fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tumblrShareImage();
        }
    }

    /**
     * Runs either directly from the Instagram step or from the intagramShareFlag result. It shares
     * to Tumblr when switched on, or falls through to Pinterest.
     */
    private void tumblrShareImage() {
        if (tumbirSwitch.isChecked()) {
            try {
                String facebookcaption = "";
                shareTumblr("tumblr", facebookcaption, fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pinterestShareImage();
        }
    }

    /**
     * Last step. The loader is dismissed right after starting the Pinterest activity, or at once
     * when Pinterest is off.
     */
    private void pinterestShareImage() {
        if (pinterestSwitch.isChecked()) {
            try {
                String facebookcaption = "";

                sharePinterest("pinterest", facebookcaption, fileImage);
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
     * Asks the package manager for every activity that accepts ACTION_SEND with any type. It keeps
     * those whose package name or activity class name, lowercased, contains the type; for example,
     * "facebook" matches any package whose name contains that word.
     */
    public void shareFacebook(String type, String imageurl, File fileurl) {
        try {
            List<Intent> shareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().contains(type) || resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        // The second argument goes out as EXTRA_TEXT; every caller passes an empty
                        // caption.
                        intent.putExtra(Intent.EXTRA_TEXT, imageurl);
                        // The file is turned into a shareable URI by MyApplication.getImageURI.
                        intent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileurl));
                        intent.setPackage(packageName);
                        shareIntents.add(intent);
                    }
                }

                if (shareIntents.size() > 0) {
                    // The first match becomes the chooser's main target, and the rest are offered
                    // through EXTRA_INITIAL_INTENTS. A single match gives a chooser with just that
                    // app.
                    Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, this.facebookShareFlag);
                } else if (type.equals("facebook")) {

                    try {
                        // With no matching app, the store page opens with the same request code,
                        // so returning from the store still moves the chain forward. The http
                        // store link is used when nothing handles the market scheme.
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + (getString(R.string.share_facebook_playstore_link)))), this.facebookShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))), this.facebookShareFlag);
                    }

                }
            }
        } catch (Exception e) {
            // Any other failure is only logged. No activity is started, so no result arrives for
            // this step.
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same matching as shareFacebook, with "instagram" as the type and intagramShareFlag as the
     * request code that leads to the Tumblr step.
     */
    public void shareInstagram(String type, String imageurl, File fileurl) {
        try {
            List<Intent> shareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().contains(type) || resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, imageurl);
                        intent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileurl));
                        intent.setPackage(packageName);
                        shareIntents.add(intent);
                    }
                }
                // Chooser on a match, or the Instagram store page otherwise; both report back
                // under intagramShareFlag.
                if (shareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, this.intagramShareFlag);
                } else if (type.equals("instagram")) {


                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + (getString(R.string.share_instagram_playstore_link)))), this.intagramShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), this.intagramShareFlag);
                    }


                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }
    }

    /**
     * Same matching as shareFacebook, with "tumblr" as the type and tumblrShareFlag leading to the
     * Pinterest step.
     */
    public void shareTumblr(String type, String imageurl, File fileurl) {
        try {
            List<Intent> shareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            // When no activity handles ACTION_SEND at all, nothing is started, and no result comes
            // back for this step.
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().contains(type) || resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, imageurl);
                        intent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileurl));
                        intent.setPackage(packageName);
                        shareIntents.add(intent);
                    }
                }
                if (shareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, this.tumblrShareFlag);
                } else if (type.equals("tumblr")) {

                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + (getString(R.string.share_tumblr_playstore_link)))), this.tumblrShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))), this.tumblrShareFlag);
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }

    }

    /**
     * Same matching as shareFacebook, with "pinterest" as the type and pinterestShareFlag leading
     * to the end-of-chain case in onActivityResult.
     */
    public void sharePinterest(String type, String imageurl, File fileurl) {
        try {
            List<Intent> shareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().contains(type) || resInfo.activityInfo.name.toLowerCase().contains(type)) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, imageurl);
                        intent.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, fileurl));
                        intent.setPackage(packageName);
                        shareIntents.add(intent);
                    }
                }
                if (shareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, this.pinterestShareFlag);
                } else if (type.equals("pinterest")) {

                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + (getString(R.string.share_pinterest_playstore_link)))), this.pinterestShareFlag);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))), this.pinterestShareFlag);
                    }

                }
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + type + " " + e.getMessage());
        }

    }


    @Override
    public void onBackPressed() {
        // Closes the screen and then hands it to ActivityController.backFinish.
        finish();
        ActivityController.backFinish(this);


    }

    public boolean isPermissionDenied() {

        // True once the permissions were found granted. Every source, switch and Done action
        // checks this before touching storage or the camera.
        return mPermissionDenied;
    }

    /**
     * request the client for permission
     */
    String[] permissions = new String[]{

            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,

    };

    /**
     * The storage and camera permissions are always checked together. With false, the method only
     * checks; with true, it also prompts for whatever is missing.
     */
    public void permissionCameraTakePicture(boolean isRequestPermission) {
        permissions = new String[]{

                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,

        };
        onCallEnablePermission(isRequestPermission);

    }

    /**
     * Requests the permissions not yet granted, or marks all as granted.
     *
     * @param isRequestPermission request permission
     */
    private void onCallEnablePermission(boolean isRequestPermission) {
        // Collects the permissions not yet granted. For example, if only CAMERA is missing, the
        // request array is {CAMERA}, and only that permission is prompted for.
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {

            if (!(PermissionUtils.isPermissionGranted(this, permissions[i]))) {
                stringList.add(permissions[i]);
            }


        }
        String[] requset = new String[stringList.size()];
        for (int i = 0; i < stringList.size(); i++) {

            requset[i] = stringList.get(i);


        }
        // When something is missing and no prompt is wanted, mPermissionDenied keeps its previous
        // value. It is set true only when nothing is missing.
        if (requset.length > 0) {


            if (isRequestPermission) {
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE,
                        requset);
            }
        } else {
            mPermissionDenied = true;
        }


    }

    /**
     * Request code for the permission prompt. onRequestPermissionsResult does not check it, so any
     * permission result updates the flag.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * Starts false, so every gated action asks for permissions until a check or a result sets it
     * true.
     */
    private boolean mPermissionDenied = false;

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PERMISSION_DENIED is -1, so any denial shows in the text. Results {0, -1, 0} give "[0,
        // -1, 0]" and the flag false, while {0, 0, 0} gives true; an empty array gives false.
        String arrayString = Arrays.toString(grantResults);
        if (grantResults.length == 0 || arrayString.contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }

    }

}
