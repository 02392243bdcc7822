package com.teltenor.pay.activity.payment;

import java.util.TimerTask;

/**
 * Closes the result screen of a successful payment once its delay has passed; the timer thread
 * posts the finish to the UI thread.
 */
class ResultTimerTask extends TimerTask {
	final PaymentResultActivity activity;

	ResultTimerTask(PaymentResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
