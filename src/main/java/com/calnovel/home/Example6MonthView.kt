/*
 * Builds a rounded, raised card for a month, using a background color resource, an 8 dp corner
 * radius and an elevation of 8.
 */
package com.calnovel.home

import android.content.Context
import androidx.cardview.widget.CardView
import com.calnovel.R
import com.kizitonwose.calendarviewsample.dpToPx
import com.kizitonwose.calendarviewsample.getColorCompat

class Example6MonthView(context: Context) : CardView(context) {

    init {
        setCardBackgroundColor(context.getColorCompat(R.color.month_bg_color))
        radius = 8.dpToPx(context).toFloat()
        elevation = 8f
    }
}
