/*
 * Validates comma-separated day-of-year numbers and returns the distinct valid ones joined by
 * commas, skipping invalid entries.
 */
package com.ixridor.sdk.parsers;

import java.util.HashMap;

/**
 * Parser for day numbers in year
 *
 */
public class DayInYearlyParser extends AbstractDayParser {

    private static DayInYearlyParser sInstance;

    private DayInYearlyParser() {}

    public static DayInYearlyParser getInstance() {
        if (sInstance == null) {
            sInstance = new DayInYearlyParser();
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
            // The accepted range is -364 through 365, with 0 included; 400 or -365 throws, and
            // daysInElement logs and skips it. Repeats return earlier, so only new values are
            // checked.
            if (element > 365 || element < -364) {
                throw new IllegalArgumentException("Day interval must be between [-365..364]");
            }

            result.put(element, String.valueOf(element));
        }

        return result;
    }
}
