package com.utility.calenderview.ui

import android.view.View
import com.utility.calenderview.model.CalendarDay

/**
 * Fills the day cells of a CalendarView. [create] runs once per cell view, inflated from the
 * calendar's day layout; [bind] runs each time the cell shows a day. Cells are reused across
 * months, so [bind] must reset everything it may have set for an earlier day.
 */
interface DayBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, day: CalendarDay)
}
