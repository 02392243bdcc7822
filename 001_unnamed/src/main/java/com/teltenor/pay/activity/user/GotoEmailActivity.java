/*
 * Cash desk page whose pay key is the email-detail string; Back sets payFinished before the base
 * handling.
 */
package com.teltenor.pay.activity.user;

import com.teltenor.pay.activity.payment.CashDeskActivity;
import com.elraria.nmarket.R;

public class GotoEmailActivity extends CashDeskActivity {
	@Override
	protected final void readPayKey() {
		payKey = getString(R.string.view_email_detail);
	}
	
	@Override
	public void onBackPressed() {
		payFinished = true;
		super.onBackPressed();
	}
}
