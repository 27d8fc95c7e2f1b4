/*
 * Serializes a list of keywords as a JSON string array under keywords. The factory keeps only
 * keywords that are non-empty and contain neither a comma nor a double quote, and it returns null
 * if none remain. Because the constructor is private, every instance holds at least one keyword.
 */
package com.ixridor.sdk.network.mraid.properties;

import android.text.TextUtils;

import java.util.ArrayList;

public class MraidKeywordsProperty extends MraidBaseProperty {

    public static final String KEY = "keywords";
    public static final String SEPERATOR = ",";

    public static final String[] INVALID_CHARS = {"\""};

    private final ArrayList<String> keywords;

    private MraidKeywordsProperty(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public static MraidKeywordsProperty createWithKeywords(ArrayList<String> keywords) {

        if (keywords == null)
            return null;

        ArrayList<String> validatedKeywords = validateKeywords(keywords);
        if (validatedKeywords.size() == 0)
            return null;

        return new MraidKeywordsProperty(validatedKeywords);
    }

    /**
     * Keeps the input order and any duplicates. For example, sport, "a,b", an empty string and
     * news give [sport, news].
     */
    static ArrayList<String> validateKeywords(ArrayList<String> keywords) {

        ArrayList<String> keywordList = new ArrayList<>();

        if (keywords == null) {
            return keywordList;
        }

        for (String keyword : keywords) {

            if (isValid(keyword))
                keywordList.add(keyword);
        }

        return keywordList;
    }

    static boolean isValid(String keyword) {

        if (TextUtils.isEmpty(keyword))
            return false;

        if (keyword.contains(SEPERATOR))
            return false;

        for (String invalidChar : INVALID_CHARS) {

            if (keyword.contains(invalidChar)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public String toGet() {
        throw new IllegalStateException("Function not implemented");
    }

    @Override
    public String toJson() {

        StringBuilder json = new StringBuilder();

        json.append("\"").append(KEY).append("\"").append(":");
        json.append("[");

        // For example, [sport, news] gives "keywords":["sport","news"]. The trailing comma is then
        // deleted, and because the list is never empty, there is always a comma to remove.
        for (String keyword : keywords) {
            json.append("\"").append(keyword).append("\"").append(SEPERATOR);
        }

        if (json.length() > 0) {
            json.delete(json.length() - 1, json.length());
        }

        json.append("]");

        return json.toString();
    }
}
