/*
 * The adapter turns the month list from CalendarView.setup into RecyclerView items. It reads the
 * layout settings and binders from the owning CalendarView on every create or bind, so a binder
 * set later takes effect at the next bind. onCreateViewHolder builds only the frame: a vertical
 * LinearLayout, an optional header and an optional wrapper ViewGroup. onBindViewHolder grows the
 * holder's week rows to the month's week count and hides any rows beyond it. It also keeps one
 * ViewContainer per header and per cell, created by the binder on the first bind of that holder.
 */
package com.utility.calenderview.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.utility.calenderview.CalendarView
import com.utility.calenderview.model.CalendarMonth

/**
 * One item per month: the month header, then one row of seven day cells per week. Cell views are
 * created once per item and bound again whenever the item shows another month.
 */
internal class CalendarAdapter(
    private val calendarView: CalendarView,
    private val months: List<CalendarMonth>
) : RecyclerView.Adapter<CalendarAdapter.MonthViewHolder>() {

    override fun getItemCount(): Int = months.size

    /**
     * Week rows are not built here, because the week count is known only at bind time and a
     * recycled holder may next show a month with more weeks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val context = parent.context
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL

        var header: View? = null
        // Zero means no header layout was given, so the holder's header stays null and header
        // binding is skipped.
        if (calendarView.monthHeaderResource != 0) {
            header = LayoutInflater.from(context).inflate(calendarView.monthHeaderResource, content, false)
            content.addView(header)
        }

        val className = calendarView.monthViewClass
        val root: ViewGroup
        if (className.isNullOrEmpty()) {
            root = content
        } else {
            // The named class must be a ViewGroup with a constructor taking only a Context; a
            // wrong name, a missing constructor or a failed cast throws from here.
            root = Class.forName(className).getDeclaredConstructor(Context::class.java)
                .newInstance(context) as ViewGroup
            root.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // The params go on root, the view the RecyclerView holds, so each month spans the list's
        // width and is as tall as its content.
        root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT)
        return MonthViewHolder(root, content, header)
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        val month = months[position]

        val headerBinder = calendarView.monthHeaderBinder
        // A header binder without a header layout is ignored, and so is a header without a binder.
        if (holder.header != null && headerBinder != null) {
            @Suppress("UNCHECKED_CAST")
            val binder = headerBinder as MonthHeaderFooterBinder<ViewContainer>
            val container = holder.headerContainer ?: binder.create(holder.header)
            holder.headerContainer = container
            binder.bind(container, month)
        }

        // Rows only ever grow: a holder that once showed a six-week month keeps six rows and hides
        // the sixth for a five-week month.
        holder.ensureRows(month.weekDays.size, calendarView.dayViewResource)
        val dayBinder = calendarView.dayBinder
        for (rowIndex in holder.rows.indices) {
            val row = holder.rows[rowIndex]
            if (rowIndex >= month.weekDays.size) {
                row.visibility = View.GONE
                continue
            }
            row.visibility = View.VISIBLE
            // Without a day binder the visible rows keep their cells as inflated or as last bound.
            if (dayBinder == null) continue
            @Suppress("UNCHECKED_CAST")
            val binder = dayBinder as DayBinder<ViewContainer>
            val week = month.weekDays[rowIndex]
            for (column in 0 until WeekRow.DAYS_PER_WEEK) {
                val cell = row.getChildAt(column)
                // dayContainers has one slot array per row, because ensureRows adds a row and its
                // array together, so both indexes line up.
                val container = holder.dayContainers[rowIndex][column] ?: binder.create(cell)
                holder.dayContainers[rowIndex][column] = container
                binder.bind(container, week[column])
            }
        }
    }

    class MonthViewHolder(root: View, private val content: LinearLayout, val header: View?) :
        RecyclerView.ViewHolder(root) {
        var headerContainer: ViewContainer? = null
        val rows = ArrayList<WeekRow>()
        val dayContainers = ArrayList<Array<ViewContainer?>>()

        /** Adds week rows until there are [count], each with seven cells from [dayViewResource]. */
        fun ensureRows(count: Int, dayViewResource: Int) {
            // Binding without a day layout fails here with IllegalStateException.
            check(dayViewResource != 0) { "CalendarView has no day view resource (cv_dayViewResource)" }
            val inflater = LayoutInflater.from(content.context)
            while (rows.size < count) {
                val row = WeekRow(content.context)
                for (column in 0 until WeekRow.DAYS_PER_WEEK) {
                    row.addView(inflater.inflate(dayViewResource, row, false))
                }
                content.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT))
                rows.add(row)
                dayContainers.add(arrayOfNulls(WeekRow.DAYS_PER_WEEK))
            }
        }
    }

    /**
     * A row of seven equal columns. A cell whose layout gives a fixed height keeps it; any other
     * cell is as tall as its column is wide, so the day cells are square.
     */
    class WeekRow(context: Context) : ViewGroup(context) {

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // For example, 700 px with no padding gives 100 px columns, while 705 px also gives
            // 100, leaving up to six pixels unused on the right.
            val cellWidth = (width - paddingLeft - paddingRight) / DAYS_PER_WEEK
            var rowHeight = 0
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                // Only a positive height counts as fixed; MATCH_PARENT and WRAP_CONTENT are
                // negative and so give a square cell.
                val fixedHeight = child.layoutParams?.height ?: 0
                val cellHeight = if (fixedHeight > 0) fixedHeight else cellWidth
                child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY))
                rowHeight = maxOf(rowHeight, cellHeight)
            }
            // The row takes the full given width whatever the spec's mode, and the height of its
            // tallest cell plus padding.
            setMeasuredDimension(width, rowHeight + paddingTop + paddingBottom)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            var x = paddingLeft
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                // Cells sit side by side from the left padding, aligned to the top, so a shorter
                // fixed-height cell leaves space below it.
                child.layout(x, paddingTop, x + child.measuredWidth, paddingTop + child.measuredHeight)
                x += child.measuredWidth
            }
        }

        companion object {
            const val DAYS_PER_WEEK = 7
        }
    }
}
