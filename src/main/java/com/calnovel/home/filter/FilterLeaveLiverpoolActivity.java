/*
 * Lets the user pick an image from the gallery or camera, crop it, pan and zoom it inside a square
 * layer, then save or share a snapshot of that layer. Camera and gallery results come back through
 * onActivityResult, which opens a crop fragment whose bitmap fills the square ImageView. Pressing
 * next snapshots the layer into the application object. Done and the save-switch dialog write that
 * snapshot to a file through DownloadSaveImage, and a share chain then walks four platform
 * switches in a fixed order, each step resuming from onActivityResult by request code.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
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
 * Implements AlertDialogCallBack so that the OK dialog opened by the save switch reports back
 * through onSubmit and onCancel. Every media action here is gated on mPermissionDenied, which is
 * true only when storage and camera access are all granted.
 */
public class FilterLeaveLiverpoolActivity extends AppCompatActivity implements AlertDialogCallBack
{


    /**
     * Serves both as the analytics screen name and as the log tag, so renaming it changes the
     * reported screen views.
     */
    String TAG = "FilterLeaveLiverpoolActivity";
    // Header working
    private RelativeLayout view_rl, done_rl;

    //Back header
    private LinearLayout back_Imv_ll;

    // FrameLayout header working
    private AppCompatTextView cancelACtxt, nextACtxt, doneActxt, backActxt, filterTitleACtxt;
    private LinearLayout back_ll, image_take_ll, share_ll;
    // Take image and select from gallery building
    private AppCompatTextView librsACtxt;
    // Take picture layout working
    private AppCompatTextView takePictureACtxt;
    /**
     * Destination toggles read when done is pressed; at least one must be on, otherwise only a
     * prompt is shown and no file is written.
     */
    private Switch saveCameraSwitch, facebookSwitch, instagramSwitch, tumbirSwitch, pinterestSwitch;
    /**
     * Square container around the picked image; its drawing is the source of the bitmap that
     * is later saved and shared.
     */
    private ZoomLayout footLayer_FL;
    // Font parsing
    private FontParse fontParse;
    /**
     * Loader shown while saving or sharing; onPostExecute dismisses it for plain saves, and
     * pinterestShareImage dismisses it at the end of the share chain.
     */
    private LodingDialogFragment dateTimeDialogFragment;
    /**
     * Request codes for each platform's chooser; onActivityResult maps each one to the next step
     * of the chain, so they must stay distinct from CAMERA_CAPTURE and GALLERY_IMAGE.
     */
    final int facebookShareFlag = 1001, intagramShareFlag = 1002, tumblrShareFlag = 1003, pinterestShareFlag = 1004;
    /**
     * ImageView inside footLayer_FL; cropped bitmaps from the camera or the gallery are shown
     * here.
     */
    private ImageView layerLL;

    //Image capture
    int tagNextBack = 0;
    private String mediaType = "", picturePath = "";
    private MediaCapture mediaCapture;
    /**
     * Output target handed to the camera app; it is also stored on the application object, which
     * is where onActivityResult reads it back.
     */
    private Uri imageUri = null;
    /**
     * Camera and gallery results both end in the crop fragment, and only the source of the URI
     * differs.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLERY_IMAGE = 2;
    private Bitmap profileImageBitmap = null;
    /**
     * Destination of the saved snapshot, set by the done handler or by onSubmit just before a
     * DownloadSaveImage starts. The share methods and the cleanup after the last share step then
     * read it.
     */
    private File fileImage;

    // Permission Request
    String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Request code passed with every permission request from onCallEnablePermission.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 100;
    /**
     * True means every entry of permissions is granted. It starts false and gates the gallery,
     * camera, save and share actions.
     */
    private boolean mPermissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_leave_liverpool);

