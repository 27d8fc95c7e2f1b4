/*
 * Supplies the ad interval and ad layout parameters used by the recycler adapter wrapper.
 */
package com.ixridor.sdk.pub.adapters;

import android.widget.RelativeLayout;

public interface AdformRecyclerViewAdParams {
    int showAdEveryNTime();
    RelativeLayout.LayoutParams createAdRelativeLayoutParams();
}
