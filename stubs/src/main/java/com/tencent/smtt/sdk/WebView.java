// Stand-in for the X5 browser SDK's WebView (com.tencent.smtt.sdk), which no package registry
// serves. Like the SDK's, it is a frame around a browser view; here the browser is the
// platform's android.webkit.WebView, whose page events go to the X5-style clients.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

	private final android.webkit.WebView webView;
	private WebViewClient client;
	private WebChromeClient chromeClient;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new android.webkit.WebView(context);
		addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final WebView self = this;
		webView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client != null && client.shouldOverrideUrlLoading(self, url);
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				if (client != null) {
					client.onPageStarted(self, url, favicon);
				}
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				if (client != null) {
					client.onPageFinished(self, url);
				}
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
					String failingUrl) {
				if (client != null) {
					client.onReceivedError(self, errorCode, description, failingUrl);
				}
			}
		});
		webView.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				if (chromeClient != null) {
					chromeClient.onProgressChanged(self, newProgress);
				}
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				if (chromeClient != null) {
					chromeClient.onReceivedTitle(self, title);
				}
			}
		});
	}

	public WebSettings getSettings() {
		return new WebSettings(webView.getSettings());
	}

	public void setWebViewClient(WebViewClient client) {
		this.client = client;
	}

	public void setWebChromeClient(WebChromeClient client) {
		this.chromeClient = client;
	}

	public void addJavascriptInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public void reload() {
		webView.reload();
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	public void freeMemory() {
		webView.clearCache(false);
	}

	public void destroy() {
		removeView(webView);
		webView.destroy();
	}
}
