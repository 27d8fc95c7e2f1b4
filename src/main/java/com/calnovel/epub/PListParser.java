package com.calnovel.epub;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads a book's property list (XML plist) for its auto-play flag.
 */
public class PListParser {

	/**
	 * The value of the plist key named autoplay (in any letter case, e.g. "AutoPlay" or
	 * "auto-play"): true for a true element or the text true, yes or 1. A plist that cannot be read or
	 * has no such key counts as auto-play, as a book without a plist does.
	 */
	public static boolean isAutoPlay(InputStream inputStream) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, null);
			boolean valueFollows = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if (tag.equals("key")) {
					valueFollows = parser.nextText().replaceAll("[^A-Za-z]", "").equalsIgnoreCase("autoplay");
				} else if (valueFollows) {
					if (tag.equals("true") || tag.equals("false")) {
						return tag.equals("true");
					}
					String text = parser.nextText().trim();
					return text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes") || text.equals("1");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
