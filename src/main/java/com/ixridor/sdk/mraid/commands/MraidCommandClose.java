/*
 * Forwards an MRAID close request to the web view's MRAID listener; when no listener is set, the
 * command does nothing.
 */
package com.ixridor.sdk.mraid.commands;

import com.ixridor.sdk.containers.AdWebView;

import java.util.Map;

public class MraidCommandClose extends MraidBaseCommand
{
    public MraidCommandClose(Map<String, String> params, AdWebView webView)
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

        webView.getMraidListener().onMraidClose();
    }
}
