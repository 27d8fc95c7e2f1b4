/*
 * Shared click listener whose onClick takes no action for any view.
 */
package com.calnovel.home

import android.view.View

object ImageAddLLBlurClickListener: View.OnClickListener{
    override fun onClick(v: View?) {

    }
}
