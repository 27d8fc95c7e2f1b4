package com.utility.calenderview.model

import org.threeten.bp.LocalDate

/**
 * One day cell of a month grid: its date, and whether it belongs to the shown month or fills a
 * week row from the month before or after.
 */
data class CalendarDay(val date: LocalDate, val owner: DayOwner) {

    /** Day of the month, 1 to 31. */
    val day: Int
        get() = date.dayOfMonth
}
