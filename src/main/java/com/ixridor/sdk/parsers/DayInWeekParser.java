/*
 * Turns a comma-separated list of week day numbers into two-letter day codes joined by commas.
 * Splitting, duplicate dropping and joining come from AbstractDayParser; this class only maps each
 * number to its code.
 */
package com.ixridor.sdk.parsers;

import java.util.HashMap;

/**
 * Parser for day numbers in week
 *
 */
public class DayInWeekParser extends AbstractDayParser {

    private static DayInWeekParser sInstance;

    private DayInWeekParser() {}

    public static DayInWeekParser getInstance() {
        if (sInstance == null) {
            sInstance = new DayInWeekParser();
        }
        return sInstance;
    }

    @Override
    public String parseAndPrint(String rrule) {
        return printDayRule(daysInElement(rrule));
    }

    @Override
    protected HashMap<Integer, String> evaluateElement(HashMap<Integer, String> inputMap, int element) throws IllegalArgumentException {

        HashMap<Integer, String> result = inputMap;

        if (!result.containsKey(element)) {

            // 7 and 0 both mean Sunday and share key 0, so 0,7 yields a single SU; the duplicate
            // check above still looks at the raw number.
            if (element == 7) {
                element = 0;
            }

            result.put(element, weekDayToString(element));
        }

        return result;
    }

    /**
     * Any number outside 0 to 6 throws here before put runs, so the map stays unchanged and
     * daysInElement logs and skips that entry.
     */
    private static String weekDayToString(int element) throws IllegalArgumentException {
        String strDay = null;

        switch (element) {
            case 0:
                strDay = "SU";
                break;
            case 1:
                strDay = "MO";
                break;
            case 2:
                strDay = "TU";
                break;
            case 3:
                strDay = "WE";
                break;
            case 4:
                strDay = "TH";
                break;
            case 5:
                strDay = "FR";
                break;
            case 6:
                strDay = "SA";
                break;
            default:
                throw new IllegalArgumentException("No such day '" + element + "' in week. ");
        }
        return strDay;
    }
}
