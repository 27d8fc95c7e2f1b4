/*
 * Drives ad refreshing for a view by owning an AdRefreshService, passing that service's observer
 * updates and video-fallback callbacks on to a Listener, and mapping lifecycle calls onto
 * starting, resuming and pausing the service. In debug mode it skips the service and builds
 * content from the ad tag alone: an empty tag yields debug ad serving for the master tag id, a URL
 * is fetched as VAST, inline VAST xml is parsed, and any other text is wrapped as raw tag data.
 * onLoad relies on onResume having already created the service, since it reads the service's
 * status without a null check.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.ixridor.sdk.entities.ObservableService;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.helpers.VastTaskHelper;
import com.ixridor.sdk.interfaces.BaseWorldEvents;
import com.ixridor.sdk.network.entities.AdEntity;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.TagDataEntity;
import com.ixridor.sdk.network.network.ErrorListener;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.network.SuccessListener;
import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.parsers.vast.XmlParser;
import com.ixridor.sdk.services.AdRefreshService;
import com.ixridor.sdk.tasks.RawNetworkTask;
import com.ixridor.sdk.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import org.xmlpull.v1.XmlPullParserException;

public class RefreshController extends StatefullLoaderController
        implements Serializable, BaseWorldEvents, AdRefreshService.VideoFallbackListener {

    public static final boolean DEBUG = false;

    /**
     * Kept only so onPause can cancel a debug VAST request that is still held.
     */
    private transient RawNetworkTask vastTask;

    /**
     * Transient, so it is null after deserialization; attachListeners recreates it before
     * registering.
     */
    private transient Observer refreshServiceObserver = createRefreshServiceObserver();

    AdRefreshService adRefreshService;

    /**
     * Transient, so it can be null after deserialization until setListener runs; each callback
     * checks it first.
     */
    transient Listener listener;

    public RefreshController(Context context, Listener listener,
                             AbsLoaderController.ParamListener paramListener) {
        super(context);
        this.listener = listener;
        this.paramListener = paramListener;
    }

    @Override
    protected void onLoad() {
        Log.debugError(DEBUG, "");
        // Does nothing until the device id is ready. A STOPPED service gets a fresh start, and any
        // other status is resumed, keeping its progress.
        if(isDeviceIdReady()) {
            if(adRefreshService.getStatus() == ObservableService.Status.STOPPED) {
                startService();
            } else {
                resumeService();
            }
        }
    }

    @Override
    protected void onDebugLoad() {
        Log.debugError(DEBUG, "");
        // Stops early if either listener is missing, or if debug content is already shown, so a
        // repeated debug load does not replace it.
        if(listener == null) return;
        if(paramListener == null) return;
        if(listener.isDebugContentShown()) return;

        // The ad tag may be empty, a VAST url, inline VAST xml or raw tag content
        if(TextUtils.isEmpty(adTag)) {
            listener.onUpdate(null, Utils.formDebugAdServing(
                    paramListener.getMasterTagId()));
        } else if(CoreUtils.isValidUrl(adTag)) {
            vastTask = VastTaskHelper.loadVASTUsingUrl(adTag, new SuccessListener() {
                @Override
                public void onSuccess(NetworkTask task, NetworkResponse response) {
                    // Passes the fetched entity with a null observable, as every debug branch
                    // does, so the listener can tell debug content from service updates.
                    listener.onUpdate(null, response.getEntity());
                }
            }, new ErrorListener() {
                @Override
                public void onError(NetworkTask task, NetworkError networkError) {
                    Log.debugError("Error getting VAST content by URL!");
                }
            });
        } else if(CoreUtils.isVast(adTag)) {
            XmlParser<VASTRoot> parser = new XmlParser<>(VASTRoot.class);
            VASTRoot vastRoot = null;
            try {
                // A parse failure is only logged, and the listener receives nothing.
                vastRoot = parser.parse(XmlParser.wrapStringAsInputStream(adTag));
                listener.onUpdate(null, vastRoot);
            } catch (IOException | XmlPullParserException e) {
                Log.debugError("Error parsing debug content!");
            }
        } else {
            // Wraps the raw tag text so the listener gets the same AdServingEntity shape that real
            // serving produces.
            AdEntity adEntity = new AdEntity();
            adEntity.setTagDataEntity(new TagDataEntity(null, adTag));
            AdServingEntity adServingEntity = new AdServingEntity(null, adEntity);
            listener.onUpdate(null, adServingEntity);
        }
    }

    @Override
    public void onResume() {
        // The service is created once and reused across resume cycles, while the fallback listener
        // is set again on every resume.
        if(adRefreshService == null) {
            adRefreshService = new AdRefreshService();
        }
        adRefreshService.setVideoFallbackListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if(adRefreshService != null) {
            pauseService();
        }
        // Cancels any debug VAST request still held, with interruption allowed.
        if(vastTask != null) {
            vastTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void destroy() {
        // Pauses rather than stops, then drops every observer and the contract listener so the
        // service no longer calls back into this controller.
        if(adRefreshService != null) {
            adRefreshService.pauseService();
            adRefreshService.deleteObservers();
            adRefreshService.setContractParameterListener(null);
        }
    }

    protected void resumeService() {
        if(adRefreshService == null) return;
        attachListeners();
        adRefreshService.resumeService();
    }

    public void startService() {
        if(adRefreshService == null) return;
        attachListeners();
        adRefreshService.startService();
    }

    /**
     * Runs on every start and resume. It rebuilds the transient observer and the contract listener
     * if they are null, then registers all listeners on the service.
     */
    private void attachListeners() {
        if(refreshServiceObserver == null) {
            refreshServiceObserver = createRefreshServiceObserver();
        }
        if(contractParameterListener == null) {
            contractParameterListener = createContractParameterListener();
        }
        adRefreshService.addObserver(refreshServiceObserver);
        adRefreshService.setContractParameterListener(contractParameterListener);
        adRefreshService.setParamListener(paramListener);
    }

    public void pauseService() {
        if(adRefreshService == null) return;
        adRefreshService.pauseService();
    }

    public void stopService() {
        if(adRefreshService == null) return;
        adRefreshService.stopService();
    }

    public void freezeService() {
        if(adRefreshService == null) return;
        adRefreshService.freezeService();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setDebug(boolean debug) {
        super.setDebug(debug);
        // Entering debug mode stops real refreshing. Leaving it does not restart the service.
        if(debug) {
            stopService();
        }
    }

    @Override
    public void setAdTag(String adTag) {
        super.setAdTag(adTag);
        // Only a non-empty tag stops the service. Clearing the tag leaves the service's state
        // unchanged.
        if(!TextUtils.isEmpty(adTag)) {
            stopService();
        }
    }

    public int getLoadCount() {
        // Gives 0 before onResume has created the service.
        if(adRefreshService == null) return 0;
        return adRefreshService.getLoadCount();
    }

    public ObservableService.Status getStatus() {
        // Gives null, not a status, before the service exists.
        if(adRefreshService == null) return null;
        return adRefreshService.getStatus();
    }

    private Observer createRefreshServiceObserver() {
        return new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if(listener != null) {
                    listener.onUpdate(observable, data);
                }
            }
        };
    }

    @Override
    public void onVideoFallback() {
        if(listener != null) {
            listener.onVideoFallback();
        }
    }

    public void restart() {
        // Ignored in debug mode. Stopping and then starting gives a fresh run, and startService
        // attaches the listeners again.
        if(!isDebug()) {
            stopService();
            startService();
        }
    }

    /**
     * onUpdate gets service updates with their observable, or debug content with a null
     * observable. isDebugContentShown decides whether a debug load goes ahead.
     */
    public interface Listener {

        void onUpdate(Observable observable, Object data);

        boolean isDebugContentShown();

        void onVideoFallback();

    }

}
