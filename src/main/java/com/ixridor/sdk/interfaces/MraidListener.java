/*
 * Host-side receiver for MRAID requests from an ad's web view; each method is called by one of the
 * command classes, which first read and check the request parameters.
 */
package com.ixridor.sdk.interfaces;

import android.content.Intent;

import com.ixridor.sdk.entities.ClosePositionRules;
import com.ixridor.sdk.entities.ExpandProperties;
import com.ixridor.sdk.network.entities.AdformEnum;

public interface MraidListener
{
    void onMraidClose();
    void onMraidOpen(final String url);
    void onMraidExpand(final String url, final ExpandProperties expandProperties);
    void onMraidUseCustomClose(final boolean isCustomClose);
    void onMraidPlayVideo(final String videoUrl);
    void onMraidSavePicture(final String picUrl);
    void onMraidSetOrientation(final boolean allowOrientationChange, final AdformEnum.ForcedOrientation forcedOrientation);
    void onResize(final int width, final int height, final int offsetX, final int offsetY, final ClosePositionRules closePosition, final boolean allowOffscreen);
    /**
     * Receives null when the calendar intent could not be built.
     */
    void onMraidCalendarEvent(final Intent calendarEvent);
    /**
     * The only method that returns a value; MraidCommandGetScreenshot discards the returned
     * string.
     */
    String onMraidGetScreenshot();
    void onMraidPhonelUrl(final String phoneUrl);
}
