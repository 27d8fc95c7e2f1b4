package com.calnovel.home

import android.os.Handler
import android.view.View

internal class HomePregAndChildProfileFragmentAttachedListener5(
    val fragment: HomePregAndChildProfileFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The 200 ms delay lets the click finish before the fragment is swapped.
        Handler().postDelayed(HomePregAndChildProfileFragmentAttachedListener51(this), 200)
    }
}
