package com.calnovel.home

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.dto.NewDayByDayData
import com.calnovel.home.adapter.NewDayByDayPagerAdapter
import com.utility.view.WrapHeightViewPager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fragment that builds a day-by-day pager for a pregnancy week or a child's days from a server
 * response. What it shows depends on the app site, callFor, and the week, month and day fields set
 * before setDayBYDayData runs.
 */
class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {

    private var TAG = "HomePregAndChildProfileFragment"

    internal var currentmonth: Int = 0

    private var bornChildWeeks: Int = 0

    internal var childCurrentDay: Int? = null
    internal var callFor = ""
    private var dayByDayViewPager: WrapHeightViewPager? = null

    private var pregCompletedWeekn: Int = 0

    private var dayByDayPagerAdapter: NewDayByDayPagerAdapter? = null

    private var dayByDayIndex = 0
    private var firstCallDayByDay = false
    private var firstCallMonthByMonth = false

    // Fills the day-by-day pager from the "daytexts" of the given response
    fun setDayBYDayData(response: String) {
        // Only the BVN and BVF sites are handled. For any other site value, or a callFor other
        // than "preg" or "child", nothing changes.
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {

            if (callFor == "preg") {
                val list = ArrayList<NewDayByDayData>()
                try {
                    // ----- PARSE RESPONSE -----
                    val jsonObject1 = JSONObject(response).optJSONObject("result")
                    val daytextsArray: JSONArray = jsonObject1.optJSONArray("daytexts")
                    // Week 0 has no previous week, so no leading "+ 6" page is added here. That is
                    // why dayByDayIndex is only incremented when pregCompletedWeekn > 0.
                    if (pregCompletedWeekn == 0) {
                        // Week 0 always shows seven "not available" pages labelled "0 + 0" through
                        // "0 + 6". The server's daytexts are ignored, then the first day of week 1
                        // follows.
                        for (i in 0..6) {
                            list.add(
                                NewDayByDayData(
                                    "",
                                    i.toString(), "", "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0, pregCompletedWeekn.toString() + " + " + i
                                )
                            )
                        }
                        list.add(
                            NewDayByDayData(
                                "", "0", "", "", "",
                                pregCompletedWeekn + 1,
                                0,
                                (pregCompletedWeekn + 1).toString() + " + 0"
                            )
                        )
                    } else if (pregCompletedWeekn == 43) {
                        list.add(
                            NewDayByDayData(
                                "", "6", "", "", "",
                                pregCompletedWeekn - 1,
                                0,
                                (pregCompletedWeekn - 1).toString() + " + 6"
                            )
                        )
                        for (i in 0..6) {
                            val esz = i.toString()
                            list.add(
                                NewDayByDayData(
                                    "",
                                    i.toString(), "", "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0, pregCompletedWeekn.toString() + " + " + esz
                                )
                            )
                        }
                    } else {

                        // The page list starts with the last day of the previous week. For
                        // example, week 20 starts with "19 + 6". The selected index below is
                        // shifted by one to step past this page.
                        list.add(
                            NewDayByDayData(
                                "", "6", "", "", "",
                                pregCompletedWeekn - 1,
                                0,
                                (pregCompletedWeekn - 1).toString() + " + 6"
                            )
                        )
                        // ----- ADDED NOT AVAILABLE TXT FOR MISSING DAYS OF 7 -----

                        val setEmptyNextDataCount = 7 - daytextsArray.length()
                        // Starts at -1 so the first increment gives day 0. The counter carries
                        // from the padding loop into the data loop, which keeps day labels
                        // continuous.
                        var follow_IIn_TODAY = -1
                        for (i in 0 until setEmptyNextDataCount) {
                            follow_IIn_TODAY++
                            list.add(
                                NewDayByDayData(
                                    "",
                                    "",
                                    "",
                                    "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0,
                                    pregCompletedWeekn.toString() + " + " + follow_IIn_TODAY
                                )
                            )
                        }
                        // ----- SET NEW DATA -----
                        for (i in 0 until daytextsArray.length()) {
                            // Continues numbering after the padding, so a real day's label depends
                            // on how many placeholders came before it.
                            follow_IIn_TODAY++
                            val obj = daytextsArray.optJSONObject(i)
                            val items = obj.optJSONArray("items")
                            var html = ""
                            var title = ""
                            // Only the first item of each day supplies title and html. A day with
                            // an empty "items" array keeps empty strings.
                            if (items.length() > 0) {
                                val inner_obj = items.optJSONObject(0)
                                title = inner_obj.optString("title")
                                html = inner_obj.optString("html")
                            }
                            val project = obj.optString("proj")
                            val key = obj.optString("key")
                            val chus_value = obj.optString("chus")
                            list.add(
                                NewDayByDayData(
                                    project, key, chus_value, title, html, pregCompletedWeekn, 0,
                                    pregCompletedWeekn.toString() + " + " + follow_IIn_TODAY
                                )
                            )
                        }
                        // ----- ADDED FIRST DAY OF NEXT WEEK -----
                        list.add(
                            NewDayByDayData(
                                "", "0", "", "", "",
                                pregCompletedWeekn + 1,
                                0,
                                (pregCompletedWeekn + 1).toString() + " + 0"
                            )
                        )
                    }
                    // ----- ADD DATA IN ADAPTER -----
                    dayByDayPagerAdapter = NewDayByDayPagerAdapter(
                        activity as Activity,
                        list,
                        "isUser",
                        "preg"
                    )

                    // ----- SET ADAPTER TO VIEWPAGER -----
                    dayByDayViewPager!!.adapter = dayByDayPagerAdapter
                    // Selects the page after the leading previous-week page. dayByDayIndex is a
                    // field and is not reset on this path, so each call adds one to the value left
                    // by the previous call.
                    if (pregCompletedWeekn > 0)
                        dayByDayIndex++
                    dayByDayViewPager!!.setCurrentItem(dayByDayIndex, true)

                    // These flags are set only after the adapter is bound and a page is selected.
                    firstCallMonthByMonth = true
                    firstCallDayByDay = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (callFor == "child") {

                val list = ArrayList<NewDayByDayData>()
                try {

                    // ----- PARSE RESPONSE -----
                    val jsonObject1 = JSONObject(response).optJSONObject("result")
                    val daytextsArray: JSONArray = jsonObject1.optJSONArray("daytexts")
                    // Reset on the child path, so the selected index is counted from the received
                    // days only.
                    dayByDayIndex = 0
                    // ----- ADD PREVIOUS DAY BEFORE THE CURRENT WEEK -----
                    if ((currentmonth == 2 || currentmonth == 1) && bornChildWeeks == 4) {
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0027",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    } else if (currentmonth == 2 && bornChildWeeks == 5) {
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0034",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    } else if (currentmonth == 2 && (bornChildWeeks == 6 || bornChildWeeks == 7)) {
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0041",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    } else if (currentmonth == 1 && bornChildWeeks == 3) {
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0020",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    } else if (currentmonth == 1 && bornChildWeeks == 2) {
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0013",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    } else if (currentmonth == 1 && bornChildWeeks == 1) {
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0006",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    }

                    // The position i is the index within daytexts, not within the list. The
                    // leading page is accounted for by the shift further down.
                    for (i in 0 until daytextsArray.length()) {

                        val obj = daytextsArray.optJSONObject(i)
                        val items = obj.optJSONArray("items")

                        var html = ""
                        var title = ""

                        if (items.length() > 0) {
                            val inner_obj = items.optJSONObject(0)
                            title = inner_obj.optString("title")
                            html = inner_obj.optString("html")
                        }

                        val project = obj.optString("proj")
                        val key = obj.optString("key")
                        val chus_value = obj.optString("chus")

                        val date =
                            NewDayByDayData(project, key, chus_value, title, html, 0, 0, "")
                        list.add(date)


                        // The key must be "CDY" followed by digits. For example, "CDY0023" gives
                        // 23. Anything else throws NumberFormatException, and the whole child
                        // pager is skipped.
                        val dayNumber = key.replace("CDY", "").toInt()

                        // If several days match, the last one wins. If none matches, the index
                        // stays 0.
                        if (childCurrentDay != null)
                            if (dayNumber == childCurrentDay) {
                                dayByDayIndex = i
                            }

                    }

                    // ----- ADDED NEW DATA NEXT DAY -----
                    if ((currentmonth == 2 || currentmonth == 1) && bornChildWeeks == 4)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0035",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 2 && bornChildWeeks == 5)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0042",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 2 && bornChildWeeks == 6)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0064",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 1 && bornChildWeeks == 3)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0028",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 1 && bornChildWeeks == 2)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0021",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 1 && bornChildWeeks == 1)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0014",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 1 && bornChildWeeks == 0)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0007",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    // ----- SHIFT INDEX PAST THE ADDED PREVIOUS DAY -----
                    if ((currentmonth == 2 || currentmonth == 1) && bornChildWeeks == 4)
                        dayByDayIndex++

                    else if (currentmonth == 2 && bornChildWeeks == 5)
                        dayByDayIndex++

                    else if (currentmonth == 2 && bornChildWeeks == 6)
                        dayByDayIndex++

                    else if (currentmonth == 1 && bornChildWeeks == 3)
                        dayByDayIndex++

                    else if (currentmonth == 1 && bornChildWeeks == 2)
                        dayByDayIndex++

                    else if (currentmonth == 1 && bornChildWeeks == 1)
                        dayByDayIndex++

                    // ----- ADD DATA IN ADAPTER -----
                    dayByDayPagerAdapter = NewDayByDayPagerAdapter(
                        activity as Activity,
                        list,
                        "isUser",
                        "child"
                    )

                    // ----- SET ADAPTER TO VIEWPAGER -----
                    dayByDayViewPager!!.adapter = dayByDayPagerAdapter
                    dayByDayViewPager!!.setCurrentItem(dayByDayIndex, true)
                    firstCallMonthByMonth = true
                    firstCallDayByDay = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        } else if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {

            if (callFor == "preg") {

                val list = ArrayList<NewDayByDayData>()
                try {
                    // ----- PARSE RESPONSE -----
                    val jsonObject1 = JSONObject(response).optJSONObject("result")
                    val daytextsArray: JSONArray = jsonObject1.optJSONArray("daytexts")

                    if (pregCompletedWeekn == 0) {
                        for (i in 0..6) {
                            list.add(
                                NewDayByDayData(
                                    "",
                                    i.toString(), "", "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0, pregCompletedWeekn.toString() + " + " + i
                                )
                            )
                        }
                        list.add(
                            NewDayByDayData(
                                "", "0", "", "", "",
                                pregCompletedWeekn + 1,
                                0,
                                (pregCompletedWeekn + 1).toString() + " + 0"
                            )
                        )
                    } else if (pregCompletedWeekn == 43) {
                        list.add(
                            NewDayByDayData(
                                "", "6", "", "", "",
                                pregCompletedWeekn - 1,
                                0,
                                (pregCompletedWeekn - 1).toString() + " + 6"
                            )
                        )
                        for (i in 0..6) {
                            val esz = i.toString()
                            list.add(
                                NewDayByDayData(
                                    "",
                                    i.toString(), "", "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0, pregCompletedWeekn.toString() + " + " + esz
                                )
                            )
                        }
                    } else {
                        list.add(
                            NewDayByDayData(
                                "", "6", "", "", "",
                                pregCompletedWeekn - 1,
                                0,
                                (pregCompletedWeekn - 1).toString() + " + 6"
                            )
                        )
                        // ----- ADDED NOT AVAILABLE TXT FOR MISSING DAYS OF 7 -----

                        val setEmptyNextDataCount = 7 - daytextsArray.length()
                        // Logs the padding count. It is negative when more than seven days arrive.
                        Log.e(TAG, "daybyday1 len::$setEmptyNextDataCount")
                        var follow_IIn_TODAY = -1
                        for (i in 0 until setEmptyNextDataCount) {
                            follow_IIn_TODAY++
                            list.add(
                                NewDayByDayData(
                                    "",
                                    "",
                                    "",
                                    "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0,
                                    pregCompletedWeekn.toString() + " + " + follow_IIn_TODAY
                                )
                            )
                        }

                        // ----- SET NEW DATA -----
                        for (i in 0 until daytextsArray.length()) {
                            follow_IIn_TODAY++
                            val obj = daytextsArray.optJSONObject(i)

                            val project = obj.optString("proj")
                            val key = obj.optString("key")
                            val chus_value = obj.optString("chus")
                            val items = obj.optJSONArray("items")
                            var html = ""
                            var title = ""
                            if (items.length() > 0) {
                                val inner_obj = items.optJSONObject(0)
                                title = inner_obj.optString("title")
                                html = inner_obj.optString("html")
                            } else if (pregCompletedWeekn == 42 && i > 2 && 7 > i) {
                                html =
                                    getString(R.string.convert_from_preg_to_child__txt)
                            }
                            list.add(
                                NewDayByDayData(
                                    project, key, chus_value, title, html,
                                    pregCompletedWeekn, 0,
                                    pregCompletedWeekn.toString() + " + " + follow_IIn_TODAY
                                )
                            )
                        }


                        // ----- ADDED FIRST DAY OF NEXT WEEK -----
                        list.add(
                            NewDayByDayData(
                                "", "0", "", "", "",
                                pregCompletedWeekn + 1,
                                0,
                                (pregCompletedWeekn + 1).toString() + " + 0"
                            )
                        )
                    }

                    // ----- ADD DATA IN ADAPTER -----
                    dayByDayPagerAdapter = NewDayByDayPagerAdapter(
                        activity as Activity,
                        list,
                        "isUser",
                        "preg"
                    )

                    // ----- SET ADAPTER TO VIEWPAGER -----
                    dayByDayViewPager!!.adapter = dayByDayPagerAdapter
                    if (pregCompletedWeekn > 0)
                        dayByDayIndex++
                    dayByDayViewPager!!.setCurrentItem(dayByDayIndex, true)

                    firstCallMonthByMonth = true
                    firstCallDayByDay = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (callFor == "child") {

                val list = ArrayList<NewDayByDayData>()
                try {

                    // ----- PARSE RESPONSE -----
                    val jsonObject1 = JSONObject(response).optJSONObject("result")
                    val daytextsArray: JSONArray = jsonObject1.optJSONArray("daytexts")

                    // ----- FIRST AND LAST DAY NUMBER OF THE RECEIVED DAYS -----
                    var childMonthFinishDate1 = 0
                    var childMonthFinishDate2 = 0

                    if (daytextsArray.length() > 0) {

                        val obj = daytextsArray.optJSONObject(0)
                        var key = obj.optString("key")
                        // Parsed the same way as the keys below. A non-numeric key aborts this
                        // whole path.
                        var dayNumber = key.replace("CDY", "").toInt()
                        val dayNumber1 = dayNumber
                        childMonthFinishDate1 = dayNumber1


                        val obj2 = daytextsArray.optJSONObject(daytextsArray.length() - 1)
                        key = obj2.optString("key")
                        dayNumber = key.replace("CDY", "").toInt()
                        childMonthFinishDate2 = dayNumber

                    }


                    dayByDayIndex = 0
                    // A leading previous-day page is added only when the first day is above 1. Its
                    // key is built by plain concatenation, for example first day 28 gives
                    // "CDY0027". Three-digit days give a longer key, for example 100 gives
                    // "CDY0099" but 101 gives "CDY00100".
                    if (childMonthFinishDate1 > 1)
                        list.add(
                            NewDayByDayData(
                                AppConstant.APP_PRODUCT_SITE_BVF,
                                "CDY00" + (childMonthFinishDate1 - 1),
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )


                    for (i in 0 until daytextsArray.length()) {

                        val obj = daytextsArray.optJSONObject(i)
                        val items = obj.optJSONArray("items")

                        var html = ""
                        var title = ""

                        if (items.length() > 0) {
                            val inner_obj = items.optJSONObject(0)
                            title = inner_obj.optString("title")
                            html = inner_obj.optString("html")
                        }

                        val project = obj.optString("proj")
                        val key = obj.optString("key")
                        val chus_value = obj.optString("chus")

                        val date =
                            NewDayByDayData(project, key, chus_value, title, html, 0, 0, "")
                        list.add(date)


                        val dayNumber = key.replace("CDY", "").toInt()

                        if (childCurrentDay != null)
                            if (dayNumber == childCurrentDay) {
                                dayByDayIndex = i
                            }

                    }

                    // ----- ADDED NEW DATA NEXT DAY -----

                    list.add(
                        NewDayByDayData(
                            AppConstant.APP_PRODUCT_SITE_BVF,
                            "CDY00" + (childMonthFinishDate2 + 1),
                            "C50PERG", "", "", 0, 0, ""
                        )
                    )
                    // ----- ADJUST SELECTED INDEX FOR THE CURRENT MONTH -----

                    if (currentmonth != 1 || (childCurrentDay == null || childCurrentDay != 13)) {
                        if (currentmonth == 2 || currentmonth == 1)
                            // The increment is tied to the month, not to whether a leading page
                            // was added above.
                            dayByDayIndex++
                        if (currentmonth == 1 && childCurrentDay != null && childCurrentDay == 0)
                            dayByDayIndex = 0
                    }

                    // The pager is made visible before the adapter is set, only on this path.
                    dayByDayViewPager!!.visibility = View.VISIBLE

                    // ----- ADD DATA IN ADAPTER -----
                    dayByDayPagerAdapter = NewDayByDayPagerAdapter(
                        activity as Activity,
                        list,
                        "isUser",
                        "child"
                    )
                    // ----- SET ADAPTER TO VIEWPAGER -----

                    dayByDayViewPager!!.adapter = dayByDayPagerAdapter
                    dayByDayViewPager!!.setCurrentItem(dayByDayIndex, true)
                    firstCallMonthByMonth = true
                    firstCallDayByDay = true

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }


        }

    }

}
