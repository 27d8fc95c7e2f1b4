/*
 * Groups six threetenbp LocalDate values, immutable once built, ending with terminDate.
 */
package com.calnovel.dto

import org.threeten.bp.LocalDate

data class TryingDateData(
    val x: LocalDate,
    val mc: LocalDate,
    val x1: LocalDate,
    val x2: LocalDate,
    val x3: LocalDate,
    val terminDate: LocalDate
)
