package com.teltenor.pay.activity.user;

import android.view.View;

/**
 * The register button.
 */
final class RegisterClickListener implements View.OnClickListener {
	private final Register2Activity activity;

	RegisterClickListener(Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
