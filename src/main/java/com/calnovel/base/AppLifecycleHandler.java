package com.calnovel.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observes the process lifecycle: the app is in the foreground from its first started activity to
 * its last stopped one.
 */
public class AppLifecycleHandler implements LifecycleEventObserver {

	private final ActivityLifecycleCallbacks lifecycleCallbacks;

	public AppLifecycleHandler(ActivityLifecycleCallbacks lifecycleCallbacks) {
		this.lifecycleCallbacks = lifecycleCallbacks;
	}

	@Override
	public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
		if (event == Lifecycle.Event.ON_START) {
			lifecycleCallbacks.onAppForegrounded();
		} else if (event == Lifecycle.Event.ON_STOP) {
			lifecycleCallbacks.onAppBackgrounded();
		}
	}
}
