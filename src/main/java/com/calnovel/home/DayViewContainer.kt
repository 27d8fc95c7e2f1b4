package com.calnovel.home

import android.view.View
import android.widget.TextView
import com.calnovel.R
import com.utility.calenderview.model.CalendarDay
import com.utility.calenderview.model.DayOwner
import com.utility.calenderview.ui.ViewContainer

/**
 * Day cell for the calendar; day is bound before any tap can reach the listener.
 */
class DayViewContainer(val fragment: TryingNewDetailFragment, view: View) : ViewContainer(view) {
    val textView: TextView = view.findViewById(R.id.exFourDayText)
    val roundBgView: View = view.findViewById(R.id.exFourRoundBgView)
    lateinit var day: CalendarDay // Will be set when this container is bound.

    init {
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Days of the neighbouring months shown as filler are ignored.
                if (day.owner == DayOwner.THIS_MONTH) {
                    // Only today and future days of the shown month react to taps
                    if (day.date.equals(fragment.today) || day.date.isAfter(fragment.today)){
                        // A redraw of the whole calendar, so the tap's effect shows on every
                        // visible day cell.
                        fragment.calenderview!!.notifyCalendarChanged()
                    }

                }
            }
        })
    }
}
