package com.calnovel.home

import com.quanobex.spinnerwheel.AbstractWheel
import com.quanobex.spinnerwheel.OnWheelClickedListener

internal class HomePregAndChildProfileFragmentSetWeekMonthWheelView2(
    val fragment: HomePregAndChildProfileFragment
) : OnWheelClickedListener {

    /**
     * Clicks on this wheel are ignored.
     */
    override fun onItemClicked(wheel: AbstractWheel, itemIndex: Int) {

    }
}
