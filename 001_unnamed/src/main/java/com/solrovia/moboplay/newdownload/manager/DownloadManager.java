package com.solrovia.moboplay.newdownload.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;
import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.data.DataManager;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.solrovia.moboplay.newdownload.bean.DownloadRequest;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadHost;
import unnamed.DownloadItem;
import unnamed.ApkWrapper;
import unnamed.DownloadEventListener;
import unnamed.DownloadProgress;
import unnamed.PackageUtils;

/**
 * The moboplay screens' view of the downloads. Each {@link DownloadTask} is handed to the
 * market's download queue (the app's DownloadHost) as a market Download; its state follows that
 * download's events. Tasks are kept in the moboplay database, so the list survives a restart.
 */
public final class DownloadManager {

	/**
	 * Told which tasks a batch start queued.
	 */
	public interface StartListener {
		void onStarted(List tasks);
	}

	private static DownloadManager instance;

	private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean loaded = false;

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * Reads the saved tasks once. Tasks that were running when the program stopped come back
	 * paused.
	 */
	public synchronized void init(Context context) {
		if (loaded) {
			return;
		}
		loaded = true;
		SQLiteDatabase db = DataManager.getInstance(context).getReadableDatabase();
		Cursor c = db.query(DataManager.TABLE_TASKS, null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				DownloadTask t = new DownloadTask(c.getString(c.getColumnIndex("package_name")),
						c.getInt(c.getColumnIndex("version_code")));
				t.versionName = c.getString(c.getColumnIndex("version_name"));
				t.url = c.getString(c.getColumnIndex("url"));
				t.title = c.getString(c.getColumnIndex("title"));
				t.displayName = t.title;
				t.iconUrl = c.getString(c.getColumnIndex("icon_url"));
				t.resId = c.getString(c.getColumnIndex("res_id"));
				t.size = c.getLong(c.getColumnIndex("size"));
				t.type = c.getInt(c.getColumnIndex("type"));
				int state = c.getInt(c.getColumnIndex("state"));
				if (state != DownloadTask.STATE_FINISHED && state != DownloadTask.STATE_FAILED) {
					state = DownloadTask.STATE_PAUSED;
				}
				if (state == DownloadTask.STATE_FINISHED && !t.isDownloaded()) {
					continue;
				}
				t.updateState(state);
				tasks.add(t);
			}
		} finally {
			c.close();
		}
	}

	private static Context context() {
		Context c = PandaSpace.getAppContext();
		return c != null ? c : ElrariaMarketApp.getInstance();
	}

	/**
	 * The tasks that are running (waiting, downloading or being checked).
	 */
	public synchronized List getTasks() {
		List<DownloadTask> list = new ArrayList<DownloadTask>();
		for (DownloadTask t : tasks) {
			if (t.isRunning()) {
				list.add(t);
			}
		}
		return list;
	}

	public synchronized List getAllTasks() {
		return new ArrayList<DownloadTask>(tasks);
	}

	public synchronized DownloadTask getTask(String packageName) {
		for (DownloadTask t : tasks) {
			if (t.packageName != null && t.packageName.equals(packageName)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * True when a task has this name as its package, identifier or display name.
	 */
	public synchronized boolean hasTask(String name) {
		for (DownloadTask t : tasks) {
			if (name.equals(t.packageName) || name.equals(t.identifier) || name.equals(t.displayName)) {
				return true;
			}
		}
		return false;
	}

	public synchronized DownloadTask findTask(DownloadRequest request) {
		if (request instanceof DownloadTask && tasks.contains(request)) {
			return (DownloadTask) request;
		}
		for (DownloadTask t : tasks) {
			if (t.sameApp(request)) {
				return t;
			}
		}
		return null;
	}

	public void addTask(DownloadTask task) {
		addTask(task, false);
	}

	/**
	 * Adds the task in place of any task for the same app and starts it.
	 */
	public void addTask(DownloadTask task, boolean visible) {
		synchronized (this) {
			DownloadTask old = findTask(task);
			if (old != null && old != task) {
				tasks.remove(old);
				stop(old);
			}
			if (!tasks.contains(task)) {
				tasks.add(task);
			}
		}
		start(task);
	}

	/**
	 * Stops the task and forgets it; with deleteFile its file goes too.
	 */
	public void removeTask(DownloadTask task, boolean deleteFile) {
		synchronized (this) {
			tasks.remove(task);
		}
		Download download = task.download;
		stop(task);
		if (deleteFile) {
			File f = task.getFile();
			if (f != null) {
				f.delete();
			}
			if (download != null) {
				download.getApkWrapper().getTempFile().delete();
			}
		}
		delete(task);
		changed();
	}

	/**
	 * Queues a task for every request (an AppBean-made DownloadRequest or a DownloadTask) that
	 * has none yet or whose task is not running.
	 */
	public void startTasks(Context context, List requests, long sourceId, boolean visible, StartListener listener) {
		List<DownloadTask> started = new ArrayList<DownloadTask>();
		if (requests != null) {
			for (Object o : requests) {
				DownloadRequest r = (DownloadRequest) o;
				DownloadTask t = findTask(r);
				if (t == null) {
					t = r instanceof DownloadTask ? (DownloadTask) r : new DownloadTask(r);
					t.sourceId = sourceId;
					addTask(t, visible);
					started.add(t);
				} else if (!t.isRunning() && !t.isCompleted()) {
					start(t);
					started.add(t);
				}
			}
		}
		if (listener != null) {
			listener.onStarted(started);
		}
	}

	public void pauseTasks(List requests) {
		for (Object o : requests) {
			DownloadTask t = findTask((DownloadRequest) o);
			if (t != null && t.isRunning()) {
				stop(t);
				t.updateState(DownloadTask.STATE_PAUSED);
				save(t);
			}
		}
		changed();
	}

	public void resumeTasks(List requests) {
		startTasks(context(), requests, 0, true, null);
	}

	public void pauseTask(DownloadTask task) {
		pauseTasks(java.util.Collections.singletonList(task));
	}

	public void resumeTask(DownloadTask task) {
		resumeTasks(java.util.Collections.singletonList(task));
	}

	/**
	 * Where the apk of this app version is (or will be) stored.
	 */
	public File getDownloadFile(String packageName, String label, String versionName, int versionCode, int type) {
		return buildRequest(packageName, label, versionName, versionCode, null, null, 0).getTargetFile();
	}

	private static ApkWrapper buildRequest(String packageName, String label, String versionName, int versionCode,
			String url, String iconUrl, long size) {
		int apkId = Math.abs((packageName + "_" + versionCode).hashCode());
		// The server md5 is left null: the market's queue then takes the file without a check.
		return new ApkWrapper(apkId, 0, "", null, label == null ? packageName : label, packageName,
				versionCode, versionName, url, iconUrl, size, DownloadPatchType.FULLDOWNLOAD.ordinal(), size);
	}

	private void start(final DownloadTask task) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					start(task);
				}
			});
			return;
		}
		if (TextUtils.isEmpty(task.url) || task.url.startsWith("file://")) {
			task.updateState(task.isDownloaded() ? DownloadTask.STATE_FINISHED : DownloadTask.STATE_FAILED);
			save(task);
			changed();
			return;
		}
		if (task.size <= 0) {
			// A link alone (an .apk VIEW intent) has no size, and the market's engine divides by it:
			// the size the server reports for the link is taken first, off the main thread.
			task.updateState(DownloadTask.STATE_WAITING);
			AsyncRunner.execute(new Runnable() {
				@Override
				public void run() {
					task.size = contentLength(task.url);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (task.isRunning()) {
								queue(task);
							}
						}
					});
				}
			});
			return;
		}
		queue(task);
	}

	/** The Content-Length of the link's answer (-1 when it has none). */
	private static long contentLength(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(20000);
				return conn.getContentLengthLong();
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return -1;
		}
	}

	private void queue(DownloadTask task) {
		DownloadHost host = ElrariaMarketApp.getInstance().getAppManagerBase();
		ApkWrapper request = buildRequest(task.packageName, task.title, task.versionName, task.versionCode,
				task.url, task.iconUrl, task.size);
		boolean resume = request.getTempFile().exists();
		Download download = new DownloadItem(resume ? DownloadType.CONTINUE : DownloadType.DOWNLOAD, "moboplay", 0,
				request);
		download.addListener(new TaskListener(task, download));
		task.download = download;
		task.updateState(DownloadTask.STATE_WAITING);
		save(task);
		host.addDownload(download);
		changed();
	}

	private void stop(final DownloadTask task) {
		final Download download = task.download;
		if (download == null) {
			return;
		}
		task.download = null;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				ElrariaMarketApp.getInstance().getAppManagerBase().pauseDownload(download);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	void save(DownloadTask t) {
		ContentValues v = new ContentValues();
		v.put("task_key", t.packageName + "_" + t.versionCode);
		v.put("package_name", t.packageName);
		v.put("version_code", t.versionCode);
		v.put("version_name", t.versionName);
		v.put("url", t.url);
		v.put("title", t.title != null ? t.title : t.displayName);
		v.put("icon_url", t.iconUrl);
		v.put("res_id", t.resId);
		v.put("size", t.size);
		v.put("type", t.type);
		v.put("state", t.state);
		DataManager.getInstance(context()).getWritableDatabase().replace(DataManager.TABLE_TASKS, null, v);
	}

	private void delete(DownloadTask t) {
		DataManager.getInstance(context()).getWritableDatabase().delete(DataManager.TABLE_TASKS, "task_key = ?",
				new String[] { t.packageName + "_" + t.versionCode });
	}

	static void changed() {
		EventBus.post(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE);
	}

	/**
	 * Follows one market download and keeps its task's state; a finished apk is installed when the
	 * auto-install setting is on.
	 */
	final class TaskListener implements DownloadEventListener {
		private final DownloadTask task;
		private final Download download;

		TaskListener(DownloadTask task, Download download) {
			this.task = task;
			this.download = download;
		}

		private boolean current() {
			return task.download == download;
		}

		private void update(int state) {
			if (!current()) {
				return;
			}
			task.updateState(state);
			save(task);
			changed();
		}

		@Override
		public void onStart() {
			update(DownloadTask.STATE_DOWNLOADING);
		}

		@Override
		public void onProgress(DownloadProgress p) {
			if (current() && p.totalBytes > 0) {
				task.downloadedSize = p.currentBytes;
				task.progress = (int) (p.currentBytes * 100 / p.totalBytes);
				changed();
			}
		}

		@Override
		public void onPause() {
			if (download.getState() == DownloadState.PAUSED) {
				update(DownloadTask.STATE_PAUSED);
			}
		}

		@Override
		public void onCancel() {
			update(DownloadTask.STATE_PAUSED);
		}

		@Override
		public void onVerify() {
			update(DownloadTask.STATE_VERIFYING);
		}

		@Override
		public void onError(int httpStatus) {
			update(DownloadTask.STATE_FAILED);
		}

		@Override
		public void onComplete() {
			if (!current()) {
				return;
			}
			task.progress = 100;
			task.download = null;
			task.updateState(DownloadTask.STATE_FINISHED);
			save(task);
			changed();
			Context c = context();
			if (task.type == 999 || PreferenceUtil.getBoolean(c, "AUTO_INSTALL", PreferenceUtil.DEFAULT_AUTO_INSTALL)) {
				PackageUtils.installApk(c, task.getFilePath());
			}
		}
	}
}
