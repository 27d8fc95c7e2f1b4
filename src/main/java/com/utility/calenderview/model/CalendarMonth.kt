package com.utility.calenderview.model

import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.ChronoUnit

/**
 * One month of the calendar, laid out as week rows of seven days each. The first row starts on the
 * calendar's first day of week, so it may begin with days of the previous month, and the last row
 * is filled up with days of the next month.
 */
class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {

    val year: Int
        get() = yearMonth.year

    companion object {

        /**
         * Builds the week rows of [yearMonth] for weeks starting on [firstDayOfWeek]. For March 2024
         * with Monday first, the first row runs from Monday 26 February to Sunday 3 March and the
         * last from Monday 25 March to Sunday 31 March.
         */
        fun of(yearMonth: YearMonth, firstDayOfWeek: DayOfWeek): CalendarMonth {
            val firstDate = yearMonth.atDay(1)
            val lastDate = yearMonth.atEndOfMonth()
            // Days from the week start to the 1st: 0 when the month starts on the first day of week.
            val leadingDays = (firstDate.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
            val gridStart = firstDate.minusDays(leadingDays.toLong())
            val shownDays = ChronoUnit.DAYS.between(gridStart, lastDate).toInt() + 1
            val rowCount = (shownDays + 6) / 7

            val weekDays = ArrayList<List<CalendarDay>>(rowCount)
            for (row in 0 until rowCount) {
                val week = ArrayList<CalendarDay>(7)
                for (column in 0 until 7) {
                    val date = gridStart.plusDays((row * 7 + column).toLong())
                    val owner = when {
                        date.isBefore(firstDate) -> DayOwner.PREVIOUS_MONTH
                        date.isAfter(lastDate) -> DayOwner.NEXT_MONTH
                        else -> DayOwner.THIS_MONTH
                    }
                    week.add(CalendarDay(date, owner))
                }
                weekDays.add(week)
            }
            return CalendarMonth(yearMonth, weekDays)
        }
    }
}
