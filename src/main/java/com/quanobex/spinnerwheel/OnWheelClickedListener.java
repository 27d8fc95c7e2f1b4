package com.quanobex.spinnerwheel;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is tapped without scrolling.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when an item is tapped. The wheel does not move by itself.
     *
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of the tapped item
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
