package com.utility.calenderview.model

/**
 * Which month a day cell belongs to. A month's grid shows the days of its own month (THIS_MONTH)
 * and fills its first and last week rows with days of the months around it.
 */
enum class DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
