/*
 * Gives onCreate an empty TextView as content, so no layout resource is inflated before finish is
 * called.
 */
package com.teltenor.pay.core;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 支付入口Activity，被启动后直接结束，不显示任何内容。
 */
public class NduoPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TextView(this));
		finish();
	}

}
