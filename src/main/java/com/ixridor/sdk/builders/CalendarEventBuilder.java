/*
 * Turns a string map of event parameters into a map of typed calendar extras, then copies them
 * into a given Intent. A caller chains start, the validate and add methods for the keys it wants,
 * and finally buildIntent. Each add method reads from params and writes to extras, so call order
 * only matters when two calls write the same extra. Dates are accepted as milliseconds or date
 * text and stored as longs, recurrence becomes one RRULE string, and bad values throw
 * IllegalArgumentException.
 */
package com.ixridor.sdk.builders;

import android.content.Intent;
import android.provider.CalendarContract;

import com.ixridor.sdk.parsers.AbstractDayParser;
import com.ixridor.sdk.parsers.DayInMonthParser;
import com.ixridor.sdk.parsers.DayInWeekParser;
import com.ixridor.sdk.parsers.DayInYearlyParser;
import com.ixridor.sdk.parsers.MonthInYearParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Turns the parameters of an MRAID createCalendarEvent call into calendar insert intent extras.
 * A failed validation throws IllegalArgumentException with a message for the ad.
 */
public class CalendarEventBuilder {
    /**
     * Tried in this order, most detailed first. SimpleDateFormat.parse accepts a leading match and
     * ignores trailing text, so a shorter pattern tried earlier would cut off the time.
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"};
    /**
     * Maps parameter names to calendar extra keys; extraKey uses any name not in this map as its
     * own key.
     */
    private static final Map<String, String> EXTRA_KEYS = new HashMap<>();

    static {
        EXTRA_KEYS.put("description", CalendarContract.Events.TITLE);
        EXTRA_KEYS.put("summary", CalendarContract.Events.DESCRIPTION);
        EXTRA_KEYS.put("location", CalendarContract.Events.EVENT_LOCATION);
        EXTRA_KEYS.put("start", CalendarContract.EXTRA_EVENT_BEGIN_TIME);
        EXTRA_KEYS.put("end", CalendarContract.EXTRA_EVENT_END_TIME);
    }

    private final Map<String, String> params;
    private final Map<String, Object> extras = new HashMap<>();

    private CalendarEventBuilder(Map<String, String> params) {
        // A null map is treated as empty, so every later lookup returns null instead of throwing
        // NullPointerException.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public static CalendarEventBuilder start(Map<String, String> params) {
        return new CalendarEventBuilder(params);
    }

    public CalendarEventBuilder validateNotNull(String key) {
        // Only a missing or null value fails; an empty string passes.
        if (params.get(key) == null) {
            throw new IllegalArgumentException("Parameter " + key + " is required.");
        }
        return this;
    }

    public CalendarEventBuilder addParamIfNotNull(String key) {
        String value = params.get(key);
        // The value is stored as the raw string even for a date key such as start; addValidDate is
        // the method that converts.
        if (value != null) extras.put(extraKey(key), value);
        return this;
    }

    /** Adds the date as milliseconds; an absent date is skipped, an unreadable one throws. */
    public CalendarEventBuilder addValidDate(String key) {
        String value = params.get(key);
        if (value == null) return this;
        // Example: "1000" is read as 1000 ms and stored as a Long, which buildIntent puts as a
        // long extra.
        extras.put(extraKey(key), parseDate(value).getTime());
        return this;
    }

