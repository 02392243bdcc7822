package com.teltenor.pay.activity.payment;

import android.view.View;

/**
 * "Choose again": goes back to the payment list.
 */
class RechoiceClickListener implements View.OnClickListener {
	final PaymentResultActivity activity;

	RechoiceClickListener(PaymentResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.goBack();
	}
}
