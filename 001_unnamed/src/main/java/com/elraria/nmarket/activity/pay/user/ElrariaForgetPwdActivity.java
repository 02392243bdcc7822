/*
 * Runs the forget-password screen inside a TitledContainerView, sends the next step to
 * ElrariaFetchPwdActivity and reports the session through FlurryEvents.
 */
package com.elraria.nmarket.activity.pay.user;

import android.os.Bundle;

import com.teltenor.pay.activity.user.ForgetPwdActivity;

import java.util.HashMap;

import unnamed.FlurryEvents;
import unnamed.TitledContainerView;

public class ElrariaForgetPwdActivity extends ForgetPwdActivity {

	@Override
	public final int getLayoutResId() {
		// Gives -1 here; onCreate calls the superclass version to get the layout it wraps.
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TitledContainerView(this, super.getLayoutResId()));
		initViews();
		setupContainer();
		setupContainerPadding();
	}

	@Override
	protected final void navigateToFetchPassword(HashMap params) {
		openActivity(ElrariaFetchPwdActivity.class, params);
	}

	@Override
	public void onBackPressed() {
		// Sets the base-class redirecting flag before finishing.
		redirecting = true;
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlurryEvents.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryEvents.startSession(this);
	}
}
