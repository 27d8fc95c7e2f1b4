/*
 * Asks the MRAID listener for a screenshot when one is set; the string the listener returns is
 * ignored here.
 */
package com.ixridor.sdk.mraid.commands;

import com.ixridor.sdk.containers.AdWebView;

import java.util.Map;

public class MraidCommandGetScreenshot extends MraidBaseCommand
{
    public MraidCommandGetScreenshot(Map<String, String> params, AdWebView webView)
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

        webView.getMraidListener().onMraidGetScreenshot();
    }
}
