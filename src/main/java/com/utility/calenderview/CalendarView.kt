package com.utility.calenderview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnovel.R
import com.utility.calenderview.model.CalendarMonth
import com.utility.calenderview.ui.CalendarAdapter
import com.utility.calenderview.ui.DayBinder
import com.utility.calenderview.ui.MonthHeaderFooterBinder
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth

/**
 * A scrolling list of months. Each month shows a header, inflated from [monthHeaderResource] and
 * filled by [monthHeaderBinder], above its week rows of seven day cells, each inflated from
 * [dayViewResource] and filled by [dayBinder]. [monthViewClass] names an optional ViewGroup with
 * a (Context) constructor that wraps each month. In a layout these are the attributes
 * cv_dayViewResource, cv_monthHeaderResource and cv_monthViewClass.
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    internal var dayViewResource: Int = 0
    internal var monthHeaderResource: Int = 0
    internal var monthViewClass: String? = null

    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            notifyCalendarChanged()
        }

    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) {
            field = value
            notifyCalendarChanged()
        }

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0)
        dayViewResource = attributes.getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0)
        monthHeaderResource = attributes.getResourceId(R.styleable.CalendarView_cv_monthHeaderResource, 0)
        monthViewClass = attributes.getString(R.styleable.CalendarView_cv_monthViewClass)
        attributes.recycle()
    }

    /**
     * Shows the months from [startMonth] to [endMonth], both included, with weeks starting on
     * [firstDayOfWeek]. Calling it again replaces the months shown.
     */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        require(!endMonth.isBefore(startMonth)) { "endMonth $endMonth is before startMonth $startMonth" }
        val monthList = ArrayList<CalendarMonth>()
        var month = startMonth
        while (!month.isAfter(endMonth)) {
            monthList.add(CalendarMonth.of(month, firstDayOfWeek))
            month = month.plusMonths(1)
        }
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        adapter = CalendarAdapter(this, monthList)
    }

    /** Binds every month header and day cell again, for example after the data behind them changed. */
    fun notifyCalendarChanged() {
        adapter?.notifyDataSetChanged()
    }
}
