/*
 * Builds and fills each month header of the calendar. create wraps the header view in a
 * MonthViewContainer. bind writes the seven weekday labels and the month title into it.
 */
package com.calnovel.home

import android.view.View
import com.utility.calenderview.model.CalendarMonth
import com.utility.calenderview.ui.MonthHeaderFooterBinder
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class MonthHeaderBinder : MonthHeaderFooterBinder<MonthViewContainer> {

    override fun create(view: View): MonthViewContainer {
        return MonthViewContainer(view)
    }

    /**
     * The weekday labels come from the first week row of the month, so they follow whatever first
     * day of week the calendar was set up with. The pattern "EEE" gives the short day name.
     */
    override fun bind(container: MonthViewContainer, month: CalendarMonth) {
        val daysOfWeek = DateTimeFormatter.ofPattern("EEE")

        container.textViewLegendText1.text = month.weekDays[0][0].date.format(daysOfWeek)
        container.textViewLegendText2.text = month.weekDays[0][1].date.format(daysOfWeek)
        container.textViewLegendText3.text = month.weekDays[0][2].date.format(daysOfWeek)
        container.textViewLegendText4.text = month.weekDays[0][3].date.format(daysOfWeek)
        container.textViewLegendText5.text = month.weekDays[0][4].date.format(daysOfWeek)
        container.textViewLegendText6.text = month.weekDays[0][5].date.format(daysOfWeek)
        container.textViewLegendText7.text = month.weekDays[0][6].date.format(daysOfWeek)

        val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM yyyy")
        // The title uses the first day of the month. Lowercasing and then capitalising only the
        // first character means that whatever case the locale returns, just the initial letter
        // ends up capitalised.
        val date = LocalDate.of(month.year, month.yearMonth.getMonth(), 1)
        container.textView.text =  date.format(monthTitleFormatter).lowercase().replaceFirstChar { it.uppercase() }

    }
}
