/*
 * Checks the order parameters before a payment screen starts. A subclass decides validity; on
 * failure the result is set to status -5 with the parameter error message and the screen finishes
 * at once.
 */
package com.teltenor.pay.activity;

import android.os.Bundle;

import com.elraria.nmarket.R;

import java.util.HashMap;

/**
 * 参数校验<br>
 */
public abstract class BaseParamCheckedActivity extends BaseProgressActivity {
	
	/**
	 * Receives payVo.params, which may be null when the caller sent no parameters.
	 */
	protected abstract boolean checkParams(HashMap params);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!checkParams(payVo.params)) {
			setPayResult(false, -5,
					getString(R.string.nduo_params_error));
			// BaseActivity.finish runs here, so the -5 result reaches the registered callback.
			// Overrides in lower subclasses, such as NbEnoughActivity's, are bypassed.
			super.finish();
		}
	}
}
