package com.calnovel.home

import android.view.View

/**
 * Stateless no-op click listener, shared as a single object.
 */
internal object HomePregAndChildProfileFragmentAttachedListener4 : View.OnClickListener {

    override fun onClick(v: View?) {

    }
}
