package com.solrovia.moboplay.newdownload.bean;

import com.elraria.nmarket.download.Download;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import java.io.File;

/**
 * A download held by {@link DownloadManager}: the request, its state and its progress. The
 * transfer itself runs in the market's download queue ({@link #download}).
 */
public class DownloadTask extends DownloadRequest {

	private static final long serialVersionUID = 1L;

	/** The states; setState(int) takes the offset from STATE_BASE. */
	public static final int STATE_BASE = 10050;
	public static final int STATE_NONE = 10050;
	public static final int STATE_WAITING = 10051;
	public static final int STATE_DOWNLOADING = 10052;
	public static final int STATE_VERIFYING = 10053;
	public static final int STATE_PAUSED = 10054;
	public static final int STATE_FINISHED = 10055;
	public static final int STATE_FAILED = 10056;

	public int state = STATE_NONE;
	/** The same value as state. */
	public int status = STATE_NONE;
	/** 0 to 100. */
	public int progress;
	public long downloadedSize;
	public transient Download download;

	public DownloadTask() {
	}

	public DownloadTask(String packageName, int versionCode) {
		super(packageName, versionCode);
	}

	public DownloadTask(DownloadRequest request) {
		this(request.packageName, request.versionCode);
		versionName = request.versionName;
		url = request.url;
		title = request.title;
		displayName = request.displayName;
		identifier = request.identifier;
		iconUrl = request.iconUrl;
		resId = request.resId;
		size = request.size;
		type = request.type;
		resourceType = request.resourceType;
		appType = request.appType;
		downloadType = request.downloadType;
		sourceId = request.sourceId;
	}

	public void setState(int offset) {
		updateState(STATE_BASE + offset);
	}

	public void updateState(int state) {
		this.state = state;
		this.status = state;
	}

	public boolean isCompleted() {
		return state == STATE_FINISHED;
	}

	public boolean isRunning() {
		return state == STATE_WAITING || state == STATE_DOWNLOADING || state == STATE_VERIFYING;
	}

	public File getFile() {
		if (url != null && url.startsWith("file://")) {
			return new File(url.substring("file://".length()));
		}
		return DownloadManager.getInstance().getDownloadFile(packageName, title, versionName, versionCode, type);
	}

	public boolean isDownloaded() {
		File f = getFile();
		return f != null && f.exists();
	}

	public String getFilePath() {
		File f = getFile();
		return f == null ? null : f.getAbsolutePath();
	}
}
