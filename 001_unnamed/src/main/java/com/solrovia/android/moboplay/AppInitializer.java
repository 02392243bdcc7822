package com.solrovia.android.moboplay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Keeps PandaSpace's view of the screen in front: currentActivity, currentState (1 resumed, 0
 * paused) and lastOpState, the state before the last change.
 */
final class AppInitializer implements Application.ActivityLifecycleCallbacks {

	private static AppInitializer instance;
	private boolean registered = false;

	static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	void init(Context context) {
		if (!registered && context.getApplicationContext() instanceof Application) {
			((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
			registered = true;
		}
	}

	private static void setState(int state) {
		PandaSpace.lastOpState = PandaSpace.currentState;
		PandaSpace.currentState = state;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		PandaSpace.currentActivity = activity;
		setState(1);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		setState(0);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (PandaSpace.currentActivity == activity) {
			PandaSpace.currentActivity = null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
