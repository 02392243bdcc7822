package com.teltenor.pay.activity.payment;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

/**
 * "Show nb": opens the market's account home, with the user token when the order has one.
 */
class ShowClickListener implements View.OnClickListener {
	final PaymentResultActivity activity;

	ShowClickListener(PaymentResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.elraria.nmarket", "com.elraria.nmarket.activity.AccountHomeActivity"));
		if (activity.payVo != null && activity.payVo.params != null) {
			String token = (String) activity.payVo.params.get("userToken");
			if (token != null) {
				intent.putExtra("userToken", token);
			}
		}
		activity.startActivity(intent);
	}
}
