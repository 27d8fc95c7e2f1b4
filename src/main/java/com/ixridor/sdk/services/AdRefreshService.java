/*
 * Runs a repeating ad request cycle on top of ObservableService. Each FullContractNetworkTask
 * takes its URL properties and JSON body from the ContractParameterListener. On success, the
 * refresh interval, banner size and impression URL are stored from the response, observers receive
 * the entity, and the next request is scheduled. VAST wrapper responses are handed to a
 * VastWrapperController, which reports back through onVastWrapperResponse or onVastWrapperError.
 * Pausing records how long remains until the next request so that resuming can reschedule it.
 * Failures notify observers and schedule another request, unless a video response qualifies for
 * the fallback path through VideoFallbackListener.
 */
package com.ixridor.sdk.services;

import com.ixridor.sdk.AdformSDK;
import com.ixridor.sdk.controllers.AbsLoaderController;
import com.ixridor.sdk.controllers.VastWrapperController;
import com.ixridor.sdk.entities.ObservableService;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.interfaces.ContractParameterListener;
import com.ixridor.sdk.network.builders.RequestPropertyBuilder2;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.BannerSizeEntity;
import com.ixridor.sdk.network.network.ContractResponse;
import com.ixridor.sdk.network.network.ErrorListener;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.network.SuccessListener;
import com.ixridor.sdk.network.tasks.ContractNetworkTask;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.tasks.FullContractNetworkTask;

import java.io.Serializable;

public class AdRefreshService extends ObservableService implements Serializable, VastWrapperController.VastWrapperServiceListener {

	/**
	 * Lower bound for the delay used when resuming, in the same units as getCurrent.
	 */
	public static final int DEFAULT_DELAY = 1000;
    public static final boolean DEBUG = false;

    /**
     * Absolute time, from getCurrent, at which the pending request is due; onPauseService
     * subtracts the current time from it.
     */
    protected long timerStop;

    protected long timerPauseOffset = 0;

    /**
     * Refresh interval from the last response, in seconds: -1 means none was given (a 30-second
     * default applies), 0 means load once and then freeze, and a positive value is the wait before
     * the next request.
     */
    protected long contractRefreshInterval = -1;

    protected String contractImpressionUrl;

    protected BannerSizeEntity bannerSize;

    transient protected ContractParameterListener contractParameterListener;

    protected transient VideoFallbackListener videoFallbackListener;

    protected transient AbsLoaderController.ParamListener paramListener;

    /**
     * Transient, so these are null after deserialization; getRequest and onSuccess recreate them
     * when missing.
     */
    transient SuccessListener successListener = createSuccessListener();

    transient ErrorListener errorListener = createErrorListener();

    transient protected VastWrapperController mVastWrapperController = createVastWrapperController();

    protected void scheduleNextGetInfo() {

        long delay = 0;

        if(contractRefreshInterval > -1) {
            delay = contractRefreshInterval;
        }

        // single refresh
        if (contractRefreshInterval == 0) {
            freezeService();
            return;
        }

        // 30 seconds by default
        if(contractRefreshInterval == -1) {
            delay = 30;
        }

        // Reached only when the interval is negative but not -1, which leaves delay at 0. Once
        // requestSequenceNumber is above zero, the service freezes instead of repeating requests
        // with no wait.
        if(delay == 0 && requestSequenceNumber > 0){
            freezeService();
            return;
        }

        // The interval is in seconds and is multiplied by 1000, so an interval of 15 schedules the
        // request 15000 units ahead. timerStop is stored so that a pause can measure the time
        // left.
        timerStop = getCurrent() + delay * 1000;
        scheduleRequest(getRequest(), timerStop - getCurrent());
    }

    protected FullContractNetworkTask getRequest() {

        if (successListener == null) {
            successListener = createSuccessListener();
        }

        if (errorListener == null) {
            errorListener = createErrorListener();
        }

        FullContractNetworkTask task = new FullContractNetworkTask(getUrlProperties());
        task.setSuccessListener(successListener);
        task.setErrorListener(errorListener);

        return task;
    }

    /**
     * Returns null when there is no listener, when the listener has no URL builder, or when
     * building throws IllegalArgumentException, which is logged.
     */
    String getUrlProperties() {
        if (contractParameterListener != null) {
            try {
                if(contractParameterListener.getUrlProperties() == null){
                    return null;
                }

                return contractParameterListener.getUrlProperties().build();
            } catch (IllegalArgumentException e) {
                Log.e(e.getMessage());
            }
        }
        return null;
    }

    protected void resetParams(){
        contractRefreshInterval = -1;
        contractImpressionUrl = null;
    }

    @Override
    protected FullContractNetworkTask doBeforeExecution(FullContractNetworkTask task) {
        try {
            if (contractParameterListener != null) {
                RequestPropertyBuilder2 requestPropertyBuilder2 = contractParameterListener.getRequestProperties();
                String data = requestPropertyBuilder2.build();
                Log.debugWarning("Request params: " + data);
                task.setCustomDataSet(requestPropertyBuilder2.hasCustomData());
                task.setJsonEntity(data);
            } else {
                // no request properties
                return null;
            }
        } catch (IllegalArgumentException e) {
            Log.e(e.getMessage());
            return null;
        }

        return task;
    }

    @Override
    protected void onStartService() {
        // The first request is scheduled with no delay; later ones go through scheduleNextGetInfo.
        scheduleRequest(getRequest(), 0);
    }

    @Override
    protected void onStopService() {
        // Clearing the interval means a restarted service uses the 30-second default until a new
        // response sets one.
        resetParams();        
        if(mVastWrapperController != null){
        	mVastWrapperController.onStopService();
        }
    }

