package com.teltenor.pay.activity.user;

import com.solrovia.android.moboplay.account.service.VerifyCodeTimer;

/**
 * The code's countdown ran out: another code can be asked for.
 */
final class CountDownListener implements VerifyCodeTimer.TimerListener {
	private final ForgetPwd2Activity activity;

	CountDownListener(ForgetPwd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimerFinish() {
		activity.resetSendCode();
	}
}
