package com.ixridor.sdk.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.ixridor.sdk.entities.VASTMediaObject;
import com.ixridor.sdk.entities.vast.VASTAd;
import com.ixridor.sdk.entities.vast.VASTCreatives;
import com.ixridor.sdk.entities.vast.VASTCustomTracking;
import com.ixridor.sdk.entities.vast.VASTExtensions;
import com.ixridor.sdk.entities.vast.VASTInLine;
import com.ixridor.sdk.entities.vast.VASTLinear;
import com.ixridor.sdk.entities.vast.VASTMediaFiles;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.utils.TimeSplitObject;

import java.util.ArrayList;

/**
 * VAST Config method to execute to pick items of VAST Config
 */
public class VASTConfigController {

    Context context;
    VASTRoot root;
    Dimen screenSize;
    VASTMediaPicker mediaPicker;
    VASTTrackingController trackingController;
    ArrayList<VASTMediaObject> mediaObjects;

    /**
     * Used for VAST documents. getMediaObjects returns null until pickItems succeeds.
     */
    public VASTConfigController(Context context, Dimen screenSize, VASTRoot root) {
        this.root = root;
        this.screenSize = screenSize;
        this.context = context;
        mediaPicker = new VASTMediaPicker(context);
        trackingController = new VASTTrackingController();
    }

    /**
     * Wraps one direct media URL with no VAST root, screen size or picker. pickItems on this
     * instance fails at handleAd, logs the error and leaves this single object in place.
     */
    public VASTConfigController(Context context, String url) {
        this.context = context;
        trackingController = new VASTTrackingController();
        mediaObjects = new ArrayList<>();
        VASTMediaObject object = new VASTMediaObject(url);
        mediaObjects.add(object);
    }

    /**
     * Pick items from VAST Config to play and store them in memory
     * Additionally, get skippable offset, impressions and errors for third party calls
     */
    public void pickItems() {
        // Any PickException leaves mediaObjects as it was, so isMediaObjectValid stays false if
        // nothing was picked before. Impressions and errors are registered before creatives are
        // handled, so they stay registered even when no media file is picked.
        try {
            VASTAd ad = handleAd(root);
            VASTInLine inLine = handleInline(ad);
            trackingController.registerImpressions(inLine.getImpression());
            trackingController.registerErrors(inLine.getError());
            // The skip event is looked up before the creatives so that it can be attached to the
            // picked media object.
            VASTCustomTracking.VASTTracking skipEvent = extractSkip(inLine);
            mediaObjects = handleCreatives(inLine, skipEvent);
        } catch (PickException e) {
            Log.debugError("Error picking media items: " + e.getMessage());
        }
    }

    /**
     * Check if VAST Media Object is present in picked items
     *
     * @return true if VAST Media Item can be played
     */
    public boolean isMediaObjectValid() {
        if (mediaObjects == null) return false;
        else return mediaObjects.size() != 0;
    }

    /**
     * Returns the live list. It is null until pickItems succeeds when the controller was built
     * from a VAST root.
     */
    public ArrayList<VASTMediaObject> getMediaObjects() {
        return mediaObjects;
    }

    /**
     * Retrieve VAST Tracking controller
     *
     * @return VAST Tracking Controller
     */
    public VASTTrackingController getTrackingController() {
        return trackingController;
    }

    /**
     * Extract skip tracking event from VAST in line extensions
     *
     * @param inLine VAST in line
     * @return skip tracking event if exists, null if not defined
     */
    VASTCustomTracking.VASTTracking extractSkip(VASTInLine inLine) {
        if (inLine == null) return null;
        if (inLine.getExtensions() == null) return null;
        if (inLine.getExtensions().getExtensions() == null) return null;
        if (inLine.getExtensions().getExtensions().size() == 0) return null;
        // Returns the first tracking whose event is exactly "skip" (case-sensitive), searching
        // extensions in document order.
        for (VASTExtensions.VASTExtension extension : inLine.getExtensions().getExtensions()) {
            VASTCustomTracking customTracking = extension.getCustomTracking();
            if (customTracking == null) continue;
            if (customTracking.getTracking() == null) continue;
            if (customTracking.getTracking().size() == 0) continue;
            for (VASTCustomTracking.VASTTracking tracking : customTracking.getTracking()) {
                if (TextUtils.isEmpty(tracking.getEvent())) continue;
                if (tracking.getEvent().equals(VASTTrackingController.TYPE_SKIP)) return tracking;
            }
        }
        return null;
    }

