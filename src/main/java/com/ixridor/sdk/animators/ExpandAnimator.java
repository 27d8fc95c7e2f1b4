/*
 * Expand form of the simple ad animator: after each show or hide it queues a switch of the current
 * view to a hardware layer, then keeps only that view after a show or removes every child after a
 * hide.
 */
package com.ixridor.sdk.animators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.utils.Utils;

public class ExpandAnimator extends SimpleAdAnimator {

	public ExpandAnimator(Context context, AdformEnum.AnimationType animationType, Dimen expandDimen, Listener listener) {
		super(context, animationType, expandDimen, listener);
	}

	@Override
	protected void cleanUpAfterShow(final View currentView, View scrapView) {
		// post runs the layer change on a later UI-thread pass, after destroyAllExcept below has
		// already returned.
		post(new Runnable() {
			@Override
			public void run() {
				Utils.setLayerType(currentView, View.LAYER_TYPE_HARDWARE);
			}
		});
		destroyAllExcept(currentView);
	}

	@Override
	protected void cleanUpAfterHide(final View currentView, View scrapView) {
		post(new Runnable() {
			@Override
			public void run() {
				Utils.setLayerType(currentView, View.LAYER_TYPE_HARDWARE);
			}
		});
		removeAllViews();
	}

    @Override
    protected void showAnimated(final View view, ViewGroup.LayoutParams params) {
        super.showAnimated(view, params);
    }

}
