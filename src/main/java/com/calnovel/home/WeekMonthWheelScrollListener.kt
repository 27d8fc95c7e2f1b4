/*
 * After a wheel stops, waits 100 ms, then posts a runnable carrying the wheel's current item. The
 * fragment's callFor decides which runnable: "preg" or "child". Any other value posts nothing.
 */
package com.calnovel.home

import android.os.Handler
import com.quanobex.spinnerwheel.AbstractWheel
import com.quanobex.spinnerwheel.OnWheelScrollListener

class WeekMonthWheelScrollListener(val fragment: HomePregAndChildProfileFragment) : OnWheelScrollListener{
    override fun onScrollingStarted(wheel: AbstractWheel) {
    }

    override fun onScrollingFinished(wheel: AbstractWheel) {
        var selectedposition: Int = wheel.currentItem
        if (fragment.callFor.equals("preg")){
            Handler().postDelayed(WeekMonthPregRunnable(fragment, selectedposition), 100)
        }else if (fragment.callFor.equals("child")){
            Handler().postDelayed(WeekMonthChildRunnable(fragment, selectedposition), 100)
        }

    }

}
