/*
 * Applies a month picked on the wheel to the child view, only while both first-call flags on the
 * fragment are set. It clears the day-by-day flag so later runs do nothing until it is set again,
 * resets the day index, and derives the current day for the chosen month from the birth date
 * before redrawing.
 */
package com.calnovel.home

import com.calnovel.base.AppConstant
import com.fenvezo.ChildCalculation

internal class WeekMonthChildRunnable(
    private val fragment: HomePregAndChildProfileFragment,
    private val newValue: Int
) : Runnable {

    override fun run() {
        if (fragment.firstCallMonthByMonth) {
            if (fragment.firstCallDayByDay) {
                fragment.firstCallMonthByMonth = true
                fragment.firstCallDayByDay = false
                // newValue is a zero-based wheel index, so index 0 selects month 1.
                fragment.currentmonth = newValue + 1
                fragment.dayByDayIndex = 0
                val childcal = ChildCalculation(fragment.activity)
                childcal.childCalculate(fragment.childdob)
                fragment.childCurrentDay = childcal.getDaysChangeMonth(fragment.currentmonth)
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
                    // Other months keep their existing week count.
                    if (fragment.currentmonth == 2) {
                        fragment.bornChildWeeks = 4
                    } else if (fragment.currentmonth == 1) {
                        fragment.bornChildWeeks = 0
                    }
                }
                fragment.updateChildView()
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    if (fragment.currentmonth == 1) {
                        fragment.getDayByDayDataFromCM("B", 0, 0)
                    }
                } else if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
                }
            }
        }
    }
}
