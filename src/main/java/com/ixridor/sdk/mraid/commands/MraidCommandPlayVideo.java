/*
 * Passes a video uri from the request to the MRAID listener; when the uri is missing or unusable,
 * it sends an error event to the page instead.
 */
package com.ixridor.sdk.mraid.commands;

import com.ixridor.sdk.builders.MraidCommandBuilder;
import com.ixridor.sdk.containers.AdWebView;

import java.util.Map;

public class MraidCommandPlayVideo extends MraidBaseCommand
{
    public MraidCommandPlayVideo(Map<String, String> params, AdWebView webView)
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

        // A missing key and a present but null or empty value produce different error messages;
        // only a non-empty value reaches the listener.
        if(params.containsKey("uri") == false)
        {
            webView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.PLAY_VIDEO, "Play video function requires video uri to work.");
        }
        else
        {
            String videoUri = params.get("uri");

            if(videoUri == null || videoUri.length() == 0)
            {
                webView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.PLAY_VIDEO, "Play video function requires a valid video uri.");
            }
            else
            {
                webView.getMraidListener().onMraidPlayVideo(videoUri);
            }
        }
    }
}
