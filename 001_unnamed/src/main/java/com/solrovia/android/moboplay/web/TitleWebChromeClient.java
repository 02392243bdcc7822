package com.solrovia.android.moboplay.web;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/**
 * Progress in the bar, and the page's title on the back button.
 */
final class TitleWebChromeClient extends ProgressWebChromeClient {
	private final Button titleButton;

	TitleWebChromeClient(Context context, Button titleButton, ProgressBar progressBar) {
		super(context, progressBar);
		this.titleButton = titleButton;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (titleButton != null && !TextUtils.isEmpty(title)) {
			titleButton.setText(title);
		}
	}
}
