/*
 * Click handler that posts ChangePregToChildRunnable on a Handler to run 200 ms later.
 */
package com.calnovel.home

import android.os.Handler
import android.view.View

internal class ChangePregToChildClickListener(
    val fragment: HomePregAndChildProfileFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        Handler().postDelayed(ChangePregToChildRunnable(this), 200)
    }
}
