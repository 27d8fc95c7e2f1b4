/*
 * Wraps an InterstitialNativeLoaderController, tracks whether a load is in flight, and reports the
 * outcome to a LoadListener. The constructor creates the native controller and registers
 * nativeLoaderListener on it. load() sets isLoading and hands the contract to the native
 * controller, and each listener callback clears the flag before passing the result on. isLoaded()
 * counts a mediation loader or either native container as a loaded ad, and both load() and show()
 * check it and isLoading first. innerStateListener turns open and close events into broadcasts
 * keyed by the native controller's unique id.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.os.Bundle;

import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.interfaces.InnerStateListener;
import com.ixridor.sdk.interfaces.MediationLoadListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.ContractEntity;
import com.ixridor.sdk.receivers.InterstitialBCReceiver;

public class InterstitialBannerLoaderController {
    public static final String RETAIN_INSTANCE_STATE = "ADFORM_INTERSTITIAL_RETAIN_INSTANCE_STATE";
    transient InterstitialNativeLoaderController interstitialNativeLoaderController;
    transient InterstitialMediationLoader interstitialMediationLoader;
    private transient Context context;
    private boolean isLoading = false;
    private transient LoadListener loadListener;

    /**
     * Reads the unique id when each event fires, so an id changed through setUniqueId is the one
     * broadcast.
     */
    InnerStateListener innerStateListener = new InnerStateListener() {
        @Override
        public void onOpen() {
            context.sendBroadcast(
                    InterstitialBCReceiver.create(interstitialNativeLoaderController.getUniqueId(), InterstitialBCReceiver.commandStart()));
        }

        @Override
        public void onClose() {
            context.sendBroadcast(
                    InterstitialBCReceiver.create(interstitialNativeLoaderController.getUniqueId(), InterstitialBCReceiver.commandFinish()));
        }
    };

    /**
     * The response object is ignored; only the isLoading flag and the success callback are
     * affected.
     */
    MediationLoadListener mediationLoadListener = new MediationLoadListener() {
        @Override
        public void onLoadComplete(Object response) {
            isLoading = false;
            if (loadListener != null) {
                loadListener.onLoadSuccess();
            }
        }
    };

    /**
     * Each outcome clears isLoading before notifying, so a listener that calls load() again from
     * the callback is not turned away as still loading.
     */
    InterstitialNativeLoaderController.Listener nativeLoaderListener = new InterstitialNativeLoaderController.Listener() {
        @Override
        public void onBannerLoadFinish(BaseInnerContainer container) {
            isLoading = false;
            if (loadListener != null) {
                loadListener.onLoadSuccess();
            }
        }

        @Override
        public void onBannerLoadFail(String reason) {
            isLoading = false;
            if (loadListener != null) {
                loadListener.onLoadFail(reason);
            }
        }
    };

    /**
     * The native controller is created once here and gets its listener before any load can start;
     * every other method assumes it is non-null.
     */
    public InterstitialBannerLoaderController(Context context, String uniqueId, LoadListener loadListener, InterstitialNativeLoaderController.InterstitialSettingsListener interstitialSettingsListener) {
        this.context = context;
        this.loadListener = loadListener;
        this.interstitialNativeLoaderController = new InterstitialNativeLoaderController(context, uniqueId, interstitialSettingsListener);
        this.interstitialNativeLoaderController.setListener(nativeLoaderListener);
    }

    /**
     * These lifecycle and state hooks do nothing here.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * True as soon as any one source holds an ad; for example, after a native load fills the inner
     * container, this returns true and load() is skipped until reset() clears it.
     */
    public boolean isLoaded() {
        return interstitialMediationLoader != null
                || interstitialNativeLoaderController.getInnerContainer() != null
                || interstitialNativeLoaderController.getVideoInnerContainer() != null;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Returns silently if nothing is loaded or a load is still running; only the native controller
     * is ever shown from here.
     */
    public void show() {
        if (!isLoaded()) {
            return;
        }
        if (isLoading) {
            return;
        }
        interstitialNativeLoaderController.show();
    }

    /**
     * The flag is set before delegating, so a callback that fires synchronously inside the native
     * load still leaves isLoading false afterwards.
     */
    public void load(ContractEntity contractEntity) {
        if (isLoaded()) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        interstitialNativeLoaderController.load(contractEntity);

    }

    /**
     * Dropping the mediation reference stops isLoaded from counting it.
     */
    public void reset() {
        interstitialNativeLoaderController.reset();
        if (interstitialMediationLoader != null) {
            interstitialMediationLoader.destroy();
        }
        interstitialMediationLoader = null;
    }

    /**
     * These setters pass straight through to the native controller.
     */
    public void setDimOverlayEnabled(boolean flag) {
        interstitialNativeLoaderController.setDimOverlayEnabled(flag);
    }

    public void setUniqueId(String uniqueId) {
        interstitialNativeLoaderController.setUniqueId(uniqueId);
    }

    public void setPresentationStyle(AdformEnum.AnimationType presentationStyle) {
        interstitialNativeLoaderController.setPresentationStyle(presentationStyle);
    }

    /**
     * onLoadFail receives the reason string passed up by the native controller.
     */
    public interface LoadListener {
        void onLoadSuccess();

        void onLoadFail(String reason);
    }

}
