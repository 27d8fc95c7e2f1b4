package com.calnovel.home

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quanobex.spinnerwheel.WheelHorizontalView
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.dto.CustomerObject
import com.calnovel.home.adapter.BellyImageAdapter
import com.fenvezo.PregnentCalculation
import com.utility.ActivityController
import com.utility.view.WrapHeightViewPager
import kotlin.math.roundToInt

// This excerpt holds one section of the home fragment for pregnancy and child profiles. It refreshes the
// child and pregnancy views, works out the week and date figures, and builds the belly photo strip.
// Members used here that are declared in other parts of the class:
//   fun updatePregnancyView()
//   fun getDayByDayDataFromCM(babyType: String, month: Int, week: Int)
//   private fun getMonthByMonthDataFromAS400(month: Int)
//   private fun getPodcastFromCM(babyType: String, month: Int, week: Int)
//   private fun getForumFromServer(year: Int, month: Int)
//   private fun callMediaDialog(childIdForDel: Int, weekMonth: Int, url: String, mediaCallFor: String, bellyImage: String)
//   private class NewsLoadUrl : AsyncTask<String, Void, String>()
class HomePregAndChildProfileFragment : Fragment(),HomeSettingListener {

    var callFrom = ""
    private var dayByDayIndex = 0
    private var childMonthViewTouch = false
    private var firstCallMonthByMonth = false
    private var firstCallDayByDay = false
    private var weekProgressBar: ProgressBar? = null
    var weekMonthWheelHorizontalView: WheelHorizontalView? = null
    private var dayByDayViewPager: WrapHeightViewPager? = null
    private var percentACTXT: AppCompatTextView? = null
    private var weekDateACTXT: AppCompatTextView? = null
    private var childImage: String = ""
    private var childno: String? = null
    var childdob: String? = null
    private var customerObject: CustomerObject? = null
    var childCurrentDay: Int? = null
    private var pregCompletedWeekn = 0
    private var pregCurrentDays = 0
    private var bornChildWeeks = 0
    var currentmonth = 0
    private val weekMonthArrayList = java.util.ArrayList<String>()
    private var newsLoadUrl: NewsLoadUrl? = null
    private var bellyImageAdapter: BellyImageAdapter? = null
    private var myPhotoRV: RecyclerView? = null
    private var myPhotoViewHolder: BellyImageAdapter.MyPhotoViewHolder? = null
    private var uploadBellyWeek: String? = null

