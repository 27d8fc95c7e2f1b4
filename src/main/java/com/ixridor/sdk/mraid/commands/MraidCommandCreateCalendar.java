/*
 * Turns an MRAID calendar-event request into an insert Intent for the device calendar and passes
 * it to the web view's MRAID listener. createCalendarEventIntent first checks support, then builds
 * the intent from the request parameters through CalendarEventBuilder. Any failure is reported to
 * the page as an error event and yields null, which the listener still receives.
 */
package com.ixridor.sdk.mraid.commands;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixridor.sdk.builders.CalendarEventBuilder;
import com.ixridor.sdk.builders.MraidCommandBuilder;
import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.utils.Utils;

import java.util.Map;

public class MraidCommandCreateCalendar extends MraidBaseCommand
{
    private static final String ANDROID_CALENDAR_CONTENT_TYPE = "vnd.android.cursor.item/event";

    public MraidCommandCreateCalendar(Map<String, String> params, AdWebView webView)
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

        webView.getMraidListener().onMraidCalendarEvent(createCalendarEventIntent(webView, params));
    }

    /**
     * Requires an API level above ICE_CREAM_SANDWICH (14) and that Utils.isIntentAvailable accepts
     * an insert intent of the calendar event type; both conditions must hold.
     */
    public static boolean isCalendarSupported(Context context)
    {
        Intent i = new Intent(Intent.ACTION_INSERT);
        i.setType(ANDROID_CALENDAR_CONTENT_TYPE);

        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && Utils.isIntentAvailable(context, i);
    }

    private static final int MAX_NUMBER_DAYS_IN_MONTH = 31;

    private Intent createCalendarEventIntent(final AdWebView mAdWebView, final Map<String, String> params)
    {
        String unsupportedMessage = MraidCommandBuilder.MraidJavascriptCommand.CALENDAR_EVENT + " is not supported on this device.";

        if(isCalendarSupported(mAdWebView.getContext()))
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_INSERT);

                intent.setType(ANDROID_CALENDAR_CONTENT_TYPE);

                // The start and description checks run before any field is added, so if a step
                // throws, the rest of the chain and buildIntent are never reached.
                CalendarEventBuilder calendarEventBuilder = CalendarEventBuilder.start(params);
                calendarEventBuilder
                        .validateNotNull("start")
                        .validateNotNull("description")
                        .addParamIfNotNull("description")
                        .addValidDate("start")
                        .addValidDate("end")
                        .addParamIfNotNull("location")
                        .addParamIfNotNull("summary")
                        .addValidTransparency("transparency")
                        .addValidStatus("status")
                        .addReccurence();

                intent = calendarEventBuilder.buildIntent(intent);
                // Marks the intent to start in a new task, which Android requires when it is
                // launched from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }
            catch (ActivityNotFoundException ex)
            {
                String message = unsupportedMessage + "No calendar app found.";
                mAdWebView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.CALENDAR_EVENT, message);
            }
            catch (IllegalArgumentException ex)
            {
                // The builder's exception message is passed to the page unchanged.
                mAdWebView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.CALENDAR_EVENT, ex.getMessage());
            }
            catch (Exception ex)
            {
                String message = unsupportedMessage + "This action is supported only in Android ICS and above";
                mAdWebView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.CALENDAR_EVENT, message);
            }
        }
        else
        {
            String message = unsupportedMessage + "This action is supported only in Android ICS and above";
            mAdWebView.fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.CALENDAR_EVENT, message);
        }

        // Reached after any caught failure or when calendars are unsupported; execute still hands
        // this null to the listener.
        return null;
    }
}
