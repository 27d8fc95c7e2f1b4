package com.calnovel.home

import com.ixridor.sdk.interfaces.AdListener
import com.ixridor.sdk.pub.views.AdInline

/**
 * Ad listener that ignores both load success and load failure.
 */
class HomePregAndChildProfileFragmentOnViewCreated2 : AdListener {

    override fun onAdLoadFail(ad: AdInline?, err: String?) {

    }


    override fun onAdLoadSuccess(ad: AdInline?) {

    }
}
