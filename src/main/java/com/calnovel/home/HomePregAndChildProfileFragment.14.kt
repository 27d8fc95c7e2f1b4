package com.calnovel.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.dto.CustomerObject
import com.calnovel.dto.PodkastItem
import com.calnovel.home.adapter.CurrentPodcastAdapter
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.utility.GeneralUtil
import com.utility.WebservicecallUtil
import org.json.JSONObject

class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {
    var callFrom = ""

    private var ads_cv: CardView? = null
    private var adsForChildIV: AppCompatImageView? = null

    private var customerObject: CustomerObject? = null
    private var podcastViewHolder: CurrentPodcastAdapter.PodcastViewHolder? = null
    private var tv_playing_time: AppCompatTextView? = null
    private var tv_duration: AppCompatTextView? = null
    private var playIV: AppCompatImageView? = null
    private var pauseIV: AppCompatImageView? = null
    private var songSeekBar: SeekBar? = null

    /**
     * Routes media-service broadcasts to whichever player UI is live: the podcast list row when
     * podcastViewHolder is set, otherwise the fragment's own seek bar, play/pause icons and time
     * labels.
     */
    private class SeekDurationReceiver(var homePregAndChildProfileFragment: HomePregAndChildProfileFragment) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX") {
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_SEEK_MAX")
                var podkastItem: PodkastItem? = (context.applicationContext as MyApplication).podkastItem
                // Broadcasts for any other track are ignored, so a service still reporting on a
                // previous url cannot overwrite the bar of the item held in
                // MyApplication.podkastItem.
                if (podkastItem != null && intent.getStringExtra("audio_url") == podkastItem.audio_url) {
                    var intentseekmax = intent.getIntExtra("seek_max", 0)
                    if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                        if (homePregAndChildProfileFragment.podcastViewHolder!!.sBar != null) {
                            homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.max = intentseekmax
                        }
                    } else if (homePregAndChildProfileFragment.songSeekBar != null) {
                        homePregAndChildProfileFragment.songSeekBar!!.max = intentseekmax
                    }
                }
            } else if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE") {
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_SEEK_PROGRESS_UPDATE")
                var podkastItem: PodkastItem? = (context.applicationContext as MyApplication).podkastItem
                if (podkastItem != null && intent.getStringExtra("audio_url") == podkastItem.audio_url) {
                    var intentprogress = intent.getIntExtra("seek_progress", 0)
                    var intentseekmax = intent.getIntExtra("seek_max", 0)
                    var isPause = intent.getBooleanExtra("pause", false)
                    if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                        if (homePregAndChildProfileFragment.podcastViewHolder!!.sBar != null) {
                            homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.max = intentseekmax
                            // Progress and max are written only while getTouchSeek() is false, so
                            // an update arriving mid-drag does not move the thumb out from under
                            // the user's finger.
                            if (!homePregAndChildProfileFragment.getTouchSeek()) {
                                homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.max = intentseekmax
                                homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.progress = intentprogress
                            }

                            if (!isPause) {
                                homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.GONE
                                homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.VISIBLE
                            } else {
                                homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.VISIBLE
                                homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.GONE
                            }
                            homePregAndChildProfileFragment.podcastViewHolder!!.tvPayingStartingTime.text = homePregAndChildProfileFragment.getTimeString(intentprogress)
                            // Remaining time is shown as a negative count, e.g. max 180000 and
                            // progress 60000 give "-" followed by getTimeString(120000).
                            homePregAndChildProfileFragment.podcastViewHolder!!.tvPayingDurationTime.text = "-" + homePregAndChildProfileFragment.getTimeString(intentseekmax - intentprogress)
                        }
                    } else if (homePregAndChildProfileFragment.songSeekBar != null) {

                        if (!homePregAndChildProfileFragment.getTouchSeek()) {
                            homePregAndChildProfileFragment.songSeekBar!!.max = intentseekmax
                            homePregAndChildProfileFragment.songSeekBar!!.progress = intentprogress
                        }
                        // The fallback branch dereferences playIV, pauseIV, tv_playing_time and
                        // tv_duration with !!, so it relies on those views being bound whenever
                        // songSeekBar is non-null.
                        if (!isPause) {
                            homePregAndChildProfileFragment.playIV!!.visibility = View.GONE
                            homePregAndChildProfileFragment.pauseIV!!.visibility = View.VISIBLE
                        } else {
                            homePregAndChildProfileFragment.playIV!!.visibility = View.VISIBLE
                            homePregAndChildProfileFragment.pauseIV!!.visibility = View.GONE
                        }
                        homePregAndChildProfileFragment.tv_playing_time!!.text = homePregAndChildProfileFragment.getTimeString(intentprogress)
                        homePregAndChildProfileFragment.tv_duration!!.text = "-" + homePregAndChildProfileFragment.getTimeString(intentseekmax - intentprogress)
                    }
                }
            } else if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_STOP") {
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_STOP")
                // Unlike the other actions, the reset here runs whenever any podcast item is set,
                // whatever audio url the broadcast carries.
                var podkastItem: PodkastItem? = (context.applicationContext as MyApplication).podkastItem
                if (podkastItem != null) {
                    // The result is not used; the reset below runs for any audio url
                    intent.getStringExtra("audio_url") == podkastItem.audio_url
                    if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                        homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.VISIBLE
                        homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.GONE
                        homePregAndChildProfileFragment.podcastViewHolder!!.tvPayingStartingTime.text = "00:00"
                        // The remaining-time label falls back to the item's stored audio_duration
                        // text, since after a stop there is no live max or progress to subtract.
                        homePregAndChildProfileFragment.podcastViewHolder!!.tvPayingDurationTime.text = "-" + podkastItem.audio_duration
                        // Max and progress both drop to 0 so the bar looks empty until the next
                        // ACTION_SEEK_MAX sets a real length.
                        homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.max = 0
                        homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.progress = 0
                    } else {
                        // With no list row bound, the fragment's own stop() resets the standalone
                        // player views.
                        homePregAndChildProfileFragment.stop()
                    }
                }
            } else if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_PLAY") {
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_PLAY")
                var podkastItem: PodkastItem? = (context.applicationContext as MyApplication).podkastItem
                if (podkastItem != null && intent.getStringExtra("audio_url") == podkastItem.audio_url) {
                    if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                        homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.GONE
                        homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.VISIBLE
                    } else {
                        // This branch is taken whenever podcastViewHolder is null, so playIV and
                        // pauseIV must already be bound when a play broadcast arrives.
                        homePregAndChildProfileFragment.playIV!!.visibility = View.GONE
                        homePregAndChildProfileFragment.pauseIV!!.visibility = View.VISIBLE
                    }
                }
            } else if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_PAUSE") {
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_PAUSE")
                var podkastItem: PodkastItem? = (context.applicationContext as MyApplication).podkastItem
                if (podkastItem != null && intent.getStringExtra("audio_url") == podkastItem.audio_url) {
                    if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                        homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.VISIBLE
                        homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.GONE
                    } else {
                        homePregAndChildProfileFragment.playIV!!.visibility = View.VISIBLE
                        homePregAndChildProfileFragment.pauseIV!!.visibility = View.GONE
                    }
                }
            } else if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO") {
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_CHANGE_AUDIO")
                if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                    homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.GONE
                    homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.VISIBLE
                } else {
                    homePregAndChildProfileFragment.playIV!!.visibility = View.GONE
                    homePregAndChildProfileFragment.pauseIV!!.visibility = View.VISIBLE
                }
            }
        }
    }

    interface HomePregAndChildProfileUpdateListener {
        fun onUpdateCurrentPage()
    }

    private class WebClient : WebViewClient() {

        /**
         * Loads the url in the same WebView; returning false also lets the WebView continue the
         * load itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }
    }

    private class WebClient1 : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }
    }

    /**
     * Fetches one advertisement as a JSON string and, if one comes back, shows its image in ads_cv
     * with a click-through to its url.
     */
    inner class AdsLoadUrl : AsyncTask<String, Void, String>() {
        private var networkStatus: Boolean = false

        /**
         * The network check runs on the main thread so the alert can be shown; doInBackground
         * reads the result and skips the request when offline.
         */
        override fun onPreExecute() {
            try {
                networkStatus = GeneralUtil.checkInternetConnection(activity)
                if (!networkStatus) {
                    GeneralUtil.showAlert(activity, "", activity!!.resources.getString(R.string.netnotavailable))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            if (networkStatus) {
                var strUrl = String.format("https://ads.example/apix?x-method=ElementService.selectAdvertiserElement&x-site=%1s&agid=%2s1&token=YOUR_API_TOKEN", AppConstant.APP_SITE, AppConstant.APP_SITE)

                try {
                    // Only a signed-in user adds a customer number; a guest user and any other
                    // callFrom value use the bare url.
                    if (callFrom == "isUser") {
                        strUrl = strUrl + "&cuno=" + customerObject!!.custNumber
                    } else if (callFrom == "isGuestUser") {
                    }
                    // Any exception from building or sending the request falls through to the
                    // empty-string result below.
                    return WebservicecallUtil.getJSonStringFromURLServer(strUrl)
                } catch (mfe: Exception) {
                    mfe.printStackTrace()
                }
            }
            // An empty string, like null, makes onPostExecute leave the ad card hidden.
            return ""
        }

        override fun onPostExecute(success: String?) {
            if (success != null && success != "") {
                // The card becomes visible before the JSON is parsed, so a malformed reply still
                // leaves it shown, with no image or click action.
                ads_cv!!.visibility = View.VISIBLE
                try {
                    var mainObject = JSONObject(success)
                    var resultObject = mainObject.optJSONObject("result")
                    // optString yields an empty string when "url" is absent, which the click
                    // handler below checks for.
                    var url = resultObject.optString("url")
                    Picasso.with(activity).load(resultObject.optString("image")).into(adsForChildIV, object : Callback {
                        override fun onSuccess() {
                        }

                        override fun onError() {
                        }
                    })
                    adsForChildIV!!.setOnClickListener {
                        // Opens the advertiser's link
                        if (url.isNotEmpty()) {
                            // ACTION_VIEW hands the link to whatever app handles it.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                } catch (ex: Exception) {

                }
            }
        }
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments unchanged, so they survive the fragment
         * being recreated; a null bundle leaves it without arguments.
         */
        fun newInstance(bundle: Bundle?): HomePregAndChildProfileFragment {
            val fragment = HomePregAndChildProfileFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
