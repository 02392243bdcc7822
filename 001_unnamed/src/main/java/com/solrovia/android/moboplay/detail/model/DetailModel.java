package com.solrovia.android.moboplay.detail.model;

import android.content.Context;

import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.detail.bean.AppDetail;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.android.moboplay.util.download.DownloadStarter;

import org.json.JSONObject;

/**
 * The detail screen's data: the detail read from its address and how the screen was opened
 * (automatic download and start, where from).
 */
public class DetailModel {

	public interface LoadCallback {
		void onLoaded(AppDetail detail);

		void onFailed();
	}

	/**
	 * Told once the detail is loaded and its views are bound.
	 */
	public interface ReadyCallback {
		void onReady(AppDetail detail);
	}

	private Context context;
	private AppDetail detail;
	private String url;
	private boolean autoDownload;
	private boolean autoRun = true;
	private int from;
	private boolean fromNotification;
	private boolean fromAlading;
	private boolean fromFloat;
	private boolean fromLucky;
	private boolean autoDownloadStarted;
	private boolean released;
	private ReadyCallback readyCallback;

	public DetailModel(Context context) {
		this.context = context;
	}

	public void requestDetail(String softId, final LoadCallback callback) {
		if (softId == null) {
			return;
		}
		HttpClient.get(softId, new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				if (released) {
					return;
				}
				try {
					callback.onLoaded(AppDetail.fromJson(new JSONObject(response)));
				} catch (Exception e) {
					callback.onFailed();
				}
			}

			@Override
			public void onFailure(Exception error) {
				if (!released) {
					callback.onFailed();
				}
			}
		});
	}

	/**
	 * Called when the views show the loaded detail.
	 */
	public void notifyReady() {
		if (readyCallback != null && detail != null && detail.loaded) {
			ReadyCallback cb = readyCallback;
			readyCallback = null;
			cb.onReady(detail);
		}
	}

	/**
	 * Starts the download of an automatic-download opening, once, unless this version is
	 * installed.
	 */
	public void startAutoDownloadIfNeeded(Context context) {
		if (!autoDownload || autoDownloadStarted || detail == null || !detail.loaded) {
			return;
		}
		autoDownloadStarted = true;
		AppInfo installed = AppUtils.getAppInfo(context, detail.packageName);
		if (installed == null || installed.versionCode < detail.versionCode) {
			DownloadStarter.startDownload(context, detail.toAppBean());
		}
	}

	public AppDetail getDetail() {
		return detail;
	}

	public void setDetail(AppDetail detail) {
		this.detail = detail;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setReadyCallback(ReadyCallback callback) {
		readyCallback = callback;
		notifyReady();
	}

	public boolean isAutoDownload() {
		return autoDownload;
	}

	public void setAutoDownload(boolean autoDownload) {
		this.autoDownload = autoDownload;
	}

	public boolean isAutoRun() {
		return autoRun;
	}

	public void setAutoRun(boolean autoRun) {
		this.autoRun = autoRun;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public boolean isFromNotification() {
		return fromNotification;
	}

	public void setFromNotification(boolean fromNotification) {
		this.fromNotification = fromNotification;
	}

	public boolean isFromAlading() {
		return fromAlading;
	}

	public void setFromAlading(boolean fromAlading) {
		this.fromAlading = fromAlading;
	}

	public boolean isFromFloat() {
		return fromFloat;
	}

	public void setFromFloat(boolean fromFloat) {
		this.fromFloat = fromFloat;
	}

	public boolean isFromLucky() {
		return fromLucky;
	}

	public void setFromLucky(boolean fromLucky) {
		this.fromLucky = fromLucky;
	}

	public void release() {
		released = true;
		readyCallback = null;
		context = null;
	}
}
