package com.solrovia.android.moboplay.detail.activity;

import android.text.TextUtils;
import android.view.View;

import com.solrovia.android.moboplay.detail.list.DeveloperMoreLoader;

/**
 * Shows the developer's phone and email rows when the answer has them.
 */
final class DeveloperMoreLoadCallback implements DeveloperMoreLoader.LoadCallback {
	private final DeveloperMoreActivity activity;

	DeveloperMoreLoadCallback(DeveloperMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(String phone, String email, int count) {
		if (!TextUtils.isEmpty(phone)) {
			activity.phoneLayout.setVisibility(View.VISIBLE);
			activity.phoneText.setText(phone);
			activity.bindPhoneClick(phone);
		}
		if (!TextUtils.isEmpty(email)) {
			activity.emailLayout.setVisibility(View.VISIBLE);
			activity.emailText.setText(email);
			activity.bindEmailClick(email);
		}
	}

	@Override
	public void onFailed() {
	}
}
