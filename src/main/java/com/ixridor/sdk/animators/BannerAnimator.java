/*
 * Banner form of the simple ad animator: once a show finishes it keeps only the newly shown child,
 * and once a hide finishes it passes itself to Utils.destroyAllInner.
 */
package com.ixridor.sdk.animators;

import android.content.Context;
import android.view.View;

import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.utils.Utils;

public class BannerAnimator extends SimpleAdAnimator {

	public BannerAnimator(Context context, AdformEnum.AnimationType animationType, Dimen expandDimen, Listener listener) {
		super(context, animationType, expandDimen, listener);
	}

    /**
     * The cast expects child 0 to be a BaseInnerContainer; any other view type throws
     * ClassCastException.
     */
    @Override
    public BaseInnerContainer getShown() {
        return (BaseInnerContainer) super.getShown();
    }

	@Override
	protected void cleanUpAfterShow(View currentView, View scrapView) {
		destroyAllExcept(currentView);
	}

	@Override
	protected void cleanUpAfterHide(View currentView, View scrapView) {
		Utils.destroyAllInner(this);
	}
	
}
