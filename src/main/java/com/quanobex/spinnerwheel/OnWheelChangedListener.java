package com.quanobex.spinnerwheel;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever the current wheel item is changed, by scrolling or
 * by code.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when the current item changed
     *
     * @param wheel
     *            the wheel view whose state has changed
     * @param oldValue
     *            the old value of current item
     * @param newValue
     *            the new value of current item
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
