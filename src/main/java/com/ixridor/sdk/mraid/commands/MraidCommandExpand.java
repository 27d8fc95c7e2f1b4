/*
 * Builds expand properties from the request's width, height and useCustomClose values and passes
 * them, with the url, to the MRAID listener.
 */
package com.ixridor.sdk.mraid.commands;

import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.entities.ExpandProperties;
import com.ixridor.sdk.network.exceptions.AdParameterException;

import java.util.Map;

public class MraidCommandExpand extends MraidBaseCommand
{
    public MraidCommandExpand(Map<String, String> params, AdWebView webView)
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

        final String url = getStringFromParamsForKey("url");

        float width = -1;
        float height = -1;

        // If width parses but height does not, width keeps its value and height stays -1. The int
        // cast truncates sizes, so 320.7 becomes 320.
        try
        {
            width = getFloatFromParamsForKey("width");
            height = getFloatFromParamsForKey("height");
        }
        catch (AdParameterException e)
        {
            // Missing size keeps the -1 defaults
        }

        final boolean useCustomClose = getBooleanFromParamsForKey("useCustomClose");

        webView.getMraidListener().onMraidExpand(url, ExpandProperties.createExpandProperties((int) width, (int) height, useCustomClose));
    }
}
