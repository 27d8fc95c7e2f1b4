/*
 * Starts playback on the fragment, then after 300 ms posts a refresh of the activity's audio
 * player controls.
 */
package com.calnovel.home

import android.os.Handler
import android.view.View

internal class HomePregAndChildProfileFragmentPlayClickListener(
    val fragment: HomePregAndChildProfileFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.play()
        Handler().postDelayed(HomePregAndChildProfileFragmentPlayerControlsRefresh(this), 300)
    }
}
