/*
 * Applies a wheel-picked pregnancy week and redraws the view, only while both first-call flags are
 * set; clearing the day-by-day flag blocks later runs.
 */
package com.calnovel.home

internal class WeekMonthPregRunnable(
    private val fragment: HomePregAndChildProfileFragment,
    private val newValue: Int
) : Runnable {

    override fun run() {
        if (fragment.firstCallMonthByMonth) {
            if (fragment.firstCallDayByDay) {
                fragment.firstCallMonthByMonth = true
                fragment.firstCallDayByDay = false
                // The raw wheel index, unshifted.
                fragment.pregCompletedWeekn = newValue
                fragment.dayByDayIndex = 0
                fragment.updatePregnancyView()
            }
        }
    }
}
