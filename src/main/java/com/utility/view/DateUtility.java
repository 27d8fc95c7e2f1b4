/*
 * Converts date strings between the fixed patterns declared as constants here, mostly between the
 * compact yyyyMMdd form and display forms such as dd-MM-yyyy or dd. MMMM yyyy, and also produces
 * today's or yesterday's date as text. Each conversion creates its own SimpleDateFormat objects
 * with the device's default locale, parses with one pattern and formats with another, so no
 * formatter state is shared between calls. Parse failures are printed and turned into a fallback
 * value instead of being thrown: usually an empty string, null for the method returning a Date,
 * and false for the date comparison. Month names in the MMMM patterns follow the default locale
 * both when written and when read back.
 */
package com.utility.view;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtility {

    /**
     * The input_ and out_ constants come in pairs holding identical pattern strings, so either
     * name of a pair parses and formats the same text; input_date_format_dd__MM__yy and its out_
     * twin hold the dotted four-digit-year pattern.
     */
    public static final String input_date_format_dd_MM_yyyy = "dd-MM-yyyy";
    public static final String input_date_format_dd_MM_yy = "dd/MM/yy";
    public static final String input_date_format_dd__MM__yy = "dd.MM.yyyy";
    public static final String input_date_format_yyyy_MM_dd = "yyyy-MM-dd";
    public static final String input_date_format_dd_MMMM_yyyy = "dd. MMMM yyyy";
    /**
     * yyyyMMdd is the compact eight-digit form that most conversion methods below read from or
     * write to.
     */
    public static final String input_app_server_date_format = "yyyyMMdd";
    public static final String out_date_format_dd_MM_yyyy = "dd-MM-yyyy";
    public static final String out_date_format_dd_MM_yy = "dd/MM/yy";
    public static final String out_date_format_dd__MM__yy = "dd.MM.yyyy";
    public static final String out_date_format_yyyy_MM_dd = "yyyy-MM-dd";
    public static final String out_date_format_dd_MMMM_yyyy = "dd. MMMM yyyy";
    public static final String out_app_server_date_format = "yyyyMMdd";

    /* Converts a date from yyyyMMdd to dd-MM-yyyy.
    *
    */

    public static String convertDataToGivitDateFormatForMyAccount(String inputDate) {
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(input_app_server_date_format, Locale.getDefault());
        SimpleDateFormat dateFormatOut = new SimpleDateFormat(out_date_format_dd_MM_yyyy, Locale.getDefault());
        try {
            // Setting the default zone on the parser matches the zone the output formatter already
            // uses, so the parsed midnight prints as the same calendar day.
            dateFormatIn.setTimeZone(TimeZone.getDefault());
            // parse reads from the start of the string and ignores trailing characters;
            // SimpleDateFormat is lenient by default, so a day or month out of range rolls into
            // the next month or year instead of failing.
            Date convertedDate = dateFormatIn.parse(inputDate);
            return dateFormatOut.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Failures are only printed, so callers must treat an empty string as unparsable
            // input.
            return "";
        }
    }

    /* Converts a date from yyyyMMdd to dd. MMMM yyyy, month in words.
    *
    */

    public static String convertDataToGivitDateFormatForChild(String inputDate) {
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(input_app_server_date_format, Locale.getDefault());
        // The MMMM field writes the full month name in the device's default locale, so the same
        // date shows different text on devices set to different languages.
        SimpleDateFormat dateFormatOut = new SimpleDateFormat(out_date_format_dd_MMMM_yyyy, Locale.getDefault());
        try {
            dateFormatIn.setTimeZone(TimeZone.getDefault());
            Date convertedDate = dateFormatIn.parse(inputDate);
            return dateFormatOut.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String convertDataToYearMonthDay(String inputDate) {
        // This reverses convertDataToGivitDateFormatForMyAccount, turning dd-MM-yyyy back into
        // yyyyMMdd, so a value formatted by that method round-trips here.
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(out_date_format_dd_MM_yyyy, Locale.getDefault());
        SimpleDateFormat dateFormatOut = new SimpleDateFormat(input_app_server_date_format, Locale.getDefault());
        try {
            dateFormatIn.setTimeZone(TimeZone.getDefault());
            Date convertedDate = dateFormatIn.parse(inputDate);
            return dateFormatOut.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String convertDataToYearMonthDayFromMMMM(String inputDate) {
        // Reads the long month-name form written by convertDataToGivitDateFormatForChild; the
        // month word must be spelled as the current default locale spells it, otherwise parsing
        // fails and an empty string comes back.
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(out_date_format_dd_MMMM_yyyy, Locale.getDefault());
        SimpleDateFormat dateFormatOut = new SimpleDateFormat(input_app_server_date_format, Locale.getDefault());
        try {
            dateFormatIn.setTimeZone(TimeZone.getDefault());
            Date convertedDate = dateFormatIn.parse(inputDate);
            return dateFormatOut.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String convertDataToSnappDateFormat(String inputDate) {
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(out_date_format_yyyy_MM_dd, Locale.getDefault());
        // The dd/MM/yy output keeps only the last two digits of the year.
        SimpleDateFormat dateFormatOut = new SimpleDateFormat(out_date_format_dd_MM_yy, Locale.getDefault());
        try {
            dateFormatIn.setTimeZone(TimeZone.getDefault());
            Date convertedDate = dateFormatIn.parse(inputDate);
            return dateFormatOut.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String getCurrentDateddMMyyyy() {
        // The dd-MM-yyyy pattern used here is the same one isAfterCurrentDate parses.
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(input_date_format_dd_MM_yyyy, Locale.getDefault());
        return dateFormatIn.format(Calendar.getInstance().getTime());
    }

    /* Converts a date from dd-MM-yyyy
    *  to dd. MMMM yyyy, month in words.
    *  */

    public static String convertDataToServerDateFormatNew(String inputDate) {
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(input_date_format_dd_MM_yyyy, Locale.getDefault());
        // The output pattern is the one convertDataToYearMonthDayFromMMMM and
        // getDataToYearMonthDayFromMMMM read, so results can be passed straight to them.
        SimpleDateFormat dateFormatOut = new SimpleDateFormat(input_date_format_dd_MMMM_yyyy, Locale.getDefault());
        try {
            dateFormatIn.setTimeZone(TimeZone.getDefault());
            Date convertedDate = dateFormatIn.parse(inputDate);
            return dateFormatOut.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String convertDataToGivitDateFormat(String inputDate) {
        SimpleDateFormat dateFormatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Reads a 24-hour time and writes month first with a 12-hour clock and an AM/PM marker; HH
        // takes 0-23 while hh shows 1-12, so 13:05 prints as 01:05 PM.
        SimpleDateFormat dateFormatOut = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.getDefault());
        try {
            dateFormatIn.setTimeZone(TimeZone.getDefault());
            dateFormatOut.setTimeZone(TimeZone.getDefault());
            Date convertedDate = dateFormatIn.parse(inputDate);
            return dateFormatOut.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /* Converts a server date in input format yyyyMMdd
    *  to dd.MM.yyyy,
    *  */
    public static String convertDataToDateFormat(String inputDate) {
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(input_app_server_date_format, Locale.getDefault());
        SimpleDateFormat dateFormatOut = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        try {
            dateFormatIn.setTimeZone(TimeZone.getDefault());
            // Both formatters share the default zone, so the day does not shift between parse and
            // format.
            dateFormatOut.setTimeZone(TimeZone.getDefault());
            Date convertedDate = dateFormatIn.parse(inputDate);
            return dateFormatOut.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /* Converts a server date in input format yyyyMMdd
    *  to dd/MM/yy,
    *  */
    public static String convertDataToDateFormat_dd_mm_yy(String inputDate) {
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(input_app_server_date_format, Locale.getDefault());
        // The output pattern is the two-digit-year slash form, the same string as
        // out_date_format_dd_MM_yy.
        SimpleDateFormat dateFormatOut = new SimpleDateFormat(input_date_format_dd_MM_yy, Locale.getDefault());
        try {
            dateFormatIn.setTimeZone(TimeZone.getDefault());
            dateFormatOut.setTimeZone(TimeZone.getDefault());
            Date convertedDate = dateFormatIn.parse(inputDate);
            return dateFormatOut.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the parsed Date, or null when the text does not match dd. MMMM yyyy in the default
     * locale, so callers must check for null; the result is local midnight of that day.
     */
    public static Date getDataToYearMonthDayFromMMMM(String inputDate) {
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(out_date_format_dd_MMMM_yyyy, Locale.getDefault());
        Date convertedDate = null;
        try {
            convertedDate = dateFormatIn.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * This overload formats a Date into the same long month form instead of parsing; any exception
     * during formatting is printed and leaves the result as an empty string.
     */
    public static String getDataToYearMonthDayFromMMMM(Date inputDate) {
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(out_date_format_dd_MMMM_yyyy, Locale.getDefault());
        String convertedDate = "";
        try {
            convertedDate = dateFormatIn.format(inputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Returns true only when the parsed date lies strictly before today, and false for today,
     * later dates or unparsable text. Today is formatted and parsed back through the same pattern
     * to drop the time of day, so both sides compare as midnight; without that step an entry equal
     * to today would count as earlier, because the current moment is past midnight.
     */
    public static boolean isAfterCurrentDate(String inputDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(input_date_format_dd_MM_yyyy, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        Date entryDate = null;
        try {
            // On a parse failure entryDate stays null, and the null check below turns that into
            // false.
            entryDate = sdf.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String currentDate = sdf.format(Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).getTime());

        Date cDate;
        try {
            cDate = sdf.parse(currentDate);

            if (entryDate != null && cDate.after(entryDate)) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only if today's own formatted text fails to parse.
        return false;
    }

    public static String getCurrentDate() {
        // yyyy-MM-dd is the shape convertDataToSnappDateFormat reads.
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(out_date_format_yyyy_MM_dd, Locale.getDefault());
        return dateFormatIn.format(Calendar.getInstance().getTime());
    }

    public static String getOneDayBeforeDateddMMyyyy() {
        SimpleDateFormat dateFormatIn = new SimpleDateFormat(input_date_format_dd_MM_yyyy, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // Calendar.add carries across month and year boundaries, so on the first day of a month
        // the result is the last day of the previous month.
        cal.add(Calendar.DATE, -1);
        return dateFormatIn.format(cal.getTime());
    }

    /**
     * If formatting throws, the exception is printed and the argument is returned unchanged.
     */
    public static String getDateFormateMEDIUM(String date) {
        try {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            date = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Reads a timestamp made of a day name, day, short month, year, time and numeric zone offset
     * with English names, so the input parses whatever the device language is. It returns only the
     * day as dd-MMM-yyyy with the month abbreviated in the default locale. The output uses the
     * default zone, so an instant near midnight in its own offset can land on a different local
     * day. On a parse failure the empty string is returned.
     */
    public static String getDatePodkastDateTime(String dateString) {
        // Logs the raw input at error level under the tag DateUtilit before parsing.
        Log.e("DateUtilit", "" + dateString);
        String time = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        SimpleDateFormat outPutFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        try {
            time = outPutFormat.format(inputFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
        return time;
    }

}
