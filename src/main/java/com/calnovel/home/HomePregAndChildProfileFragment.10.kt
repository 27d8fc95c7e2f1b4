package com.calnovel.home

import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calnovel.MyApplication
import com.calnovel.base.AppConstant
import com.calnovel.dto.ForumData
import com.calnovel.dto.PodcastCMData
import com.calnovel.dto.UserAppStatus
import com.calnovel.dto.WeekByWeekData
import com.calnovel.home.adapter.CurrentPodcastAdapter
import com.calnovel.home.adapter.ForumRVAdapter
import com.garreTra.ApplicationServiceRequestHandler
import com.utility.ActivityController
import org.json.JSONArray
import org.json.JSONObject

/**
 * Home section for a pregnancy or child profile. callFor ("preg" or "child") decides which click
 * handlers act, and callFrom ("isUser" or "isGuestUser") decides which host activity is cast to.
 */
class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {

    internal var callFor = ""
    internal var callFrom = ""

    private var userAppStatus: UserAppStatus? = null

    private var pageLoaderProgressBar: CardView? = null

    private var pxW: Int = 0
    private var pxH: Int = 0

    private var weekByWeekData: WeekByWeekData? = null

    private var ivUnbornChildImage: AppCompatImageView? = null

    private var imageAddLL: LinearLayoutCompat? = null
    private var imageAddLLBlur: LinearLayoutCompat? = null

    private var changePregToChildCV: CardView? = null

    // Child
    private var childno: String? = null
    private var childImageUploadMonth: String? = null
    private var childMonthViewTouch = false
    private var bornBaby_aciv: AppCompatImageView? = null
    private var firstCallMonthByMonth = false
    private var firstCallDayByDay = false
    internal var currentmonth = 0

    // Podcast
    private var currentPodkastCV: CardView? = null
    private var currentPodcastRV: RecyclerView? = null
    private var currentPodkastSubtitleActv: AppCompatTextView? = null

    // Forum
    private var lastFromWasteCV: CardView? = null
    private var lastFromWasteSubtitleActv: AppCompatTextView? = null
    private var forumRV: RecyclerView? = null