    /**
     * Execute media file picking criteria
     *
     * @param skippableEvent contains URL to call and time offset on when to show skip button (if present)
     * @param inLine         Ad with playable Media Files
     * @return list with the first MediaObject that could be picked
     * @throws PickException error to handle when media file cannot be chosen
     */
    ArrayList<VASTMediaObject> handleCreatives(VASTInLine inLine, VASTCustomTracking.VASTTracking skippableEvent) throws PickException {
        if (inLine == null) throw new PickException("No inline to select");
        if (inLine.getCreatives() == null) throw new PickException("No creatives to select");
        if (inLine.getCreatives().getCreatives() == null) throw new PickException("No creatives to select");
        if (inLine.getCreatives().getCreatives().size() == 0)
            throw new PickException("No creatives to select");
        ArrayList<VASTMediaObject> objects = new ArrayList<>();
        // Only the first creative that yields an object is kept. A null creative, or one without a
        // linear, throws and ends the loop, so later creatives are not tried.
        for (VASTCreatives.VASTCreative itm : inLine.getCreatives().getCreatives()) {
            VASTMediaObject pickedObject = pickMediaItemFromCreative(itm, skippableEvent);
            if (pickedObject != null) {
                objects.add(pickedObject);
                break;
            }
        }
        return objects;
    }

    /**
     * Pick media item from Creative based on linear and URL parameter existence
     *
     * @param creative Creative within ad
     * @return media item to show
     */
    VASTMediaObject pickMediaItemFromCreative(VASTCreatives.VASTCreative creative, VASTCustomTracking.VASTTracking event) throws PickException {
        if (creative == null) throw new PickException("Creative is null!");
        if (creative.getLinear() == null) throw new PickException("Creative is null!");
        try {
            VASTLinear linear = creative.getLinear();
            // Failures while building the object that surface as IllegalArgumentException or
            // NullPointerException are turned into PickException below.
            VASTMediaFiles.VASTMediaFile mediaFile = mediaPicker.pickWithBestPick(screenSize, linear.getMediaFiles());
            VASTMediaObject object = new VASTMediaObject(mediaFile);
            object.setSequence(creative.getSequence());
            TimeSplitObject splitObject = new TimeSplitObject(linear.getDuration());
            long millisValue = splitObject.calcMillis();
            object.setDurationInMillis(millisValue);
            object.setLinear(linear);
            object.setSkipEvent(event);
            // Tracking and click URLs are keyed by this media object's URL. The fire methods must
            // be called with that same URL to reach them.
            trackingController.registerTrackingEvents(linear.getTrackingEvents(), object.getUrl());
            trackingController.registerClickEvents(linear.getVideoClicks(), object.getUrl());
            return object;
        } catch (IllegalArgumentException e) {
            throw new PickException("Could not create MediaObject! " + e.getMessage());
        } catch (NullPointerException e) {
            throw new PickException("Could not create MediaObject! ");
        }
    }

    /**
     * Get Ad from VAST document to pick media items
     *
     * @param root wrapping VAST item containing one or more ads
     * @return Ad containing InLine object
     * @throws PickException error to handle when media file cannot be chosen
     */
    VASTAd handleAd(VASTRoot root) throws PickException {
        if (root == null) throw new PickException("No root item!");
        if (root.getAds() == null) throw new PickException("No ads to show!");
        if (root.getAds().size() == 0) throw new PickException("No ads to show!");
        // The last ad in the list is always the one used.
        return (VASTAd) root.getAds().get(root.getAds().size() - 1);
    }

    /**
     * Get InLine item from Ad item to get Creatives for media items picking
     *
     * @param ad ad containing InLine and Wrapper items
     * @return InLine item with creatives
     * @throws PickException error to handle when media file cannot be chosen
     */
    VASTInLine handleInline(VASTAd ad) {
        if (ad == null) throw new PickException("No ad to show!");
        if (ad.getInLine() == null) throw new PickException("No ad to show!");
        return ad.getInLine();
    }


    /**
     * Unchecked because it extends IllegalArgumentException. handleInline therefore need not
     * declare it, and pickItems catches every case in one place.
     */
    class PickException extends IllegalArgumentException {
        public PickException(String detailMessage) {
            super(detailMessage);
        }
    }

    interface TrackRegisterEvents {
    }
}
