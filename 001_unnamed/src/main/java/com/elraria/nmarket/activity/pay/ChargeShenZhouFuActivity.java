/*
 * Shows the base card-payment screen inside a titled container and adjusts its layout. The outer
 * container takes the full screen width, and a 6dp inset is applied to the inner container's
 * padding, the app icon's left margin and the feedback button's right padding. Analytics sessions
 * follow resume and pause.
 */
package com.elraria.nmarket.activity.pay;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.teltenor.pay.activity.payment.ShenZhouFuActivity;
import com.elraria.nmarket.R;

import unnamed.FlurryEvents;
import unnamed.TitledContainerView;

public class ChargeShenZhouFuActivity extends ShenZhouFuActivity {

	@Override
	protected final String getAppPackage() {
		// Reports this app's own package name.
		return getPackageName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout id is used because the override below returns -1.
		final int layoutId = super.getLayoutId();
		setContentView(new TitledContainerView(this, layoutId,
				R.string.channel_title_cardpay));

		initViews();
	}

	@Override
	public final int getLayoutId() {
		return -1;
	}

	@Override
	public final void initViews() {
		super.initViews();

		View container = findViewById(R.id.container);
		ViewGroup.LayoutParams params = container.getLayoutParams();

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		params.width = metrics.widthPixels;

		ViewGroup secondContainer = (ViewGroup) findViewById(R.id.second_container);
		// 6dp in pixels
		int padding = (int) (metrics.density * 6.0F);
		secondContainer.setPadding(padding, padding, padding, padding);

		View imageView = findViewById(R.id.app_icon);
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		// The cast assumes the icon sits inside a RelativeLayout.
		imageParams.leftMargin = padding;

		View feedbackView = findViewById(R.id.feedback_btn);
		// Left and top padding are kept, the right padding becomes the inset and the bottom
		// padding becomes 0.
		feedbackView.setPadding(feedbackView.getPaddingLeft(),
				feedbackView.getPaddingTop(), padding, 0);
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
