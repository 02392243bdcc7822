package com.solrovia.commonlib.text;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elraria.nmarket.R;

/**
 * Watches a phone number field: once the number is edited, the screen's "next" button
 * (R.id.nextBtn), held back after a rejected number, can be pressed again.
 */
public class PhoneTextWatcher implements TextWatcher {

	private final Activity activity;

	public PhoneTextWatcher(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		View next = activity.findViewById(R.id.nextBtn);
		if (next != null) {
			next.setClickable(true);
		}
	}
}
