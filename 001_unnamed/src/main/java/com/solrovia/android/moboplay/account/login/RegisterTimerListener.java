package com.solrovia.android.moboplay.account.login;

import com.solrovia.android.moboplay.account.service.VerifyCodeTimer;

/**
 * The code's countdown ran out: another code can be asked for.
 */
final class RegisterTimerListener implements VerifyCodeTimer.TimerListener {
	private final RegisterActivity activity;

	RegisterTimerListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimerFinish() {
		activity.resetSendCode();
	}
}
