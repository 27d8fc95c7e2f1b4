/*
 * Holds a parsed VAST Linear element and turns its time strings into numbers. getSkipOffsetSeconds
 * reads the skipoffset attribute either as a clock time or as a percentage of the Duration text.
 * Both paths go through parseDuration, which parses an HH:mm:ss string in UTC so that the
 * resulting Date's epoch milliseconds equal the length of time. The tracking-events and
 * video-clicks getters create and keep an empty object when the tag was absent, so callers need no
 * null checks for those two.
 */
package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@XmlClass(tagName = "Linear")
public class VASTLinear implements XmlParsable, Serializable {

    @XmlProperty(classType = String.class, tagName = "skipoffset", tagType = TagType.ATTRIBUTE)
    String skipoffset;
    @XmlProperty(classType = VASTAdParameters.class, tagName = "AdParameters", tagType = TagType.TAG)
    VASTAdParameters adParameters;
    @XmlProperty(classType = String.class, tagName = "Duration", tagType = TagType.TEXT)
    String duration;
    @XmlProperty(classType = VASTMediaFiles.class, tagName = "MediaFiles", tagType = TagType.TAG)
    VASTMediaFiles mediaFiles;
    @XmlProperty(classType = VASTTrackingEvents.class, tagName = "TrackingEvents", tagType = TagType.TAG)
    VASTTrackingEvents trackingEvents;
    @XmlProperty(classType = VASTVideoClicks.class, tagName = "VideoClicks", tagType = TagType.TAG)
    VASTVideoClicks videoClicks;
    @XmlProperty(classType = VASTIcons.class, tagName = "Icons", tagType = TagType.TAG)
    VASTIcons icons;

    public String getSkipoffset() {
        return skipoffset;
    }

    public VASTAdParameters getAdParameters() {
        return adParameters;
    }

    /**
     * Returns whole seconds. It returns 0 when skipoffset is absent, when its percent number is
     * not an integer, or when the relevant time string cannot be parsed. Example: skipoffset
     * 00:00:05 parses to 5000 ms and returns 5; skipoffset 25% with Duration 00:00:20 gives 20 /
     * 100.0 * 25 = 5.0, cast to 5.
     */
    public long getSkipOffsetSeconds() {

        if (skipoffset != null) {
            if (skipoffset.contains("%")) {
                // Assumes "%" is the last character. Any other non-digit left in the string makes
                // parseInt throw, which gives 0.
                String numericValue = skipoffset.substring(0, skipoffset.length() - 1);
                int percent;
                try {
                    percent = Integer.parseInt(numericValue);
                } catch (NumberFormatException e) {
                    return 0;
                }

                // skip offset is percent representation
                Date date = parseDuration(duration);
				// When Duration is missing or cannot be parsed, control falls through to the final
				// return of 0.
				if (date != null) {
					 // Integer division first truncates the duration to whole seconds, and the
					 // cast then truncates the float product; 33% of 10 s gives 3.3, returned as
					 // 3.
					 return (long)((date.getTime() / 1000) / 100.0f * percent);
				}
            } else {
                Date date = parseDuration(skipoffset);
                if (date != null) {
                    return date.getTime() / 1000;
                }
            }
        }
        return 0;
    }

    public String getDuration() {
        return duration;
    }

    public VASTMediaFiles getMediaFiles() {
        return mediaFiles;
    }

    /**
     * Created lazily and stored, so repeated calls return the same object and changes to it
     * persist.
     */
    public VASTTrackingEvents getTrackingEvents() {
        if (trackingEvents == null) {
            trackingEvents = new VASTTrackingEvents();
        }
        return trackingEvents;
    }

    public VASTVideoClicks getVideoClicks() {
        if (videoClicks == null) {
            videoClicks = new VASTVideoClicks();
        }
        return videoClicks;
    }

    public VASTIcons getIcons() {
        return icons;
    }

    @Override
    public void defineObject(TagType tagType, String tagName, Object object) {
        XmlBinder.bind(this, tagName, object);
    }

    /**
     * Null or empty input returns null without parsing. HH:mm:ss is tried first and HH:mm:ss.SSS
     * only when that attempt yields null. A new SimpleDateFormat is built on each call, so no
     * format instance is shared between calls.
     */
    public Date parseDuration(String duration) {
        if (duration != null && duration.length() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            Date date = parseDuration(duration, simpleDateFormat);
            if (date == null) {
                simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
                date = parseDuration(duration, simpleDateFormat);
            }
            return date;
        }
        return null;
    }

    private Date parseDuration(String duration, DateFormat dateFormat) {
        try {
            // With UTC, 00:00:05 maps to 5000 ms since the epoch; in another zone that zone's
            // offset would be added to getTime().
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.parse(duration);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
