/*
 * A full-screen activity for a due-date photo card: the user picks or takes a picture, crops it
 * into a square frame under a month badge and date, then saves or shares a snapshot of that frame.
 * Page one shows the picture controls; Next captures the frame into a bitmap held by the
 * application object and switches to the share page. Done writes that bitmap to a file on a short
 * delay in a background task, then walks a fixed chain of share steps (Facebook, Instagram,
 * Tumblr, Pinterest), each continued from onActivityResult. A single mPermissionDenied flag, true
 * only after storage and camera permissions are granted, gates every picture, save and share
 * action.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.crop.ImageCropFragment;
import com.calnovel.dto.ChildObject;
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
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.DateUtility;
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
 * Also acts as the callback for the save-confirmation dialog, so its onSubmit runs when the user
 * confirms saving to the gallery.
 */
public class FilterTerminActivity extends AppCompatActivity implements AlertDialogCallBack {

    private RelativeLayout view_rl;
    private RelativeLayout done_rl;
    private LinearLayout back_ll;
    private LinearLayout back_Imv_ll;
    private AppCompatTextView backActxt, doneActxt;
    private AppCompatTextView cancelACtxt, nextACtxt;

    private LinearLayout image_take_ll, share_ll;

    private AppCompatTextView filterTitleACtxt, librsACtxt, takePictureACtxt;

    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;

    /**
     * Request codes for the share chain; onActivityResult maps each code to the next share step,
     * so they must stay distinct from CAMERA_CAPTURE and GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001, intagramShareFlag = 1002, tumblrShareFlag = 1003, pinterestShareFlag = 1004;
    private ZoomLayout footLayer_FL;

    /**
     * 0 while the picture page is shown and 1 on the share page; set only by previousPage and
     * nextPage.
     */
    int tagNextBack = 0;

    /**
     * Loader shown during saving and sharing; it is dismissed either in onPostExecute of a plain
     * save or at the end of the share chain in pinterestShareImage.
     */
    private LodingDialogFragment dateTimeDialogFragment;

    String TAG = "FilterTerminActivity";

    private FontParse fontParse;

    /**
     * Set to "camera" or "gallery" by the two picture buttons just before their activity is
     * launched.
     */
    private String mediaType = "";
    private MediaCapture mediaCapture;
    private Uri imageUri = null;
    /**
     * CAMERA_CAPTURE and GALLERY_IMAGE are the request codes whose results open the crop fragment.
     */
    final int CAMERA_CAPTURE = 1, GALLERY_IMAGE = 2;
    private ImageView layerLL;
    private String picturePath = "";
    /**
     * The file the current save or share writes to; the share methods read this field, so it must
     * be assigned before DownloadSaveImage runs.
     */
    private File fileImage;
    private Bitmap profileImageBitmap = null;

    private ChildObject childObject = null;
    /**
     * Display text of the child's date, filled by readFromBundle and later split by createView to
     * choose a month image.
     */
    private String childTerminDate = "";

    private LinearLayout terminLayerLL;


    /**
     * The calls below must keep their order: readFromBundle fills childTerminDate before
     * onViewCreated builds the badge from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_termin);
        fontParse = new FontParse(this);

        // Records a screen view with the application's default analytics tracker.
        Tracker mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("FilterTerminActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(this);

        readFromBundle();

        onViewCreated();

        // Passing false only checks the permissions without prompting, so the flag becomes true at
        // start when everything is already granted.
        permissionCameraTakePicture(false);
    }

    /**
     * Despite its name it reads the database, not the intent extras: it takes the first
     * ChildObject whose childStatus column equals 2.
     */
    private void readFromBundle() {
        ArrayList themeObjects = (ArrayList) Orm_SQLManager.getSelectedColumn(MyApplication.databaseManager
                , FilterTerminActivity.this, "childStatus", 2, ChildObject.class);
        // With no matching row childObject stays null and childTerminDate stays empty.
        if (themeObjects != null && themeObjects.size() > 0)
            childObject = (ChildObject) themeObjects.get(0);

        // The date is converted only when a non-empty birth date is stored.
        if (childObject != null && childObject.getChildDob() != null && !childObject.getChildDob().equals("")) {
            childTerminDate = DateUtility.convertDataToDateFormat(childObject.getChildDob());
        }

    }


