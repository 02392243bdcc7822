/*
 * Registers on a pool thread. It first ensures an auth token, then calls UserSessionHelper.login
 * with the session cookie, the account, a null fourth argument and true. The outcome is posted as
 * message 1 to the fragment's handler.
 */
package unnamed;

import com.elraria.nmarket.R;

final class RegisterRunnable implements Runnable {
	final RegisterFragment fragment;
	private final String account;

	RegisterRunnable(RegisterFragment registerFragment, String accountName) {
		this.fragment = registerFragment;
		this.account = accountName;
	}

	@Override
	public final void run() {
		int tokenStatus = MarketAccountManager.ensureAuthToken();
		// Token status -1 stops here with code -1 and the network error string. RegisterHandler
		// shows that text as an ordinary error, since -1 is not one of its special codes.
		if (tokenStatus == -1) {
			this.fragment.handler.obtainMessage(1, -1, 0, this.fragment.context.getString(R.string.notice_net_connect_error)).sendToTarget();
			return;
		}
		MutablePair loginResult = UserSessionHelper.login(this.fragment.context, UserSession.getInstance().cookie, this.account, null, true);
		// On code 0 the returned SavedAccount is saved and refreshed before the UI is notified. Other
		// codes pass second through as obj.
		if (((Integer) loginResult.first).intValue() == 0) {
			MarketAccountManager.saveAccountFromResult((SavedAccount) loginResult.second);
			AccountLogonHelper.refreshAccount(this.fragment.context);
		}
		this.fragment.handler.obtainMessage(1, ((Integer) loginResult.first).intValue(), 0, loginResult.second).sendToTarget();
	}
}
