/*
 * Rewrites VAST tracking URLs by substituting a single macro placeholder, written either with
 * square brackets or their percent-encoded form %5B and %5D. Values for content playhead, cache
 * busting and asset URI come from the MacroReplacement given to the constructor, while the error
 * code value is passed with each call.
 */
package com.ixridor.sdk.controllers;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VASTMacroController {


    /**
     * Matches forms such as [CACHEBUSTING] or %5BCACHEBUSTING%5D; the opening and closing forms
     * need not agree, so [ASSETURI%5D also matches.
     */
    public static final String ALL_PATTERN = "(\\[|%5B)(CONTENTPLAYHEAD|CACHEBUSTING|ASSETURI)(\\]|%5D)";
    public static final String ERRORCODE_PATTERN = "(\\[|%5B)(ERRORCODE)(\\]|%5D)";

    MacroReplacement macroReplacement;

    public interface MacroReplacement {
        String contentReplace();

        String cacheReplace();

        String assetReplace();
    }

    public VASTMacroController(MacroReplacement macroReplacement) {
        if (macroReplacement == null) {
            throw new IllegalArgumentException("MacroReplacement listener is mandatory!");
        }
        this.macroReplacement = macroReplacement;
    }

    String findMacroAndReplace(String loadUrl) {
        return findMacroAndReplace(loadUrl, null);
    }

    /**
     * Find the first macro within url and replace it
     *
     * @param loadUrl  to find macros in
     * @param errorUrl error code to put in place of the error code macro, null to look for other macros
     * @return new String(url) with formatted macros
     */
    String findMacroAndReplace(String loadUrl, String errorUrl) {
        if (TextUtils.isEmpty(loadUrl)) return null;
        if (macroReplacement == null) return null;
        String regex;
        if (errorUrl == null) regex = ALL_PATTERN;
        else regex = ERRORCODE_PATTERN;
        // Only the first match is handled: for "a?cb=[CACHEBUSTING]&t=[CONTENTPLAYHEAD]" the cache
        // value is substituted and the playhead macro stays as written.
        Matcher formatter = Pattern.compile(regex).matcher(loadUrl.trim());
        StringBuffer buffer = new StringBuffer(loadUrl.length());
        String replacedContent;
        if (formatter.find()) {
            String group = formatter.group();
            if (errorUrl != null) {
                if (group.contains("ERRORCODE")) replacedContent = errorUrl;
                else replacedContent = null;
            } else if (group.contains("CONTENTPLAYHEAD"))
                replacedContent = macroReplacement.contentReplace();
            else if (group.contains("CACHEBUSTING"))
                replacedContent = macroReplacement.cacheReplace();
            else if (group.contains("ASSETURI"))
                replacedContent = macroReplacement.assetReplace();
            else replacedContent = null;
            // When no value is produced nothing is appended here, so appendTail copies the whole
            // trimmed URL unchanged; quoteReplacement keeps any $ or \ in the value literal.
            if (replacedContent != null)
                formatter.appendReplacement(buffer, Matcher.quoteReplacement(replacedContent));
        }
        formatter.appendTail(buffer);
        return buffer.toString();
    }
}
