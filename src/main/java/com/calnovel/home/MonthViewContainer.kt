/*
 * Holds one month header's views, looked up once when the header is inflated. MonthHeaderBinder
 * fills them in. Labels 1 to 7 take the days at positions 0 to 6 of the first week row.
 */
package com.calnovel.home

import android.view.View
import android.widget.TextView
import com.calnovel.R
import com.utility.calenderview.ui.ViewContainer

class MonthViewContainer(view: View) : ViewContainer(view) {
    val textView: TextView = view.findViewById(R.id.exTwoHeaderText)

    val textViewLegendText1: TextView = view.findViewById(R.id.legendText1)
    val textViewLegendText2: TextView = view.findViewById(R.id.legendText2)
    val textViewLegendText3: TextView = view.findViewById(R.id.legendText3)
    val textViewLegendText4: TextView = view.findViewById(R.id.legendText4)
    val textViewLegendText5: TextView = view.findViewById(R.id.legendText5)
    val textViewLegendText6: TextView = view.findViewById(R.id.legendText6)
    val textViewLegendText7: TextView = view.findViewById(R.id.legendText7)
}