    /** "transparent" is free time, "opaque" busy time. */
    public CalendarEventBuilder addValidTransparency(String key) {
        String value = params.get(key);
        if (value == null) return this;
        if ("transparent".equals(value)) {
            extras.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE);
        } else if ("opaque".equals(value)) {
            extras.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        } else {
            throw new IllegalArgumentException("Invalid " + key + ": " + value);
        }
        return this;
    }

    public CalendarEventBuilder addValidStatus(String key) {
        String value = params.get(key);
        if (value == null) return this;
        // Matching is exact and case-sensitive. "pending" and "tentative" both map to
        // STATUS_TENTATIVE.
        switch (value) {
            case "pending":
            case "tentative":
                extras.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE);
                break;
            case "confirmed":
                extras.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
                break;
            case "cancelled":
                extras.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
                break;
            default:
                throw new IllegalArgumentException("Invalid " + key + ": " + value);
        }
        return this;
    }

    /**
     * Builds an RRULE from frequency (daily, weekly, monthly, yearly), interval, expires and the
     * daysInWeek, daysInMonth, daysInYear, weeksInMonth, monthsInYear lists.
     */
    public CalendarEventBuilder addReccurence() {
        String frequency = params.get("frequency");
        // Without frequency no RRULE is added, and interval, expires and the list parameters are
        // ignored.
        if (frequency == null) return this;
        StringBuilder rule = new StringBuilder();
        switch (frequency) {
            case "daily":
                rule.append("FREQ=DAILY;");
                break;
            case "weekly":
                rule.append("FREQ=WEEKLY;");
                appendRule(rule, "BYDAY", "daysInWeek", DayInWeekParser.getInstance());
                break;
            case "monthly":
                rule.append("FREQ=MONTHLY;");
                appendRule(rule, "BYMONTHDAY", "daysInMonth", DayInMonthParser.getInstance());
                break;
            case "yearly":
                rule.append("FREQ=YEARLY;");
                appendRule(rule, "BYYEARDAY", "daysInYear", DayInYearlyParser.getInstance());
                appendRule(rule, "BYMONTH", "monthsInYear", MonthInYearParser.getInstance());
                break;
            default:
                throw new IllegalArgumentException("Invalid frequency: " + frequency);
        }
        String interval = params.get("interval");
        // A non-numeric interval throws NumberFormatException, itself an IllegalArgumentException,
        // so it fits the class's failure contract.
        if (interval != null) rule.append("INTERVAL=").append(Integer.parseInt(interval)).append(';');
        String expires = params.get("expires");
        if (expires != null) {
            // UNTIL is written as UTC in compact form with a trailing Z, whatever zone the expires
            // text carried.
            SimpleDateFormat until = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            until.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            rule.append("UNTIL=").append(until.format(parseDate(expires))).append(';');
        }
        // Every part ends with ';', and this drops the last one. Example: weekly with interval 2
        // builds "FREQ=WEEKLY;INTERVAL=2;" and stores "FREQ=WEEKLY;INTERVAL=2". A FREQ part is
        // always present, so the length is never 0 here.
        rule.setLength(rule.length() - 1);
        extras.put(CalendarContract.Events.RRULE, rule.toString());
        return this;
    }

    public Intent buildIntent(Intent intent) {
        // Long and Integer values keep their types; anything else, such as RRULE or raw params, is
        // put as a string.
        for (Map.Entry<String, Object> extra : extras.entrySet()) {
            Object value = extra.getValue();
            if (value instanceof Long) {
                intent.putExtra(extra.getKey(), (Long) value);
            } else if (value instanceof Integer) {
                intent.putExtra(extra.getKey(), (Integer) value);
            } else {
                intent.putExtra(extra.getKey(), String.valueOf(value));
            }
        }
        return intent;
    }

    /** A list parameter is added only when it was given. */
    private void appendRule(StringBuilder rule, String name, String key, AbstractDayParser parser) {
        String value = params.get(key);
        if (value != null) rule.append(name).append('=').append(parser.parseAndPrint(value)).append(';');
    }

    private static String extraKey(String key) {
        String extraKey = EXTRA_KEYS.get(key);
        return extraKey != null ? extraKey : key;
    }

    private static Date parseDate(String value) {
        // Text that parses as a long is taken as epoch milliseconds first; any other text falls
        // through to the patterns.
        try {
            return new Date(Long.parseLong(value));
        } catch (NumberFormatException ignored) {
            // not milliseconds: try the date formats
        }
        for (String format : DATE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(value);
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        // Reached only when no pattern matches a leading part of the text.
        throw new IllegalArgumentException("Invalid date: " + value);
    }
}
