package com.solrovia.android.moboplay.web;

import android.content.Context;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * The client for a page type: type 1 pages are plain pages; every other type gets the bridge
 * client.
 */
final class WebViewClientFactory {

	static final int TYPE_PLAIN = 1;

	private WebViewClientFactory() {
	}

	static WebViewClient create(Context context, int type) {
		if (type == TYPE_PLAIN) {
			return new WebViewClient();
		}
		return new JsWebViewClient(context);
	}
}
