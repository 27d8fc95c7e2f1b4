/*
 * ViewPager that, once a TouchHandler is registered through initAdContainer, also passes touch
 * events to it while the ad is ready. Normal paging handles every event in all cases.
 */
package com.ixridor.sdk.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BasicInterstitialPager extends ViewPager implements PageableAdHandler {

    TouchHandler touchHandler;

    public BasicInterstitialPager(Context context) {
        super(context);
    }

    public BasicInterstitialPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no handler, or while the ad is not ready, touches go only to the pager; the
        // handler's return value is not used.
        if(touchHandler != null && touchHandler.isAdReady()) {
            touchHandler.handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void initAdContainer(TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

}
