package com.solrovia.android.moboplay.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshWebView;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The client of pages with the "Android" bridge: apk links are downloaded, app detail links open
 * the detail screen, the rest loads in the view; page start, end and errors go to the handler.
 */
public class JsWebViewClient extends WebViewClient {

	public static final int MSG_PAGE_STARTED = 1;
	public static final int MSG_PAGE_FINISHED = 2;
	public static final int MSG_PAGE_ERROR = 3;

	protected final Context context;
	private Handler handler;
	private PullToRefreshWebView refreshView;

	public JsWebViewClient(Context context) {
		this.context = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setRefreshView(PullToRefreshWebView refreshView) {
		this.refreshView = refreshView;
	}

	private void send(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			return false;
		}
		String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
		if (path.endsWith(".apk")) {
			String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
			DownloadTask task = new DownloadTask(name, 0);
			task.url = url;
			task.title = name;
			task.displayName = name;
			DownloadManager.getInstance().addTask(task, true);
			return true;
		}
		if (url.contains("/soft/detail")) {
			UrlHandler.handleUrl(context, url, false);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		send(MSG_PAGE_STARTED);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		send(MSG_PAGE_FINISHED);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// A failed page can always be pulled down to load again.
		if (refreshView != null) {
			refreshView.setPullToRefreshEnabled(true);
		}
		send(MSG_PAGE_ERROR);
	}
}
