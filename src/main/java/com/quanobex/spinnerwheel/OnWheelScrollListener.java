package com.quanobex.spinnerwheel;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when the user starts dragging the wheel.
     *
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingStarted(AbstractWheel wheel);

    /**
     * Callback method to be invoked when the wheel has come to rest on an item after a drag or a
     * fling.
     *
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingFinished(AbstractWheel wheel);
}
