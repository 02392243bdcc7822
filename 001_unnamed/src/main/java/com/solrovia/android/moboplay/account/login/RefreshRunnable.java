package com.solrovia.android.moboplay.account.login;

import android.view.View;

import com.solrovia.android.moboplay.account.adapter.AccountListAdapter;

/**
 * Puts the saved accounts in the drop-down; with none, the drop-down's arrow is hidden.
 */
final class RefreshRunnable implements Runnable {
	private final UserLoginActivity activity;

	RefreshRunnable(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.accountAdapter = new AccountListAdapter(activity, activity.accountItems);
		activity.accountListView.setAdapter(activity.accountAdapter);
		activity.accountListView.setOnItemClickListener(activity);
		activity.accountArrow.setVisibility(activity.accountAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
	}
}
