package com.ixridor.sdk.parsers;

import java.util.HashMap;

/**
 * Parser for day numbers in month
 *
 */
public class DayInMonthParser extends AbstractDayParser {

    private static DayInMonthParser sInstance;

    private DayInMonthParser() {}

    /**
     * Lazy singleton without synchronization; concurrent first calls may build separate instances,
     * which hold no state.
     */
    public static DayInMonthParser getInstance() {
        if (sInstance == null) {
            sInstance = new DayInMonthParser();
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
            // A value already in the map returns before this check, so only new values are
            // range-checked; accepted range is -31 through 31, excluding 0.
            if (element > 31 || element < -31 || element == 0) {
                throw new IllegalArgumentException("Day interval must be between [-31..31], excluding 0");
            }

            result.put(element, String.valueOf(element));
        }

        return result;
    }
}
