package com.solrovia.android.moboplay.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solrovia.android.moboplay.detail.activity.DetailActivity;
import com.solrovia.android.moboplay.web.WebViewActivity;

/**
 * Opens the addresses that messages, pushes and links carry: an app's detail address in the
 * detail screen, any other in the web screen.
 */
public final class UrlHandler {

	private UrlHandler() {
	}

	public static void handleUrl(Context context, String url, boolean fromNotification) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent;
		if (url.contains("/soft/detail")) {
			intent = new Intent(context, DetailActivity.class);
		} else {
			intent = new Intent(context, WebViewActivity.class);
		}
		intent.putExtra("URL", url);
		intent.putExtra("isFromNotification", fromNotification);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * An intent that opens the address in the device's browser.
	 */
	public static Intent createBrowserIntent(Context context, String url, boolean fromNotification, int messageId) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.putExtra("isFromNotification", fromNotification);
		intent.putExtra("MessageID", messageId);
		return intent;
	}
}
