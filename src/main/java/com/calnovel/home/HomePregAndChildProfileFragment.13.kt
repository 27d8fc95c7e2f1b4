package com.calnovel.home

import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Handler
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixridor.sdk.pub.views.AdInline
import com.calnovel.base.AppConstant
import com.calnovel.dto.CustomerObject
import com.calnovel.dto.NewsWeekMonth
import com.calnovel.dto.PodkastItem
import com.calnovel.home.adapter.NewsArticlesAdapter
import com.fenvezo.ChildCalculation
import com.utility.GeneralUtil
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import org.json.JSONObject

class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {

    private var pauseIV: AppCompatImageView?= null
    private var playIV: AppCompatImageView?= null
    private var seekDurationReceiver: SeekDurationReceiver?= null
    private var seekProgressReceiver: SeekDurationReceiver?= null
    private var seekStopReceiver: SeekDurationReceiver?= null
    private var playReceiver: SeekDurationReceiver?= null
    private var pauseReceiver: SeekDurationReceiver?= null
    private var changeAudioReceiver: SeekDurationReceiver?= null
    private var mListener: HomeSettingListener?= null
    private var mHPCUListener: HomePregAndChildProfileUpdateListener? = null
    private var customerObject: CustomerObject? = null
    internal var callFor: String = ""
    private var currentArticleRV: RecyclerView? = null
    private var currentArticleCV: CardView? = null
    private var currentArticleSubtitleActv: AppCompatTextView? = null
    internal var childdob: String? = null
    private var adInline: AdInline? = null

    internal var callFrom = ""

    private var songSeekBar: SeekBar? = null
    private var tv_playing_time: AppCompatTextView? = null
    private var tv_duration: AppCompatTextView? = null
    private var weekPodkastItem: PodkastItem?= null

    /**
     * Hides pause and shows play after a 300 ms delay, then forwards the pause to whichever host
     * activity callFrom names; any other callFrom value only swaps the icons.
     */
    private fun pause() {
        if (weekPodkastItem != null) {
            // The Handler is created on the calling thread, so this must run on a thread with a
            // Looper.
            val timer = Handler()
            timer.postDelayed({
                playIV!!.visibility = View.VISIBLE
                pauseIV!!.visibility = View.GONE

                if (callFrom == "isUser") {
                    val activity = activity as HomeActivity
                    activity.pauseAudio(weekPodkastItem)
                } else if (callFrom == "isGuestUser") {
                    val activity = activity as GuestScreenActivity
                    activity.pauseAudio(weekPodkastItem)
                }
            }, 300)
        }
    }

    /**
     * Resets the player row to the item's full duration shown as a countdown, with position and
     * seek bar at zero.
     */
    private fun stop() {
        if (weekPodkastItem != null) {
            playIV!!.visibility = View.VISIBLE
            pauseIV!!.visibility = View.GONE

            tv_duration!!.text = "-" + weekPodkastItem!!.audio_duration
            tv_playing_time!!.text = "00:00"
            songSeekBar!!.max = 0
            songSeekBar!!.progress = 0

        }
    }

    /**
     * Each action gets its own SeekDurationReceiver instance, so each must be unregistered
     * separately in onDestroy.
     */
    private fun registerSeekAudio() {
        val seekDurationFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX")
        seekDurationReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( seekDurationReceiver, seekDurationFilter )

        val progressFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE")
        seekProgressReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( seekProgressReceiver, progressFilter )

        val stopFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_STOP")
        seekStopReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( seekStopReceiver, stopFilter )

        val playFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_PLAY")
        playReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( playReceiver, playFilter)

        val pauseFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_PAUSE")
        pauseReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( pauseReceiver, pauseFilter)

        val changeAudioFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO")
        changeAudioReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( changeAudioReceiver, changeAudioFilter)
    }

    /**
     * duration is in milliseconds; hours are computed but not printed, so 3,725,000 ms (1:02:05)
     * shows as "02:05".
     */
    private fun getTimeString(duration: Int): String {
        val buf = StringBuffer()
        val hours = duration / (1000 * 60 * 60)
        val minutes = duration % (1000 * 60 * 60) / (1000 * 60)
        val seconds = duration % (1000 * 60 * 60) % (1000 * 60) / 1000

        buf
            .append(String.format("%02d", minutes))
            .append(":")
            .append(String.format("%02d", seconds))

        return buf.toString()
    }

