/*
 * Binds each TryingDateData in the list to one row that shows a numbered header and three
 * formatted date strings. onCreateViewHolder inflates the same row layout for every type,
 * ItemViewHolder looks up its four text views once, and onBindViewHolder fills them for each
 * position. Both mContext and tryingDataArrayList are dereferenced with !!, so both must be
 * non-null before the RecyclerView counts or binds rows.
 */
package com.calnovel.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.calnovel.R
import com.calnovel.dto.TryingDateData
import java.text.DecimalFormat
import java.text.NumberFormat
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class TryingNewListAdapter(
    var mContext: Context?,
    var tryingDataArrayList: List<TryingDateData>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when has only an else branch, so every view type gets the same ItemViewHolder.
        when (viewType) {
            else -> return ItemViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.trying_new_list_item, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return tryingDataArrayList!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // The header number is one-based, so position 0 shows "1".
        val num = (position + 1).toString()
        val hearderText = mContext!!.getString(R.string.trying_header_txt, num)

        val itemHolder = holder as ItemViewHolder

        itemHolder.hearderTXT.text = hearderText

        val data = tryingDataArrayList!!.get(position)

        val firstDate: LocalDate = data.x1
        val secondDate: LocalDate = data.x2
        val ovulationDate: LocalDate = data.x3
        val terminDate: LocalDate = data.terminDate

        // The first date shows only day and month, each padded to two digits: day 5 and month 3
        // give "05.03", so the period reads like "05.03 - 02.04.yyyy" with the year on the second
        // date only.
        val formatter: NumberFormat = DecimalFormat("00")
        val day: Int = firstDate.getDayOfMonth()
        val month = firstDate.getMonthValue()
        val firstDateStr = formatter.format(day) + "." + formatter.format(
            month)
        val secondDateStr = secondDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        val tryingPriod = "$firstDateStr - $secondDateStr"
        // "d. MMMM yyyy" gives an unpadded day and the full month name in the default locale's
        // language.
        val tryingOvulation = ovulationDate.format(DateTimeFormatter.ofPattern("d. MMMM yyyy"))
        val tryingTermin = terminDate.format(DateTimeFormatter.ofPattern("d. MMMM yyyy"))

        itemHolder.tryingPriod.text = tryingPriod
        itemHolder.tryingOvulation.text = tryingOvulation
        itemHolder.tryingTermin.text = tryingTermin

    }


    /**
     * Returning the position makes each row its own view type, so RecyclerView pools holders
     * separately for each position.
     */
    override fun getItemViewType(position: Int): Int {

        when (position) {
            else -> return position
        }

    }


    /**
     * The four text views are found once when the holder is created, so binding only sets text.
     */
    class ItemViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        val hearderTXT: AppCompatTextView = view.findViewById(R.id.trying_header_txtview)
        val tryingPriod: AppCompatTextView = view.findViewById(R.id.trying_priod_txtview)
        val tryingOvulation: AppCompatTextView = view.findViewById(R.id.trying_ovulation_txtview)
        val tryingTermin: AppCompatTextView = view.findViewById(R.id.trying_termin_txtview)


    }
}
