/*
 * Stand-in for the android-wheel widget's change listener (the wheel library is not served by any
 * registry here): the one callback WheelDatePicker implements.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    /**
     * Called when the current item of the wheel changes.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
