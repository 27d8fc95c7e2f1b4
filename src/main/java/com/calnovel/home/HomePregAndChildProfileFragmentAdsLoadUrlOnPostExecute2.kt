package com.calnovel.home

import android.content.Intent
import android.net.Uri
import android.view.View

internal class HomePregAndChildProfileFragmentAdsLoadUrlOnPostExecute2(
    private val adsLoadUrl: HomePregAndChildProfileFragment.AdsLoadUrl,
    private val adsUrl: String
) : View.OnClickListener {

    // Opens the ad link in an external viewer
    override fun onClick(v: View?) {
        // ACTION_VIEW with an http(s) URI lets the system choose a browser or matching app to
        // handle the link.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(adsUrl)
        // Starts through the fragment held by AdsLoadUrl, so that fragment must still be attached
        // when the click happens.
        adsLoadUrl.fragment.startActivity(intent)
    }
}
