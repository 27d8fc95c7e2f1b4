/*
 * Parses an MRAID resize request into size, offsets, close-button position and an offscreen flag,
 * then hands them to the MRAID listener. All parameters are read inside one try block, and parsing
 * stops at the first AdParameterException. Fields after the failing one keep their defaults, while
 * those before it keep their parsed values. Unlike the other commands here, parsing happens before
 * the listener check.
 */
package com.ixridor.sdk.mraid.commands;

import android.text.TextUtils;

import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.entities.ClosePositionRules;
import com.ixridor.sdk.network.exceptions.AdParameterException;

import java.util.Map;

public class MraidCommandResize extends MraidBaseCommand
{
    public MraidCommandResize(Map<String, String> params, AdWebView webView)
    {
        super(params, webView);
    }

    @Override
    public void execute()
    {
        // Defaults used when a parameter fails: zero size and offsets, close button at top-right,
        // offscreen allowed.
        int width = 0;
        int height = 0;
        int offsetX = 0;
        int offsetY = 0;
        ClosePositionRules closePosition = ClosePositionRules.TOP_RIGHT;
        boolean isOffscreen = true;

        try
        {
            width = getIntFromParamsForKey("width");
            height = getIntFromParamsForKey("height");
            offsetX = getIntFromParamsForKey("offsetX");
            // Example: width=300 and height=250 parse but offsetX throws; the listener then gets
            // 300, 250, 0, 0, TOP_RIGHT, true.
            offsetY = getIntFromParamsForKey("offsetY");

            closePosition = getClosePosition(getStringFromParamsForKey("customClosePosition"));
            isOffscreen = getBooleanFromParamsForKey("allowOffscreen");
        }
        catch (AdParameterException e)
        {
            e.printStackTrace();
        }

        if (webView.getMraidListener() != null)
        {
            webView.getMraidListener().onResize(width, height, offsetX, offsetY, closePosition, isOffscreen);
        }
    }

    /**
     * Maps MRAID position strings by exact, case-sensitive match. An empty or unrecognised value
     * throws, which in execute also leaves allowOffscreen at true.
     */
    private ClosePositionRules getClosePosition(String position) throws AdParameterException
    {
        if (TextUtils.isEmpty(position))
        {
            throw new AdParameterException("Close position empty");
        }
        else if (position.equals("top-left"))
        {
            return ClosePositionRules.TOP_LEFT;
        }
        else if (position.equals("top-right"))
        {
            return ClosePositionRules.TOP_RIGHT;
        }
        else if (position.equals("center"))
        {
            return ClosePositionRules.CENTER;
        }
        else if (position.equals("bottom-left"))
        {
            return ClosePositionRules.BOTTOM_LEFT;
        }
        else if (position.equals("bottom-right"))
        {
            return ClosePositionRules.BOTTOM_RIGHT;
        }
        else if (position.equals("top-center"))
        {
            return ClosePositionRules.TOP_CENTER;
        }
        else if (position.equals("bottom-center"))
        {
            return ClosePositionRules.BOTTOM_CENTER;
        }
        else
        {
            throw new AdParameterException("Invalid close position: " + position);
        }
    }
}
