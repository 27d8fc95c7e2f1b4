/*
 * Follows a chain of VAST wrapper responses until an inline ad arrives, then copies the tracking
 * data of every wrapper on the way into that inline ad. loadWrapper records the wrapper and
 * requests its ad tag URI. The result goes to handleResponse, which loads the next wrapper, stops
 * with an error, or merges the collected wrappers into the inline response and hands it to the
 * listener. loadedWrappers and followAdditionalWrappers carry the chain state between calls, and
 * reset clears them. setListener must be called first, since every outcome is reported through it.
 */
package com.ixridor.sdk.controllers;

import android.text.TextUtils;

import com.ixridor.sdk.entities.vast.VASTAd;
import com.ixridor.sdk.entities.vast.VASTExtensions;
import com.ixridor.sdk.entities.vast.VASTImpression;
import com.ixridor.sdk.entities.vast.VASTInLine;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.entities.vast.VASTTrackingEvents;
import com.ixridor.sdk.entities.vast.VASTVideoClicks;
import com.ixridor.sdk.entities.vast.VASTWrapper;
import com.ixridor.sdk.helpers.VastTaskHelper;
import com.ixridor.sdk.network.network.ErrorListener;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.network.SuccessListener;
import com.ixridor.sdk.tasks.RawNetworkTask;

import java.util.ArrayList;

public class VastWrapperController {
    /**
     * Caps the number of wrapper requests in one chain; see handleResponse for how the count is
     * reached.
     */
    public final static int MAX_LOAD_COUNT = 6;
    private boolean followAdditionalWrappers = true;
    /**
     * Wrappers requested in the current chain, in request order; addLoadedWrappersEvents merges
     * each of them into the final inline ad.
     */
    ArrayList<VASTWrapper> loadedWrappers = new ArrayList<>();
    private VastWrapperServiceListener listener;
    private RawNetworkTask vastTask;

    /**
     * Only the first ad of the root is examined. It counts as a wrapper when it has a wrapper
     * element whose ad tag URI text is non-empty.
     */
    public boolean isVastWrapper(VASTRoot vastRoot) {
        if (vastRoot.getAds() != null && vastRoot.getAds().size() > 0) {
            VASTAd ad = vastRoot.getAds().get(0);
            if (ad.getWrapper() != null && ad.getWrapper().getAdTagUri() != null
                    && !TextUtils.isEmpty(ad.getWrapper().getAdTagUri().getText()))
                return true;
        }
        return false;
    }

    public void loadWrapper(VASTRoot vastRoot, boolean isNewWrapper) {
        if (!isVastWrapper(vastRoot)) {
            NetworkError error = new NetworkError(
                    NetworkError.Type.SERVER,
                    0,
                    "Vast wrapper without ad tag uri"
            );
            listener.onVastWrapperError(
                    error
            );
            return;
        }

        // Passing true starts a fresh chain by clearing earlier wrappers and restoring the follow
        // flag; handleResponse passes false so the chain grows.
        if (isNewWrapper)
            reset();
        VASTWrapper vastWrapper = getVastWrapper(vastRoot);
        loadedWrappers.add(vastWrapper);
        executeVastWrapperTask(vastWrapper.getAdTagUri().getText());
    }

    private void executeVastWrapperTask(String wrapperUrl) {
        // Keeps the task so onStopService and onPauseService can cancel it.
        vastTask = VastTaskHelper.loadVASTUsingUrl(wrapperUrl, new SuccessListener<VASTRoot>() {
            @Override
            public void onSuccess(NetworkTask task, NetworkResponse<VASTRoot> rs) {
                handleResponse(rs);
            }
        }, new ErrorListener() {
            @Override
            public void onError(NetworkTask task, NetworkError error) {
                listener.onVastWrapperError(error);
            }
        });
    }

    void handleResponse(NetworkResponse<VASTRoot> rs) {
        VASTRoot entity = rs.getEntity();
        if (entity == null) {
            // With no parsed entity, the response's own error is forwarded.
            listener.onVastWrapperError(rs.getError());
            return;
        }
        if (isVastWrapper(entity)) {
            // The list already holds every wrapper requested, including the one that produced this
            // response. Starting from one wrapper, nested wrapper responses are accepted while the
            // size is 1 to 5. At most six wrappers are therefore requested, and a wrapper response
            // to the sixth ends here with an error.
            if (loadedWrappers.size() >= MAX_LOAD_COUNT) {
                NetworkError error = new NetworkError(NetworkError.Type.SERVER, 0,
                        "Maximum VAST wrapper redirects reached(total redirects:6)"
                );
                listener.onVastWrapperError(error);
                return;
            }

            if (!followAdditionalWrappers) {
                NetworkError error = new NetworkError(NetworkError.Type.SERVER, 0,
                        "Received wrapper when follow additional wrappers is set to false"
                );
                listener.onVastWrapperError(error);
            } else {
                loadWrapper(entity, false);
                // This takes the flag from the wrapper just requested, so the flag governs whether
                // that wrapper's response may itself be a wrapper. reset() restores it to true.
                followAdditionalWrappers = getVastWrapper(entity).isFollowAdditionalWrappers();
            }
        } else {
            // Merging happens before delivery, so the listener receives the inline ad already
            // carrying the wrappers' impressions, events, clicks, errors and extensions.
            addLoadedWrappersEvents(entity);
            listener.onVastWrapperResponse(entity);
        }
    }

