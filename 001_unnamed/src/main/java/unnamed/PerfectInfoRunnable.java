package unnamed;

import android.content.Context;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class PerfectInfoRunnable implements Runnable {
	final ModifyContactFragment fragment;
	private final String value;

	PerfectInfoRunnable(ModifyContactFragment paramPerfectInfoFragment, String paramString) {
		this.fragment = paramPerfectInfoFragment;
		this.value = paramString;
	}

	@Override
	public final void run() {
		MutablePair localObjectObjectPair = (MutablePair) new ModifyInfoProtocol().request(
								this.fragment.type, this.fragment.captchaId, this.fragment.captcha,
								this.value);

		// On 200 the stored account is rewritten with the new value as its username, keeping its
		// userId and password.
		if (((Integer) localObjectObjectPair.first).intValue() == 200) {
			String str1 = ElrariaMarketApp.getInstance().getAccountEmail();
			Context localContext = this.fragment.context;
			String str2 = this.value;
			String str3 = localContext.getPackageName();
			// Only the first stored account for this package is considered, and only if its token
			// equals the current account email.
			SavedAccount localAccount = AccountDao.getFirstByPkg(str3);
			// Update the stored account only when the new value has the same format as its username
			if ((localAccount != null) && (localAccount.token != null)
					&& (localAccount.token.equals(str1))
					&& (((InputValidator.isEmail(str2))
							&& (InputValidator
									.isEmail(localAccount.username)))
							|| ((InputValidator
									.isMobileNumber(str2)) && (InputValidator
									.isMobileNumber(localAccount.username))))) {
				UserSessionHelper.saveLocalAccount(localAccount.userId, str3, str2,
											  localAccount.password, str1);
			}
		}
		// The handler is always notified, with the status as arg1 and second as obj.
		this.fragment.handler5.obtainMessage(1, ((Integer) localObjectObjectPair.first).intValue(),
								   0, localObjectObjectPair.second).sendToTarget();
	}
}
