/*
 * Pages through a list of NewDayByDayData for a ViewPager. Each page inflates day_by_day_item_row
 * and shows the item's html in a WebView, wrapped in a small HTML document. callFor picks how a
 * page is filled: "preg" branches further on AppConstant.APP_SITE and shows week_Day as the label,
 * while "child" derives a day number from the item's key. clear and setData change the list in
 * place, and pages read it by position when they are created. The list must be non-null before the
 * pager asks for a count.
 */
package com.calnovel.home.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.webkit.WebView

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter

import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.dto.NewDayByDayData

@Suppress("DEPRECATION")
class NewDayByDayPagerAdapter(
    var mActivity: Activity?,
    var daysInfoArrayList: ArrayList<NewDayByDayData>?,
    callFrom: String,
    callFor: String?
) : PagerAdapter() {
    var callFrom: String
    /**
     * Only "preg" and "child" fill a page; any other value leaves the WebView empty and the label
     * unset.
     */
    var callFor: String? = null
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Empties the shared list and notifies the pager; throws if the list is null.
     */
    fun clear() {
        daysInfoArrayList!!.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends to the existing list rather than replacing it, and does not call
     * notifyDataSetChanged, so the pager only sees the new pages after a notify elsewhere.
     */
    fun setData(daysInfoArrayListTemp: ArrayList<NewDayByDayData>?) {
        for (i in daysInfoArrayListTemp!!.indices) {
            daysInfoArrayList!!.add(daysInfoArrayListTemp[i])
        }
    }

    val data: ArrayList<NewDayByDayData>?
        get() = daysInfoArrayList

    /**
     * Returns null when position is at or past the end, e.g. size 3 and position 3; a negative
     * position throws.
     */
    fun getData(position: Int): NewDayByDayData? {
        var newDayByDayDataObj: NewDayByDayData? = null
        if (daysInfoArrayList!!.size > position) {
            if (daysInfoArrayList != null)
                newDayByDayDataObj = daysInfoArrayList!![position]
        }
        return newDayByDayDataObj
    }


    /**
     * Throws if the list is null.
     */
    override fun getCount(): Int {
        return daysInfoArrayList!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater: LayoutInflater = LayoutInflater.from(mActivity)
        val view: View = layoutInflater.inflate(R.layout.day_by_day_item_row, container, false) as ViewGroup
        val headerFrameLayout: FrameLayout = view.findViewById(R.id.fl_daybyday)
        // A position equal to the list size gets a page with the header frame hidden and no
        // content, returned before the list is indexed.
        if (position == daysInfoArrayList!!.size) {
            headerFrameLayout.visibility = View.GONE
            container.addView(view)
            return view
        }
        headerFrameLayout.visibility = View.VISIBLE
        val newDayByDayDataObj = daysInfoArrayList!![position]
        val termintextView: AppCompatTextView = view.findViewById(R.id.termin_week)
        val headertextView: AppCompatTextView = view.findViewById(R.id.days_header_actxt)
        val webView: WebView = view.findViewById(R.id.day_info_webview)
        val progressBar: ProgressBar = view.findViewById(R.id.day_loader_progressBar)
        // The loader starts hidden; only the "preg" branch can show it.
        progressBar.visibility = View.GONE
        // JavaScript is enabled so scripts in the item html run; the transparent background lets
        // the row layout show through.
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultFontSize = 16
        webView.setBackgroundColor(Color.TRANSPARENT)
        headertextView.visibility = View.GONE
        if (callFor == "preg") {
            if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
                // Middle pages never show the loader. The first and last pages show it unless
                // week_Day is "0 + 0" or "43 + 6". For example, with count 5, position 0 and
                // week_Day "4 + 2" shows it, while position 2 hides it.
                if (position > 0 && position < getCount() - 1) {
                    progressBar.visibility = View.GONE
                } else if (!newDayByDayDataObj.week_Day.equals("0 + 0") && !newDayByDayDataObj.week_Day.equals("43 + 6")) {
                    progressBar.visibility = View.VISIBLE
                } else {
                    progressBar.visibility = View.GONE
                }

                // A null base URL and null history URL load the html as a standalone document,
                // styled with the MyFont family at medium size.
                webView.loadDataWithBaseURL(
                    null,
                    "<html><head><style type=\"text/css\">body {font-family: MyFont;font-size: medium;}</style></head><body>" + newDayByDayDataObj.html + "</body></html>",
                    "text/html",
                    "UTF-8", null
                )
                termintextView.text = newDayByDayDataObj.week_Day
            } else if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                // Same rules as the BVN branch; an APP_SITE matching neither leaves the page blank
                // under "preg".
                if (position > 0 && position < getCount() - 1) {
                    progressBar.visibility = View.GONE
                } else if (!newDayByDayDataObj.week_Day.equals("0 + 0") && !newDayByDayDataObj.week_Day.equals("43 + 6")) {
                    progressBar.visibility = View.VISIBLE
                } else {
                    progressBar.visibility = View.GONE
                }
                webView.loadDataWithBaseURL(
                    null,
                    "<html><head><style type=\"text/css\">body {font-family: MyFont;font-size: medium;}</style></head><body>" + newDayByDayDataObj.html + "</body></html>",
                    "text/html",
                    "UTF-8", null
                )
                termintextView.text = newDayByDayDataObj.week_Day
            }
        } else if (callFor == "child") {
            webView.loadDataWithBaseURL(
                null,
                "<html><head><style type=\"text/css\">body {font-family: MyFont;font-size: medium;}</style></head><body>" + newDayByDayDataObj.html + "</body></html>",
                "text/html",
                "UTF-8", null
            )
            // for Child
            val dayByCount = newDayByDayDataObj.key.replace("CDY", "").toInt()
            // Every "CDY" is stripped from the key, so "CDY12" becomes 12 and shows as the day_txt
            // string plus " 12"; a remainder that is not an integer throws NumberFormatException.
            termintextView.text = mActivity!!.resources.getString(R.string.day_txt).toString() + " " + dayByCount
        }
        // The view itself is returned as the page key, which isViewFromObject and destroyItem rely
        // on.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Matches by identity, because instantiateItem returns the page view as its key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    fun setListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        fun onItemClick(position: Int, day: Int)
    }

    /**
     * Runs after the property initializers, so callFor's null default is overwritten with the
     * constructor value.
     */
    init {
        this.callFrom = callFrom
        this.callFor = callFor
    }
}