    /**
     * Binds views, sizes the photo area to a square, shows page one and wires every button and
     * switch; createView runs last so the badge is built after the views are bound.
     */
    public void onViewCreated() {

        terminLayerLL = (LinearLayout) findViewById(R.id.layer_ll);

        view_rl = (RelativeLayout) findViewById(R.id.view_rl);

        back_Imv_ll = (LinearLayout) findViewById(R.id.back_ll_0);
        cancelACtxt = (AppCompatTextView) findViewById(R.id.cancel_actxt);
        nextACtxt = (AppCompatTextView) findViewById(R.id.next_actxt);

        done_rl = (RelativeLayout) findViewById(R.id.done_rl);
        back_ll = (LinearLayout) findViewById(R.id.back_ll);

        backActxt = (AppCompatTextView) findViewById(R.id.back_actxt);
        doneActxt = (AppCompatTextView) findViewById(R.id.done_actxt);
        filterTitleACtxt = (AppCompatTextView) findViewById(R.id.filter_title_actxt);
        // The title is kept in the layout but hidden.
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

        // The screen width in pixels is used as both sides, so on a 1080-pixel-wide screen the
        // photo and its frame are 1080 by 1080.
        int resolution = getScreenResolution(getApplicationContext());
        FrameLayout.LayoutParams frameParams = new
                FrameLayout.LayoutParams(resolution, resolution);
        layerLL.setLayoutParams(frameParams);

        LinearLayout.LayoutParams layersParams = new
                LinearLayout.LayoutParams(resolution, resolution);
        footLayer_FL.setLayoutParams(layersParams);


        // Called before any switch listener is attached, so unchecking the save switch here
        // triggers no listener.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Next hides the keyboard, switches to the share page, then snapshots the frame; the
        // snapshot is the bitmap every later save or share writes out.
        nextACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 2");
                hideKeyboard();
                nextPage();
                takeScreenCast();
            }
        });

        // Done needs at least one switch on; otherwise a message asks the user to pick a
        // destination.
        doneActxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saveCameraSwitch.isChecked() || facebookSwitch.isChecked() || instagramSwitch.isChecked()
                        || tumbirSwitch.isChecked() || pinterestSwitch.isChecked()) {

                    // The flag is true when permissions are granted, so this branch is the one
                    // that does the work.
                    if (isPermissionDenied()) {
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");
                        // The 300 ms delay lets the loader appear before the file is written and
                        // the share chain starts.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // getTime returns epoch milliseconds, which the time zone does not
                                // change, so the file name is simply the current millisecond count
                                // plus a fixed suffix.
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                                final Date tempTime = calendar.getTime();
                                fileImage = new File(getFilesDir().getAbsolutePath() + File.separator + tempTime.getTime() + "_filter_image" + ".jpg");
                                // The "share" work type makes onPostExecute start the share chain
                                // instead of only dismissing the loader.
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);
                    } else {
                        // Without permission every switch is reset and the permission prompt is
                        // shown.
                        saveCameraSwitch.setChecked(false);
                        facebookSwitch.setChecked(false);
                        instagramSwitch.setChecked(false);
                        tumbirSwitch.setChecked(false);
                        pinterestSwitch.setChecked(false);
                        permissionCameraTakePicture(true);
                    }
                } else {
                    showMessage(getString(R.string.social_select_txt));
                }
            }
        });

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousPage();
            }
        });

        // Opens the gallery picker; the request code 2 equals GALLERY_IMAGE, so the result reaches
        // that case in onActivityResult.
        librsACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPermissionDenied()) {
                    mediaType = "gallery";
                    ((MyApplication) getApplication()).callServiceForEvent("Filter: Did select image from library");
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPermissionDenied()) {
                    // The output URI is stored in the application object as well, and
                    // onActivityResult reads it back from there rather than from the field.
                    mediaCapture = new MediaCapture(FilterTerminActivity.this);
                    imageUri = mediaCapture.getUriForCapturingImage();
                    ((MyApplication) getApplicationContext()).setImageUri(imageUri);
                    mediaType = "camera";
                    callCameraActivity();
                } else {
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Checking the save switch with permission asks for confirmation; unchecking it does
        // nothing. Without permission the switch is forced back off and the prompt is shown.
        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isPermissionDenied()) {
                    if (isChecked)
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                } else {
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });

        // Each share switch only relabels the Next text when turned on; the switch state itself is
        // read later by the share chain.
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

        createView();
    }

    /**
     * Builds the badge: a square rounded box, sized from the screen width, holding the month image
     * above the date text.
     */
    private void createView() {
        // Cleared first so that calling this again does not stack a second badge.
        terminLayerLL.removeAllViews();

        int resolution = getScreenResolution(this);
        int resolutionPixel1 = resolution * 100 / 720;
        int resolutionPixel = resolution * 120 / 720;
        int resolutionPixel2 = resolution * 240 / 720;

        // Half the screen width less 15 pixels: a 720-pixel-wide screen gives a 345 by 345 badge.
        int width = (resolution / 2) - 15;

        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(width, width);
        viewParams.gravity = Gravity.CENTER;
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundResource(R.drawable.filter_round_blank);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(viewParams);


        ImageView imageAnim = new ImageView(this);
        // Any failure here leaves the image view empty while the date text is still added below.
        try {
            Log.e("FilterThreeFrag", "robin childTerminDate:" + childTerminDate);

            // the month is the middle part of the dotted date
            String[] time = childTerminDate.split("[.]");
            int month = 0;
            // split always returns at least one element, so this test always passes; an empty date
            // gives a single element, and time[1] then throws an index exception that the catch
            // absorbs.
            if (time != null && time.length > 0) {
                // A middle part of "05" parses to 5 and selects the fifth month image; a part that
                // is not a number throws and is caught, and values outside 1 to 12 set no image.
                month = Integer.parseInt(time[1]);
                Log.e("FilterThreeFrag", "robin month:" + month);
                if (month == 1)
                    imageAnim.setImageResource(R.drawable.january);
                else if (month == 2)
                    imageAnim.setImageResource(R.drawable.february);
                else if (month == 3)
                    imageAnim.setImageResource(R.drawable.march);
                else if (month == 4)
                    imageAnim.setImageResource(R.drawable.april);
                else if (month == 5)
                    imageAnim.setImageResource(R.drawable.may);
                else if (month == 6)
                    imageAnim.setImageResource(R.drawable.june);
                else if (month == 7)
                    imageAnim.setImageResource(R.drawable.july);
                else if (month == 8)
                    imageAnim.setImageResource(R.drawable.august);
                else if (month == 9)
                    imageAnim.setImageResource(R.drawable.september);
                else if (month == 10)
                    imageAnim.setImageResource(R.drawable.october);
                else if (month == 11)
                    imageAnim.setImageResource(R.drawable.november);
                else if (month == 12)
                    imageAnim.setImageResource(R.drawable.december);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageAnim.setPadding(35, 10, 35, 10);

        view.addView(imageAnim);

        TextView terminTextView = new TextView(this);
        terminTextView.setGravity(Gravity.CENTER);
        terminTextView.setTextSize(22);
        terminTextView.setSingleLine();
        // The date text appears exactly as stored, whether or not a month image was found.
        terminTextView.setText(childTerminDate);
        terminTextView.setTextColor(getResources().getColor(R.color.white));
        terminTextView.setTypeface(fontParse.tfAhmetAltunFestivoLettersNo3());
        terminTextView.setBackgroundColor(Color.TRANSPARENT);
        view.addView(terminTextView);

        terminLayerLL.addView(view);
    }

    /**
     * Returns only the display width in pixels; the height is read just for the log line.
     */
    private int getScreenResolution(Context context) {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = 0, height = 0;
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        System.out.println("robin width " + width + " height " + height
                + " width-130 " + (width - 130));
        return width;
    }

    /**
     * When nothing has focus, getCurrentFocus returns null; the resulting NullPointerException is
     * caught, so the call does nothing.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows page one: the picture buttons visible, the share controls hidden, and zoom turned on
     * for the frame.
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

        // Leaving the share page unchecks the save switch; CompoundButton calls its listener only
        // if the state actually changes.
        saveCameraSwitch.setChecked(false);
    }

    /**
     * Shows the share page and turns zoom off for the frame; Next calls this before
     * takeScreenCast.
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
     * Draws the frame layout into a new bitmap of its own size.
     */
    private void takeScreenCast() {

        Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(b));

        ((MyApplication) getApplication()).setFilterBitmap(b);

    }

    /**
     * The dialog is given this activity as its callback, so confirming runs onSubmit and
     * cancelling runs the empty onCancel.
     */
    private void showDownloadImageSave(String alertMessage) {
        DialogUtility.showMessageOkWithCallback(
                alertMessage, this, this);

        CommonUtility.hideKeyboard(this);
    }


    /**
     * Both analytics events are sent on every resume, including returns from the camera, gallery
     * and share screens.
     */
    @Override
    protected void onResume() {
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Main view loaded");
        ((MyApplication) getApplication()).callServiceForEvent("Filter: Step 1");
        super.onResume();
    }

    /**
     * Asks a camera app to write the full-size photo to imageUri; when no app can handle the
     * request, only a toast is shown.
     */
    private void callCameraActivity() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Routes results by request code: the picture codes open the crop screen, and each share code
     * runs the next step of the share chain.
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
            case CAMERA_CAPTURE:
                try {
                    // Read back from the application object, where the capture button stored it
                    // before launching the camera.
                    Uri imageUri = ((MyApplication) getApplicationContext()).getImageUri();

                    // The crop fragment receives the image URI as a string argument and is laid
                    // over the whole window in android.R.id.content.
                    ImageCropFragment cropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", imageUri.toString());
                    cropFragment.setArguments(bundle);
                    cropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            // The cropped bitmap replaces the picture in the square view; the
                            // fragment currently in android.R.id.content is then removed.
                            layerLL.setImageBitmap(bitmap);

                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .remove(getSupportFragmentManager()
                                            .findFragmentById(android.R.id.content))
                                    .commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .remove(getSupportFragmentManager()
                                            .findFragmentById(android.R.id.content))
                                    .commit();
                        }
                    });
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, cropFragment, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            // If data is null, the exception thrown here is caught,
            // so no crop screen opens.
            case GALLERY_IMAGE:
                try {
                    Uri selectedImage = data.getData();

                    ImageCropFragment cropFragment = ImageCropFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", selectedImage.toString());
                    cropFragment.setArguments(bundle);
                    cropFragment.setButtonClickListener(new ImageCropFragment.OnClickButton() {
                        @Override
                        public void onSetBitmap(Bitmap bitmap) {
                            layerLL.setImageBitmap(bitmap);

                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .remove(getSupportFragmentManager()
                                            .findFragmentById(android.R.id.content))
                                    .commit();
                        }

                        @Override
                        public void onClose() {
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .remove(getSupportFragmentManager()
                                            .findFragmentById(android.R.id.content))
                                    .commit();
                        }
                    });
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, cropFragment, ImageCropFragment.class.getName());
                    transaction.commit();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;

            // After the Facebook chooser returns, the chain moves on to Instagram; each later
            // share code likewise moves one step further.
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
            // The Pinterest code ends the chain.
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
    }

    private void showMessage(String alertMessage) {
        DialogUtility.showMessageWithOk(
                alertMessage, this);

        CommonUtility.hideKeyboard(this);
    }

    /**
     * Runs when the save dialog is confirmed: it shows the loader, then after 100 ms writes the
     * snapshot to the path DateUtil gives, with no share.
     */
    @Override
    public void onSubmit() {
        Log.e(TAG, "robin log");
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                // An empty work type makes onPostExecute only dismiss the loader.
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    @Override
    public void onCancel() {
    }


    /**
     * Writes the application's filter bitmap to the given file off the main thread, then either
     * starts the share chain or closes the loader, based on workType.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String> {
        String workType = "";
        /**
         * This copy of the file shadows the activity field of the same name; downloadImage writes
         * here, while the share methods read the activity field.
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
        protected String doInBackground(String... arg0) {
            downloadImage();
            return "Download save";
        }

        /**
         * With work type "share" and a written file, the chain starts at facebookShareImage whether
         * or not the save switch is on.
         */
        @Override
        protected void onPostExecute(String message) {
            if (workType.equals("share") && fileImage.exists()) {
                if (saveCameraSwitch.isChecked())
                    facebookShareImage();
                else
                    facebookShareImage();
            } else {
                if (dateTimeDialogFragment != null)
                    dateTimeDialogFragment.dismiss();
            }
        }

        /**
         * Encodes the bitmap as JPEG at full quality into memory, writes the bytes to the file,
         * then, for a plain save, adds a row to the external images table so the picture appears
         * in the gallery.
         */
        private void downloadImage() {

            try {
                // If Next was never pressed this bitmap is missing; the call on it then throws,
                // the outer catch absorbs it, and nothing is written.
                Bitmap bitmap = ((MyApplication) getApplication()).getFilterBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                Log.e(TAG, "robin image save fileImage:" + fileImage);

                try {
                    // Creates the file only when it does not exist yet; an existing file is
                    // overwritten by the stream below.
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

                // register the saved image with the media store
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());

                // The bucket id is the hash code of the lower-cased full path, and the bucket name
                // is the lower-cased file name.
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                // The _data column gives the media store the absolute path of the written file.
                values.put("_data", fileImage.getAbsolutePath());
                ContentResolver cr = getContentResolver();
                // The share copy lives in private storage and is not added to the gallery.
                if (!workType.equals("share"))
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First step of the share chain: with its switch on it opens a chooser, and the chain resumes
     * in onActivityResult; with it off it moves straight to the next step.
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
     * Second step, entered either straight from the Facebook step or from the Facebook result
     * code.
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
     * Third step, entered from the Instagram step or from its result code.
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
     * Last step; the loader is dismissed here on both paths, just after the chooser is started or
     * when the switch is off.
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
        if (dateTimeDialogFragment != null)
            dateTimeDialogFragment.dismiss();
    }

    /**
     * Lists every activity that accepts ACTION_SEND of any type and keeps those whose package or
     * class name, lower-cased, contains applicationName, building a send intent for each that
     * carries the app name, the text and a URI for the photo file.
     */
    public void shareFacebook(String applicationName, String text, File photoPath) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                    share, 0);
            if (!resInfo.isEmpty()) {

                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(
                            android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    // A match is a substring test, so several activities from one app, or from any
                    // package containing the word, can all match.
                    if (info.activityInfo.packageName.toLowerCase().contains(
                            applicationName)
                            || info.activityInfo.name.toLowerCase().contains(
                            applicationName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                        // The URI for the file comes from the application object's getImageURI.
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, photoPath));

                        targetedShare
                                .setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                // The first match becomes the chooser's main intent and the others are offered as
                // extra choices: with three matches, one is the main intent and two are extras.
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(
                            targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[]{}));
                    // Starting with the Facebook request code makes onActivityResult go on to the
                    // Instagram step when the chooser returns.
                    startActivityForResult(chooserIntent, facebookShareFlag);
                } else {
                    // With no matching app, a store page for the app is opened instead, first
                    // through the market scheme and, if nothing handles that, through the web
                    // store address; the request code is the same either way, so the chain still
                    // moves on.
                    if (applicationName.equals("facebook")) {
                        try {
                            startActivityForResult(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                    + getString(R.string.share_facebook_playstore_link))),
                                    facebookShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))),
                                    facebookShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception is logged, and no activity is started.
            Log.v("VM",
                    "Exception while sending image on" + applicationName + " "
                            + e.getMessage());
        }
    }

    /**
     * Same matching and chooser steps as shareFacebook, using the Instagram request code and store
     * identifier, so the result moves the chain on to Tumblr.
     */
    public void shareInstagram(String applicationName, String text, File photoPath) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                    share, 0);
            if (!resInfo.isEmpty()) {

                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(
                            android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(
                            applicationName)
                            || info.activityInfo.name.toLowerCase().contains(
                            applicationName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, photoPath));

                        targetedShare
                                .setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(
                            targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, intagramShareFlag);
                } else {
                    if (applicationName.equals("instagram")) {
                        try {
                            startActivityForResult(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                    + getString(R.string.share_instagram_playstore_link))),
                                    intagramShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))),
                                    intagramShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM",
                    "Exception while sending image on" + applicationName + " "
                            + e.getMessage());
        }
    }

    /**
     * Same matching and chooser steps as shareFacebook, using the Tumblr request code and store
     * identifier, so the result moves the chain on to Pinterest.
     */
    public void shareTumblr(String applicationName, String text, File photoPath) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                    share, 0);
            if (!resInfo.isEmpty()) {

                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(
                            android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(
                            applicationName)
                            || info.activityInfo.name.toLowerCase().contains(
                            applicationName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, photoPath));

                        targetedShare
                                .setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(
                            targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, tumblrShareFlag);
                } else {
                    if (applicationName.equals("tumblr")) {
                        try {
                            startActivityForResult(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                    + getString(R.string.share_tumblr_playstore_link))),
                                    tumblrShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))),
                                    tumblrShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM",
                    "Exception while sending image on" + applicationName + " "
                            + e.getMessage());
        }
    }

    /**
     * Same matching and chooser steps as shareFacebook, using the Pinterest request code and store
     * identifier, whose result ends the chain in onActivityResult.
     */
    public void sharePinterest(String applicationName, String text, File photoPath) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                    share, 0);
            if (!resInfo.isEmpty()) {

                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(
                            android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(
                            applicationName)
                            || info.activityInfo.name.toLowerCase().contains(
                            applicationName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(this, photoPath));

                        targetedShare
                                .setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(
                            targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, pinterestShareFlag);
                } else {
                    if (applicationName.equals("pinterest")) {
                        try {
                            startActivityForResult(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                    + getString(R.string.share_pinterest_playstore_link))),
                                    pinterestShareFlag);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivityForResult(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))),
                                    pinterestShareFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("VM",
                    "Exception while sending image on" + applicationName + " "
                            + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        ActivityController.backFinish(this);
    }


    /**
     * The permission set checked by onCallEnablePermission; the two methods below replace it
     * before each check, so it must be set before that method runs.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA};

    /**
     * The argument says whether to prompt for missing permissions; when false, the call only
     * updates the flag if all are already granted.
     */
    public void permissionCameraTakePicture(boolean isPermissionGranted) {
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA};
        onCallEnablePermission(isPermissionGranted);
    }

    public void permissionSMS(boolean isPermissionGranted) {
        permissions = new String[]{Manifest.permission.SEND_SMS};
        onCallEnablePermission(isPermissionGranted);
    }

    /**
     * Collects the permissions not yet granted; when none are missing the flag is set to true,
     * otherwise the missing ones are requested only if prompting was asked for.
     */
    private void onCallEnablePermission(boolean isPermissionGranted) {
        int remainig = 0;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionUtils.isPermissionGranted(this, permissions[i])) {
                list.add(permissions[i]);
                remainig++;
            }
        }

        // The array is sized from the count of missing permissions, which equals the list size, so
        // every slot is filled.
        String[] array = new String[remainig];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }

        if (remainig > 0) {
            if (isPermissionGranted)
                PermissionUtils.requestPermission(this, 100, array);
        } else {
            // Nothing here ever sets the flag to false; only onRequestPermissionsResult does that.
            mPermissionDenied = true;
        }
    }

    /**
     * Equals the request code 100 passed to PermissionUtils.requestPermission above.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    // true once every requested permission has been granted
    private boolean mPermissionDenied = false;

    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Handles every permission result without checking the request code: the flag becomes false if
     * any result is denied, and true otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        String grantResultsValue = Arrays.toString(grantResults);
        // A denied permission reports -1, so a text like "[0, -1, 0]" counts as denied, and so
        // does an empty array, which gives "[]".
        if (grantResults.length == 0 || grantResultsValue.contains("-1")) {
            mPermissionDenied = false;
        } else {
            mPermissionDenied = true;
        }
    }
}
