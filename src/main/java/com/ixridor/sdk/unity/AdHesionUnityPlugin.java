/*
 * Bridges calls from Unity to an AdHesion view laid over the activity. The constructor posts a
 * runnable that builds a full-screen RelativeLayout, creates the ad with its master tag and adds
 * the layout as extra content. Setters and showAd post later runnables to the same main-thread
 * handler, which runs them in posting order, so they act on the ad that setup created. The two
 * getters read the ad directly on the calling thread.
 */
package com.ixridor.sdk.unity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.pub.views.AdHesion;

public class AdHesionUnityPlugin extends BaseUnityPlugin {

    public void setShowCloseButton(final boolean showCloseButton) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((AdHesion)ad).setShowCloseButton(showCloseButton);
            }
        });
    }

    public void setHideOnSwipe(final boolean hideOnSwipe) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((AdHesion)ad).setHideOnSwipe(hideOnSwipe);
            }
        });
    }

    /**
     * Runs on the caller's thread, so a value passed to a setter whose runnable is still queued is
     * not yet reflected here.
     */
    public boolean isHideOnSwipe() {
      return ((AdHesion)ad).isHideOnSwipe();
    }

    public boolean isShowCloseButton() {
        return ((AdHesion)ad).isShowCloseButton();
    }

    public void setPosition(final int position) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdHesion ad = (AdHesion) AdHesionUnityPlugin.this.ad;
                // Only 0 selects TOP; every other value, such as 1 or -1, selects BOTTOM.
                if (position == 0) {
                    ad.setAdPositionType(AdformEnum.AdPositionType.TOP);
                } else {
                    ad.setAdPositionType(AdformEnum.AdPositionType.BOTTOM);
                }
            }
        });
    }

    public void showAd() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                AdHesion ad = (AdHesion) AdHesionUnityPlugin.this.ad;
                // Clearing the container first lets repeated showAd calls add the same ad view
                // again, since addView rejects a view that still has a parent.
                relativeLayout.removeAllViews();
                ad.setLayoutParams(createAbsoluteLayoutParams());
                ad.loadAd();
                relativeLayout.addView(ad);
            }
        });
    }

    /**
     * Makes the ad match its parent in both directions, so it spans the whole full-screen
     * container.
     */
    private static RelativeLayout.LayoutParams createAbsoluteLayoutParams() {
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        return lp;
    }

    public AdHesionUnityPlugin(final Activity activity, final int masterTag) {
        super(activity);
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                relativeLayout = new RelativeLayout(activity);
                ad = new AdHesion(activity);
                ad.setMasterTagId(masterTag);
                activity.addContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
