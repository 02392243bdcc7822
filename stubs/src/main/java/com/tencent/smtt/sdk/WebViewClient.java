// Stand-in for the X5 browser SDK's WebViewClient (com.tencent.smtt.sdk), which no package
// registry serves. The stand-in WebView calls these as the platform WebView reports the page.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

	/**
	 * True when the app handled the address itself; false lets the page load it.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}
}
