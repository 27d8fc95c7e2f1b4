/*
 * Validates comma-separated week numbers within a month and returns the distinct valid ones joined
 * by commas.
 */
package com.ixridor.sdk.parsers;

import java.util.HashMap;

/**
 * Parser for week numbers in month
 *
 */
public class WeeksInMonthParser extends AbstractDayParser {

    private static WeeksInMonthParser sInstance;

    private WeeksInMonthParser() {}

    public static WeeksInMonthParser getInstance() {
        if (sInstance == null) {
            sInstance = new WeeksInMonthParser();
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
            // The accepted range is -3 through 4, with 0 included, unlike the month-day parser; 5
            // or -4 throws, and daysInElement logs and skips it.
            if (element > 4 || element < -3) {
                throw new IllegalArgumentException("Day interval must be between [-3..4]");
            }

            result.put(element, String.valueOf(element));
        }

        return result;
    }

}
