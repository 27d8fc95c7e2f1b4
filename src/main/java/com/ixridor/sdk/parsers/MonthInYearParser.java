/*
 * Validates comma-separated month numbers and returns the distinct valid ones joined by commas.
 */
package com.ixridor.sdk.parsers;

import java.util.HashMap;

/**
 * Parser for month numbers in year
 *
 */
public class MonthInYearParser extends AbstractDayParser {

    private static MonthInYearParser sInstance;

    private MonthInYearParser() {}

    public static MonthInYearParser getInstance() {
        if (sInstance == null) {
            sInstance = new MonthInYearParser();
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
            // The accepted range is 1 through 12; 0 or 13 throws and is logged and skipped by
            // daysInElement. If every entry is skipped, printDayRule throws on the empty list.
            if (element > 12 || element < 1) {
                throw new IllegalArgumentException("Month interval must be between [1..12]");
            }

            result.put(element, String.valueOf(element));
        }

        return result;
    }
}
