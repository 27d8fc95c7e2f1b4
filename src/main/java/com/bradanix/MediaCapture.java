/*
 * Builds a new, timestamp-named file path for a camera to write a captured image or video into,
 * and returns it as a Uri. Each public getter asks a private helper for the File, and the helper
 * creates the target folder if it is missing. On API 24 and above the File is wrapped through a
 * FileProvider; older versions get a plain file Uri.
 */
package com.bradanix;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.calnovel.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaCapture {
    public static final int MEDIA_TYPE_IMAGE = 1;
    private String imageCaptureFolder = "HNJ Images";
    private String videoCaptureFolder = "HNJ Videos";
    private Activity context;

    public MediaCapture(Activity context) {
        this.context = context;
        // Replaces the field defaults, so the folders become <app name>/Images and <app
        // name>/Videos.
        imageCaptureFolder = context.getResources().getString(R.string.app_name) + "/Images";
        videoCaptureFolder = context.getResources().getString(R.string.app_name) + "/Videos";
    }


    // to take image
    public Uri getUriForCapturingImage() {
        Uri uri = null;
        File file = getOutputImageFile();
        // A null file means the folder could not be created, and the caller gets null.
        if (file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.babyfinonpro.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    private File getOutputImageFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), imageCaptureFolder);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "Unable to create directory");
                return null;
            }
        }
        // Names only differ by the second, so two calls in one second return the same path. The
        // file itself is not created here.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".png");

        return mediaFile;
    }


    // to take video
    public Uri getUriForCapturingVideo() {
        File file = getOutputVideoFile();
        if (file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.babyfinonpro.provider", file);
        }
        return Uri.fromFile(file);
    }

    private File getOutputVideoFile() {
        // Unlike images, videos go under the external storage root, not the public Pictures
        // directory.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), videoCaptureFolder);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        return mediaFile;
    }


}
