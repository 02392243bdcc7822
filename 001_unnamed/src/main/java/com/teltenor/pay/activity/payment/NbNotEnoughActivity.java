/*
 * Variant of the balance screen shown when the balance is short. It swaps in another layout and
 * adds a button to the account home screen. The button is hidden when that screen's class is not
 * present in this process.
 */
package com.teltenor.pay.activity.payment;

import android.os.Bundle;
import android.view.View;

import com.elraria.nmarket.R;

import unnamed.NbNotEnoughAccountListener;

public class NbNotEnoughActivity extends NbEnoughActivity {
	/**
	 * The parent's onCreate inflates this layout, so it must also define the price view and the
	 * two buttons it looks up.
	 */
	@Override
	protected final int getLayoutId() {
		return R.layout.nb_pay_not_enough;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View ctrl_btn_turn_nmarket = findViewById(R.id.btn_turn_to_nmarket);
		if (ctrl_btn_turn_nmarket != null) {
			// Class.forName either returns the class or throws, so presence alone decides
			// visibility.
			boolean invisible = true;
			try {
				Class acctHomeCls = Class
						.forName("com.elraria.nmarket.activity.AccountHomeActivity");
				if (acctHomeCls != null) {
					invisible = false;
				}
			} catch (ClassNotFoundException e) {
				invisible = true;
			}
			// GONE also frees the button's space in the layout.
			if (invisible) {
				ctrl_btn_turn_nmarket.setVisibility(View.GONE);
			} else {
				ctrl_btn_turn_nmarket.setOnClickListener(turnToNmarketListener);
			}
		}
	}

	/**
	 * Set at construction, before onCreate reads it.
	 */
	private View.OnClickListener turnToNmarketListener = new NbNotEnoughAccountListener(this);
}
