/*
 * Shows the base cash desk at full width inside a TitledContainerView titled with payKey, and
 * opens and closes an analytics session on resume and pause.
 */
package com.elraria.nmarket.activity.pay;

import android.os.Bundle;

import com.teltenor.pay.activity.payment.CashDeskActivity;

import unnamed.FlurryEvents;
import unnamed.TitledContainerView;

public class ChargeCashDeskActivity extends CashDeskActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.getLayoutId supplies the real layout because this class's override returns -1.
		// initContent and setupContainer run only after the content view is in place.
		final int layoutId = super.getLayoutId();
		setContentView(new TitledContainerView(this, layoutId, payKey));

		initContent();
		setupContainer();
	}

	@Override
	protected final double getWidthRatio() {
		return 1.0;
	}

	@Override
	public final int getLayoutId() {
		return -1;
	}

	@Override
	protected void onResume() {
		super.onResume();

		FlurryEvents.startSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		FlurryEvents.endSession(this);
	}
}
