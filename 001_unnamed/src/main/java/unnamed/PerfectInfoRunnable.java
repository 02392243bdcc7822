/*
 * On a pool thread, sends the fragment's type, captchaId and captcha with the new value to
 * ModifyInfoProtocol. On status 200 it may rewrite the locally saved account. In every case it
 * then posts message 1 to handler5 with the status and second value.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class PerfectInfoRunnable implements Runnable {
	final ModifyContactFragment fragment;
	private final String value;

	PerfectInfoRunnable(ModifyContactFragment fragment, String value) {
		this.fragment = fragment;
		this.value = value;
	}

	@Override
	public final void run() {
		MutablePair response = (MutablePair) new ModifyInfoProtocol().request(
								this.fragment.type, this.fragment.captchaId, this.fragment.captcha,
								this.value);

		if (((Integer) response.first).intValue() == 200) {
			String accountEmail = ElrariaMarketApp.getInstance().getAccountEmail();
			Context context = this.fragment.context;
			String newValue = this.value;
			String packageName = context.getPackageName();
			// Only the first saved account for this package is considered, and only if its token
			// equals the app's current account email.
			SavedAccount savedAccount = AccountDao.getFirstByPkg(packageName);
			// Update the stored account only when the new value has the same format as its username
			if ((savedAccount != null) && (savedAccount.token != null)
					&& (savedAccount.token.equals(accountEmail))
					&& (((InputValidator.isEmail(newValue))
							&& (InputValidator
									.isEmail(savedAccount.username)))
							|| ((InputValidator
									.isMobileNumber(newValue)) && (InputValidator
									.isMobileNumber(savedAccount.username))))) {
				// The new value replaces the username, while userId, password and the email stay
				// as they were. For example, an email username with a new mobile number is not
				// rewritten.
				UserSessionHelper.saveLocalAccount(savedAccount.userId, packageName, newValue,
											  savedAccount.password, accountEmail);
			}
		}
		this.fragment.handler5.obtainMessage(1, ((Integer) response.first).intValue(),
								   0, response.second).sendToTarget();
	}
}
