package com.teltenor.pay.activity.payment;

import android.view.View;

/**
 * "Return": closes the result screen, handing the result to the caller.
 */
class ReturnClickListener implements View.OnClickListener {
	final PaymentResultActivity activity;

	ReturnClickListener(PaymentResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
