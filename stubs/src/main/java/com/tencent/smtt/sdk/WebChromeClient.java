// Stand-in for the X5 browser SDK's WebChromeClient (com.tencent.smtt.sdk), which no package
// registry serves. The stand-in WebView calls these as the platform WebView reports the page.
package com.tencent.smtt.sdk;

public class WebChromeClient {

	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}
}
