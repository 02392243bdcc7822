/*
 * Shows the base feedback screen inside a titled container, sets up its web view and container
 * once the content view exists, and records analytics sessions on resume and pause.
 */
package com.elraria.nmarket.activity.pay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.teltenor.pay.activity.payment.FeedbackActivity;
import com.elraria.nmarket.R;

import unnamed.FlurryEvents;
import unnamed.TitledContainerView;

public class ChargeFeedbackActivity extends FeedbackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Takes the base layout id, since this class's getLayoutId returns -1.
		final int layoutId = super.getLayoutId();
		setContentView(new TitledContainerView(this, layoutId,
				R.string.feedback_title));

		setupWebView();
		setupContainer();
	}

	@Override
	public final int getLayoutId() {
		return -1;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// After a configuration change, the container's layout width is set to the current screen
		// width in pixels by updating its existing params object.
		View v = findViewById(R.id.container);
		ViewGroup.LayoutParams params = v.getLayoutParams();

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		params.width = metrics.widthPixels;
	}

	@Override
	protected void onResume() {
		super.onResume();

		FlurryEvents.startSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		FlurryEvents.endSession(this);
	}
}