//        Fontparse
        fontParse = new FontParse(this);
        // Get tracker.
        Tracker t = ((MyApplication) getApplication()).getDefaultTracker();

        // Set screen name.
        t.setScreenName(TAG);

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(this);
        // Binds the views and attaches the listeners; this needs the layout set above, because
        // findViewById returns null for ids that are not in the current content view.
        onViewCreated();

        // Passing false only checks the current grants: if all three are already granted the flag
        // becomes true, but no permission dialog is shown at launch.
        permissionCameraTakePicture(false);

    }

    public void onViewCreated()
    {
//        Parent header
        view_rl = (RelativeLayout) findViewById(R.id.view_rl);
        //Back header
        back_Imv_ll = (LinearLayout) findViewById(R.id.back_ll_0);

        cancelACtxt = (AppCompatTextView) findViewById(R.id.cancel_actxt);
        nextACtxt = (AppCompatTextView) findViewById(R.id.next_actxt);
        done_rl = (RelativeLayout) findViewById(R.id.done_rl);
        back_ll = (LinearLayout) findViewById(R.id.back_ll);
        backActxt = (AppCompatTextView) findViewById(R.id.back_actxt);
        doneActxt = (AppCompatTextView) findViewById(R.id.done_actxt);

        filterTitleACtxt = (AppCompatTextView) findViewById(R.id.filter_title_actxt);
        filterTitleACtxt.setVisibility(View.INVISIBLE);

//        Layout
        image_take_ll = (LinearLayout) findViewById(R.id.image_take_ll);
        share_ll = (LinearLayout) findViewById(R.id.share_ll);

//        Image cature and gallery switch
        librsACtxt = (AppCompatTextView) findViewById(R.id.librs_actxt);
        takePictureACtxt = (AppCompatTextView) findViewById(R.id.take_picture_actxt);
        librsACtxt.setTypeface(fontParse.arialbd_TF());
        takePictureACtxt.setTypeface(fontParse.arialbd_TF());

//        Social Switch
        saveCameraSwitch = (Switch) findViewById(R.id.save_camera_switch);
        facebookSwitch = (Switch) findViewById(R.id.facebook_switch);
        instagramSwitch = (Switch) findViewById(R.id.instagram_switch);
        tumbirSwitch = (Switch) findViewById(R.id.tumbir_switch);
        pinterestSwitch = (Switch) findViewById(R.id.pinterest_switch);

        //Image layer
        footLayer_FL = (ZoomLayout) findViewById(R.id.filter_layer_fl_2);
        layerLL = (ImageView) findViewById(R.id.touchImageView);

        // The layer and its image are both sized width by width, so the editing area is a square
        // as wide as the screen; on a display 1080 pixels wide both become 1080 by 1080.
        int width = getScreenResolution(getApplicationContext());

        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(width, width);
        layerLL.setLayoutParams(parms);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        footLayer_FL.setLayoutParams(layoutParams);

        // Starts on the picking page, which also enables zoom and clears the save switch before
        // its listener is attached below.
        previousPage();

        back_Imv_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        nextACtxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MyApplication application = (MyApplication) getApplication();
                application.callServiceForEvent("Filter: Step 2");
                // Order matters: the page is switched, and setOnScaleZoom(false) applied, before
                // takeScreenCast captures the layer. That captured bitmap is the one the done
                // button later writes to disk.
                hideKeyboard();
                nextPage();
                takeScreenCast();

            }
        });

        doneActxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With no destination chosen there is nothing to do, so only a prompt is shown.
                if (!saveCameraSwitch.isChecked() && !facebookSwitch.isChecked() && !instagramSwitch.isChecked()
                        && !tumbirSwitch.isChecked() && !pinterestSwitch.isChecked())
                {
                    showMessage(getString(R.string.social_select_txt));
                } else
                    {
                    // True here means all permissions are granted.
                    if (isPermissionDenied())
                    {
                        // The loader stays up through the file write and is dismissed by
                        // pinterestShareImage at the end of the share chain.
                        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
                        dateTimeDialogFragment.setTextVisible(true);
                        dateTimeDialogFragment.show(getFragmentManager(), "loader");

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
//                                get the current date and time
                                final Calendar trueCal = Calendar.getInstance(TimeZone
                                        .getTimeZone("GMT+1:00"));
                                Date date = trueCal.getTime();
                                // getTime() gives milliseconds since the epoch, which does not
                                // depend on the Calendar's time zone. A count of 123456 would
                                // yield 123456_filter_image.jpg in the app's internal files
                                // directory.
                                fileImage = new File(getFilesDir().getAbsolutePath()
                                        + File.separator + date.getTime() + "_filter_image.jpg");
                                // Work type "share" makes onPostExecute start the platform chain
                                // once the file is written.
                                new DownloadSaveImage("share", fileImage).execute();
                            }
                        }, 300);

                    } else
                        {
                        // Without permissions every toggle is reset, so a later press starts from
                        // an empty selection, and a real permission request is made.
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

        back_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                previousPage();
            }
        });

        librsACtxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The picked image comes back in onActivityResult under GALLERY_IMAGE, where it is
                // handed to the crop fragment.
                if (isPermissionDenied())
                {
                    mediaType = "gallery";
                    MyApplication application = (MyApplication) getApplication();
                    application.callServiceForEvent("Filter: Did select image from library");
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, GALLERY_IMAGE);
                } else
                    {
                    permissionCameraTakePicture(true);
                }
            }
        });

        takePictureACtxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                 if (isPermissionDenied())
                {
                     mediaCapture = new MediaCapture(FilterLeaveLiverpoolActivity.this);
                     // The output URI is stored on the application before the camera launches,
                     // because onActivityResult reads it from there rather than from imageUri.
                     imageUri = mediaCapture.getUriForCapturingImage();
                     MyApplication application = (MyApplication) getApplicationContext();
                     application.setImageUri(imageUri);
                     mediaType = "camera";
                     callCameraActivity();
                 } else
                     {
                         permissionCameraTakePicture(true);
                     }



            }
        });

        saveCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Turning the switch on with permissions opens an OK dialog whose confirmation
                // arrives in onSubmit, which saves the image without sharing. Without permissions
                // the switch is forced off and the permissions are requested.
                if (isPermissionDenied())
                {
                    if (b)
                        showDownloadImageSave(getString(R.string.social_select_image_save_txt));
                } else
                    {
                    saveCameraSwitch.setChecked(false);
                    permissionCameraTakePicture(true);
                }
            }
        });

        facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Only turning a platform on relabels the next button; turning it off leaves the
                // label unchanged.
                if (b)
                {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        instagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (b)
                {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        tumbirSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (b)
                {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
        pinterestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (b)
                {
                    nextACtxt.setText(getString(R.string.txt_save));
                }
            }
        });
    }

    /**
     * Returns the display width in pixels; the height is read only for the log line.
     */
    private int getScreenResolution(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("robin width " + width + " height " + height + " width-130 " + (width - 130));
        return width;
    }


    private void hideKeyboard()
    {
        // hide the keyboard
        try
        {
            InputMethodManager inputManager = (InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus, which makes this line throw;
            // the catch turns that into a logged no-op.
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows the picking page: header with next, picker row visible, share row hidden and zoom
     * enabled. tagNextBack becomes 0.
     */
    private void previousPage()
    {
        tagNextBack = 0;
        view_rl.setVisibility(View.VISIBLE);
        done_rl.setVisibility(View.GONE);

        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);

        footLayer_FL.setOnScaleZoom(true);

        image_take_ll.setVisibility(View.VISIBLE);
        share_ll.setVisibility(View.GONE);
        // Clearing the switch fires its listener only if it was on; during the first call from
        // onViewCreated the listener is not attached yet.
        saveCameraSwitch.setChecked(false);
    }

    /**
     * Shows the sharing page: done header and destination switches visible, picker row hidden, and
     * setOnScaleZoom(false) applied. tagNextBack becomes 1.
     */
    private void nextPage()
    {

        tagNextBack = 1;
        view_rl.setVisibility(View.GONE);
        done_rl.setVisibility(View.VISIBLE);

        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);

        footLayer_FL.setOnScaleZoom(false);

        image_take_ll.setVisibility(View.GONE);
        share_ll.setVisibility(View.VISIBLE);
    }

    private void takeScreenCast()
    {
        // Draws the layer into a new bitmap of its own size and keeps the result on the
        // application object, where downloadImage reads it.
        Bitmap b = Bitmap.createBitmap(footLayer_FL.getWidth(), footLayer_FL.getHeight(), Bitmap.Config.ARGB_8888);
        footLayer_FL.draw(new Canvas(b));
        MyApplication application = (MyApplication) getApplication();
        application.setFilterBitmap(b);
    }


    private void showDownloadImageSave(String message)
    {
        // Passes this activity as the callback, so confirming the dialog reaches onSubmit.
        DialogUtility.showMessageOkWithCallback(message, this, this);
        CommonUtility.hideKeyboard(FilterLeaveLiverpoolActivity.this);
    }


    @Override
    protected void onResume()
    {
//        Analytics
        final MyApplication application = (MyApplication) getApplication();
        // Both events are sent on every resume, including returns from the camera, the gallery
        // picker and the share apps.
        application.callServiceForEvent("Filter: Main view loaded");
        application.callServiceForEvent("Filter: Step 1");

        super.onResume();
    }

    /**
     * Writes the snapshot held on the application object to a file off the main thread. On the
     * main thread it then either starts the share chain or only dismisses the loader, depending on
     * workType.
     */
    private class DownloadSaveImage extends AsyncTask<String, Void, String>
    {
        String workType = "";
        /**
         * Captured at construction, so a later change to the activity's fileImage field does not
         * redirect a task that is already running.
         */
        File fileImage;
        boolean written = false;

        public DownloadSaveImage(String workType, File fileImage)
        {
            this.workType = workType;
            this.fileImage = fileImage;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        // AsyncTask<Params, Progress, Result>
        @Override
        protected String doInBackground(String... arg0)
        {
            // onPostExecute ignores the returned string; only workType decides what follows.
            downloadImage();
            return "Download save";

        }

        @Override
        protected void onPostExecute(String strFromDoInBg)
        {

            // Any other work type, such as the empty one from onSubmit, or a failed write, only
            // dismisses the loader.
            if (workType.equals("share") && written)
            {
                // The chain always enters at facebookShareImage; each step falls through to the
                // next when its switch is off.
                if (saveCameraSwitch.isChecked())
                {
                    facebookShareImage();
                } else
                    {
                    facebookShareImage();
                }

            } else
                {
                if (dateTimeDialogFragment != null)
                    dateTimeDialogFragment.dismiss();
            }
        }


        /**
         * Compresses the snapshot to JPEG at quality 100, writes those bytes to fileImage and
         * registers a saved file's path in MediaStore. A missing snapshot makes compress throw,
         * and the outer catch then skips both the write and the MediaStore row.
         */
        private void downloadImage()
        {
            try
            {
                MyApplication application = (MyApplication) getApplication();
                Bitmap theBitmap = application.getFilterBitmap();

                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                theBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                Log.e(TAG, "robin image save fileImage:" + fileImage);
                try
                {
                    // createNewFile leaves an existing file in place; the FileOutputStream below
                    // then truncates and overwrites it from the start.
                    fileImage.createNewFile();
                    FileOutputStream fo = new FileOutputStream(fileImage);
                    try
                    {
                        fo.write(out.toByteArray());
                    } finally
                    {
                        fo.close();
                    }
                    written = true;
                } catch (FileNotFoundException e1)
                {
                    e1.printStackTrace();
                    throw e1;
                } catch (IOException e1)
                {
                    e1.printStackTrace();
                    throw e1;
                }

                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.TITLE, "");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // Both bucket fields come from this file alone: the id is the hash code of the
                // lower-cased path string, and the display name is the lower-cased file name.
                values.put(MediaStore.Images.Media.BUCKET_ID, fileImage.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, fileImage.getName().toLowerCase(Locale.US));
                // The raw "_data" column points the new row at the file just written.
                values.put("_data", fileImage.getAbsolutePath());
                ContentResolver mContentResolver = getContentResolver();
                if (!workType.equals("share"))
                    mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the camera with imageUri as its output. If no camera app accepts the intent, or
     * anything else fails, a short toast is shown instead.
     */
    private void callCameraActivity()
    {
        try
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe)
        {
            //display an error message
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e)
        {
            e.printStackTrace();
            String errorMessage = "Sorry, Unable to find image capturing option.";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    //Activity Result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The camera and gallery codes open the crop fragment, and each share code starts the next
        // platform step.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
        {
            // Cancelled: a camera or gallery pick changes nothing. Share apps report a cancel as a rule,
            // so a chooser's result goes on with the share chain.
            if (requestCode == CAMERA_CAPTURE || requestCode == GALLERY_IMAGE) return;
        }
        //user is returning from capturing an image using the camera
        if (requestCode == CAMERA_CAPTURE)
        {
            try
            {

                //get the Uri for the captured image
                MyApplication application = (MyApplication) getApplicationContext();
                // The application object outlives this activity, so the URI saved before launch is
                // still available if the activity was recreated while the camera app was in front.
                Uri picUri = application.getImageUri();

                // The crop fragment receives the image URI as a string under the key "uri" and is
                // added over the whole content area.
                ImageCropFragment fragment = ImageCropFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("uri", picUri.toString());
                fragment.setArguments(bundle);
                fragment.setButtonClickListener(new ImageCropFragment.OnClickButton()
                {
                    @Override
                    public void onSetBitmap(Bitmap bitmap)
                    {
                        // Shows the cropped bitmap in the square image view, then removes whatever
                        // fragment occupies the content area, which is the crop fragment added
                        // below.
                        layerLL.setImageBitmap(bitmap);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
                        fragmentTransaction.remove(f).commit();
                    }

                    @Override
                    public void onClose()
                    {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
                        fragmentTransaction.remove(f).commit();
                    }
                });

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                fragmentTransaction.commit();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (requestCode == facebookShareFlag)
        {
            try
            {
                // The first chooser has returned, so the chain continues with instagramShareImage,
                // which falls through further if its switch is off.
                instagramShareImage();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else if (requestCode == intagramShareFlag)
        {
            try
            {
                // The second chooser has returned, so the chain continues with the tumblr step.
                tumblrShareImage();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (requestCode == tumblrShareFlag)
        {
            try
            {
                // The third chooser has returned, so the chain continues with the last step.
                pinterestShareImage();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (requestCode == pinterestShareFlag)
        {
            try
            {
                //        delete file from directory
                if (!saveCameraSwitch.isChecked())
                {
                    try
                    {
                        if (fileImage.exists())
                        {
                            fileImage.delete();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (requestCode == GALLERY_IMAGE)
        {
            try
            {
                // If data is null, getData throws and the catch ends handling without opening the
                // crop fragment.
                Uri filePath = data.getData();
                ImageCropFragment fragment = ImageCropFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("uri", filePath.toString());
                fragment.setArguments(bundle);
                fragment.setButtonClickListener(new ImageCropFragment.OnClickButton()
                {
                    @Override
                    public void onSetBitmap(Bitmap bitmap)
                    {
                        layerLL.setImageBitmap(bitmap);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
                        fragmentTransaction.remove(f).commit();
                    }

                    @Override
                    public void onClose()
                    {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
                        fragmentTransaction.remove(f).commit();
                    }
                });

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(android.R.id.content, fragment, ImageCropFragment.class.getName());
                fragmentTransaction.commit();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void showMessage(String message)
    {
        DialogUtility.showMessageWithOk(message, this);
        CommonUtility.hideKeyboard(FilterLeaveLiverpoolActivity.this);
    }

    @Override
    public void onSubmit()
    {
        Log.e(TAG, "robin log");
        // Runs when the save dialog is confirmed. It shows the loader and, after the delay, writes
        // the snapshot to the path from DateUtil.getFilterImageStorePath with an empty work type,
        // so no sharing follows.
        dateTimeDialogFragment = LodingDialogFragment.newInstance(getString(R.string.sharewait));
        dateTimeDialogFragment.setTextVisible(true);
        dateTimeDialogFragment.show(getFragmentManager(), "loader");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
//                get the current date and time
                final Calendar trueCal = Calendar.getInstance(TimeZone
                        .getTimeZone("GMT+1:00"));
                Date date = trueCal.getTime();
                fileImage = DateUtil.getFilterImageStorePath();
                new DownloadSaveImage("", fileImage).execute();
            }
        }, 100);
    }

    @Override
    public void onCancel()
    {

    }

    private void facebookShareImage()
    {
        // Each of the four step methods either starts its platform's share, whose result later
        // resumes the chain in onActivityResult, or calls the next step directly. With only
        // tumbirSwitch on, facebookShareImage falls to instagramShareImage and then
        // tumblrShareImage opens a chooser. Its result runs pinterestShareImage, which finds its
        // switch off and dismisses the loader.
        if (facebookSwitch.isChecked())
        {
            try
            {
                shareFacebook("facebook", "", fileImage);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
            {
            instagramShareImage();
        }
    }

    private void instagramShareImage()
    {
        if (instagramSwitch.isChecked())
        {
            try
            {
                shareInstagram("instagram", "", fileImage);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
            {
            tumblrShareImage();
        }
    }

    private void tumblrShareImage()
    {
        if (tumbirSwitch.isChecked())
        {
            try
            {
                shareTumblr("tumblr", "", fileImage);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
            {
            pinterestShareImage();
        }
    }

    private void pinterestShareImage()
    {
        if (pinterestSwitch.isChecked())
        {
            try
            {
                sharePinterest("pinterest", "", fileImage);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (!saveCameraSwitch.isChecked() && fileImage.exists())
        {
            fileImage.delete();
        }
        // Last step: the loader is dismissed here whether or not a chooser was started, so it
        // disappears as soon as the final chooser opens rather than when that chooser returns.
        if (dateTimeDialogFragment != null)
            dateTimeDialogFragment.dismiss();

    }

    // Facebook Share
    public void shareFacebook(String packagename, String strText, File fileImage)
    {
        // Builds one ACTION_SEND intent for each installed activity whose lower-cased package or
        // class name contains packagename, each carrying the file's URI from the application. The
        // chooser result returns under facebookShareFlag. The callers pass lower-case names, so
        // the contains test matches against the lower-cased names.
        int returnCode = facebookShareFlag;
        try
        {
            List targetedShareIntents = new ArrayList();

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");

            // Lists every activity that accepts ACTION_SEND of any type. If none exist, nothing is
            // started, so no result arrives for this request code and the chain stops at this
            // step.
            List resInfo = getPackageManager().queryIntentActivities(share, 0);

            if (!resInfo.isEmpty())
            {
                for (Object aResInfo : resInfo)
                {
                    ResolveInfo info = (ResolveInfo) aResInfo;
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");

                    if (info.activityInfo.packageName.toLowerCase().contains(packagename) || info.activityInfo.name.toLowerCase().contains(packagename))
                    {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, strText);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterLeaveLiverpoolActivity.this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0)
                {
                    // The first match becomes the chooser's main intent and the rest go into
                    // EXTRA_INITIAL_INTENTS; remove(0) must run before toArray so the first target
                    // is not listed twice.
                    Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, returnCode);
                } else
                    {
                    // With no matching app, the store listing opens instead, first through the
                    // market scheme and then through the web store page if nothing handles that.
                    // Both use the same request code, so the chain still resumes afterwards.
                    if (packagename.equals("facebook"))
                    {
                        try
                        {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_facebook_playstore_link))), returnCode);
                        } catch (ActivityNotFoundException anfe)
                        {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_facebook_playstore_link))), returnCode);
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            // Any failure, including no activity for the web fallback, is only logged, and then no
            // result arrives to advance the chain.
            Log.v("VM", "Exception while sending image on" + packagename + " " + e.getMessage());
        }
    }

    // Instagram Share
    public void shareInstagram(String packagename, String strText, File fileImage)
    {
        // Same flow as shareFacebook, with the result returned under intagramShareFlag and the
        // instagram store id as the fallback.
        int returnCode = intagramShareFlag;
        try
        {
            List targetedShareIntents = new ArrayList();

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");

            List resInfo = getPackageManager().queryIntentActivities(share, 0);

            if (!resInfo.isEmpty())
            {
                for (Object aResInfo : resInfo)
                {
                    ResolveInfo info = (ResolveInfo) aResInfo;
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");

                    if (info.activityInfo.packageName.toLowerCase().contains(packagename) || info.activityInfo.name.toLowerCase().contains(packagename))
                    {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, strText);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterLeaveLiverpoolActivity.this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0)
                {
                    Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, returnCode);
                } else
                    {
                    if (packagename.equals("instagram"))
                    {
                        try
                        {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_instagram_playstore_link))), returnCode);
                        } catch (ActivityNotFoundException anfe)
                        {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_instagram_playstore_link))), returnCode);
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            Log.v("VM", "Exception while sending image on" + packagename + " " + e.getMessage());
        }
    }

    // Tumblr Share
    public void shareTumblr(String packagename, String strText, File fileImage)
    {
        // Same flow as shareFacebook, with the result returned under tumblrShareFlag, which leads
        // to the pinterest step.
        int returnCode = tumblrShareFlag;
        try
        {
            List targetedShareIntents = new ArrayList();

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");

            List resInfo = getPackageManager().queryIntentActivities(share, 0);


            if (!resInfo.isEmpty())
            {
                for (Object aResInfo : resInfo)
                {
                    ResolveInfo info = (ResolveInfo) aResInfo;
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");

                    if (info.activityInfo.packageName.toLowerCase().contains(packagename) || info.activityInfo.name.toLowerCase().contains(packagename))
                    {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, strText);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterLeaveLiverpoolActivity.this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0)
                {
                    Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, returnCode);
                } else
                    {
                    if (packagename.equals("tumblr"))
                    {
                        try
                        {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_tumblr_playstore_link))), returnCode);
                        } catch (ActivityNotFoundException anfe)
                        {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_tumblr_playstore_link))), returnCode);
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            Log.v("VM", "Exception while sending image on" + packagename + " " + e.getMessage());
        }
    }

    // Pinterest Share
    public void sharePinterest(String packagename, String strText, File fileImage)
    {
        // Same flow as shareFacebook, with the result returned under pinterestShareFlag, which
        // leads to the file cleanup in onActivityResult.
        int returnCode = pinterestShareFlag;
        try
        {
            List targetedShareIntents = new ArrayList();

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");

            List resInfo = getPackageManager().queryIntentActivities(share, 0);

            if (!resInfo.isEmpty())
            {
                for (Object aResInfo : resInfo)
                {
                    ResolveInfo info = (ResolveInfo) aResInfo;
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("*/*");

                    if (info.activityInfo.packageName.toLowerCase().contains(packagename) || info.activityInfo.name.toLowerCase().contains(packagename))
                    {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_TEXT, strText);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, ((MyApplication) getApplication()).getImageURI(FilterLeaveLiverpoolActivity.this, fileImage));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0)
                {
                    Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, returnCode);
                } else
                    {
                    if (packagename.equals("pinterest"))
                    {
                        try
                        {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.share_pinterest_playstore_link))), returnCode);
                        } catch (ActivityNotFoundException anfe)
                        {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.share_pinterest_playstore_link))), returnCode);
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            Log.v("VM", "Exception while sending image on" + packagename + " " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back always closes the screen; returning from the sharing page to the picking page goes
        // through back_ll instead.
        finish();
        ActivityController.backFinish(FilterLeaveLiverpoolActivity.this);
    }

    /**
     * Enable runtime permission
     */
    public void permissionCameraTakePicture(boolean isPermission)
    {
        // Reassigns the same three permissions (storage write, storage read and camera), then
        // checks them; isPermission decides whether the missing ones are actually requested.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        onCallEnablePermission(isPermission);
    }

    private void onCallEnablePermission(boolean isPermission)
    {
        // Collects the permissions not yet granted. If none are missing, the flag becomes true.
        // Missing ones are requested only when isPermission is true, and the flag then waits for
        // onRequestPermissionsResult. With camera granted but storage not, the array holds the two
        // storage permissions.
        List<String> permissionsRequestedList = new ArrayList<>();

        for (int i = 0; i < this.permissions.length; i++)
        {
            if (!PermissionUtils.isPermissionGranted(this, this.permissions[i]))
            {
                permissionsRequestedList.add(this.permissions[i]);
            }
        }

        int permissionSize = permissionsRequestedList.size();

        String[] permissionArray = new String[permissionSize];
        for (int i = 0; i < permissionsRequestedList.size(); i++)
        {
            permissionArray[i] = permissionsRequestedList.get(i);
        }

        if (permissionSize > 0)
        {
            if (isPermission)
                PermissionUtils.requestPermission(this, CALL_PHONE_PERMISSION_REQUEST_CODE, permissionArray);
        } else
            {
            mPermissionDenied = true;
        }
    }

    public boolean isPermissionDenied()
    {
        // Returns true once every requested permission is granted; callers go ahead with media
        // work only on true.
        return mPermissionDenied;
    }

    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults)
    {
        // Ignores requestCode and inspects the results as text, where a denied entry appears as
        // -1. [0, -1, 0], a denied read permission, clears the flag. All-granted results such as
        // [0, 0, 0] set it true, and an empty array from an interrupted request clears it.
        String arr = Arrays.toString(grantResults);
        if (grantResults.length > 0 && !arr.contains("-1"))
        {
            mPermissionDenied = true;
        } else
            {
            mPermissionDenied = false;
        }
    }


}
