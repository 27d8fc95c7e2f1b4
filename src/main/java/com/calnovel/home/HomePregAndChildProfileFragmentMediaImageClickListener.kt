package com.calnovel.home

import android.app.Dialog
import android.view.View
import com.squareup.picasso.Picasso

/**
 * Clicking with a null or empty URL does nothing, and the dialog stays open.
 */
internal class HomePregAndChildProfileFragmentMediaImageClickListener(private val fragment: HomePregAndChildProfileFragment, val url: String?, val mediaDialog: Dialog) : View.OnClickListener {
    private var target: Any? = null

    override fun onClick(v: View?) {
        if (url != null && url != "") {
            // Picasso holds Targets weakly, so this one is kept in a field until the load ends.
            val newTarget = HomePregAndChildProfileFragmentMediaImageSaveTarget(this)
            target = newTarget
            Picasso.with(fragment.activity).load(url).into(newTarget)
        }
    }
}
