package com.utility.calenderview.ui

import android.view.View
import com.utility.calenderview.model.CalendarMonth

/**
 * Fills the header of each month of a CalendarView. [create] runs once per header view, inflated
 * from the calendar's month header layout; [bind] runs each time it shows a month.
 */
interface MonthHeaderFooterBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, month: CalendarMonth)
}
