/*
 * Shared wheel listener that stops the wheel scrolling every time its value changes.
 */
package com.calnovel.home

import com.quanobex.spinnerwheel.AbstractWheel
import com.quanobex.spinnerwheel.OnWheelChangedListener

object WeekMonthWheelChangeListener: OnWheelChangedListener{
    override fun onChanged(wheel: AbstractWheel, oldValue: Int, newValue: Int) {
        wheel.stopScrolling()
    }
}
