package com.calnovel.home

import com.squareup.picasso.Callback

/**
 * Picasso load callback whose success and failure are both ignored, so a failed ad image load
 * leaves the view as it was.
 */
class HomePregAndChildProfileFragmentAdsLoadUrlOnPostExecute1 : Callback {

    override fun onSuccess() {

    }

    override fun onError() {

    }
}
