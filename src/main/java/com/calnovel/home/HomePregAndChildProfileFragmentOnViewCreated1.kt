package com.calnovel.home

import android.view.View

/**
 * Stateless no-op click listener.
 */
internal object HomePregAndChildProfileFragmentOnViewCreated1 : View.OnClickListener {

    override fun onClick(v: View?) {
    }
}
