/*
 * An activity base class that detects horizontal flings anywhere on screen and calls the
 * subclass's next or previous. The detector is created in onCreate. dispatchTouchEvent offers each
 * event to it before normal dispatch, so a recognised fling is consumed and does not reach child
 * views.
 */
package com.utility.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class SwipeActivity extends Activity {

	private GestureDetector gestureDetector;

	public SwipeActivity()
	{
		super();
		System.out.println("SwipeActivity() is created");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(new SwipeDetector());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Before onCreate the detector is null, and events pass straight through.
		if (gestureDetector != null) {
			if (gestureDetector.onTouchEvent(ev))
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev);
	}

	protected abstract void next();
	protected abstract void previous();

	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private class SwipeDetector extends
			GestureDetector.SimpleOnGestureListener implements
			GestureDetector.OnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			// Flings that drift more than 250 px vertically are ignored. For example, moving from
			// x 400 to x 200 at 500 px/s travels 200 px to the left, which is over 120, so next
			// runs.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
				return false;
			}

			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				next();
				return true;
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				previous();
				return true;
			}
			return false;
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.out.println("onDestory() is called on SwipeActivity");
	}
}
