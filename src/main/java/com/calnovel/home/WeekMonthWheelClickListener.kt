/*
 * Handles taps on the week/month wheel by moving the fragment's wheel to the tapped item and
 * posting, 100 ms later, a pregnancy or child update chosen by callFor; only pregnancy taps also
 * report an event, and other callFor values do nothing.
 */
package com.calnovel.home

import android.os.Handler
import com.quanobex.spinnerwheel.AbstractWheel
import com.quanobex.spinnerwheel.OnWheelClickedListener
import com.calnovel.MyApplication

internal class WeekMonthWheelClickListener(
    val fragment: HomePregAndChildProfileFragment
) : OnWheelClickedListener {

    override fun onItemClicked(wheel: AbstractWheel?, itemIndex: Int) {
        if (fragment.callFor == "preg") {
            fragment!!.weekMonthWheelHorizontalView!!.currentItem = itemIndex
            // The value comes from the clicked wheel, read after the move.
            val newValue = wheel!!.currentItem
            Handler().postDelayed(WeekMonthPregRunnable(fragment, newValue), 100)
            ((fragment!!.activity)!!.application as MyApplication).callServiceForEvent("Home: Single week title clicked")
        } else if (fragment.callFor == "child") {
            fragment!!.weekMonthWheelHorizontalView!!.currentItem = itemIndex
            val newValue = wheel!!.currentItem
            Handler().postDelayed(WeekMonthChildRunnable(fragment, newValue), 100)
        }
    }
}
