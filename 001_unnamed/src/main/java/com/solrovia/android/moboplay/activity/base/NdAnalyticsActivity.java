/*
 * Base for the app's screens, hooking analytics and crash reporting into the activity lifecycle.
 * onCreate can lock the screen to portrait, starts an NdAnalytics session and registers the
 * activity with AppConstants. onResume and onPause restart and stop that session, notify
 * PageStatsReporter and BatSDK, and refresh a CustomViewPager with id viewflow if the layout has
 * one. The finished flag makes finish() and onDestroy share one unregistration: onDestroy
 * unregisters only when finish() has not already done it.
 */
package com.solrovia.android.moboplay.activity.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.batsdk.BatSDK;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.viewpager.CustomViewPager;
import com.solrovia.android.moboplay.widget.WaitingView;
import com.solrovia.stats.PageStatsReporter;
import com.nd.analytics.NdAnalytics;
import com.elraria.nmarket.R;

public abstract class NdAnalyticsActivity extends FragmentActivity {

	private boolean finished = false;
	
	/**
	 * Subclasses must change this before super.onCreate runs, such as in a field initializer, or
	 * portrait is still forced.
	 */
	protected boolean portraitOnly = true;

	@Override
	public void finish() {
		super.finish();
		finished = true;
		AppConstants.unregisterActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception here, including one from super.onCreate, is printed and swallowed. The
		// steps after it, such as registration, are then skipped.
		try {
			super.onCreate(savedInstanceState);
			if (portraitOnly) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			NdAnalytics.onStartSession(this); // 统计使用时间
			AppConstants.registerActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any WaitingView progress left showing, so it does not outlive the screen.
		WaitingView.cancelProgress();
		if (!finished) {
			AppConstants.unregisterActivity(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatsReporter.onPause(this);
		try {
			NdAnalytics.onStopSession(this);
			BatSDK.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			PageStatsReporter.onResume(this);
			// findViewById gives null when the layout has no viewflow view, and the pager is then
			// skipped.
			CustomViewPager pager = (CustomViewPager) findViewById(R.id.viewflow);
			if (pager != null) {
				pager.refresh();
			}
			NdAnalytics.onStartSession(this); // 统计使用时间
			BatSDK.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Receives the message codes a screen sends itself; screens that use them override it.
	 */
	protected void handleMessage(int msg) {
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