    fun updateChildView() {

        if(AppConstant.APP_SITE==AppConstant.APP_PRODUCT_SITE_BVN) {
            getMonthByMonthDataFromAS400(currentmonth)

            if(currentmonth<3) {
                if (bornChildWeeks <= 7) {
                    // Week 7 is sent as week 6, so the day-by-day and podcast requests never
                    // receive a week above 6 in the first months.
                    if (bornChildWeeks == 7) {
                        getDayByDayDataFromCM("B", 0, 6)
                        getPodcastFromCM("B", 0, 6)
                    } else {
                        getDayByDayDataFromCM("B", 0, bornChildWeeks)
                        getPodcastFromCM("B", 0, bornChildWeeks)
                    }
                } else if (bornChildWeeks > 7) {
                    // Once past week 7 the data is keyed by month; day-by-day takes the month
                    // index minus one, while the podcast takes the month as it is.
                    getDayByDayDataFromCM("B", currentmonth - 1, 0)
                    getPodcastFromCM("B", currentmonth, 0)
                }
            }else{
                getDayByDayDataFromCM("B", currentmonth - 1, 0)
                getPodcastFromCM("B", currentmonth, 0)
            }

        }else if(AppConstant.APP_SITE==AppConstant.APP_PRODUCT_SITE_BVF) {
            getMonthByMonthDataFromAS400(currentmonth)

            if (currentmonth < 3) {
                if (bornChildWeeks <= 7) {
                    // Rounds the week down to an even number, so 5 becomes 4 and 7 becomes 6; the
                    // podcast request below always gets this even week, not the raw week.
                    val weekCount = bornChildWeeks - bornChildWeeks % 2
                    if (currentmonth == 2) {
                        getDayByDayDataFromCM("B", 0, 4)
                    } else if (currentmonth == 1) {
                        if (childCurrentDay != null && childCurrentDay == 28 && weekCount == 4) {
                            getDayByDayDataFromCM("B", 0, 4)
                        } else if (childCurrentDay != null && childCurrentDay == 27) {
                            getDayByDayDataFromCM("B", 0, 1)
                        } else {
                            // No day-by-day request is made on this path; only the two first-call
                            // flags are set.
                            firstCallMonthByMonth = true
                            firstCallDayByDay = true
                        }
                    }
                    getPodcastFromCM("B", 0, weekCount)
                } else if (bornChildWeeks > 7) {
                    getDayByDayDataFromCM("B", currentmonth - 1, 0)
                    getPodcastFromCM("B", currentmonth, 0)
                }
            } else {
                // Day-by-day requests are only made for month indexes 0 to 11; past that the pager
                // is hidden and only the podcast is fetched.
                if (currentmonth - 1 < 12) {
                    getDayByDayDataFromCM("B", currentmonth - 1, 0)
                } else {
                    firstCallMonthByMonth = true
                    firstCallDayByDay = true
                    // The non-null assertion throws if the pager has not been bound before this
                    // runs.
                    dayByDayViewPager!!.visibility = View.GONE
                }
                getPodcastFromCM("B", currentmonth, 0)
            }
        }

        // Any running news task is cancelled before a new one starts, so that a week or month
        // change does not leave an earlier request running as well.
        if (newsLoadUrl != null) {
            newsLoadUrl!!.cancel(true)
            newsLoadUrl = NewsLoadUrl()
            newsLoadUrl!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentmonth.toString())
        } else {
            newsLoadUrl = NewsLoadUrl()
            newsLoadUrl!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentmonth.toString())
        }

        // A failed analytics call, including a missing activity, is printed and swallowed so that
        // the view refresh is not interrupted.
        try {
            val applicationContext = (activity!!.application as MyApplication)
            applicationContext.callServiceForEvent("Home: Changed week/month")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun calculateWeekAndDate() {
        val pregCalCulate = PregnentCalculation(activity as Context)
        pregCalCulate.pregnantCalculate(childdob)
        val year = pregCalCulate.year
        val month = pregCalCulate.month
        val date = pregCalCulate.date
        val terminDate = pregCalCulate.terminDate
        val dayn = pregCalCulate.day
        println("year  $year")
        println("month  $month")
        println("date  $date")
        println("s  $terminDate")
        pregCompletedWeekn = pregCalCulate.weekn
        pregCurrentDays = pregCalCulate.days
        // Progress is the elapsed day count as a share of Total_Termine_Days; with a 280-day
        // total, day 140 gives 50.0, which rounds to 50.
        val pragrese = (dayn.toInt() * 100).toDouble() / AppConstant.Total_Termine_Days
        val remainDays = (AppConstant.Total_Termine_Days - dayn.toInt())
        val pragress = pragrese.roundToInt()
        // At 42 % and above the percent label switches to white, and at 89 % the remaining-days
        // label does too, so each stays readable as the bar fills.
        if (pragress >= 42) {
            percentACTXT!!.setTextColor(resources.getColor(R.color.white))
        }
        if (pragress >= 89) {
            weekDateACTXT!!.setTextColor(resources.getColor(R.color.white))
        }
        percentACTXT!!.text = pragress.toString() + " % " + getString(R.string.complete_txt)
        // The colon is stripped from the resource text so the count can be placed straight in
        // front of the label.
        weekDateACTXT!!.text = remainDays.toString() + " " + getString(R.string.preg_total_remain_txt).replace(":", "")
        weekProgressBar!!.progress = pregCompletedWeekn
        val pregrancyNoList = java.util.ArrayList<String>()

        // The list is cleared first because this method rebuilds it on every call, and the click
        // handlers below look up image IDs in it by position.
        weekMonthArrayList.clear()
        val preType = "BellyImg_" + childno + "_"
        val woneks = pregCalCulate.weekn
        // The strip runs from the current week down to week 0, so position 0 is the newest week;
        // weeks above 40 are skipped.
        for (i in woneks downTo 0) {
            if (i <= 40) {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF)
                    // Labels are 1-based on BVF (week i shows as i + 1) and 0-based elsewhere,
                    // while the image key always uses the 0-based i.
                    pregrancyNoList.add( (i + 1).toString() + activity!!.getString(R.string.uke_text))
                else
                    pregrancyNoList.add(activity!!.getString(R.string.uke) + " " + i.toString())

                // Each key is "BellyImg_" + childno + "_" + week; a null childno is written into
                // the key as "null".
                weekMonthArrayList.add(preType+i)
            }
        }

        // When callFrom is neither "isUser" nor "isGuestUser", no adapter is built here, and the
        // non-null assertion below throws unless an adapter already exists.
        if (callFrom == "isUser") {
            bellyImageAdapter = BellyImageAdapter(activity as Activity,
                    weekMonthArrayList,
                    pregrancyNoList,
                    customerObject!!,
                    "isUser",
                    childno!!,
                    "preg",
                    childImage)
        } else if (callFrom == "isGuestUser") {
            bellyImageAdapter = BellyImageAdapter(activity as Activity,
                    weekMonthArrayList,
                    pregrancyNoList,
                    customerObject,
                    "isGuestUser",
                    childno!!,
                    "preg",
                    childImage)
        }
        bellyImageAdapter!!.setClickListener(object : BellyImageAdapter.OnViewClickListener{
            override fun onPosition(position: Int, view: BellyImageAdapter.MyPhotoViewHolder, weekMonthno: String, callFor: String) {

                    val applicationContext = (activity!!.application as MyApplication)
                    applicationContext.callServiceForEvent("Home: Development Images: Stomach gallery")
                    if (callFrom == "isUser") {
                        // isPermissionDenied() being true leads to the upload dialog; being false
                        // asks for camera permission instead.
                        if ((activity as HomeActivity).isPermissionDenied()) {
                            // The week number is taken by removing the "uke" resource text from
                            // the label; this matches the non-BVF label form "uke N".
                            uploadBellyWeek = weekMonthno.replace(getString(R.string.uke),"").trim()
                            myPhotoViewHolder = view
                            childMonthViewTouch=false
                            // The image ID is looked up by the tapped position in
                            // weekMonthArrayList, so this list must stay in the same order as the
                            // adapter's data.
                            val imgID=((activity!!.applicationContext as MyApplication)
                                    .getImageID(weekMonthArrayList[position]))
                            callMediaDialog(imgID,position,"", "add_picture","bellyImage")
                        } else {
                            (activity as HomeActivity).permissionCameraTakePicture(true)
                        }

                    } else if (callFrom == "isGuestUser") {
                        if ((activity as GuestScreenActivity).isPermissionDenied()) {
                            uploadBellyWeek = weekMonthno.replace(getString(R.string.uke),"").trim()
                            myPhotoViewHolder = view
                            childMonthViewTouch=false
                            val imgID=((activity!!.applicationContext as MyApplication)
                                    .getImageID(weekMonthArrayList[position]))
                            callMediaDialog(imgID,position,"", "add_picture","bellyImage")
                        } else {
                            (activity as GuestScreenActivity).permissionCameraTakePicture(true)
                        }


                    }
            }

            override fun onPosition(position: Int, view: BellyImageAdapter.MyPhotoViewHolder, childno: String, weekno: String, callFor: String) {

            }

            override fun onImageFullView(position: Int, url: String) {

                val applicationContext = (activity!!.application as MyApplication)
                applicationContext.callServiceForEvent("Home: Stomach image clicked")

                val bundle = Bundle()
                bundle.putString("callType","stomach")
                bundle.putString("url", url)
                ActivityController.startNextActivity(activity as Activity, FullImageViewActivity::class.java, bundle, false)

            }

            override fun onDelete(position: Int, view: View) {

            }

        })

        myPhotoRV!!.adapter = bellyImageAdapter
        // The wheel is set to the number of completed weeks on both sites.
        dayByDayIndex = pregCurrentDays
        if(AppConstant.APP_SITE==AppConstant.APP_PRODUCT_SITE_BVN)
            weekMonthWheelHorizontalView!!.currentItem = pregCompletedWeekn
         else {
            weekMonthWheelHorizontalView!!.currentItem = pregCompletedWeekn
        }
        updatePregnancyView()
        // The forum request uses the year and month returned by the calculator, not the current
        // calendar date.
        getForumFromServer(year.toInt(), month.toInt())
    }
}
