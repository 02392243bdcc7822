/*
 * Shows the bundled license page from the app assets in a WebView, with an OK button whose
 * listener is given this activity.
 */
package com.teltenor.pay.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.teltenor.pay.activity.BaseActivity;
import com.elraria.nmarket.R;

import unnamed.LicenseCloseClickListener;
import unnamed.LicenseFinishThread;

/**
 * 显示许可协议。
 * 
 */
public class LicenseActivity extends BaseActivity {
	protected WebView webView;
	
	public int getChannelId() {
		return R.layout.license_dialog;
	}
	
	protected final void initViews() {
		webView = (WebView) findViewById(R.id.content);
		webView.loadUrl("file:///android_asset/license.html");
		View okButton = findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new LicenseCloseClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        int layoutId = getChannelId();
		if (layoutId > 0) {
			setContentView(layoutId);
			initViews();
		}
	}
	
	@Override
	public void finish() {
		// The first finish call hides and drops the WebView and starts a LicenseFinishThread
		// instead of closing. A later call, with webView already null, finishes for real.
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView = null;
			new LicenseFinishThread(this).start();
		} else {
			super.finish();
		}
	}
}
