/*
 * Reads allowOrientationChange and forceOrientation from the request and passes them to the MRAID
 * listener, unless the orientation parses as UNKNOWN.
 */
package com.ixridor.sdk.mraid.commands;

import com.ixridor.sdk.builders.MraidCommandBuilder;
import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.network.entities.AdformEnum;

import java.util.Map;

public class MraidCommandOrientationProperties extends MraidBaseCommand
{
    public MraidCommandOrientationProperties(Map<String, String> params, AdWebView webView)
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

        final boolean allowChange = getBooleanFromParamsForKey("allowOrientationChange");
        AdformEnum.ForcedOrientation orientation = AdformEnum.ForcedOrientation.parseType(getStringFromParamsForKey("forceOrientation"));

        // An unknown orientation is reported to the page as an error and the listener is not
        // called, so allowChange alone is never applied.
        if(orientation == AdformEnum.ForcedOrientation.UNKNOWN)
        {
            webView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.ORIENTATION_PROPERTIES, "Undefined orientation");
            return;
        }

        webView.getMraidListener().onMraidSetOrientation(allowChange, orientation);
    }
}
