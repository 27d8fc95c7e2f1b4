package com.ixridor.sdk.pager;

import android.view.MotionEvent;

/**
 * Receives the touches of a pager that shows an ad between its pages.
 */
public interface TouchHandler {
    boolean isAdReady();

    /** Returns true when the pager should handle the touch itself. */
    boolean handleTouch(MotionEvent motionEvent);
}
