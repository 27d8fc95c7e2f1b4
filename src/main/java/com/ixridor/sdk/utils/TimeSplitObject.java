/*
 * Parses an "hours:minutes:seconds.fraction" string into milliseconds. calcMillis resets the
 * fields, splits on colons and then on the dot, and stores each part already converted to
 * milliseconds before summing them into total. Missing or non-numeric parts count as 0, and the
 * getters return the values from the last calcMillis call.
 */
package com.ixridor.sdk.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * The class is responsible for splitting time from player service to millis.
 * Example input string should be in that form "00:00:00.00".
 */
public class TimeSplitObject {

	String input;
	
	long hours;
	long minutes;
	long seconds;
	long millis;
	
	long total;

	public TimeSplitObject(String input) {
		this.input = input;
	}
	
	/**
	 * Input <b>time</b> is splitted to proper field of class and calculates total millis
	 * 
	 * @return total millis
	 */
	public long calcMillis() {
		if (TextUtils.isEmpty(input)) { 
			return 0;
		}
		
		reset();
		
		// Input with no colon yields 0, and the fields stay at the values reset() just set.
		boolean ok = input.contains(":"); 
		if (!ok) {
			return 0;
		}
        	
    		Scanner scanner = new Scanner(input); 
        	scanner.useDelimiter(":");
		// Example: "01:02:03.45" gives 3600000 + 120000 + 3000 + 45 = 3723045. The fraction is
		// taken as a raw number of milliseconds, so ".5" adds 5, not 500.
		hours = stringToLong(nextElement(scanner)) * DateUtils.HOUR_IN_MILLIS;
		minutes = stringToLong(nextElement(scanner)) * DateUtils.MINUTE_IN_MILLIS;
		
		String secondsWithMillis = nextElement(scanner); 
		if (!TextUtils.isEmpty(secondsWithMillis)) {
			if (secondsWithMillis.contains(".")) {
				Scanner scannerWithMillis = new Scanner(secondsWithMillis); 
				scannerWithMillis.useDelimiter("\\.");
				seconds = stringToLong(nextElement(scannerWithMillis)) * DateUtils.SECOND_IN_MILLIS;
				millis = stringToLong(nextElement(scannerWithMillis));
			} else {
				seconds = stringToLong(secondsWithMillis) * DateUtils.SECOND_IN_MILLIS;
			}
		}
    	
		total = hours + minutes + seconds + millis;
		return total;
	}

	/**
	 * @return hours field
	 */
	public long getHours() {
		return hours;
	}

	/**
	 * @return minutes field
	 */
	public long getMinutes() {
		return minutes;
	}

	/**
	 * @return millis field
	 */
	public long getMillis() {
		return millis;
	}

	/**
	 * @return seconds field
	 */
	public long getSeconds() {
		return seconds;
	}

	/**
	 * @return total field
	 */
	public long getTotal() {
		return total;
	}

	/**
	 * @return time in format "00:00:00.00"
	 */
	public String getInput() {
		return input;
	}

	void reset() {
		hours = 0;
		minutes = 0;
		seconds = 0;
		millis = 0;

		total = 0;
	}

	/**
	 * A missing part returns null instead of throwing. For example, "05:10" gives seconds 0 and a
	 * total of 18600000.
	 */
	String nextElement(Scanner scanner) {
		try {
			return scanner.next();
		} catch (NoSuchElementException e) {
			return null;
		}
	}
	
	/**
	 * Empty, null or unparsable text maps to 0, so a single bad part does not stop the rest of the
	 * sum.
	 */
	long stringToLong(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
}
