package com.calnovel.base;

/**
 * Told when the whole app goes to the background or comes back to the foreground.
 */
public interface ActivityLifecycleCallbacks {

	void onAppBackgrounded();

	void onAppForegrounded();
}
