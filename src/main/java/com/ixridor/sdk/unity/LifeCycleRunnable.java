/*
 * Carries one lifecycle event and an ad reference captured at construction. When run, it logs the
 * event and forwards it to the ad's onResume, onPause or destroy. A null ad only logs.
 */
package com.ixridor.sdk.unity;

import com.ixridor.sdk.interfaces.Ad;
import com.ixridor.sdk.network.utils.Log;

public class LifeCycleRunnable implements Runnable {

    private LifeCycleEvent lifeCycleEvent;
    /**
     * Captured when the runnable is built, so an ad assigned to the plugin afterwards is not seen.
     */
    private Ad ad;

    public LifeCycleRunnable(
            LifeCycleEvent lifeCycleEvent,
            Ad ad
    ) {
        this.lifeCycleEvent = lifeCycleEvent;
        this.ad = ad;
    }

    @Override
    public void run() {
        switch (lifeCycleEvent) {
            case RESUME:
                Log.debugWarning("onResume");
                if (ad != null) {
                    ad.onResume();
                }
                break;
            case PAUSE:
                Log.debugWarning("onPause");
                if (ad != null) {
                    ad.onPause();
                }
                break;
            case DESTROY:
                Log.debugWarning("destroy");
                if (ad != null) {
                    ad.destroy();
                }
                break;
        }
    }

    public enum LifeCycleEvent {
        RESUME,
        PAUSE,
        DESTROY
    }

}
