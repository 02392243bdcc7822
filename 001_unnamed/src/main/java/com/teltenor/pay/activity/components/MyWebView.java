/*
 * WebView preset for payment pages: JavaScript on, an ErrorPageWebViewClient for page handling,
 * scrollbars drawn over the content, a white background and no HTTP cache.
 */
package com.teltenor.pay.activity.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.ErrorPageWebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class MyWebView extends WebView {
	public MyWebView(Context context) {
		super(context);
		initWebView();
	}
	
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	/**
	 * 初始化webview<br>
	 */
	private void initWebView() {
		// Both constructors run this, so layout-inflated and code-built views get the same
		// settings.
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);

		// A new client per view; none is shared.
		ErrorPageWebViewClient webviewClient = new ErrorPageWebViewClient();
		this.setWebViewClient(webviewClient);
		//tips：使滚动条不占空间(默认预留滚动条的位置)
		this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		this.setBackgroundColor(Color.WHITE);
		//不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
}
