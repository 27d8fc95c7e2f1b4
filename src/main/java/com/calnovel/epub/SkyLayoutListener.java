/*
 * Callback contract through which a SkyLayout reports short presses, long presses and tap-ups with
 * their MotionEvent, and swipes to the left or right.
 */
package com.calnovel.epub;

import android.view.MotionEvent;

interface SkyLayoutListener {
	public void onShortPress ( SkyLayout layout, MotionEvent e );
	public void onLongPress ( SkyLayout layout, MotionEvent e  );
	public void onSingleTapUp ( SkyLayout container , MotionEvent e );
	public void onSwipeToLeft ( SkyLayout container );
	public void onSwipeToRight(SkyLayout container);
	
}
