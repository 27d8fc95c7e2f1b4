package com.ixridor.sdk.entities;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Object which defines on what time, during video playback, should Ad/VPAID units be shown.
 */
public class AdShowRule implements Comparable<AdShowRule> {
    public final static String URL_ERROR = "Url is mandatory";

    /**
     * The int values give the sort order START, MID, END.
     */
    public enum Type {
        START(0), MID(1), END(2);

        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    int createIndex;
    Type showType;
    /**
     * -1 means no time; START and END rules keep it.
     */
    long timeToShow = -1;
    List<String> ruleUrls;

    private AdShowRule() {

    }

    public AdShowRule(int createIndex, Type showType, long timeToShow, List<String>
            ruleUrls) {
        this.createIndex = createIndex;
        this.showType = showType;
        this.timeToShow = timeToShow;
        this.ruleUrls = ruleUrls;
    }

    /**
     * Set Ad/VPAID tag URL for Start video.
     *
     * @param createIndex Ad creation index.
     * @param ruleUrls    VAST banner URL or VPAID tag URL.
     * @return Returns complete object.
     * @throws IllegalArgumentException URL param is null or empty
     */
    public static AdShowRule createStartRule(int createIndex, String... ruleUrls) throws IllegalArgumentException {
        // URL rules shared by all three factories: a null or empty array throws, null and empty
        // entries are dropped, and if none remain it throws. For example, ("", null, "u") keeps
        // only "u".
        if (ruleUrls == null)
            throw new IllegalArgumentException(URL_ERROR);
        if (ruleUrls.length == 0) throw new IllegalArgumentException(URL_ERROR);

        List<String> urls = new ArrayList<>();

        for (String url : ruleUrls) {
            if (!TextUtils.isEmpty(url))
                urls.add(url);
        }

        if (urls.size() == 0)
            throw new IllegalArgumentException(URL_ERROR);

        return new AdShowRule(createIndex,
                AdShowRule.Type.START,
                -1,
                urls);
    }

    /**
     * Set Ad/VPAID tag URL for End video.
     *
     * @param createIndex Ad creation index.
     * @param ruleUrls    VAST banner URL or VPAID tag URL.
     * @return Returns complete object.
     * @throws IllegalArgumentException URL param is null or empty
     */
    public static AdShowRule createEndRule(int createIndex, String... ruleUrls) throws IllegalArgumentException {
        if (ruleUrls == null)
            throw new IllegalArgumentException(URL_ERROR);
        if (ruleUrls.length == 0) throw new IllegalArgumentException(URL_ERROR);

        List<String> urls = new ArrayList<>();

        for (String url : ruleUrls) {
            if (!TextUtils.isEmpty(url))
                urls.add(url);
        }

        if (urls.size() == 0)
            throw new IllegalArgumentException(URL_ERROR);

        return new AdShowRule(createIndex,
                AdShowRule.Type.END,
                -1,
                urls);
    }

    /**
     * Set Ad/VPAID tag URL for Mid video.
     *
     * @param createIndex      Ad creation index.
     * @param timeMillisToShow time of video playback in milliseconds where to show Ad/VPAID tag banner.
     * @param ruleUrls         VAST banner URL or VPAID tag URL.
     * @return Returns complete object.
     * @throws IllegalArgumentException URL param is null or empty, or time is not higher than 0
     */
    public static AdShowRule createMidRule(int createIndex, long timeMillisToShow, String
            ... ruleUrls) throws IllegalArgumentException {
        if (ruleUrls == null)
            throw new IllegalArgumentException(URL_ERROR);
        if (ruleUrls.length == 0) throw new IllegalArgumentException(URL_ERROR);
        // Zero or negative times throw. This check runs before empty entries are filtered out.
        if (timeMillisToShow <= 0) {
            throw new IllegalArgumentException("Time when to show the ad is mandatory and should be higher than 0");
        }

        List<String> urls = new ArrayList<>();

        for (String url : ruleUrls) {
            if (!TextUtils.isEmpty(url))
                urls.add(url);
        }

        if (urls.size() == 0)
            throw new IllegalArgumentException(URL_ERROR);

        return new AdShowRule(createIndex,
                AdShowRule.Type.MID,
                timeMillisToShow,
                urls);
    }

    /**
     * Returns ad creation index.
     */
    public int getCreateIndex() {
        return createIndex;
    }

    /**
     * Returns ad show type, MID, START, END.
     */
    public Type getShowType() {
        return showType;
    }

    /**
     * returns time of video playback in milliseconds when ad banner should be shown.
     */
    public long getTimeToShow() {
        return timeToShow;
    }

    /**
     * Returns URLs in banner is used.
     * VPAID tag or VAST banner.
     */
    public List<String> getRuleUrls() {
        // Returns the stored list itself, so changes made through it change the rule.
        return ruleUrls;
    }

    /**
     * Orders START before MID before END by type value. Within MID, the earlier time comes first.
     * Equal times, and any pair of START or END rules, fall back to createIndex. For example, MID
     * at 5000 ms with index 2 sorts before MID at 10000 ms with index 1.
     */
    @Override
    public int compareTo(AdShowRule another) {

        if (getShowType() == another.getShowType()) {

            if (getShowType() == Type.MID) {

                if (getTimeToShow() > another.getTimeToShow()) {
                    return 1;
                }

                if (getTimeToShow() < another.getTimeToShow()) {
                    return -1;
                }

            }

            if (getCreateIndex() > another.getCreateIndex()) {
                return 1;
            }

            if (getCreateIndex() < another.getCreateIndex()) {
                return -1;
            }
        } else {

            if (getShowType().getValue() < another.getShowType().getValue()) {
                return -1;
            }

            if (getShowType().getValue() > another.getShowType().getValue()) {
                return 1;
            }

        }

        // Same type, same time where it applies, and same createIndex compare as equal.
        return 0;
    }

}
