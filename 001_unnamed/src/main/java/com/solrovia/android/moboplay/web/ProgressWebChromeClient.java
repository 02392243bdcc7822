package com.solrovia.android.moboplay.web;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows a page's loading progress in the bar, which hides when the page is loaded.
 */
public class ProgressWebChromeClient extends WebChromeClient {

	protected final Context context;
	private final ProgressBar progressBar;

	public ProgressWebChromeClient(Context context, ProgressBar progressBar) {
		this.context = context;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressBar != null) {
			progressBar.setProgress(newProgress);
			progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
	}
}
