package com.utility;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares text, and optionally an image, through the app named by the caller ("facebook" or
 * "gmail"). When that app is not installed, or another name is given, the system chooser opens.
 */
public class ShareUtil {

    /**
     * The same FileProvider authority as MediaCapture.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.babyfinonpro.provider";

    private final Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    public void share(String app, String text) {
        share(app, text, null);
    }

    /**
     * An image that is missing or that the FileProvider cannot serve is left out.
     */
    public void share(String app, String text, File image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null && image.isFile()) {
            try {
                Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, image);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        String packageName = getPackageName(app);
        if (packageName != null && isInstalled(packageName)) {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }

    private static String getPackageName(String app) {
        if ("facebook".equalsIgnoreCase(app)) {
            return "com.facebook.katana";
        } else if ("gmail".equalsIgnoreCase(app)) {
            return "com.google.android.gm";
        }
        return null;
    }

    private boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