    @Override
    protected void onPauseService() {
        // store left timer value
        timerPauseOffset = timerStop - getCurrent();
        if(mVastWrapperController != null){
        	mVastWrapperController.onPauseService();
        }
    }

    @Override
    protected void onFreezeService() {
    }

    @Override
    protected void onResumeService() {
        // Restart scheduler with the time that was left of the previous delay
        long requestDelay = timerPauseOffset;

        // If 400 was left at pause, the resume waits 1000; if 5000 was left, it waits 5000.
        if (requestDelay <= DEFAULT_DELAY){
            requestDelay = DEFAULT_DELAY;
        }

        timerStop = getCurrent() + requestDelay;
        scheduleRequest(getRequest(), requestDelay);
    }

    private void notifyError(NetworkError error){
        setChanged();
        notifyObservers(error);
    }

    public int getLoadCount(){
        return requestSequenceNumber;
    }

    @Override
    public Status getStatus() {
        return super.getStatus();
    }

    public String getContractImpressionUrl() {
        return contractImpressionUrl;
    }

    public void setContractParameterListener(ContractParameterListener contractParameterListener) {
        this.contractParameterListener = contractParameterListener;
    }


    private SuccessListener createSuccessListener() {
        return new SuccessListener() {
            @Override
            public void onSuccess(NetworkTask task, NetworkResponse response) {
                //refresh info received here;
                ContractResponse<Object> contractResponse = (ContractResponse<Object>) response;
                AdformEnum.BannerType bannerType = contractResponse.getBannerType();

                // Values from the previous response are cleared first, so a response without an ad
                // entity leaves the interval at -1. Without a listener, the method returns before
                // notifying or scheduling, which ends the cycle.
                resetParams();
                if (contractParameterListener == null){
                    return;
                }
                // Custom data is marked as sent only after a successful response to a request that
                // carried it.
                if(((ContractNetworkTask)task).isCustomDataSet()){
                    AdformSDK.setCustomDataAsSent();
                }

                if (contractResponse.getEntity() != null) {
                    if(contractResponse.getEntity() instanceof AdServingEntity ){
                        AdServingEntity webResponse = (AdServingEntity) contractResponse.getEntity();
                        if(webResponse.getAdEntity() != null) {
                            contractRefreshInterval = webResponse.getAdEntity().getRefreshInterval();
                            bannerSize = webResponse.getAdEntity().getBannerSizeEntity();
                        }

                        contractImpressionUrl = AdServingEntity.getImpressionUrl(webResponse);
                    }else if(contractResponse.getEntity() instanceof VASTRoot){
                        VASTRoot vastRoot = (VASTRoot) contractResponse.getEntity();
                        if(mVastWrapperController == null){
                        	mVastWrapperController = createVastWrapperController();
                        }                    
                        
                        // A wrapper returns here without notifying or scheduling; the cycle
                        // continues through the controller's callbacks.
                        if(mVastWrapperController.isVastWrapper(vastRoot)){
                        	mVastWrapperController.loadWrapper(vastRoot, true);
                        	return;
                        }
                        
                    }

                    triggerObservers(contractResponse.getEntity());
                    scheduleNextGetInfo();
                } else {
                    // A response with no entity is retried without a NetworkError, so observers
                    // are not told of an error. A video banner type may switch to the fallback.
                    retryRequest(null, bannerType);
                }
            }
        };
    }
    
    private VastWrapperController createVastWrapperController() {
	   VastWrapperController vastWrapperController = new VastWrapperController();
	   // Registers this service so that wrapper results come back through onVastWrapperResponse
	   // and onVastWrapperError.
	   vastWrapperController.setListener(this);
	   return vastWrapperController;	
	}

    private ErrorListener createErrorListener() {
        // Callback. Resets the state and retries the request
        return new ErrorListener() {
            @Override
            public void onError(NetworkTask task, NetworkError error) {
                // As on success, a missing listener stops the cycle. Passing a null banner type
                // means network errors never take the video fallback branch.
                resetParams();

                if(contractParameterListener == null){
                    return;
                }
                retryRequest(error, null);
            }
        };
    }

    void retryRequest(NetworkError error, AdformEnum.BannerType bannerType){
        // The fallback applies only to VIDEO responses when a fallback master tag id other than -1
        // is set and the current load is not already the fallback. In that case the listener is
        // told and a new request is sent at once, with no observer notification.
        if (
                bannerType == AdformEnum.BannerType.VIDEO &&
                        paramListener != null &&
                        paramListener.getFallbackMasterTagId() != -1 &&
                        !paramListener.isThisFallback()
                ) {

            onVideoFallback();
            scheduleRequest(getRequest(), 0);
        } else {
            if(error != null){
                notifyError(error);
            }
            scheduleNextGetInfo();
        }
    }

    public void setParamListener(AbsLoaderController.ParamListener listener){
        paramListener = listener;
    }

    void onVideoFallback(){
        if(videoFallbackListener != null){
            videoFallbackListener.onVideoFallback();
        }
    }

    public void setVideoFallbackListener(VideoFallbackListener videoFallbackListener) {
        this.videoFallbackListener = videoFallbackListener;
    }

    @Override
    public void onVastWrapperResponse(VASTRoot vastRoot) {
        triggerObservers(vastRoot);
        scheduleNextGetInfo();
    }

    @Override
    public void onVastWrapperError(NetworkError error) {
        // Observers get the error, but nothing here schedules another request.
        notifyError(error);
        
    }

    /**
     * Called from retryRequest just before the immediate re-request on the video fallback branch.
     */
    public interface VideoFallbackListener{
        void onVideoFallback();
    }
}
