/*
 * Creates a mediated ad object by reflection from the class supplied by AdformMediationCreation,
 * passing the Context to its constructor. The creation object then configures the mediated object
 * and attaches mediationResponse to it. mediationResponse forwards load completion, together with
 * the mediated object, to MediationLoadListener, and forwards open and close to
 * InnerStateListener. The lifecycle and show calls look up public no-argument methods on the
 * mediated object by name.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;

import com.ixridor.sdk.interfaces.AdformMediationCreation;
import com.ixridor.sdk.interfaces.InnerStateListener;
import com.ixridor.sdk.interfaces.MediationLoadListener;
import com.ixridor.sdk.interfaces.MediationResponse;

import java.lang.reflect.InvocationTargetException;

public class InterstitialMediationLoader {
    private final MediationResponse mediationResponse;
    private AdformMediationCreation mediationCreation;
    private final Object mediatedObject;
    private MediationLoadListener mediationLoadListener;
    private InnerStateListener innerStateListener;


    public InterstitialMediationLoader(Context context, AdformMediationCreation mediationCreation) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The callbacks read the listener fields when they fire, so listeners set after
        // construction still receive them.
        mediationResponse = new MediationResponse() {
            @Override
            public void onLoadComplete() {
                if (mediationLoadListener != null) {
                    mediationLoadListener.onLoadComplete(mediatedObject);
                }
            }

            @Override
            public void onLoadFailed(String reason) {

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
        this.mediationCreation = mediationCreation;
        // Fails with one of the declared reflection exceptions if the class has no public
        // constructor taking a Context or if instantiation throws.
        mediatedObject = mediationCreation.getMediationClass().getConstructor(Context.class).newInstance(context);
        mediationCreation.prepareMediationId(mediatedObject, "/0000000000/AD_UNIT_ID_PLACEHOLDER");
        // The mediated object must already exist here; this call links its network callbacks to
        // mediationResponse.
        mediationCreation.prepareMediationNetwork(mediatedObject, mediationResponse);

    }

    public void setMediationLoadListener(MediationLoadListener mediationLoadListener) {
        this.mediationLoadListener = mediationLoadListener;
    }

    public void setInnerStateListener(InnerStateListener innerStateListener) {
        this.innerStateListener = innerStateListener;
    }

    /**
     * Completion is reported later through mediationResponse.onLoadComplete, not returned from
     * this call.
     */
    public void load() {
        mediationCreation.load(mediatedObject);
    }

    // Lifecycle methods are optional on the mediated object, so lookup failures are ignored.
    public void onResume() {
        try {
            mediatedObject.getClass().getMethod("resume").invoke(mediatedObject);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    public void onPause() {
        try {
            mediatedObject.getClass().getMethod("pause").invoke(mediatedObject);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    /**
     * Handles lookup and call failures in the same silent way as pause and resume.
     */
    public void destroy() {
        try {
            mediatedObject.getClass().getMethod("destroy").invoke(mediatedObject);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    /**
     * Unlike the lifecycle methods, a failure here prints its stack trace instead of being
     * ignored.
     */
    public void show() {
        try {
            mediatedObject.getClass().getMethod("show").invoke(mediatedObject);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
