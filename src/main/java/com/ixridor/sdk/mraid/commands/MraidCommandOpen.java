/*
 * Routes an MRAID open request. A null url is reported to the page as an error, tel: and sms:
 * links go to the listener's phone handler, and any other url goes to its open handler.
 */
package com.ixridor.sdk.mraid.commands;

import com.ixridor.sdk.builders.MraidCommandBuilder;
import com.ixridor.sdk.containers.AdWebView;

import java.util.Map;

public class MraidCommandOpen extends MraidBaseCommand
{
    public MraidCommandOpen(Map<String, String> params, AdWebView webView)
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

        if(url == null)
        {
            webView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.OPEN, "Url can not be null.");
            return;
        }

        if(!isPhoneUrl(url))
        {
            webView.getMraidListener().onMraidOpen(url);
        }
        else
        {
            webView.getMraidListener().onMraidPhonelUrl(url);
        }
    }

    /**
     * The prefix check is case-sensitive, so TEL:123 goes to onMraidOpen.
     */
    private boolean isPhoneUrl(final String url)
    {
        return (url.startsWith("tel:") || url.startsWith("sms:"));
    }
}
