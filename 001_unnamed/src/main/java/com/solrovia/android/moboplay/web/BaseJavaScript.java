package com.solrovia.android.moboplay.web;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.android.moboplay.util.download.DownloadStarter;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * The "Android" object of the program's web pages: download or open an app (given as the JSON of
 * an app), ask whether a package is installed, show a toast, close the page.
 */
public class BaseJavaScript {

	protected Context context;
	protected WebView webView;
	protected final JsWebViewClient client;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BaseJavaScript(WebView webView, JsWebViewClient client) {
		this.webView = webView;
		this.client = client;
		this.context = webView.getContext();
	}

	@JavascriptInterface
	public void download(final String appJson) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					DownloadStarter.startDownload(context, AppBean.fromJson(new JSONObject(appJson)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void openDetail(final String appJson) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					AppListAdapter.openDetail(context, AppBean.fromJson(new JSONObject(appJson)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public boolean isInstalled(String packageName) {
		return AppUtils.getAppInfo(context, packageName) != null;
	}

	@JavascriptInterface
	public int getVersionCode() {
		return AppConfig.versionCode;
	}

	@JavascriptInterface
	public void toast(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show(context, text);
			}
		});
	}

	@JavascriptInterface
	public void close() {
		context.sendBroadcast(new Intent("js_request_close_activity"));
	}

	public void release() {
		webView = null;
	}
}