    /**
     * Changes the inline ad's lists in place. For each loaded wrapper it appends impressions and
     * errors to the first ad's inline element, and tracking events, click tracking and custom
     * clicks to its first linear creative. Tracking events, clicks and extensions are appended
     * only when both the wrapper side and the inline side exist.
     */
    void addLoadedWrappersEvents(VASTRoot entity) {
        VASTInLine adInline = getAdInline(entity);
        if (adInline == null)
            return;
        for (VASTWrapper wrapper : loadedWrappers) {
            ArrayList<VASTImpression> wrapperImpressions = wrapper.getImpression();
            VASTTrackingEvents wrapperTrackingEvents = getTrackingEvents(wrapper);
            VASTVideoClicks wrapperVideoClicks = getVideoClicks(wrapper);
            ArrayList<VASTExtensions.VASTExtension> extensions = getExtensions(wrapper);

            //add impression
            ArrayList<VASTImpression> inlineImpressions = adInline.getImpression();
            if (wrapperImpressions != null)
                inlineImpressions.addAll(wrapperImpressions);

            //add tracking events
            VASTTrackingEvents inLineTrackingEvents = getTrackingEvents(adInline);
            if (inLineTrackingEvents != null && wrapperTrackingEvents != null)
                inLineTrackingEvents.getEvents().addAll(wrapperTrackingEvents.getEvents());

            //add video clicks
            VASTVideoClicks inLineVideoClicks = getVideoClicks(adInline);
            if (inLineVideoClicks != null && wrapperVideoClicks != null) {
                inLineVideoClicks.getClickTracking().addAll(wrapperVideoClicks.getClickTracking());
                inLineVideoClicks.getCustomClick().addAll(wrapperVideoClicks.getCustomClick());
            }

            //add error
            if (wrapper.getError() != null)
                adInline.getError().addAll(wrapper.getError());

            //add extensions
            if (extensions != null && adInline.getExtensions() != null
                    && adInline.getExtensions().getExtensions() != null)
                adInline.getExtensions().getExtensions().addAll(extensions);
        }
    }

    /**
     * Returns null for an empty extension list as well as a missing one, so the caller's null
     * check also skips empty lists.
     */
    private ArrayList<VASTExtensions.VASTExtension> getExtensions(VASTWrapper wrapper) {
        if (wrapper == null)
            return null;
        if (wrapper.getExtensions() == null)
            return null;
        if (wrapper.getExtensions().getExtensions() == null)
            return null;
        if (wrapper.getExtensions().getExtensions().size() == 0)
            return null;
        return wrapper.getExtensions().getExtensions();
    }

    /**
     * Reads only the first ad, matching isVastWrapper.
     */
    private VASTInLine getAdInline(VASTRoot vastRoot) {
        if (vastRoot == null)
            return null;
        if (vastRoot.getAds() == null)
            return null;
        if (vastRoot.getAds().size() == 0)
            return null;
        return vastRoot.getAds().get(0).getInLine();
    }

    private VASTWrapper getVastWrapper(VASTRoot initialVast) {
        if (initialVast == null)
            return null;
        if (initialVast.getAds() == null)
            return null;
        if (initialVast.getAds().size() == 0)
            return null;
        return initialVast.getAds().get(0).getWrapper();
    }

    /**
     * Tracking events and video clicks are read only from the first creative, and only when it has
     * a linear part.
     */
    private VASTTrackingEvents getTrackingEvents(VASTInLine inLine) {
        if (isLinearExists(inLine))
            return inLine.getCreatives().getCreatives().get(0).getLinear().getTrackingEvents();
        else
            return null;
    }

    private VASTTrackingEvents getTrackingEvents(VASTWrapper wrapper) {
        if (isLinearExists(wrapper))
            return wrapper.getCreatives().getCreatives().get(0).getLinear().getTrackingEvents();
        else
            return null;
    }

    private VASTVideoClicks getVideoClicks(VASTInLine inLine) {
        if (isLinearExists(inLine))
            return inLine.getCreatives().getCreatives().get(0).getLinear().getVideoClicks();
        else
            return null;
    }

    private VASTVideoClicks getVideoClicks(VASTWrapper wrapper) {
        if (isLinearExists(wrapper))
            return wrapper.getCreatives().getCreatives().get(0).getLinear().getVideoClicks();
        else
            return null;
    }

    /**
     * Walks the null chain from the inline element to its first creative and reports whether that
     * creative is linear; the wrapper overload does the same.
     */
    public boolean isLinearExists(VASTInLine inLine) {
        if (inLine == null)
            return false;
        if (inLine.getCreatives() == null)
            return false;
        if (inLine.getCreatives().getCreatives() == null)
            return false;
        if (inLine.getCreatives().getCreatives().size() == 0)
            return false;
        return inLine.getCreatives().getCreatives().get(0).getLinear() != null;
    }

    public boolean isLinearExists(VASTWrapper wrapper) {
        if (wrapper == null)
            return false;
        if (wrapper.getCreatives() == null)
            return false;
        if (wrapper.getCreatives().getCreatives() == null)
            return false;
        if (wrapper.getCreatives().getCreatives().size() == 0)
            return false;
        return wrapper.getCreatives().getCreatives().get(0).getLinear() != null;
    }

    public void reset() {
        loadedWrappers.clear();
        followAdditionalWrappers = true;
    }

    public void setListener(VastWrapperServiceListener listener) {
        this.listener = listener;
    }

    /**
     * Stopping and pausing both cancel the pending wrapper request, if one was started.
     */
    public void onStopService() {
        if (vastTask != null)
            vastTask.cancel(true);
    }

    public void onPauseService() {
        if (vastTask != null)
            vastTask.cancel(true);
    }

    /**
     * Receives either the merged inline VAST root or the error that ended the chain.
     */
    public interface VastWrapperServiceListener {
        void onVastWrapperResponse(VASTRoot result);

        void onVastWrapperError(NetworkError error);
    }
}
