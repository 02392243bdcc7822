/*
 * FragmentActivity base that ties each screen's lifecycle to ActivityTracker: init on create,
 * release on destroy, setActivity on resume and clearActivity on pause. A statistics session is
 * started in onResume and ended in onPause, both only when isStatisticsEnabled returns true.
 * Subclasses can override that method to opt out, and the same check guards both calls so they
 * stay paired.
 */
package com.elraria.nmarket.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.ActivityTracker;
import unnamed.FlurryEvents;

public class BaseActivity extends FragmentActivity {

	protected boolean isStatisticsEnabled() {
    	return true;
    }

	/**
	 * Whether the market screen keeps its tab bar visible while this page is shown in it.
	 */
	public boolean showsTabBar() {
		return true;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityTracker.getInstance();
		ActivityTracker.init();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	ActivityTracker.getInstance();
    	ActivityTracker.release();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	ActivityTracker.getInstance().clearActivity();
    	if(isStatisticsEnabled()) {
    		FlurryEvents.endSession(this);
    	}
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	ActivityTracker.getInstance().setActivity(this);
    	if(isStatisticsEnabled()) {
    		FlurryEvents.startSession(this);
    	}
    }
	
}
