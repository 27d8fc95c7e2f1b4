/*
 * Wraps one playable media URL with the VAST linear block, media file, sequence, duration and skip
 * tracking event that describe it. Either constructor fixes the URL, and the other parts are
 * attached later through setters, so a fresh object has no linear, skip event or duration.
 * getClickThrough and isSkipEnabled read through the attached VAST objects and return null or
 * false whenever a link in that chain is missing.
 */
package com.ixridor.sdk.entities;

import android.text.TextUtils;

import com.ixridor.sdk.entities.vast.VASTCustomTracking;
import com.ixridor.sdk.entities.vast.VASTLinear;
import com.ixridor.sdk.entities.vast.VASTMediaFiles;

import java.io.Serializable;

public class VASTMediaObject implements Serializable, Comparable<VASTMediaObject> {

    String url;
    int sequence;
    VASTMediaFiles.VASTMediaFile mediaFile;
    VASTLinear linear;
    long durationInMillis;
    VASTCustomTracking.VASTTracking skipEvent;

    /**
     * Only null is refused; an empty string is accepted as the URL.
     */
    public VASTMediaObject(String url) throws IllegalArgumentException {
        if (url == null)
            throw new IllegalArgumentException("No url was provided!");

        this.url = url;
    }

    /**
     * The URL is taken from the media file's text, so a file whose text is null is refused before
     * any field is set.
     */
    public VASTMediaObject(VASTMediaFiles.VASTMediaFile mediaFile) throws IllegalArgumentException {
        if (mediaFile == null) {
            throw new IllegalArgumentException("Media file cannot be null!");
        }
        if (mediaFile.getText() == null) {
            throw new IllegalArgumentException("Media file does not contain a valid url!");
        }

        this.mediaFile = mediaFile;
        this.url = mediaFile.getText();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSkipEvent(VASTCustomTracking.VASTTracking skipEvent) {
        this.skipEvent = skipEvent;
    }

    /**
     * Stays 0 until setDurationInMillis is called.
     */
    public long getDurationInMillis() {
        return durationInMillis;
    }

    public void setDurationInMillis(long durationInMillis) {
        this.durationInMillis = durationInMillis;
    }

    /**
     * @return The URL of a web page to navigate to when a user clicks anywhere on the video player
     */
    public String getClickThrough() {
        // The linear, VideoClicks and ClickThrough levels may each be absent in the parsed XML, so
        // any missing level yields null instead of throwing.
        if (linear == null) {
            return null;
        } else if (linear.getVideoClicks() == null) {
            return null;
        } else if (linear.getVideoClicks().getClickThrough() == null) {
            return null;
        } else {
            return linear.getVideoClicks().getClickThrough().getText();
        }
    }

    /**
     * Checks whether media file is skippable or not
     */
    public boolean isSkipEnabled() {
        // Needs a non-empty URL text and an event name containing the case-sensitive substring
        // "skip": event "skip" with any non-empty text gives true, while "Skip", an empty event or
        // an empty text gives false.
        if (skipEvent == null) {
            return false;
        } else if (TextUtils.isEmpty(skipEvent.getText())) {
            return false;
        } else if (TextUtils.isEmpty(skipEvent.getEvent())) {
            return false;
        } else if (!skipEvent.getEvent().contains("skip")) {
            return false;
        }

        return true;
    }

    public String getSkipUrl() {
        // Returns the tracking text only when isSkipEnabled passes, so a skip event with an
        // unrelated event name yields null.
        if (!isSkipEnabled()) {
            return null;
        } else {
            return skipEvent.getText();
        }
    }

    public VASTMediaFiles.VASTMediaFile getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(VASTMediaFiles.VASTMediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    public VASTLinear getLinear() {
        return linear;
    }

    public void setLinear(VASTLinear linear) {
        this.linear = linear;
    }

    @Override
    public int compareTo(VASTMediaObject another) {
        return 0;
    }
}
