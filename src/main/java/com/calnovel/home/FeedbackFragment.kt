/*
 * Shows a feedback screen. onCreate reports a screen view to the application's analytics tracker
 * and starts a Flurry session. The view is inflated from a layout, and tapping the send-feedback
 * text opens an email draft whose body carries the app's version name.
 */
package com.calnovel.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.calnovel.MyApplication
import com.calnovel.R
import com.flurry.android.FlurryAgent
import com.google.android.gms.analytics.HitBuilders

class FeedbackFragment : Fragment() {

    companion object {
        fun newInstance(): FeedbackFragment {
            return FeedbackFragment()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity!!.application as MyApplication).defaultTracker.apply {
            setScreenName("FeedbackFragment")
            send(HitBuilders.ScreenViewBuilder().build())

        }

        FlurryAgent.onStartSession(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val llroot = view.findViewById<LinearLayoutCompat>(R.id.ll_root)
        // An empty listener still makes the root clickable, so taps on it are consumed here
        // instead of reaching views beneath.
        llroot.setOnClickListener {
        }

        try {
            val packageInfo = activity!!.packageManager.getPackageInfo(activity!!.packageName, 0)
            val version = packageInfo.versionName
            val versionCode = packageInfo.versionCode
            val emailSuffix = "\n\nAndroid ${getString(R.string.versjon_txt)} $version"

        } catch (e: Exception) {
        }

        val llSendFeedback = view.findViewById<AppCompatTextView>(R.id.send_feedback_actv)
        llSendFeedback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This fallback body is used when the package lookup fails, so the mail still
                // carries the platform label.
                var emailSuffix = "\n\nAndroid "
                try {

                    val packageInfo = activity!!.packageManager.getPackageInfo(activity!!.packageName, 0)
                    val version = packageInfo.versionName
                    val versionCode = packageInfo.versionCode
                    // If versionName is 2.1, the body becomes two newlines, then "Android", the
                    // localized version label and 2.1.
                    emailSuffix = "\n\nAndroid ${getString(R.string.versjon_txt)} $version"

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The subject and body are percent-encoded, so spaces and newlines survive inside
                // the mailto query string.
                val uriText = "mailto:feedback@app.example" + "?subject=" + Uri.encode("Babyverden feedback") + "&body=" + Uri.encode(emailSuffix)
                // ACTION_SENDTO with a mailto: URI is offered only to apps that handle that
                // scheme.
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse(uriText)

                try {
                    // When no app handles mailto, the exception is caught and logged, so the tap
                    // does nothing instead of crashing.
                    startActivity(emailIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        })
    }
}
