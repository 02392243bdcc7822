package com.teltenor.pay.activity.user;

import com.solrovia.android.moboplay.account.service.VerifyCodeTimer;

/**
 * The code's countdown ran out: another code can be asked for.
 */
final class RegisterCountDownListener implements VerifyCodeTimer.TimerListener {
	private final Register2Activity activity;

	RegisterCountDownListener(Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimerFinish() {
		activity.resetSendCode();
	}
}
