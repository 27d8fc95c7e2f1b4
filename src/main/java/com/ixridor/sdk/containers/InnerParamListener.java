package com.ixridor.sdk.containers;

import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;

/**
 * The InnerParamListener interface is used for notify parent container
 * that container wants to update own view parameters.
 */
public interface InnerParamListener {
	Dimen getFullScreenSize();
	Dimen getMaxSize();
	/**
	 * The expand container returns EXPANDED and INLINE; the interstitial returns DEFAULT and
	 * INTERSTITIAL.
	 */
	AdformEnum.State getState();
	AdformEnum.PlacementType getPlacementType();
	void onVisibilityReport(boolean isVisible);
}
