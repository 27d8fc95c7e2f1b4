package com.calnovel.home

import android.app.Dialog
import android.view.View
import com.squareup.picasso.Picasso

/**
 * Clicking with a null or empty URL does nothing, and the dialog stays open.
 */
internal class HomePregAndChildProfileFragmentCallMediaDialog2(private val fragment: HomePregAndChildProfileFragment, val url: String?, val mediaDialog: Dialog) : View.OnClickListener  {


    override fun onClick(v: View?) {
        if (url != null && url != "") {
            Picasso.with(fragment.activity).load(url).into(HomePregAndChildProfileFragmentCallMediaDialog21(this))
        }
    }
}
