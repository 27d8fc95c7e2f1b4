/*
 * Holds the state shared by the Unity ad bridges: the activity, the ad, its RelativeLayout
 * container and a handler bound to the activity's main looper. Most setters wrap the call to the
 * ad in a runnable posted to that handler. They therefore run in posting order, after the
 * subclass's setup runnable has created the ad. A few setters go through runOnUiThread instead,
 * and the getters read the ad on the calling thread. Lifecycle calls are forwarded through
 * LifeCycleRunnable, and dispose detaches the container from its parent.
 */
package com.ixridor.sdk.unity;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixridor.sdk.controllers.VideoSettings;
import com.ixridor.sdk.interfaces.Ad;
import com.ixridor.sdk.interfaces.AdListener;
import com.ixridor.sdk.interfaces.AdStateListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.utils.AdSize;
import com.ixridor.sdk.utils.SmartAdSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public abstract class BaseUnityPlugin implements UnityAd {

    /**
     * Set by a subclass's setup runnable on the main thread, so it is null until that runnable has
     * run.
     */
    protected Ad ad;

    protected final Activity activity;

    protected RelativeLayout relativeLayout;
    protected Handler mainHandler;

    public void onResume() {
        // The ad reference is read now, when onResume is called, not when the runnable runs.
        // Because of the 350 ms delay, a pause or destroy posted within that window reaches the ad
        // before this resume does.
        mainHandler.postDelayed(new LifeCycleRunnable(LifeCycleRunnable.LifeCycleEvent.RESUME, ad), 350);
    }

    public void onPause() {
        mainHandler.post(new LifeCycleRunnable(LifeCycleRunnable.LifeCycleEvent.PAUSE, ad));
    }

    public void onDestroy() {
        mainHandler.post(new LifeCycleRunnable(LifeCycleRunnable.LifeCycleEvent.DESTROY, ad));
    }

    public void setListener(final AdListener adListener) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ad.setListener(adListener);
            }
        });
    }

    public void setStateListener(final AdStateListener stateListener) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ad.setStateListener(stateListener);
            }
        });
    }

    public class AdSizeRunnable implements Runnable {

        private int width;
        private int height;
        private boolean isSmart;

        public AdSizeRunnable(int width, int height, boolean isSmart) {
            this.width = width;
            this.height = height;
            this.isSmart = isSmart;
        }

        @Override
        public void run() {
            if (ad != null) {
                // When isSmart is true, width and height are ignored and a SmartAdSize is set
                // instead.
                if (isSmart) {
                    ad.setAdSize(new SmartAdSize());
                } else {
                    ad.setAdSize(new AdSize(width, height));
                }
            }
        }
    }

    public void setAdSize(int width, int height, boolean isSmart) {
        mainHandler.post(new AdSizeRunnable(width, height, isSmart));
    }

    public void setAdditionalDimensionsEnabled(final boolean enabled) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ad.setEnabledAdditionalDimensions(enabled);
            }
        });
    }

    public boolean isAdditionalDimensionsEnabled() {
        // Reads the ad on the calling thread, so the result reflects only setters whose runnables
        // have already run.
        return ad.isEnabledAdditionalDimensions();
    }

    public ArrayList<AdSize> getSupportedDimensions() {
        // Returns null when the ad has no supported sizes. Otherwise the array is copied into a
        // new ArrayList, so changes to the returned list do not reach the ad.
        if (ad.getAdSupportedSizes() == null) {
            return null;
        }

        return new ArrayList<AdSize>(Arrays.asList(ad.getAdSupportedSizes()));
    }

    public void setSupportedDimensions(final ArrayList<AdSize> adSizes) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // The list is converted only when the runnable runs, so changes made to it after
                // the call, and before that point, are included.
                AdSize[] array = adSizes.toArray(new AdSize[adSizes.size()]);
                ad.setSupportedSizes(array);
            }
        });
    }

    public void setDebug(final boolean debugEnabled) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    ad.setDebugMode(debugEnabled);
                }
            }
        });
    }

    public void setAdTag(final String adTag) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    ad.setAdTag(adTag);
                }
            }
        });
    }

    public void setAdTransitionStyle(final int type) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    // The Unity integer is mapped to an animation type by parseUnityType. The
                    // modal presentation style below uses the same mapping.
                    ad.setBannerAnimationType(AdformEnum.AnimationType.parseUnityType(type));
                }
            }
        });
    }

    public void setModalPresentationStyle(final int type) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    ad.setModalPresentationStyle(AdformEnum.AnimationType.parseUnityType(type));
                }
            }
        });
    }

    public void setKeyValues(final HashMap<String, String> keyValues) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    ad.setKeyValues(keyValues);
                }
            }
        });
    }

    public void setKeywords(final ArrayList<String> keywords) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    ad.setKeywords(keywords);
                }
            }
        });
    }

    public void setFallbackMasterTag(final int fallBackMasterTag) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    ad.setFallbackMasterTagId(fallBackMasterTag);
                }
            }
        });
    }

    public int getFallbackMasterTag() {
        return ad.getFallbackMasterTagId();
    }

    @Override public void setVideoCloseOnComplete(final boolean closeOnComplete) {

        mainHandler.post(new Runnable() {

            @Override public void run() {
                if (ad != null) {
                    ad.setVideoCloseOnComplete(closeOnComplete);
                }
            }
        });
    }

    @Override public void setVideoMuteOnInit(final boolean muteOnInit) {
        // runOnUiThread runs the body at once when called on the UI thread and posts it otherwise.
        // Unlike the handler-posted setters, it can therefore run before runnables queued earlier,
        // including setup. The null check covers that case.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    ad.setVideoMuteOnInit(muteOnInit);
                }
            }
        });
    }

    @Override public void setVideoCloseButtonShowBehavior(final int behavior) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    ad.setVideoCloseButtonShowBehavior(VideoSettings.CloseButtonShowBehavior.parseType(behavior));
                }
            }
        });
    }

    @Override public void setVideoPlayerSkinType(final int skinType) {
        activity.runOnUiThread(new Runnable() {

            @Override public void run() {
                if (ad != null) {
                    ad.setVideoPlayerSkinType(AdformEnum.VideoPlayerSkinType.parseType(skinType));
                }
            }
        });
    }

    /**
     * Each video getter returns false or 0 when no ad exists yet, instead of reading the ad.
     */
    @Override public boolean getVideoCloseOnComplete() {
        if (ad != null) {
            return ad.isCloseOnComplete();
        }
        return false;
    }

    @Override public boolean getVideoMuteOnInit() {
        if (ad != null) {
            return ad.isMuteOnInit();
        }
        return false;
    }

    @Override public int getVideoCloseButtonShowBehavior() {
        if (ad != null) {
            // Returns the enum's integer value, or 0 when no ad exists yet.
            return ad.getCloseButtonShowBehavior().getValue();
        }
        return 0;
    }

    @Override public int getVideoPlayerSkinType() {
        if (ad != null) {
            return ad.getVideoPlayerSkinType().getValue();
        }
        return 0;
    }

    @Override public void setDimOverlayEnabled(final boolean dimOverlayEnabled) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    ad.setDimOverlayEnabled(dimOverlayEnabled);
                }
            }
        });
    }

    public BaseUnityPlugin(final Activity activity) {
        this.activity = activity;
        // The handler uses the activity's main looper, so every runnable posted to it runs on the
        // UI thread. Subclasses post their setup through it right after this constructor returns.
        this.mainHandler = new Handler(activity.getMainLooper());
    }

    public void dispose() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Both must exist, which is true once setup has run. The container is emptied and
                // then removed from the parent it was added to with addContentView.
                if (ad != null && relativeLayout != null) {
                    relativeLayout.removeAllViews();
                    ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                }
            }
        });
    }
}
