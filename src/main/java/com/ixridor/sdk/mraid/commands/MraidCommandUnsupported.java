/*
 * Only logs an error, and only when the web view has an MRAID listener; with none, it returns
 * without logging anything.
 */
package com.ixridor.sdk.mraid.commands;

import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.network.utils.Log;

import java.util.Map;

public class MraidCommandUnsupported extends MraidBaseCommand
{
    public MraidCommandUnsupported(Map<String, String> params, AdWebView webView)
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

        Log.e("Unsupported functionality!");
    }
}
