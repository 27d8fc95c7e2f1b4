/*
 * Holds one mutable, globally shared static message string and nothing else.
 */
package com.jayway.awaitility.spi;

public class Timeout {
	public static String timeout_message;
	
}