    /**
     * Receivers are unregistered through activity, which must still be attached here or the !!
     * throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (adInline != null) {
            adInline!!.destroy();
        }

        // A receiver that was never registered stays null and is skipped, so onDestroy is safe
        // before registerSeekAudio ran.
        if (seekDurationReceiver != null)
            activity!!.unregisterReceiver( seekDurationReceiver )

        if (seekProgressReceiver != null)
            activity!!.unregisterReceiver( seekProgressReceiver )

        if (seekStopReceiver != null)
            activity!!.unregisterReceiver( seekStopReceiver )

        if (playReceiver != null)
            activity!!.unregisterReceiver( playReceiver )

        if (pauseReceiver != null)
            activity!!.unregisterReceiver( pauseReceiver )

        if (changeAudioReceiver != null)
            activity!!.unregisterReceiver( changeAudioReceiver )
    }

    override fun onUpdate() {
        // Nothing happens without a HomeSettingListener; with one, the host is cast to
        // HomeActivity, so a GuestScreenActivity host would throw here.
        if (mListener != null) {
            mListener!!.onUpdate()
            if (mHPCUListener != null)
                mHPCUListener!!.onUpdateCurrentPage()

            (activity as HomeActivity).handleBackCancel()
            (activity as HomeActivity).childListVisibility(false)
            (activity as HomeActivity).switchViewPagerORContainer(true)
            (activity as HomeActivity).homeMenuBack(false)
        }
    }

    fun setListener(listener: HomeSettingListener?) {
        this.mListener = listener
    }

    fun setHPCUListener(listener: HomePregAndChildProfileUpdateListener?) {
        this.mHPCUListener = listener
    }

    interface HomePregAndChildProfileUpdateListener {
        fun onUpdateCurrentPage()
    }

    /**
     * Fetches the article list for the current week or month and fills the current-article card;
     * callFor must be "preg" or "child" or no articles are built.
     */
    private inner class NewsLoadUrl : AsyncTask<String, Void, String>() {

        private var networkStatus = false
        private var weekMonthTemp = 0

        override fun onPreExecute() {
            // The network check runs on the main thread before the request; if it throws,
            // networkStatus stays false and no request is made.
            try {
                networkStatus = GeneralUtil.checkInternetConnection(activity)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun doInBackground(vararg params: String): String? {
            // params[0] is the current week or month number as decimal text; a non-numeric value
            // throws here.
            var cW = params[0].toInt()

            /* Below code only for BVF content */
            if (callFor == "child" && AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                cW--
            }

            var newStr = String.format("%02d", cW)
            weekMonthTemp = cW
            if (callFor == "preg") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
                    newStr = "BVN_PNLW$newStr"
                } else {
                    // BVF pregnancy lists are numbered one ahead of the week, so week 12 requests
                    // BVF_PNLW13; weekMonthTemp follows the same shift.
                    weekMonthTemp++
                    newStr = String.format("%02d", newStr.toInt() + 1)
                    newStr = "BVF_PNLW$newStr"
                }
            } else if (callFor == "child") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
                    val childCalculation = ChildCalculation(activity)
                    childCalculation.childCalculate(childdob)

                    // From the second month on, BVN child content is looked up by month, e.g.
                    // month 3 gives BVN_BNLM03.
                    if (cW >= 2) {
                        newStr = String.format("%02d", cW)
                        newStr = "BVN_BNLM$newStr"
                    } else {
                        // Below month 2 the child's age in days picks a weekly list: 45 days gives
                        // 6 weeks and BVN_BNLW06, while anything over 7 weeks falls back to the
                        // monthly list.
                        val noofdays = childCalculation.getDaysChangeMonth(cW)
                        val noOfWeek = noofdays / 7
                        if (noOfWeek <= 7) {
                            newStr = String.format("%02d", noOfWeek)
                            newStr = "BVN_BNLW$newStr"
                        } else {
                            newStr = "BVN_BNLM$newStr"
                        }
                    }
                } else {
                    newStr = "BVF_CNLM$newStr"
                }
            }
            // An empty result means no network or a failed request, and onPostExecute then leaves
            // the card as it is.
            var jsonString = ""
            if (networkStatus) {
                try {
                    val format = DecimalFormat("00")
                    var urlStr = ""
                    // Without a customer the request is still sent, with an empty customer token.
                    if (customerObject != null) {
                        urlStr = String.format(
                            "https://api.publisher.example/api?x-method=ElementService.selectElementList&x-site=%1s&lid=%2s&x-app-token=APP_TOKEN_PLACEHOLDER&x-customer-token=%3s",
                            AppConstant.APP_SITE,
                            newStr,
                            customerObject!!.customerAccessToken
                        )
                    } else {
                        urlStr = String.format(
                            "https://api.publisher.example/api?x-method=ElementService.selectElementList&x-site=%1s&lid=%2s&x-app-token=APP_TOKEN_PLACEHOLDER&x-customer-token=%3s",
                            AppConstant.APP_SITE,
                            newStr,
                            ""
                        )
                    }
                    var urlConnection: HttpURLConnection? = null
                    try {
                        val url = URL(urlStr)
                        urlConnection = url.openConnection() as HttpURLConnection
                        val inputStream = urlConnection.inputStream
                        try {
                            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"), 8)

                            val sb = StringBuilder()
                            while (true) {
                                val line = reader.readLine() ?: break
                                sb.append(line + "\n")
                            }
                            inputStream.close()
                            jsonString = sb.toString()
                        } catch (e: Exception) {
                            // A read failure returns null rather than an empty string;
                            // onPostExecute treats both the same way.
                            return null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Runs on every path, including the early return above, so the connection
                        // is always released.
                        urlConnection?.disconnect()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return jsonString
        }

        override fun onPostExecute(json_string: String?) {

            // Only a non-empty body is parsed; otherwise the article card keeps its previous
            // visibility.
            if (json_string != null && json_string != "") {
                try {
                    val jsonObject = JSONObject(json_string)
                    val jsonElementArray = jsonObject.optJSONArray("result")
                    val weeksArticles = ArrayList<NewsWeekMonth>()
                    var item: NewsWeekMonth
                    if (callFor == "preg") {
                        val max = jsonElementArray.length()
                        for (i in 0 until max) {
                            val jb = jsonElementArray.optJSONObject(i)
                            // The first element of "result" is skipped, so a response with one
                            // element yields no articles and hides the card.
                            if (i > 0) {
                                item = NewsWeekMonth()
                                item.title = jb.optString("head")
                                item.url = jb.optString("url")
                                item.setTxtScr(jb.optString("txtsrc"))
                                val images = jb.optJSONArray("images")
                                // An element without an "images" array makes this throw, and the
                                // catch below hides the whole card.
                                if (images.length() > 0) {
                                    item.image = images.optJSONObject(0).optString("image")
                                }
                                weeksArticles.add(item)
                            }
                        }
                    } else if (callFor == "child") {
                        val max = jsonElementArray.length()
                        for (i in 0 until max) {
                            val jb = jsonElementArray.optJSONObject(i)
                            if (i > 0) {
                                item = NewsWeekMonth()
                                item.title = jb.optString("head")
                                item.url = jb.optString("url")
                                item.setTxtScr(jb.optString("txtsrc"))
                                val images = jb.optJSONArray("images")
                                if (images.length() > 0) {
                                    item.image = images.optJSONObject(0).optString("image")
                                }
                                weeksArticles.add(item)
                            }
                        }
                    }

                    if (weeksArticles.isNotEmpty()) {
                        currentArticleCV!!.visibility = View.VISIBLE
                        // The subtitle shows the first kept article's title, which is the second
                        // element of the response.
                        currentArticleSubtitleActv!!.text = weeksArticles[0].title
                        val adapter = NewsArticlesAdapter(activity!!, weeksArticles)
                        currentArticleRV!!.adapter = adapter
                    } else {
                        currentArticleCV!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    currentArticleCV!!.visibility = View.GONE
                }

            }
        }
    }

}
