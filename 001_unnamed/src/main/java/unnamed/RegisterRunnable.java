package unnamed;

import com.elraria.nmarket.R;

final class RegisterRunnable implements Runnable {
	final RegisterFragment fragment;
	private final String account;

	RegisterRunnable(RegisterFragment paramRegisterFragment, String paramString) {
		this.fragment = paramRegisterFragment;
		this.account = paramString;
	}

	@Override
	public final void run() {
		// -1 stops the run: a network-error text is sent with arg1 -1, and login is never called.
		int i = MarketAccountManager.ensureAuthToken();
		if (i == -1) {
			this.fragment.handler.obtainMessage(1, -1, 0, this.fragment.context.getString(R.string.notice_net_connect_error)).sendToTarget();
			return;
		}
		MutablePair localResultPair = UserSessionHelper.login(this.fragment.context, UserSession.getInstance().cookie, this.account, null, true);
		// On code 0 the returned SavedAccount is saved and refreshed before the UI is notified. Other
		// codes pass second through as obj.
		if (((Integer) localResultPair.first).intValue() == 0) {
			MarketAccountManager.saveAccountFromResult((SavedAccount) localResultPair.second);
			AccountLogonHelper.refreshAccount(this.fragment.context);
		}
		this.fragment.handler.obtainMessage(1, ((Integer) localResultPair.first).intValue(), 0, localResultPair.second).sendToTarget();
	}
}
