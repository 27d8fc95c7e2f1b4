package com.calnovel.home

internal class HomePregAndChildProfileFragmentSetWeekMonthWheelView2OnScrollingFinished1(
    private val owner: HomePregAndChildProfileFragmentSetWeekMonthWheelView2,
    private val newValue: Int
) : Runnable {

    private val fragment: HomePregAndChildProfileFragment
        get() = owner.fragment


    override fun run() {
        // Runs only while both first-call flags are true, and clearing firstCallDayByDay stops
        // repeat updates.
        if (fragment.firstCallMonthByMonth) {
            if (fragment.firstCallDayByDay) {
                fragment.firstCallMonthByMonth = true
                fragment.firstCallDayByDay = false
                // The wheel index is used as the completed week count.
                fragment.pregCompletedWeekn = newValue
                fragment.dayByDayIndex = 0
                fragment.updatePregnancyView()
            }
        }
    }
}
