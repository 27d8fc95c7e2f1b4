package com.calnovel.home

internal class HomePregAndChildProfileFragmentSetWeekMonthWheelView11(
    private val owner: HomePregAndChildProfileFragmentSetWeekMonthWheelView1,
    private val newValue: Int
) : Runnable {

    private val fragment: HomePregAndChildProfileFragment
        get() = owner.fragment

    /**
     * Applies the change only when both first-call flags are true, and clearing firstCallDayByDay
     * blocks repeat updates until it is set again.
     */
    override fun run() {
        if (fragment.firstCallMonthByMonth) {
            if (fragment.firstCallDayByDay) {
                fragment.firstCallMonthByMonth = true
                fragment.firstCallDayByDay = false
                // The wheel index is used directly as the completed week count.
                fragment.pregCompletedWeekn = newValue
                fragment.dayByDayIndex = 0
                fragment.updatePregnancyView()
            }
        }
    }
}
