/*
 * Lets the user put a photo into a square, zoomable frame, take a snapshot of the framed result,
 * and then save it to the device gallery and pass it to up to four sharing apps. On the first page
 * the user picks an image from the gallery or the camera; its URI goes to ImageCropFragment, and
 * the cropped bitmap is shown in layerLL. Next switches to the share page and stores a snapshot of
 * footLayer_FL on MyApplication. Done, or confirming the save dialog, posts a DownloadSaveImage
 * task that writes that snapshot to fileImage and inserts it into MediaStore. Sharing is a chain:
 * each enabled switch opens a chooser, and its result in onActivityResult starts the next platform
 * in the order Facebook, Instagram, Tumblr, Pinterest.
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

public class FilterSeeEatMyselfActivity extends AppCompatActivity implements
    AlertDialogCallBack {
  String TAG = FilterSeeEatMyselfActivity.class.getSimpleName();
  private LinearLayout back_ll;
  private LinearLayout back_Imv_ll;
  private AppCompatTextView doneActxt;
  private AppCompatTextView filterTitleACtxt;
  private RelativeLayout done_rl;
  private AppCompatTextView cancelACtxt;
  private AppCompatTextView nextACtxt;
  private Switch saveCameraSwitch;
  private Switch facebookSwitch;
  private Switch instagramSwitch;
  private Switch tumbirSwitch;
  private Switch pinterestSwitch;
  private RelativeLayout view_rl;
  private LinearLayout image_take_ll;
  private LinearLayout share_ll;
  private AppCompatTextView librsACtxt;
  private AppCompatTextView takePictureACtxt;
  private FontParse fontParse;
  private ZoomLayout footLayer_FL;
  private ImageView layerLL;
  private AppCompatTextView backActxt;
  /**
   * Loader dialog shown while saving or sharing. After a save-only run,
   * DownloadSaveImage.onPostExecute dismisses it; in the share chain, pinterestShareImage
   * dismisses it.
   */
  private LodingDialogFragment dateTimeDialogFragment;
  /**
   * Target file for the current save or share run. It is assigned before DownloadSaveImage is
   * created, and each share method reads it to build its EXTRA_STREAM URI.
   */
  private File fileImage;
  /**
   * Request codes for the share choosers. In onActivityResult each code starts the next platform
   * in the chain, so their order here matches the order of sharing.
   */
  final int facebookShareFlag = 1001;
  final int intagramShareFlag = 1002;
  final int tumblrShareFlag = 1003;
  final int pinterestShareFlag = 1004;
  /**
   * 0 while the pick page is shown and 1 on the share page; only previousPage and nextPage set it.
   */
  int tagNextBack = 0;
  private MediaCapture mediaCapture;
  private String mediaType = "";
  /**
   * Capture target returned by MediaCapture; it is also stored on MyApplication, and the
   * CAMERA_CAPTURE branch reads it from there.
   */
  private Uri imageUri = null;
  /**
   * Must equal the literal 1 that callCameraActivity passes to startActivityForResult, or the
   * camera result would not reach the crop branch.
   */
  final int CAMERA_CAPTURE = 1;
  final int GALLERY_IMAGE = 2;
  private String picturePath = "";
  private Bitmap profileImageBitmap = null;
  /**
   * Request code given to PermissionUtils.requestPermission; onRequestPermissionsResult does not
   * check it.
   */
  public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
  /**
   * Filled by permissionCameraTakePicture and read by onCallEnablePermission, which would throw if
   * it ran before this is set.
   */
  String[] permissions;

  private ImageView genderImageView1;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // setContentView and fontParse must come before onViewCreated, which finds the views and
    // applies fonts to them.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filter_see_eat_myself);
    fontParse = new FontParse(FilterSeeEatMyselfActivity.this);
    MyApplication application = (MyApplication) getApplication();
    Tracker mTracker = application.getDefaultTracker();
    String screenNames = "FilterSeeEatMyselfActivity";
    mTracker.setScreenName(screenNames);
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    FlurryAgent.onStartSession(this);
    onViewCreated();
    // Passing false only checks the permissions: if all are already granted the flag becomes true,
    // otherwise nothing is requested until the user touches a gated control.
    permissionCameraTakePicture(false);
  }

  /**
   * Binds the views, makes the image and its zoom container a square the width of the screen,
   * shows the first page and wires every listener.
   */
  public void onViewCreated() {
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
    // The screen width in pixels is used for both sides, so on a 1080-pixel-wide screen both views
    // become 1080 by 1080 and the snapshot taken later is square.
    int screenResolution = getScreenResolution(getApplicationContext());
    FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(screenResolution,
        screenResolution);
    layerLL.setLayoutParams(parms);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        screenResolution, screenResolution);
    footLayer_FL.setLayoutParams(layoutParams);
    // previousPage unchecks saveCameraSwitch here, but its listener is attached further down, so
    // this first call fires no permission request.
    previousPage();
    back_Imv_ll.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        onBackPressed();
      }
    });

    // Order matters: nextPage turns off zooming before takeScreenCast captures the frame, and the
    // captured bitmap is what DownloadSaveImage later writes.
    nextACtxt.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        MyApplication application = (MyApplication) getApplication();
        application.callServiceForEvent("Filter: Step 2");
        hideKeyboard();
        nextPage();
        takeScreenCast();

      }
    });

    doneActxt.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        // With no destination selected, nothing is written; only an explanation dialog appears.
        if (!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked()
            && !instagramSwitch.isChecked() && !tumbirSwitch.isChecked()
            && !pinterestSwitch.isChecked()) {
          showMessage(getString(R.string.social_select_txt));
        } else if (isPermissionDenied()) {
          dateTimeDialogFragment = LodingDialogFragment
              .newInstance(getString(R.string.sharewait));
          dateTimeDialogFragment.setTextVisible(true);
          dateTimeDialogFragment.show(getFragmentManager(), "loader");
          new android.os.Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
              TimeZone timeZoneValue = TimeZone.getTimeZone("GMT+1:00");
              Calendar calendar = Calendar.getInstance(timeZoneValue);
              Date currentPostDate = calendar.getTime();
              // The file goes in the app's internal files directory, named from the epoch
              // milliseconds of the Date as <millis>_filter_image.jpg; Date.getTime does not
              // depend on the chosen time zone.
              fileImage = new File(getFilesDir().getAbsolutePath()
                  + File.separator + currentPostDate.getTime() + "_filter_image.jpg");
              // workType "share" makes onPostExecute start the share chain once the file is
              // written.
              new DownloadSaveImage("share", fileImage).execute();
            }
          }, 300);

        } else {
          // Without permissions every choice is cleared, so after granting the user has to select
          // the destinations again.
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
      public void onClick(final View v) {
        previousPage();

      }
    });

    librsACtxt.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        // The gallery picker needs storage access; without it the permission request is shown
        // instead.
        if (isPermissionDenied()) {
          mediaType = "gallery";

          ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");

          // The picked image comes back as the data URI in onActivityResult under GALLERY_IMAGE.
          Intent gallery = new Intent(
              Intent.ACTION_PICK,
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
          startActivityForResult(gallery, GALLERY_IMAGE);
        } else {
          permissionCameraTakePicture(true);
        }

      }
    });

    takePictureACtxt.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        if (isPermissionDenied()) {

          mediaCapture = new MediaCapture(FilterSeeEatMyselfActivity.this);

          // The camera app writes its photo to this URI, which is why the result branch reads the
          // URI rather than the returned Intent.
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
      public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Turning the save switch on asks for confirmation; onSubmit runs when the user confirms,
        // and onCancel, which is empty, leaves the switch on.
        if (isPermissionDenied()) {

          if (arg1) {
            showDownloadImageSave(getString(R.string.social_select_image_save_txt));
          }
        } else {
          // Without permissions the switch is forced back off; that in turn calls this listener
          // with false, and the permission request is issued again.
          saveCameraSwitch.setChecked(false);
          permissionCameraTakePicture(true);
        }

      }
    });

    facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Checking any social switch relabels Next; unchecking never restores the old text.
        if (arg1) {
          nextACtxt.setText(getString(R.string.txt_save));
        }
      }
    });
    instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg1) {
          nextACtxt.setText(getString(R.string.txt_save));
        }
      }
    });
    tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg1) {
          nextACtxt.setText(getString(R.string.txt_save));
        }
      }
    });
    pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg1) {
          nextACtxt.setText(getString(R.string.txt_save));
        }
      }
    });

  }

  /**
   * Returns only the width in pixels; the height is read only for the log line.
   */
  private int getScreenResolution(Context context) {
    WindowManager windowManager = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();

    display.getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;

    System.out.println("sam width " + width + " height " + height + " width-130 " + (width - 130));

    return width;

  }

  /**
   * getCurrentFocus can return null when no view has focus; the NullPointerException this causes
   * is caught, so the click still goes on.
   */
  private void hideKeyboard() {
    try {
      InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      View v = getCurrentFocus();
      inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the picking controls, hides the share controls and enables zoom so the user can frame
   * the image again; it also clears the save switch.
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
   * Shows the share controls and disables zoom so the frame stays as captured while the user
   * chooses destinations.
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

  /**
   * Draws footLayer_FL, which holds the zoomed and panned image, into a new bitmap of its own
   * size.
   */
  private void takeScreenCast() {
    Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
    footLayer_FL.draw(new Canvas(b));
    MyApplication application = (MyApplication) getApplication();
    // Kept on MyApplication, where DownloadSaveImage.downloadImage reads it back; saving or
    // sharing before Next has no bitmap to write.
    application.setFilterBitmap(b);
  }

  private void showDownloadImageSave(String msg) {
    // The activity is passed as the AlertDialogCallBack, so the dialog's answer comes back through
    // onSubmit or onCancel.
    DialogUtility.showMessageOkWithCallback(msg, this,
        this);
    CommonUtility.hideKeyboard(this);
  }

  @Override
  protected void onResume() {
    MyApplication application = (MyApplication) getApplication();
    // These events are sent on every resume, including each return from the camera, the picker or
    // a share chooser.
    application.callServiceForEvent("Filter: Main view loaded");
    // Tracking Event for Filter: Step 1
    application.callServiceForEvent("Filter: Step 1");
    super.onResume();
  }

  // camera activity
  private void callCameraActivity() {
    try {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // EXTRA_OUTPUT makes the camera app write the full image to imageUri.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      startActivityForResult(intent, 1);
    } catch (ActivityNotFoundException anfe) {
      Toast.makeText(this, "Sorry, Unable to find image capturing option.",
          Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, "Sorry, Unable to find image capturing option.",
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Opens the crop screen for a captured or picked image, and continues the
   * share chain when a share activity returns.
   *
   * @param requestCode the request code
   * @param resultCode the result code
   * @param imageData the image data
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent imageData) {
    super.onActivityResult(requestCode, resultCode, imageData);
    if (resultCode != RESULT_OK) {
      // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
      // so a chooser's result goes on with the share chain.
      if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
    }
    try {
      switch (requestCode) {
      case CAMERA_CAPTURE:
        // The URI is read back from MyApplication, where the camera click stored it before
        // launching the camera.
        Uri imageUri2 = ((MyApplication) getApplicationContext()).getImageUri();
        // The crop fragment is laid over the whole activity in android.R.id.content, and both of
        // its callbacks remove whatever fragment occupies that container.
        ImageCropFragment imageCropFragment2 = ImageCropFragment.newInstance();
        Bundle b2 = new Bundle();
        b2.putString("uri", imageUri2.toString());
        imageCropFragment2.setArguments(b2);
        imageCropFragment2.setButtonClickListener(new ImageCropFragment.OnClickButton() {

          @Override
          public void onSetBitmap(Bitmap bitmap) {
            // The cropped bitmap replaces the framed image; the square size set in onViewCreated
            // is kept.
            layerLL.setImageBitmap(bitmap);
            getSupportFragmentManager()
                .beginTransaction()
                .remove(
                    getSupportFragmentManager().findFragmentById(android.R.id.content))
                .commit();
          }

          @Override
          public void onClose() {
            getSupportFragmentManager()
                .beginTransaction()
                .remove(
                    getSupportFragmentManager().findFragmentById(android.R.id.content))
                .commit();
          }
        });
        FragmentTransaction fragmentTransactionField2 = getSupportFragmentManager()
            .beginTransaction();
        fragmentTransactionField2
            .add(android.R.id.content, imageCropFragment2,
                ImageCropFragment.class.getName());
        fragmentTransactionField2.commit();

        break;

      case GALLERY_IMAGE:
        // When the picker returns without data, imageData is null; the exception from this line is
        // caught by the outer catch, and no crop screen opens.
        Uri _uri = imageData.getData();
        ImageCropFragment imageCropFragment3 = ImageCropFragment.newInstance();
        Bundle b3 = new Bundle();
        b3.putString("uri", _uri.toString());
        imageCropFragment3.setArguments(b3);
        imageCropFragment3.setButtonClickListener(new ImageCropFragment.OnClickButton() {
          @Override
          public void onSetBitmap(Bitmap bitmap) {
            layerLL.setImageBitmap(bitmap);
            getSupportFragmentManager()
                .beginTransaction()
                .remove(
                    getSupportFragmentManager().findFragmentById(android.R.id.content))
                .commit();
          }

          @Override
          public void onClose() {
            getSupportFragmentManager()
                .beginTransaction()
                .remove(
                    getSupportFragmentManager().findFragmentById(android.R.id.content))
                .commit();
          }
        });
        FragmentTransaction fragmentTransactionField3 = getSupportFragmentManager()
            .beginTransaction();
        fragmentTransactionField3
            .add(android.R.id.content, imageCropFragment3,
                ImageCropFragment.class.getName());
        fragmentTransactionField3.commit();
        break;
      // Facebook's chooser has returned, so the chain continues with Instagram; each step below
      // skips any platform whose switch is off.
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

      // Last link of the chain. The loader was already dismissed by pinterestShareImage when the
      // chooser was launched.
      case pinterestShareFlag:
        try {
          // File cleanup is only attempted when the user did not ask to keep the image in the
          // gallery.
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
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showMessage(final String message) {
    DialogUtility.showMessageWithOk(message, this);
    CommonUtility.hideKeyboard(this);
  }

  @Override
  public void onSubmit() {
    Log.e(TAG, "sam log");
    dateTimeDialogFragment = LodingDialogFragment
        .newInstance(getString(R.string.sharewait));
    dateTimeDialogFragment.setTextVisible(true);
    dateTimeDialogFragment.show(getFragmentManager(), "loader");
    new android.os.Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        TimeZone timeZoneValue = TimeZone.getTimeZone("GMT+1:00");
        Calendar calendar = Calendar.getInstance(timeZoneValue);
        Date currentPostDate = calendar.getTime();
        // This also replaces fileImage, which the share chain reads if Done is pressed before
        // another file is made.
        fileImage = DateUtil.getFilterImageStorePath();

        new DownloadSaveImage("", fileImage).execute();
      }
    }, 100);
  }

  /**
   * Entry point of the share chain. When the switch is on, the chooser's result continues the
   * chain from onActivityResult; when it is off, the next platform is called directly, so disabled
   * platforms cost no round trip.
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
   * Second step of the chain: share to Instagram when its switch is on, otherwise go straight to
   * Tumblr.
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
   * Third step of the chain: share to Tumblr when its switch is on, otherwise go straight to
   * Pinterest.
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
   * Final step. It dismisses the loader once the Pinterest chooser has been launched, or at once
   * when Pinterest is off.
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

  public void shareFacebook(String shareWith, String message,
      File myBitmapFile) {

    try {
      List<Intent> targetedShareIntents = new ArrayList<Intent>();
      Intent share = new Intent(
          Intent.ACTION_SEND);
      share.setType("*/*");
      List<ResolveInfo> resInfo = getPackageManager()
          .queryIntentActivities(share, 0);
      if (!resInfo.isEmpty()) {
        for (ResolveInfo info : resInfo) {
          Intent targetedShare = new Intent(
              android.content.Intent.ACTION_SEND);
          targetedShare.setType("*/*");
          if (info.activityInfo.packageName.toLowerCase().contains(
              shareWith)
              || info.activityInfo.name.toLowerCase().contains(
                  shareWith)) {
            String emailSubject = getString(R.string.app_name);
            targetedShare.putExtra(Intent.EXTRA_SUBJECT,
                emailSubject);
            targetedShare
                .putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    message);
            // The image reaches the target app as a URI produced by MyApplication.getImageURI from
            // the saved file.
            targetedShare.putExtra(Intent.EXTRA_STREAM,
                ((MyApplication) getApplication())
                    .getImageURI(this, myBitmapFile));
            targetedShare.setPackage(info.activityInfo.packageName);
            targetedShareIntents.add(targetedShare);
          }
        }

        if (targetedShareIntents.size() > 0) {
          Intent chooserIntent = Intent
              .createChooser(
                  targetedShareIntents.remove(0),
                  "Select app to share");
          chooserIntent
              .putExtra(
                  Intent.EXTRA_INITIAL_INTENTS,
                  targetedShareIntents
                      .toArray(new Parcelable[] {}));

          startActivityForResult(chooserIntent, facebookShareFlag);

        } else if (shareWith.equals("facebook")) {

          try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))),
                facebookShareFlag);
          } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))),
                facebookShareFlag);
          }
        }
      }
    } catch (Exception e) {
      Log.v("VM", "Exception while sending image on" + shareWith + " "
          + e.getMessage());
    }

  }

  /**
   * Same matching and chooser steps as shareFacebook, but it uses intagramShareFlag, so its return
   * calls tumblrShareImage, and the store fallback uses the Instagram store id.
   */
  public void shareInstagram(String shareWith, String message,
      File myBitmapFile) {

    try {
      List<Intent> targetedShareIntents = new ArrayList<Intent>();
      Intent share = new Intent(
          Intent.ACTION_SEND);
      share.setType("*/*");
      List<ResolveInfo> resInfo = getPackageManager()
          .queryIntentActivities(share, 0);
      if (!resInfo.isEmpty()) {
        for (ResolveInfo info : resInfo) {
          Intent targetedShare = new Intent(
              android.content.Intent.ACTION_SEND);
          targetedShare.setType("*/*");
          if (info.activityInfo.packageName.toLowerCase().contains(
              shareWith)
              || info.activityInfo.name.toLowerCase().contains(
                  shareWith)) {
            String emailSubject = getString(R.string.app_name);
            targetedShare.putExtra(Intent.EXTRA_SUBJECT,
                emailSubject);
            targetedShare
                .putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    message);
            targetedShare.putExtra(Intent.EXTRA_STREAM,
                ((MyApplication) getApplication())
                    .getImageURI(this, myBitmapFile));
            targetedShare.setPackage(info.activityInfo.packageName);
            targetedShareIntents.add(targetedShare);
          }
        }

        if (targetedShareIntents.size() > 0) {
          Intent chooserIntent = Intent
              .createChooser(
                  targetedShareIntents.remove(0),
                  "Select app to share");
          chooserIntent
              .putExtra(
                  Intent.EXTRA_INITIAL_INTENTS,
                  targetedShareIntents
                      .toArray(new Parcelable[] {}));

          startActivityForResult(chooserIntent, intagramShareFlag);

        } else if (shareWith.equals("instagram")) {

          try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))),
                intagramShareFlag);
          } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))),
                intagramShareFlag);
          }
        }
      }
    } catch (Exception e) {
      Log.v("VM", "Exception while sending image on" + shareWith + " "
          + e.getMessage());
    }

  }

  /**
   * Same matching and chooser steps as shareFacebook, with tumblrShareFlag, so its return calls
   * pinterestShareImage; when nothing matches, the Tumblr store page opens.
   */
  public void shareTumblr(String shareWith, String message,
      File myBitmapFile) {

    try {
      List<Intent> targetedShareIntents = new ArrayList<Intent>();
      Intent share = new Intent(
          Intent.ACTION_SEND);
      share.setType("*/*");
      List<ResolveInfo> resInfo = getPackageManager()
          .queryIntentActivities(share, 0);
      if (!resInfo.isEmpty()) {
        for (ResolveInfo info : resInfo) {
          Intent targetedShare = new Intent(
              android.content.Intent.ACTION_SEND);
          targetedShare.setType("*/*");
          if (info.activityInfo.packageName.toLowerCase().contains(
              shareWith)
              || info.activityInfo.name.toLowerCase().contains(
                  shareWith)) {
            String emailSubject = getString(R.string.app_name);
            targetedShare.putExtra(Intent.EXTRA_SUBJECT,
                emailSubject);
            targetedShare
                .putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    message);
            targetedShare.putExtra(Intent.EXTRA_STREAM,
                ((MyApplication) getApplication())
                    .getImageURI(this, myBitmapFile));
            targetedShare.setPackage(info.activityInfo.packageName);
            targetedShareIntents.add(targetedShare);
          }
        }

        if (targetedShareIntents.size() > 0) {
          Intent chooserIntent = Intent
              .createChooser(
                  targetedShareIntents.remove(0),
                  "Select app to share");
          chooserIntent
              .putExtra(
                  Intent.EXTRA_INITIAL_INTENTS,
                  targetedShareIntents
                      .toArray(new Parcelable[] {}));

          startActivityForResult(chooserIntent, tumblrShareFlag);

        } else if (shareWith.equals("tumblr")) {

          try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))),
                tumblrShareFlag);
          } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))),
                tumblrShareFlag);
          }
        }
      }
    } catch (Exception e) {
      Log.v("VM", "Exception while sending image on" + shareWith + " "
          + e.getMessage());
    }

  }

  /**
   * Same matching and chooser steps as shareFacebook, with pinterestShareFlag, whose return ends
   * the chain in onActivityResult; when nothing matches, the Pinterest store page opens.
   */
  public void sharePinterest(String shareWith, String message,
      File myBitmapFile) {

    try {
      List<Intent> targetedShareIntents = new ArrayList<Intent>();
      Intent share = new Intent(
          Intent.ACTION_SEND);
      share.setType("*/*");
      List<ResolveInfo> resInfo = getPackageManager()
          .queryIntentActivities(share, 0);
      if (!resInfo.isEmpty()) {
        for (ResolveInfo info : resInfo) {
          Intent targetedShare = new Intent(
              android.content.Intent.ACTION_SEND);
          targetedShare.setType("*/*");
          if (info.activityInfo.packageName.toLowerCase().contains(
              shareWith)
              || info.activityInfo.name.toLowerCase().contains(
                  shareWith)) {
            String emailSubject = getString(R.string.app_name);
            targetedShare.putExtra(Intent.EXTRA_SUBJECT,
                emailSubject);
            targetedShare
                .putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    message);
            targetedShare.putExtra(Intent.EXTRA_STREAM,
                ((MyApplication) getApplication())
                    .getImageURI(this, myBitmapFile));
            targetedShare.setPackage(info.activityInfo.packageName);
            targetedShareIntents.add(targetedShare);
          }
        }

        if (targetedShareIntents.size() > 0) {
          Intent chooserIntent = Intent
              .createChooser(
                  targetedShareIntents.remove(0),
                  "Select app to share");
          chooserIntent
              .putExtra(
                  Intent.EXTRA_INITIAL_INTENTS,
                  targetedShareIntents
                      .toArray(new Parcelable[] {}));

          startActivityForResult(chooserIntent, pinterestShareFlag);

        } else if (shareWith.equals("pinterest")) {

          try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))),
                pinterestShareFlag);
          } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))),
                pinterestShareFlag);
          }
        }
      }
    } catch (Exception e) {
      Log.v("VM", "Exception while sending image on" + shareWith + " "
          + e.getMessage());
    }

  }

  @Override
  public void onBackPressed() {
    finish();
    ActivityController.backFinish(FilterSeeEatMyselfActivity.this);
  }

  @Override
  public void onCancel() {

  }

  /**
   * Checks the storage and camera permissions.
   *
   * @param isFrom whether missing permissions should be requested
   */
  public void permissionCameraTakePicture(boolean isFrom) {
    permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
    onCallEnablePermission(isFrom);

  }

  /**
   * Marks the permissions as granted when none is missing, otherwise requests
   * the missing ones if asked to.
   *
   * @param isFrom whether missing permissions should be requested
   */
  private void onCallEnablePermission(boolean isFrom) {
    ArrayList<String> permissionNeeded = new ArrayList<String>();
    for (int i = 0; i < permissions.length; i++) {
      if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
        // not granted
        permissionNeeded.add(permissions[i]);
      }
    }
    int permissionsIndex = permissionNeeded.size();
    String[] requestPermissions = new String[permissionsIndex];

    for (int i = 0; i < permissionNeeded.size(); i++) {
      requestPermissions[i] = permissionNeeded.get(i);
    }
    if (permissionsIndex > 0) {
      if (isFrom) {
        PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE,
            requestPermissions);
      }
    } else {
      mPermissionDenied = true;
    }
  }

  // true once all required permissions are granted
  private boolean mPermissionDenied = false;

  /**
   * Despite the name, true means every required permission is granted, and all callers read true
   * as permission to go ahead.
   */
  public boolean isPermissionDenied() {
    return mPermissionDenied;
  }

  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String[] permissions, int[] grantResults) {
    if (grantResults.length == 0 || Arrays.toString(grantResults).contains("-1")) {
      mPermissionDenied = false;
    } else {
      mPermissionDenied = true;
    }

  }

  /**
   * Writes the current snapshot off the main thread. Its own fileImage field, set in the
   * constructor, is the file written, while the share methods read the activity's field, which the
   * callers set to the same file first.
   */
  private class DownloadSaveImage extends AsyncTask<String, Void, String> {
    String workType = "";
    File fileImage;

    public DownloadSaveImage(String workType, File file) {
      this.workType = workType;
      this.fileImage = file;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
      // params are ignored, and the returned string is only passed to onPostExecute, which does
      // not read it.
      downloadImage();
      return "Download save";

    }

    @Override
    protected void onPostExecute(String result) {
      // Both branches start the share chain, because the file has already been written whatever
      // the save switch says.
      if (workType.equals("share") && fileImage.exists()) {
        if (saveCameraSwitch.isChecked()) {
          facebookShareImage();
        } else {
          facebookShareImage();
        }
      } else {
        // Save-only run: nothing is shared, so the loader is closed here.
        if (dateTimeDialogFragment != null) {
          dateTimeDialogFragment.dismiss();
        }
      }
    }

    // Writes the filter bitmap to fileImage and registers it in the media store
    private void downloadImage() {
      try {
        // Set by takeScreenCast; if it is null, compress throws, the outer catch logs it, and
        // neither the file nor the media entry is made.
        Bitmap b = ((MyApplication) getApplication()).getFilterBitmap();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        Log.e(TAG, "sam image save fileImage:" + fileImage);
        try {
          // createNewFile returns false for an existing file, and the stream below overwrites that
          // file anyway; try-with-resources closes the stream even when write fails.
          fileImage.createNewFile();
          try (FileOutputStream fo = new FileOutputStream(fileImage)) {
            fo.write(bytes.toByteArray());
          }
        } catch (FileNotFoundException e) {
          // Write errors are logged, and the file is deleted and the task ends with no
          // MediaStore row and no sharing.
          e.printStackTrace();
          fileImage.delete();
          return;
        } catch (IOException e) {
          e.printStackTrace();
          fileImage.delete();
          return;
        }

        // save image into gallery
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "");
        values.put(MediaStore.Images.Media.DESCRIPTION, "");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
            System.currentTimeMillis());
        // The bucket id is the String hashCode of the full path in lowercase, and the bucket name
        // is the lowercased file name.
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage
            .toString().toLowerCase(Locale.US).hashCode());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage
            .getName().toLowerCase(Locale.US));
        // The raw "_data" column points the media entry at the file on disk by its absolute path.
        values.put("_data", fileImage.getAbsolutePath());
        ContentResolver cr = getContentResolver();
        if (!workType.equals("share"))
          cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }
}
