package com.ixridor.sdk.parsers;

import com.ixridor.sdk.network.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Abstract parser for days of recurrence
 *
 */
public abstract class AbstractDayParser {

    /**
     * Separator character for list of days (like list 1,2,3...)
     */
    private static final String LIST_SEPARATOR = ",";

    /**
     * Parses and prints out a string-type rule for recurrence on a specific day
     *
     * @param rrule comma-separated list of numbers
     * 
     * @return string-type rrule qualifier, such as 15 (for 15th day) or TH (for Thursday)
     */
    public abstract String parseAndPrint(String rrule);

    /**
     * Joins the given values into a comma-separated list
     *
     * @param values the array list of rrules to join
     *
     * @return the comma-separated string
     */
    protected String printDayRule(ArrayList<String> values) throws IllegalArgumentException {
        // An empty list is rejected here, so a rule whose every element was skipped during parsing
        // ends in this exception rather than an empty string.
        if (values.size() == 0) {
            throw new IllegalArgumentException("No reccurence days were provided.");
        }
        
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = values.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next() + LIST_SEPARATOR);
        }

        // Drops the trailing separator appended after the last value; for "1","5" the builder
        // holds "1,5," and becomes "1,5".
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Provides a sequence of parsed days from the parameter
     *
     * <p>Elements that can't be parsed or are out of range are logged and skipped
     *
     * @param input comma-separated list of positive and negative day numbers (e.g. 1,4,-1)
     *
     * @return list of parsed values, duplicates of same days are dropped
     */
    protected ArrayList<String> daysInElement(String input) {
        // The split is on the plain comma with no limit, so trailing empty pieces are dropped and
        // an empty piece between commas fails parseInt and is skipped.
        String[] elements = input.split(LIST_SEPARATOR);
        HashMap<Integer, String> result = new HashMap<Integer, String>();

        for (String e : elements) {
            try {
                // NumberFormatException extends IllegalArgumentException, so unparsable text and
                // out-of-range values are both caught and logged by the same handler.
                result = evaluateElement(result, Integer.parseInt(e.trim()));
            }
            catch (IllegalArgumentException exc) {
                Log.d("Error parsing. " + exc.getMessage());
            }
        }

        // HashMap values come out in no guaranteed order, so the printed list need not follow the
        // input order.
        ArrayList<String> finalValues = new ArrayList<String>(result.values());
        return finalValues;
    }

    /**
    * Checks whether the element is in valid range and is not already in the set, if not, adds the element
    *
    * @param inputMap a map of days and their values
    * @param element the element to evaluate
    *
    * @return the given map with the element added
    */
    protected abstract HashMap<Integer, String> evaluateElement(HashMap<Integer, String> inputMap, int element) throws IllegalArgumentException;
    
}
