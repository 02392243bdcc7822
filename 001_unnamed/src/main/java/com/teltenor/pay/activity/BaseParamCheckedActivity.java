package com.teltenor.pay.activity;

import android.os.Bundle;

import com.elraria.nmarket.R;

import java.util.HashMap;

/**
 * 参数校验<br>
 */
public abstract class BaseParamCheckedActivity extends BaseProgressActivity {
	
	protected abstract boolean checkParams(HashMap paramHashMap);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (!checkParams(payVo.params)) {
			setResult2(false, -5,
					getString(R.string.nduo_params_error));
			super.finish();
		}
	}
}
