/*
 * Lets the user pick or photograph an image, crop it into a square zoomable frame under a tappable
 * boy/girl overlay, snapshot the composed frame, and then save it to a file and the media store or
 * pass it to the apps chosen by the share switches. One layout holds two pages that previousPage
 * and nextPage swap between. Next stores a snapshot of footLayer_FL in the application object
 * through setFilterBitmap, and DownloadSaveImage reads that bitmap back later, so Next must run
 * before any save or share. Sharing is a chain: after the file is written, facebookShareImage,
 * instagramShareImage, tumblrShareImage and pinterestShareImage each either launch a chooser,
 * whose result in onActivityResult starts the next step, or fall straight through to the next
 * step. Storage and camera permissions are checked up front, and the mPermissionDenied flag read
 * through isPermissionDenied gates every image, save and share action.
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

public class FilterBoyOrGirlActivity extends AppCompatActivity implements AlertDialogCallBack{
    /**
     * Request code handed to PermissionUtils.requestPermission; onRequestPermissionsResult handles
     * every request code in its default branch, so this value is never compared.
     */
    public static final int  CALL_PHONE_PERMISSION_REQUEST_CODE  = 100;
    private AppCompatTextView back_actxt,next_actxt,cancel_actxt,done_actxt,filter_title_actxt,librs_actxt,take_picture_actxt;
    private LinearLayout back_ll,back_imv_ll,share_ll,image_take_ll;
    private RelativeLayout done_rl,view_rl;
    private LodingDialogFragment dateTimeDialogFragment;
    private Switch saveCameraSwitch,facebookSwitch,instagramSwitch,tumbirSwitch,pinterestSwitch;
    String TAG = "FilterBoyOrGirlActivity";
    /**
     * Request codes for the four share choosers. Each chooser's result in onActivityResult starts
     * the next step of the chain, and pinterestShareFlag ends it. They share one switch with
     * CAMERA_CAPTURE and GALLERY_IMAGE, so all six values must stay distinct.
     */
    final int facebookShareFlag = 1001;
    final int intagramShareFlag = 1002;
    final int tumblrShareFlag = 1003;
    final int pinterestShareFlag = 1004;
    /**
     * Set to 0 by previousPage and to 1 by nextPage.
     */
    int tag_next_back = 0;
    /**
     * Set to "gallery" or "camera" by the matching picker link just before that picker starts.
     */
    private String mediaType = "";
    /**
     * Camera output target from MediaCapture; it is also stored in MyApplication, and
     * onActivityResult reads it back from there.
     */
    private Uri imageUri = null;
    /**
     * Request codes for the two image sources, dispatched in onActivityResult.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private ImageView genderImageView1;
    private String picturePath = "";
    /**
     * Target file of the current save or share. Done and onSubmit replace it each time, and the
     * share chain and the pinterestShareFlag result read it afterwards.
     */
    private File fileImage;
    private MediaCapture mediaCapture;
    private Bitmap profileImageBitmap = null;
    /**
     * Square zoom container whose drawing is captured by takeScreenCast; zoom is enabled only on
     * the first page.
     */
    private ZoomLayout footLayer_FL;
    /**
     * Receives the cropped bitmap from ImageCropFragment and sits inside footLayer_FL, so it
     * becomes part of the snapshot.
     */
    private ImageView layerLL;
    private FontParse fontParse;
    /**
     * Either "boy" or "girl". It picks the overlay drawable (gutt or jente) and flips on each tap
     * of genderImageView1.
     */
    private String gender = "boy";
    /**
     * The permissions that onCallEnablePermission checks one by one; permissionCameraTakePicture
     * reassigns the same three entries before every check.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * Starts false and becomes true only when every entry in permissions is granted, either by
     * onCallEnablePermission or by a grant result with no denial. A true value is what allows the
     * picker, save and share actions to run.
     */
    private boolean mPermissionDenied;

    /**
     * Sends a screen view to the analytics tracker and starts a Flurry session, builds and wires
     * the views, and then checks permissions without prompting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_boy_or_girl);
        fontParse = new FontParse(FilterBoyOrGirlActivity.this);
        Tracker t = ((MyApplication) getApplication()).getDefaultTracker();
        t.setScreenName("FilterBoyOrGirlActivity");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);

        onViewCreated();
        // With false, a missing permission does not raise the system prompt; only the flag gets
        // updated, to true if all three were granted earlier. The prompt comes later, when a gated
        // action finds the flag false.
        permissionCameraTakePicture(false);
    }

    /**
     * Looks up every view, sizes the image frame to a square, puts the screen on the first page
     * and attaches all listeners; it must run before any listener or page method touches these
     * fields.
     */
    public void onViewCreated(){

        genderImageView1 = (ImageView) findViewById(R.id.gender_imageView1);
        // gender starts as "boy", so the first overlay shown is gutt.
        if(gender.equals("boy")){
            genderImageView1.setImageResource(R.drawable.gutt);
        }else{
            genderImageView1.setImageResource(R.drawable.jente);
        }

        // Each tap swaps both the drawable and gender. nextPage disables this view, so the overlay
        // cannot change once the snapshot has been taken.
        genderImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(gender.equals("boy")){
                    genderImageView1.setImageResource(R.drawable.jente);
                    gender = "girl";

                }else{
                    genderImageView1.setImageResource(R.drawable.gutt);
                    gender = "boy";
                }
            }
        });
        view_rl = (RelativeLayout) findViewById(R.id.view_rl);
        back_imv_ll=(LinearLayout) findViewById(R.id.back_ll_0);
        cancel_actxt=(AppCompatTextView) findViewById(R.id.cancel_actxt);
        next_actxt=(AppCompatTextView) findViewById(R.id.next_actxt);
        done_rl = (RelativeLayout) findViewById(R.id.done_rl);

        back_ll=(LinearLayout) findViewById(R.id.back_ll);
        back_actxt=(AppCompatTextView) findViewById(R.id.back_actxt);
        done_actxt=(AppCompatTextView) findViewById(R.id.done_actxt);
        filter_title_actxt=(AppCompatTextView) findViewById(R.id.filter_title_actxt);
        filter_title_actxt.setVisibility(View.VISIBLE);

        image_take_ll=(LinearLayout) findViewById(R.id.image_take_ll);
        share_ll=(LinearLayout) findViewById(R.id.share_ll);

        librs_actxt=(AppCompatTextView) findViewById(R.id.librs_actxt);
        take_picture_actxt=(AppCompatTextView) findViewById(R.id.take_picture_actxt);

        librs_actxt.setTypeface(fontParse.arialbd_TF());
        take_picture_actxt.setTypeface(fontParse.arialbd_TF());

        saveCameraSwitch=(Switch) findViewById(R.id.save_camera_switch);
        facebookSwitch=(Switch) findViewById(R.id.facebook_switch);
        instagramSwitch=(Switch) findViewById(R.id.instagram_switch);
        tumbirSwitch=(Switch) findViewById(R.id.tumbir_switch);
        pinterestSwitch=(Switch) findViewById(R.id.pinterest_switch);

        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);
        layerLL = (ImageView) findViewById(R.id.touchImageView);

        // The screen width is used as both width and height, which makes the image and its
        // container square; on a 1080 px wide display both become 1080 x 1080, and so does the
        // snapshot.
        int screenWidth = getScreenResolution(getApplicationContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        layerLL.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        footLayer_FL.setLayoutParams(parentParams);

        // Runs only after all the lookups above, because previousPage touches these views and
        // saveCameraSwitch, and would throw on null fields if called earlier.
        previousPage();

        back_imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterBoyOrGirlActivity.this.onBackPressed();

            }
        });


        // Order matters: nextPage locks zoom and the overlay before takeScreenCast captures the
        // frame. The bitmap it stores is the one DownloadSaveImage writes later, so Done and
        // onSubmit both rely on Next having run.
        next_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");
                hideKeyboard();
                nextPage();
                takeScreenCast();

            }
        });

        // Done needs at least one switch on. With permissions granted it shows the loader and, 300
        // ms later on the main thread, creates a file in the app's private files directory named
        // <epoch millis>_filter_image.jpg and starts DownloadSaveImage with workType "share".
        done_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(saveCameraSwitch.isChecked() || facebookSwitch.isChecked() || instagramSwitch.isChecked() || tumbirSwitch.isChecked() || pinterestSwitch.isChecked()){
                    if(isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");

                        Handler handlerTimer = new Handler();
                        handlerTimer.postDelayed(new Runnable() {
                            public void run() {
                                // Date.getTime returns epoch milliseconds whatever the calendar's
                                // time zone is, so the zone has no effect on the file name.
                                Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                                Date currentLocalTime = date.getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + currentLocalTime.getTime() + "_filter_image.jpg");
                                new DownloadSaveImage("share", fileImage).execute();
                            }

                        }, 300);

                    }else{
                        // Without permissions, every switch is turned off before the prompt is
                        // shown, so after granting the user has to select the targets again.
                        saveCameraSwitch.setChecked(false);
                        facebookSwitch.setChecked(false);
                        instagramSwitch.setChecked(false);
                        tumbirSwitch.setChecked(false);
                        pinterestSwitch.setChecked(false);
                        permissionCameraTakePicture(true);
                    }

                }else{
                    showMessage(getString(R.string.social_select_txt));
                }
            }
        });


        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });

        // The library pick is gated on permissions; the chosen image comes back through
        // onActivityResult under GALLERY_IMAGE, as the intent's data URI.
        librs_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, GALLERY_IMAGE);
                }else{
                    permissionCameraTakePicture(true);
                }
            }
        });

        // MediaCapture supplies the URI the camera will write to. It is saved in MyApplication
        // because the CAMERA_CAPTURE branch of onActivityResult reads it from there, not from this
        // field.
        take_picture_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPermissionDenied()) {
                    mediaCapture = new MediaCapture(FilterBoyOrGirlActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                }else{
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Turning the switch on opens an OK dialog whose callbacks are this activity, so OK runs
        // onSubmit and starts a plain save. Without permissions the switch is turned off again and
        // the prompt is requested; that inner setChecked(false) fires this listener again with
        // isChecked false.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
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

        // The social switches only relabel next_actxt to txt_save when turned on. Turning them off
        // does not restore the label, and what is shared is decided at Done time.
        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    next_actxt.setText(getString(R.string.txt_save));
                }
            }
        });
        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    next_actxt.setText(getString(R.string.txt_save));
                }
            }
        });
        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    next_actxt.setText(getString(R.string.txt_save));
                }
            }
        });
        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    next_actxt.setText(getString(R.string.txt_save));
                }
            }
        });

    }

    /**
     * Reads the default display's metrics and returns only the width in pixels; the height appears
     * only in the log line.
     */
    private int getScreenResolution(Context context) {

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("alex width "+width +" height "+height +" width-130 "+(width-130));
        return width;

    }

	/**
	 * getCurrentFocus returns null when no view has focus. The resulting NullPointerException is
	 * caught so that the Next handler still goes on to switch pages.
	 */
	private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the picker page, re-enables the overlay tap and zoom, and turns saveCameraSwitch off,
     * so a plain save has to be chosen again after coming back. Turning it off fires its listener
     * only if it was on.
     */
    private void previousPage() {
        tag_next_back=0;
        filter_title_actxt.setVisibility(View.VISIBLE);
        view_rl.setVisibility(View.VISIBLE);
        done_rl.setVisibility(View.GONE);
        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        genderImageView1.setEnabled(true);
        footLayer_FL.setOnScaleZoom(true);

        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);

        saveCameraSwitch.setChecked(false);
    }

    /**
     * Shows the share page and disables the overlay tap and zoom, so the frame the user sees stays
     * the same as the snapshot taken right after this call.
     */
    private void nextPage() {
        tag_next_back=1;
        filter_title_actxt.setVisibility(View.GONE);
        view_rl.setVisibility(View.GONE);
        done_rl.setVisibility(View.VISIBLE);
        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
        genderImageView1.setEnabled(false);
        footLayer_FL.setOnScaleZoom(false);

        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);;
    }

    /**
     * Draws the view into a new bitmap of its own size. The result goes to MyApplication, where
     * DownloadSaveImage.downloadImage picks it up.
     */
    private void takeScreenCast() {
        Bitmap bmp = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(bmp));
        ((MyApplication) getApplication()).setFilterBitmap(bmp);
    }

    /**
     * Shows an OK dialog with this activity as the AlertDialogCallBack, so its buttons lead to
     * onSubmit or onCancel.
     */
    private void showDownloadImageSave(final String msg) {
        DialogUtility.showMessageOkWithCallback(msg, this, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Logs both events on every resume, including each return from the camera, the gallery or a
     * share chooser.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }


    /**
     * EXTRA_OUTPUT makes the camera write the full image to imageUri, so the result intent's data
     * is not used. A missing camera app and any other failure both end in the same toast.
     */
    private void callCameraActivity() {
        try {
            //use standard intent to capture an image
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            //we will handle the returned data in onActivityResult
            startActivityForResult(captureIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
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
     * Dispatches on requestCode once a cancelled result is handled. Any exception thrown in a branch
     * is printed and swallowed by the outer catch, so a step that fails ends its flow with no
     * message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }
        try {
        switch (requestCode) {
            // Opens ImageCropFragment over android.R.id.content, passing the captured URI as the
            // "uri" string argument; the cropped result comes back through onSetBitmap.
            case CAMERA_CAPTURE:
                    // user is returning from capturing an image from the camera
                    Uri capturedUri = ((MyApplication) getApplicationContext()).getImageUri();

                    // Both callbacks remove whatever fragment sits at android.R.id.content, which
                    // is the crop fragment added just below; onSetBitmap also puts the cropped
                    // bitmap into layerLL, and with it into the next snapshot.
                    ImageCropFragment.OnClickButton onClickButton = new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap btp) {
                            layerLL.setImageBitmap(btp);
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    };
                    Bundle bundle = new Bundle();
                    bundle.putString("uri",capturedUri.toString());
                    ImageCropFragment imageCropFragment = ImageCropFragment.newInstance();
                    imageCropFragment.setArguments(bundle);
                    imageCropFragment.setButtonClickListener(onClickButton);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, imageCropFragment, ImageCropFragment.class.getName());
                    transaction.commit();

                break;
            // Same crop flow as the camera branch, except that the URI comes from the returned
            // intent's data.
            case GALLERY_IMAGE:
                    Uri selectedImage = data.getData();

                    ImageCropFragment.OnClickButton onClickButton1 = new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap btp) {
                            layerLL.setImageBitmap(btp);
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                        @Override
                        public void onClose() {
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
                        }
                    };
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("uri",selectedImage.toString());
                    ImageCropFragment imageCropFragment1 = ImageCropFragment.newInstance();
                    imageCropFragment1.setArguments(bundle1);
                    imageCropFragment1.setButtonClickListener(onClickButton1);
                    FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                    transaction1.add(android.R.id.content, imageCropFragment1, ImageCropFragment.class.getName());
                    transaction1.commit();

                break;
            // Continues the share chain: after the facebookShareFlag chooser returns, the chain
            // goes on at instagramShareImage, which may open the next chooser or fall through
            // further. Only one chooser is open at any time.
            case facebookShareFlag:
                try {
                         instagramShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // After the intagramShareFlag chooser, the chain continues at tumblrShareImage.
            case intagramShareFlag:

                try {
                    tumblrShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // After the tumblrShareFlag chooser, the chain continues at pinterestShareImage, the
            // last step, which also dismisses the loader.
            case tumblrShareFlag:
                try {
                    pinterestShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The chain ends here. The cleanup below runs only when saveCameraSwitch is off, and
            // it works on the file written for this share.
            case pinterestShareFlag:
                try {
                    if (!saveCameraSwitch.isChecked()) {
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
        }catch(Exception e){
            e.printStackTrace();
    }
    }

    /**
     * Shows an OK-only dialog with no callback and hides the keyboard.
     */
    private void showMessage(final String msg) {

        DialogUtility.showMessageWithOk(msg, this);
        CommonUtility.hideKeyboard(this);
    }

    /**
     * Runs when the save dialog's OK is pressed. It shows the loader and, 100 ms later, writes the
     * snapshot to the path from DateUtil.getFilterImageStorePath with an empty workType, so
     * onPostExecute only dismisses the loader and starts no sharing.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG, "alex log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(new Runnable() {
            public void run() {

                Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                Date currentLocalTime = date.getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("", fileImage).execute();
            }

        }, 100);
    }

    /**
     * Cancelling the save dialog does nothing, so saveCameraSwitch stays on.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Writes the snapshot stored in MyApplication to the given file on a background thread and
     * registers it in the media store; back on the main thread it either starts the share chain or
     * closes the loader. Its fileImage field hides the activity's field, but every caller passes
     * that same object in.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        File fileImage;
        String workType="";

        public DownloadSaveImage(String workType, File fileImage) {
            this.workType=workType;
            this.fileImage=fileImage;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // The returned string is fixed; onPostExecute decides what to do from workType alone.
            downloadImage();
            return "Download save";
        }

        @Override
        protected void onPostExecute(String result) {
            // For "share", both branches start the chain at facebookShareImage; the loader stays
            // open until pinterestShareImage dismisses it.
            if (workType.equals("share")) {
                if(saveCameraSwitch.isChecked()){
                    facebookShareImage();
                }else{
                    facebookShareImage();
                }

            }else {
                // A plain save from onSubmit ends here; the null check covers the case where the
                // loader was never created.
                if (dateTimeDialogFragment != null) {
                    dateTimeDialogFragment.dismiss();
                }
            }
        }

        /**
         * Compresses the bitmap to JPEG at quality 100 in memory and then writes those bytes to
         * fileImage. If Next was never pressed, getFilterBitmap gives no bitmap, and the resulting
         * exception is caught by the outer catch before anything is written.
         */
        private void downloadImage() {
            try {
                Bitmap bitmap = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                Log.e(TAG, "alex image save fileImage:" + fileImage);

                FileOutputStream objFileOutputStream = null;
                try
                {
                    // to make a new file
                    fileImage.createNewFile();
                    // Write failures are printed and end the work here, with no media store
                    // insert and no sharing.
                    objFileOutputStream = new FileOutputStream(fileImage);
                    //Here Image is converted into ByteArray and placed into the File
                    objFileOutputStream.write(bytes.toByteArray());
                    objFileOutputStream.close();
                    objFileOutputStream = null;

                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    workType = "";
                    return;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    workType = "";
                    return;
                } finally {
                    if (objFileOutputStream != null) {
                        try {
                            objFileOutputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }

                // The bucket id is the hashCode of the lowercased path and the bucket name is the
                // lowercased file name. For a file 123_filter_image.jpg the bucket name is
                // "123_filter_image.jpg", the same as the file, and "_data" holds the absolute
                // path.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                values.put("_data", fileImage.getAbsolutePath());

                if (!workType.equals("share"))
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * First step of the share chain. If facebookSwitch is on, it opens that chooser, and
     * onActivityResult continues the chain under facebookShareFlag; otherwise it goes straight to
     * instagramShareImage.
     */
    private void facebookShareImage() {
        if(facebookSwitch.isChecked()){
            try {
                shareFacebook("facebook","",fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            instagramShareImage();
        }
    }
    /**
     * Second step: opens the chooser under intagramShareFlag when instagramSwitch is on, and
     * otherwise moves straight on to tumblrShareImage.
     */
    private void instagramShareImage() {
        if(instagramSwitch.isChecked()){
            try {
                shareInstagram("instagram","",fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            tumblrShareImage();
        }
    }
    /**
     * Third step: opens the chooser under tumblrShareFlag when tumbirSwitch is on, and otherwise
     * moves straight on to pinterestShareImage.
     */
    private void tumblrShareImage() {
        if(tumbirSwitch.isChecked()){
            try {
                shareTumblr("tumblr","",fileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            pinterestShareImage();
        }
    }
    /**
     * Last step. The loader is dismissed whether or not a chooser was opened, so it closes as soon
     * as this step starts its chooser, not when that chooser returns.
     */
    private void pinterestShareImage() {
        if(pinterestSwitch.isChecked()){
            try {
                sharePinterest("pinterest","",fileImage);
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


    public void shareFacebook(String appName, String msg,File fileImage){
        // For Image
        try {
            final List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
            if(!resInfo.isEmpty()){
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(appName) || info.activityInfo.name.toLowerCase().contains(appName)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, msg);
                        targetedShare.putExtra(android.content.Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this,fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if(targetedShareIntents.size()>0){
                    // The first match is taken out of the list to become the chooser's base
                    // intent, and the rest are added as EXTRA_INITIAL_INTENTS, so no target is
                    // listed twice.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, facebookShareFlag);
                }else{
                    if(appName.equals("facebook")){
                        try {
                            // The market: scheme is tried first; if no activity handles it, the
                            // same details page opens over http under the same request code.
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), facebookShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))),facebookShareFlag);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.v("VM","Exception while sending image on"+ appName +" "+ e.getMessage());
        }

    }

    /**
     * Same matching and chooser as shareFacebook, using the instagram store id and request code
     * intagramShareFlag, which moves the chain on to tumblrShareImage.
     */
    public void shareInstagram(String appName, String msg,File fileImage){
        // For Image
        try {
            final List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
            if(!resInfo.isEmpty()){
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(appName) || info.activityInfo.name.toLowerCase().contains(appName)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, msg);
                        targetedShare.putExtra(android.content.Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this,fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if(targetedShareIntents.size()>0){
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                }else{
                    if(appName.equals("instagram")){
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), intagramShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))),intagramShareFlag);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.v("VM","Exception while sending image on"+ appName +" "+ e.getMessage());
        }

    }

    /**
     * Same matching and chooser as shareFacebook, using the tumblr store id and request code
     * tumblrShareFlag, which moves the chain on to pinterestShareImage.
     */
    public void shareTumblr(String appName, String msg,File fileImage){
        // For Image
        try {
            final List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
            if(!resInfo.isEmpty()){
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(appName) || info.activityInfo.name.toLowerCase().contains(appName)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, msg);
                        targetedShare.putExtra(android.content.Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this,fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if(targetedShareIntents.size()>0){
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                }else{
                    if(appName.equals("tumblr")){
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), tumblrShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))),tumblrShareFlag);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.v("VM","Exception while sending image on"+ appName +" "+ e.getMessage());
        }

    }

    /**
     * Same matching and chooser as shareFacebook, using the pinterest store id and request code
     * pinterestShareFlag, which ends the chain in onActivityResult.
     */
    public void sharePinterest(String appName, String msg,File fileImage){
        // For Image
        try {
            final List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
            if(!resInfo.isEmpty()){
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(appName) || info.activityInfo.name.toLowerCase().contains(appName)) {

                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, msg);
                        targetedShare.putExtra(android.content.Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this,fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if(targetedShareIntents.size()>0){
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                }else{
                    if(appName.equals("pinterest")){
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), pinterestShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))),pinterestShareFlag);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.v("VM","Exception while sending image on"+ appName +" "+ e.getMessage());
        }

    }

    /**
     * Replaces the default back handling: it finishes this activity and then calls
     * ActivityController.backFinish, without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(this);
    }
    /**
     * Resets permissions to storage read/write plus camera before every check. isDialog decides
     * whether a missing permission raises the system prompt.
     */
    public void permissionCameraTakePicture(boolean isDialog) {
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };

        onCallEnablePermission(isDialog);
    }

    /**
     * Collects the entries that are not yet granted into an array. For example, with camera
     * granted and storage not, the array is [WRITE, READ], and the request uses code 100 only when
     * isDialog is true. When something is missing the flag is left as it was; it is set to true
     * only when nothing is missing.
     */
    private void onCallEnablePermission(boolean isDialog) {
        ArrayList<String> permission_AL = new ArrayList<String>();
        String[] permission_S;
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                permission_AL.add(permissions[i]);
            }
        }
        permission_S = new String[permission_AL.size()];
        for (int i = 0; i < permission_AL.size(); i++) {
            permission_S[i] = permission_AL.get(i);
        }

        if (permission_S.length > 0) {
            if(isDialog) {
                PermissionUtils.requestPermission(FilterBoyOrGirlActivity.this, CALL_PHONE_PERMISSION_REQUEST_CODE, permission_S);
            }
        } else {
            mPermissionDenied=true;
        }
    }
    /**
     * Returns true when all the permissions are granted, despite the name; every caller treats
     * true as permission to go ahead.
     */
    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults) {
        // Arrays.toString turns the results into text, and PERMISSION_DENIED is -1. Results [0,
        // -1] give "[0, -1]", which sets the flag false; [0, 0, 0] sets it true, while an empty
        // result array, whose text is "[]", sets it false.
        switch (requestCode) {
            default:
                // any denied permission (-1) leaves the flag cleared
                if(grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")){
                    mPermissionDenied=false;
                }else{
                    mPermissionDenied=true;
                }
                break;

        }
    }

}
