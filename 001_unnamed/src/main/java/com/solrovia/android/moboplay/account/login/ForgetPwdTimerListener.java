package com.solrovia.android.moboplay.account.login;

import com.solrovia.android.moboplay.account.service.VerifyCodeTimer;

/**
 * The code's countdown ran out: another code can be asked for.
 */
final class ForgetPwdTimerListener implements VerifyCodeTimer.TimerListener {
	private final ForgetPasswordPhoneActivity activity;

	ForgetPwdTimerListener(ForgetPasswordPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimerFinish() {
		activity.resetSendCode();
	}
}
