/*
 * Interstitial form of the simple ad animator: an animated show queues a hardware layer for the
 * incoming view, a finished show keeps only that view, and a finished hide removes every child.
 */
package com.ixridor.sdk.animators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.utils.Utils;

public class InterstitialAnimator extends SimpleAdAnimator {

	public InterstitialAnimator(Context context, AdformEnum.AnimationType animationType, Dimen expandDimen, Listener listener) {
		super(context, animationType, expandDimen, listener);
		this.listener = listener;
	}
	

	@Override
	protected void showAnimated(final View view, ViewGroup.LayoutParams params) {
		// Posted, so the layer change runs on a later UI-thread pass, after super.showAnimated has
		// added the view.
		post(new Runnable() {
			@Override
			public void run() {
				Utils.setLayerType(view, View.LAYER_TYPE_HARDWARE);
			}
		});
		super.showAnimated(view, params);
	}

	@Override
	protected void cleanUpAfterShow(View currentView, View scrapView) {
		destroyAllExcept(currentView);
	}

	@Override
	protected void cleanUpAfterHide(View currentView, View scrapView) {
		removeAllViews();
	}
	
}
