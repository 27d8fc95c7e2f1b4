/*
 * Hosts a third-party mediated ad view. The constructor builds the view by reflection from the
 * class that an AdformMediationCreation supplies, hands it the shared MediationResponse callback
 * and adds it as a child. Network callbacks come back through that response object: the first
 * completed load goes to the loader listener, and open and close go to the state listener. Resume,
 * pause and destroy are forwarded by reflection to same-named no-argument methods on the mediated
 * object. Both listeners therefore need to be set before load is called.
 */
package com.ixridor.sdk.containers;

import android.content.Context;
import android.view.View;

import com.ixridor.sdk.interfaces.AdformMediationCreation;
import com.ixridor.sdk.interfaces.InnerLoaderListener;
import com.ixridor.sdk.interfaces.InnerStateListener;
import com.ixridor.sdk.interfaces.MediationResponse;
import com.ixridor.sdk.network.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class to work with mediated content
 */
public class MediationContainer extends BaseInnerContainer {
    /**
     * Guards the loader notification so that only the first onLoadComplete from the mediated
     * network is passed on; later completions are ignored.
     */
    private boolean firstLoad = true;
    private final Object mediatedObject;
    private InnerStateListener innerStateListener;
    private AdformMediationCreation mediationCreation;
    private InnerLoaderListener innerLoaderListener;

    /**
     * A single callback object shared with the mediated network; it reads the listener fields at
     * call time, so listeners set after construction are still reached.
     */
    private final MediationResponse mediationResponse = new MediationResponse() {
        @Override
        public void onLoadFailed(String errorReason) {
            Log.debugError("Error loading mediation:" + errorReason);
        }

        @Override
        public void onLoadComplete() {
            if (firstLoad) {
                firstLoad = false;
                innerLoaderListener.onLoadComplete(MediationContainer.this);
            }
        }

        @Override
        public void onOpen() {
            innerStateListener.onOpen();
        }

        @Override
        public void onClose() {
            innerStateListener.onClose();
        }
    };

    public MediationContainer(Context context, AdformMediationCreation mediationCreation) throws
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        super(context);
        this.mediationCreation = mediationCreation;
        // The mediated class must have a public constructor taking a Context and must be a View,
        // because the instance is cast and added as a child below.
        mediatedObject = mediationCreation.getMediationClass().getConstructor(Context.class).newInstance(getContext());
        mediationCreation.prepareMediationId(mediatedObject, "YOUR_AD_UNIT_ID");
        mediationCreation.prepareMediationNetwork(mediatedObject, mediationResponse);
        addView((View) mediatedObject);
    }

    public void setInnerLoaderListener(InnerLoaderListener innerLoaderListener) {
        this.innerLoaderListener = innerLoaderListener;
    }

    public void setInnerStateListener(InnerStateListener innerStateListener) {
        this.innerStateListener = innerStateListener;
    }

    @Override
    protected void initView() {

    }

    public void load() {
        mediationCreation.load(mediatedObject);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Looked up by name on the runtime class, so only mediated views with a public
            // no-argument resume method are resumed; others are left as they are.
            Method method = mediatedObject.getClass().getMethod("resume");
            method.invoke(mediatedObject);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Method method = mediatedObject.getClass().getMethod("pause");
            method.invoke(mediatedObject);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }

    }

    @Override
    public void updateParams(int... queryIds) {
        // Mediated content has no parameters to push, so any update counts as ready at once.
        if (innerLoaderListener != null) {
            innerLoaderListener.onReady(this);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Children are detached before the mediated view's own destroy method runs.
        removeAllViews();
        try {
            Method method = mediatedObject.getClass().getMethod("destroy");
            method.invoke(mediatedObject);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

}
