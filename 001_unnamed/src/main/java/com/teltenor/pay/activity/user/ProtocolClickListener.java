package com.teltenor.pay.activity.user;

import android.content.Intent;
import android.view.View;

/**
 * The licence link: the licence opens on top of the registration.
 */
final class ProtocolClickListener implements View.OnClickListener {
	private final Register2Activity activity;

	ProtocolClickListener(Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LicenseActivity.class));
	}
}
