/*
 * Loads an ad contract over the network and reports the result to one Listener. load reads the
 * JSON body, URL parameters and custom-data flag from the hooked ContractParameterListener, then
 * builds a FullContractNetworkTask through getContractTask and runs it. On success the entity goes
 * straight to the Listener, unless it is a VAST wrapper; a wrapper goes to the shared
 * VastWrapperController, whose result returns through onVastWrapperResponse or onVastWrapperError.
 * Every failure ends in onLoadFail with a message.
 */
package com.ixridor.sdk.controllers;

import com.ixridor.sdk.AdformSDK;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.interfaces.ContractParameterListener;
import com.ixridor.sdk.network.entities.ContractEntity;
import com.ixridor.sdk.network.network.ErrorListener;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.network.SuccessListener;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.tasks.FullContractNetworkTask;

public class AdLoadService implements VastWrapperController.VastWrapperServiceListener {

    private Listener listener;

    protected transient ContractParameterListener contractParameterListener;

    private transient AbsLoaderController.ParamListener paramListener;

    protected transient VastWrapperController mVastWrapperController;

    /**
     * The service registers itself as the wrapper controller's listener, so wrapper results that
     * arrive later reach this service's Listener.
     */
    public AdLoadService() {
        mVastWrapperController = new VastWrapperController();
        mVastWrapperController.setListener(this);
    }

    /**
     * setContractParameterListener must be called first; without it the load fails at once and no
     * request is sent. Each call builds and runs a new task.
     */
    public void load() {
        if (contractParameterListener == null) {
            reportFail("Contract parameter provider is not hooked!");
            return;
        }

        boolean isCustomDataSet;

        String paramsBody;

        String urlParams;

        // All three values are read before any task is built. If a builder throws
        // IllegalArgumentException or NullPointerException, the load ends in onLoadFail and no
        // request is sent. Only the IllegalArgumentException message is kept in the failure text.
        try {
            isCustomDataSet = contractParameterListener.getRequestProperties().hasCustomData();
            paramsBody = contractParameterListener.getRequestProperties().build();
            urlParams = contractParameterListener.getUrlProperties().build();
        } catch (IllegalArgumentException e) {
            reportFail("Error getting request parameters. " + e.getMessage());
            return;
        } catch (NullPointerException e) {
            reportFail("Error getting request parameters. ");
            return;
        }

        FullContractNetworkTask networkTask = getContractTask(paramsBody, urlParams, isCustomDataSet);

        networkTask.execute();
    }

    /**
     * Protected, so a subclass can supply a differently configured task. The task stores the
     * custom-data flag so the success handler can read it back.
     */
    protected FullContractNetworkTask getContractTask(String paramsBody, String urlParams, boolean isCustomDataSet) {
        Log.debugWarning("Generated params: " + paramsBody);

        FullContractNetworkTask networkTask = new FullContractNetworkTask(urlParams);

        networkTask.setJsonEntity(paramsBody);

        networkTask.setCustomDataSet(isCustomDataSet);

        networkTask.setSuccessListener(successListener);
        networkTask.setErrorListener(errorListener);

        return networkTask;
    }

    /**
     * Logs the message even when no Listener is set.
     */
    private void reportFail(String message) {
        if (listener != null) {
            listener.onLoadFail(message);
        }

        Log.e(message);
    }

    public void setContractParameterListener(ContractParameterListener contractParameterListener) {
        this.contractParameterListener = contractParameterListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setParamListener(AbsLoaderController.ParamListener paramListener) {
        this.paramListener = paramListener;
    }

    private SuccessListener<ContractEntity> successListener = new SuccessListener<ContractEntity>() {
        @Override
        public void onSuccess(NetworkTask task, NetworkResponse<ContractEntity> response) {
            // A null response or entity ends the load with a failure callback.
            if (response == null) {
                reportFail("Error loading contract. Empty response");
                return;
            }

            if (response.getEntity() == null) {
                reportFail("Error loading contract. Empty response");
                return;
            }

            // The cast holds because successListener is private and only getContractTask attaches
            // it to a task. Custom data is marked as sent only after a non-empty response.
            if (((FullContractNetworkTask) task).isCustomDataSet()) {
                AdformSDK.setCustomDataAsSent();
            }

            // A VAST wrapper is not delivered here. The method returns after starting the wrapper
            // load, and the Listener hears later through onVastWrapperResponse or
            // onVastWrapperError. Non-VAST entities and non-wrapper VAST go straight to
            // onLoadSuccess.
            if (response.getEntity() instanceof VASTRoot) {
                VASTRoot vastRoot = (VASTRoot) response.getEntity();

                if (mVastWrapperController.isVastWrapper(vastRoot)) {
                    mVastWrapperController.loadWrapper(vastRoot, true);
                    return;
                }
            }


            if (listener != null) {
                listener.onLoadSuccess(response.getEntity());
            }
        }
    };

    private ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onError(NetworkTask task, NetworkError error) {
            // A null error message becomes an empty suffix, so the text reads "Error loading
            // contract. " and never contains "null".
            reportFail("Error loading contract. " + (error.getMessage() != null ? error.getMessage() : ""));
        }
    };

    @Override
    public void onVastWrapperResponse(VASTRoot vastRoot) {
        if (listener != null) {
            listener.onLoadSuccess(vastRoot);
        }
    }

    @Override
    public void onVastWrapperError(NetworkError wrapperError) {
        if (listener != null) {
            // Unlike reportFail, this path does not log. A null error yields the generic text
            // "Vast wrapper error".
            String statusMessage = wrapperError != null ? wrapperError.getMessage() : "Vast wrapper error";
            listener.onLoadFail(statusMessage);
        }
    }

    public interface Listener {
        void onLoadSuccess(ContractEntity contractEntity);

        void onLoadFail(String statusMessage);
    }
}
