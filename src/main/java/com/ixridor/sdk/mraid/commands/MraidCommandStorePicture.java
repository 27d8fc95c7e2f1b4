/*
 * Hands an image uri from an MRAID store-picture request to the listener after three checks, in
 * order: the uri key is present, external storage is mounted, and the value is non-empty. Each
 * failing check sends its own error event to the page and stops.
 */
package com.ixridor.sdk.mraid.commands;

import android.os.Environment;

import com.ixridor.sdk.builders.MraidCommandBuilder;
import com.ixridor.sdk.containers.AdWebView;

import java.util.Map;

public class MraidCommandStorePicture extends MraidBaseCommand
{
    /**
     * Parameter key first checked for presence, then read for the image location.
     */
    public static final String URI_KEY = "uri";

    public MraidCommandStorePicture(Map<String, String> params, AdWebView webView)
    {
        super(params, webView);
    }

    @Override
    public void execute()
    {
        if(webView.getMraidListener() == null)
        {
            return;
        }

        if(params.containsKey(URI_KEY) == false)
        {
            webView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.STORE_PICTURE, "Image store function requires image uri to work.");
            return;
        }

        if(isExternalStorageWritable() == false)
        {
            webView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.STORE_PICTURE, "Image store function requires external storage write permissions.");
            return;
        }

        String imageUri = params.get(URI_KEY);

        if(imageUri == null || imageUri.length() == 0)
        {
            webView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.STORE_PICTURE, "Image store function requires a valid image uri.");
            return;
        }

        webView.getMraidListener().onMraidSavePicture(imageUri);
    }

    /**
     * Looks only at the storage mount state: MEDIA_MOUNTED counts as writable, while
     * MEDIA_MOUNTED_READ_ONLY or any unmounted state does not.
     */
    private boolean isExternalStorageWritable()
    {
        boolean isWeitable = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            isWeitable = true;
        }

        return isWeitable;
    }
}
