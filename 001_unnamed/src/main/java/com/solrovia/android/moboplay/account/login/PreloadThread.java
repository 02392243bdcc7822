package com.solrovia.android.moboplay.account.login;

import android.content.Context;

import com.solrovia.android.moboplay.account.model.AccountRecord;
import com.teltenor.pay.activity.components.AccountItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.SavedAccount;
import unnamed.UserSessionHelper;

/**
 * Reads the saved accounts off the main thread, those the pay SDK keeps for this app and those
 * of this login, and hands the merged list to the screen.
 */
final class PreloadThread extends Thread {
	private final UserLoginActivity activity;

	PreloadThread(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Context context = activity.getApplicationContext();
		List<SavedAccount> entries = UserSessionHelper.loadAccountsForPackage(context.getPackageName());
		List<AccountRecord> records = AccountRecord.loadAll(context);
		activity.accountItems = new ArrayList<AccountItem>();
		activity.mergeAccountList(entries, records);
		activity.runOnUiThread(activity.refreshTask);
	}
}
