/*
 * Exposes an account authenticator to the system. onBind builds it on first use and returns its
 * binder only for the authenticator intent action; any other action gets null.
 */
package com.teltenor.pay.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.MarketAccountAuthenticator;

public class AccountsService extends Service {
	private MarketAccountAuthenticator authenticator;

	@Override
	public IBinder onBind(Intent intent) {
		IBinder ret = null;
		if (intent.getAction().equals(
				android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
			if (authenticator == null) {
				authenticator = new MarketAccountAuthenticator(this);
			}
			ret = authenticator.getIBinder();
		}
		return ret;
	}
}
