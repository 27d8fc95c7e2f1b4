/*
 * Reads the shouldUseCustomClose flag from the request and hands it to the MRAID listener; without
 * a listener, the request is dropped before any parameter is read.
 */
package com.ixridor.sdk.mraid.commands;

import com.ixridor.sdk.containers.AdWebView;

import java.util.Map;

public class MraidCommandCustomClose extends MraidBaseCommand
{
    public MraidCommandCustomClose(Map<String, String> params, AdWebView webView)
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

        final boolean isCustomClose = getBooleanFromParamsForKey("shouldUseCustomClose");
        webView.getMraidListener().onMraidUseCustomClose(isCustomClose);
    }
}