    private fun calculateWidthAndHeight() {
        val wm = activity!!.windowManager
        val d = wm.defaultDisplay

        val size = Point()
        d.getSize(size)
        val width = size.x

        // Scales the screen width by 590/720 and 578/720 using integer division. For example, a
        // 1080 px width gives 885 x 867, and 1000 gives 819 x 802 after truncation.
        val pxWidth = width * 590 / 720
        val pxHeight = width * 578 / 720

        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so pxW and pxH end up
        // equal to pxWidth and pxHeight.
        pxW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pxWidth.toFloat(), activity!!.resources.displayMetrics).toInt()
        pxH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pxHeight.toFloat(), activity!!.resources.displayMetrics).toInt()
    }

    internal fun getDayByDayDataFromCM(babyType: String, month: Int, week: Int) {

        var customerToken = ""
        try {
            // With no user status the token stays empty and the request is still sent.
            customerToken = if (userAppStatus != null) userAppStatus!!.accessToken else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val request = JSONObject()
            request.put("site", AppConstant.APP_SITE)
            request.put("method", "WordpressService.readBVAppInfo")
            request.put("customer_token", customerToken)
            request.put("app_token", "YOUR_APP_TOKEN")
            val params = JSONArray()
            params.put(babyType)
            params.put(month)
            params.put(week)
            request.put("params", params)

            // Request code 25 marks the reply as day-by-day data. Codes 26, 27 and 28 are used for
            // the other calls below, so the listener can tell the replies apart.
            ApplicationServiceRequestHandler(activity, this, 25, "not_show", request)

        } catch (e: Exception) {
            e.printStackTrace()
            // A failure to build the request sets the same flags that errorCM sets on a server
            // error.
            firstCallMonthByMonth = true
            firstCallDayByDay = true
        }

    }

    private fun getWeekByWeekDataFromAS400(week: Int) {

        var customerToken = ""
        try {
            customerToken = if (userAppStatus != null) userAppStatus!!.accessToken else ""

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (AppConstant.pregnancyWeekWordPressIDs != null) {
            try {
                val wordPressId: Int
                // Weeks past the end of the ID list reuse the last ID. For example, with 42 IDs,
                // week 45 uses index 41. Week is used directly as a zero-based index here.
                if (week < AppConstant.pregnancyWeekWordPressIDs!!.size) {
                    wordPressId = AppConstant.pregnancyWeekWordPressIDs!![week]

                } else {
                    wordPressId = AppConstant.pregnancyWeekWordPressIDs!![AppConstant.pregnancyWeekWordPressIDs!!.size - 1]

                }
                val request = JSONObject()
                request.put("site", AppConstant.APP_SITE)
                request.put("method", "WordpressService.readWbWArticle")
                request.put("customer_token", customerToken)
                request.put("app_token", "YOUR_APP_TOKEN")
                val params = JSONArray()
                params.put(wordPressId)
                request.put("params", params)
                // The loader is shown just before the request is sent and stays visible until
                // something else hides it.
                pageLoaderProgressBar!!.visibility = View.VISIBLE
                // Code 26 is shared with the month-by-month request, so both replies go through
                // the same handling.
                ApplicationServiceRequestHandler(activity, this, 26, "not_show", request)


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun getMonthByMonthDataFromAS400(month: Int) {

        var customerToken = ""
        try {
            customerToken = if (userAppStatus != null) userAppStatus!!.accessToken else ""

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (AppConstant.childMonthWordPressIDs != null) {
            val wordPressId: Int
            // Month is treated as one-based, so month 3 reads index 2. A month equal to or above
            // the list size reads the last ID.
            if (month < AppConstant.childMonthWordPressIDs!!.size) {
                wordPressId = AppConstant.childMonthWordPressIDs!![month - 1]
            } else {
                wordPressId = AppConstant.childMonthWordPressIDs!![AppConstant.childMonthWordPressIDs!!.size - 1]
            }

            try {
                val request = JSONObject()
                request.put("site", AppConstant.APP_SITE)
                request.put("method", "WordpressService.readWbWArticle")
                request.put("customer_token", customerToken)
                request.put("app_token", "YOUR_APP_TOKEN")
                val params = JSONArray()
                params.put(wordPressId)
                request.put("params", params)
                pageLoaderProgressBar!!.visibility = View.VISIBLE
                // Same code 26 as the week-by-week call.
                ApplicationServiceRequestHandler(activity, this, 26, "not_show", request)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun getPodcastFromCM(babyType: String, month: Int, week: Int) {

        var customerToken = ""
        try {
            customerToken = if (userAppStatus != null) userAppStatus!!.accessToken else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val request = JSONObject()
            request.put("site", AppConstant.APP_SITE)
            request.put("method", "WordpressService.readBVAppPodcasts")
            request.put("customer_token", customerToken)
            request.put("app_token", "YOUR_APP_TOKEN")
            val params = JSONArray()
            params.put(babyType)
            params.put(month)
            params.put(week)
            request.put("params", params)

            // Code 27 marks the reply as podcast data.
            ApplicationServiceRequestHandler(activity, this, 27, "not_show", request)

        } catch (e: Exception) {
            e.printStackTrace()
            firstCallMonthByMonth = true
            firstCallDayByDay = true
        }

    }

    private fun getForumFromServer(year: Int, month: Int) {

        var customerToken = ""
        try {
            customerToken = if (userAppStatus != null) userAppStatus!!.accessToken else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val request = JSONObject()
            request.put("site", AppConstant.APP_SITE)
            request.put("method", "WordpressService.readBVClubForumThreads")
            request.put("customer_token", customerToken)
            request.put("app_token", "YOUR_APP_TOKEN")
            val params = JSONArray()
            params.put(year)
            params.put(month)
            request.put("params", params)

            // Code 28 marks the reply as forum threads for the given year and month.
            ApplicationServiceRequestHandler(activity, this, 28, "not_show", request)

        } catch (e: Exception) {
            e.printStackTrace()
            firstCallMonthByMonth = true
            firstCallDayByDay = true
        }

    }


    private fun attachedListener() {

        // Only the "preg" branch acts. It opens the week's featured image full screen, and any
        // failure, such as missing data, is only logged.
        ivUnbornChildImage!!.setOnClickListener { view ->
            when (callFor) {
                "preg" -> {
                    (activity!!.application as MyApplication).callServiceForEvent("Home: Development Images: Week by week gallery")
                    try {
                        val featured_media = weekByWeekData!!.featured_media
                        val bundle = Bundle()
                        bundle.putString("callType", "fitus")
                        bundle.putString("url", featured_media)
                        ActivityController.startNextActivity(activity, FullImageViewActivity::class.java, bundle, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                "child" -> {
                }
            }
        }

        // Only the "child" branch acts. It opens the stored photo for the current month.
        bornBaby_aciv!!.setOnClickListener { view ->
            when (callFor) {
                "preg" -> {
                }
                "child" -> {
                    (activity!!.application as MyApplication).callServiceForEvent("Home: Development Images: Stomach gallery")
                    try {
                        // The image key is built as "ChildImg_" + childno + "_" + month. For
                        // example, childno "2" and month 5 give "ChildImg_2_5". The same key
                        // format is used for getImageID below.
                        val imageURL = (activity!!.applicationContext as MyApplication).getImageURL("ChildImg_" + childno + "_" + currentmonth)
                        val bundle = Bundle()
                        bundle.putString("callType", "stomach")
                        bundle.putString("url", imageURL)
                        ActivityController.startNextActivity(activity, FullImageViewActivity::class.java, bundle, false)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }

        imageAddLL!!.setOnClickListener { view ->
            when (callFor) {
                "preg" -> {
                }
                "child" -> when (callFrom) {
                    "isUser" -> {
                        // The host is cast to HomeActivity only on the "isUser" path. When
                        // isPermissionDenied is true the media dialog opens; otherwise camera
                        // permission is requested.
                        if ((activity as HomeActivity).isPermissionDenied) {
                            // The month is stored as a string and parsed back to Int for the
                            // dialog, and childMonthViewTouch records that the upload came from
                            // this view.
                            childImageUploadMonth = currentmonth.toString()
                            childMonthViewTouch = true
                            val pictureID = (activity!!.applicationContext as MyApplication).getImageID("ChildImg_" + childno + "_" + childImageUploadMonth)
                            // getImageID's result is parsed with toInt, so it must be numeric text
                            // or the call throws.
                            callMediaDialog(pictureID.toInt(), childImageUploadMonth!!.toInt(), "", "add_picture", "childMonth")
                        } else {
                            (activity as HomeActivity).permissionCameraTakePicture(true)
                        }
                    }
                    "isGuestUser" -> {
                        // Same flow as above, but for a guest, whose host is GuestScreenActivity.
                        if ((activity as GuestScreenActivity).isPermissionDenied) {
                            childImageUploadMonth = currentmonth.toString()
                            childMonthViewTouch = true
                            val pictureID = (activity!!.applicationContext as MyApplication).getImageID("ChildImg_" + childno + "_" + childImageUploadMonth)
                            callMediaDialog(pictureID.toInt(), childImageUploadMonth!!.toInt(), "", "add_picture", "childMonth")
                        } else {
                            (activity as GuestScreenActivity).permissionCameraTakePicture(true)
                        }
                    }
                }
            }
        }

        imageAddLLBlur!!.setOnClickListener(ImageAddLLBlurClickListener)

        changePregToChildCV!!.setOnClickListener(ChangePregToChildClickListener(this))
    }

    /**
     * An empty list hides the whole podcast card. Otherwise the first item's title becomes the
     * subtitle and the full list feeds the adapter.
     */
    fun setPodcastCMData(podcastCMDataList: List<PodcastCMData>) {
        if (podcastCMDataList.isNotEmpty()) {
            currentPodkastCV!!.visibility = View.VISIBLE
            currentPodkastSubtitleActv!!.text = podcastCMDataList[0].title

            currentPodcastRV!!.adapter = CurrentPodcastAdapter(activity!!, this, podcastCMDataList, callFrom)


        } else {
            currentPodkastCV!!.visibility = View.GONE
        }
    }

    /**
     * Same rule as podcasts: an empty list hides the card, and the first thread's title becomes
     * the subtitle.
     */
    fun setForumData(forumDataList: List<ForumData>) {
        if (forumDataList.isNotEmpty()) {
            lastFromWasteCV!!.visibility = View.VISIBLE
            lastFromWasteSubtitleActv!!.text = forumDataList[0].title

            forumRV!!.adapter = ForumRVAdapter(activity!!, this, forumDataList)

        } else {
            lastFromWasteCV!!.visibility = View.GONE
        }
    }

    /**
     * Sets both first-call flags, matching what the request builders do when building a request
     * fails.
     */
    fun errorCM() {
        firstCallMonthByMonth = true
        firstCallDayByDay = true
    }

    /**
     * A podcast error only hides the card and leaves the other sections as they are.
     */
    fun errorPodcastCM() {
        currentPodkastCV!!.visibility = View.GONE
    }
}
