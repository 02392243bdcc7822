package com.solrovia.android.moboplay.web;

import com.tencent.smtt.sdk.WebView;

/**
 * The bridge object for a page type; every type uses the base bridge.
 */
final class JavaScriptFactory {

	private JavaScriptFactory() {
	}

	static BaseJavaScript create(int type, WebView webView, JsWebViewClient client) {
		return new BaseJavaScript(webView, client);
	}
}
