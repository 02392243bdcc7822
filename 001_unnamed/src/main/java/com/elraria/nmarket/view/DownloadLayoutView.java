/*
 * Shows one app's download and install state as a button image, a status text and a progress bar,
 * and turns clicks into actions on the shared download host. updateState draws a state and stores
 * it as an Integer in the view tag, and onActionClick reads that tag to install, open, pause,
 * resume or start a download. Starting or resuming creates a task carrying this view's
 * DownloadLayoutListener so progress reaches the row, while bind and onDetachedFromWindow take
 * that listener off the old task. An AppBaseInfo must be bound, and the child views found in
 * onFinishInflate, before updateState or a click can do work.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.LinkedList;

import unnamed.FlurryEvents;
import unnamed.DownloadActionCallback;
import unnamed.Completable;
import unnamed.DataChangeListener;
import unnamed.DownloadHost;
import unnamed.DownloadListener;
import unnamed.DownloadEventListener;
import unnamed.DownloadManager;
import unnamed.DownloadProgress;
import unnamed.DownloadLayoutListener;
import unnamed.ApkWrapper;
import unnamed.DownloadStateChanger;
import unnamed.DownloadRetryListener;
import unnamed.DownloadItem;
import unnamed.FormatUtils;
import unnamed.PackageUtils;
import unnamed.ShareHelper;

public class DownloadLayoutView extends RelativeLayout {

	private ImageView actionButton;
	/**
	 * Resource ids shown by updateState for the default state and for SUCCESS; the setReplace
	 * methods switch them to the replace variants, which take effect on the next updateState.
	 */
	private int downloadIconRes = R.drawable.appstate_download;
	private int downloadTextRes = R.string.download;
	private int installIconRes = R.drawable.appstate_install;
	private int installTextRes = R.string.install;

	private ProgressBar progressBar;
	private TextView stateText;

	/**
	 * Bound app; bind sets it, and onActionClick and startDownload also write its state field so
	 * the model matches the row.
	 */
	private AppBaseInfo appInfo;
	private String sourceName;
	public DownloadActionCallback actionListener;
	private DataChangeListener dataSource;
	public Completable callback;
	private String extraParam;
	private boolean locked;
	/**
	 * Row position reported to analytics; getPosition turns the unset value 0 into -1.
	 */
	private int position;
	private String channel;

	/**
	 * Both come from the application singleton in init; downloadManager is the host's notifier and
	 * supplies byte counts, percent and patch type by apk id.
	 */
	private DownloadHost downloader;
	private DownloadManager downloadManager;
	
	/**
	 * One listener instance per view: it is attached to each task this view starts or resumes, and
	 * the same instance is what bind and onDetachedFromWindow pass to removeListener.
	 */
	DownloadLayoutListener progressListener = new DownloadLayoutListener(
			this);

	/**
	 * Observer added to the application by register and handed to dispatchObserver in bind and
	 * onDetachedFromWindow.
	 */
	private DownloadListener appStateListener = new DownloadStateChanger(this);

	/**
	 * Every constructor runs init, so downloader and downloadManager are set before any other
	 * method uses them.
	 */
	public DownloadLayoutView(Context context) {
		super(context);
		this.init();
	}

	public DownloadLayoutView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		this.init();
	}

	public DownloadLayoutView(Context context, AttributeSet attrSet, int defStyles) {
		super(context, attrSet, defStyles);
		this.init();
	}

	public static int getDefaultPosition() {
		return 0;
	}

	public static DownloadManager getDownloadManager(DownloadLayoutView downloadLayoutView) {
		return downloadLayoutView.downloadManager;
	}


	

	/**
	 * Builds a progress snapshot from the download manager when no task or task snapshot is
	 * available. Current bytes and percent are looked up by apk id; the expected total is apkSize
	 * for a full download and patchSize for any other patch type, and apkSize is passed as the
	 * full size.
	 */
	private DownloadProgress buildProgressInfo(int id) {
		int type = downloadManager.getPatchType(id);
		if (type == Download.DownloadPatchType.PATCHDOWNLOAD.ordinal()
				&& !TextUtils.isEmpty(this.appInfo.patchUrl)) {
			type = Download.DownloadPatchType.PATCHDOWNLOAD.ordinal();
		}
		// Example: a patch download with patchSize 20 MB and apkSize 50 MB gives total 20 MB and
		// full size 50 MB, which updateProgress uses to offset the bar.
		return new DownloadProgress(downloadManager.getCurrentBytes(appInfo.apkID),
				(type == Download.DownloadPatchType.FULLDOWNLOAD.ordinal()) ? appInfo.apkSize
						: appInfo.patchSize, this.downloadManager
						.getProgressPercent(appInfo.apkID), this.appInfo.apkSize, type);
	}

	public static DataChangeListener getDataSource(DownloadLayoutView downloadLayoutView) {
		return downloadLayoutView.dataSource;
	}

	public static AppBaseInfo getAppInfo(DownloadLayoutView downloadLayoutView) {
		return downloadLayoutView.appInfo;
	}

	private String getChannel() {
		return TextUtils.isEmpty(this.channel) ? "other" : this.channel;
	}

	public static String getSourceName(DownloadLayoutView downloadLayoutView) {
		return	downloadLayoutView.sourceName;
	}
	


	/**
	 * Creates and queues a new task: type selects the full or patch APK wrapper, and state UPDATE
	 * makes it an UPDATE task, any other state a DOWNLOAD task. The row then switches to
	 * DOWNLOADING before the optional callback is notified.
	 */
	private void startDownload(int state, int type) {
		int step = 0;
		final ApkWrapper request = (type == DownloadPatchType.FULLDOWNLOAD.ordinal())
				? appInfo.extractApkWrapper() : appInfo.extractPatchApkWrapper();
		final DownloadType pype = DownloadType.DOWNLOAD;
		DownloadType downloadType =	(DownloadState.UPDATE.ordinal() == state) ? DownloadType.UPDATE : DownloadType.DOWNLOAD;
		// extraParam is passed to the task only when non-empty; the step argument starts at 0.
		Download download = TextUtils.isEmpty(extraParam) ? new DownloadItem(
				downloadType, sourceName, step, request) : new DownloadItem(downloadType, sourceName, extraParam, step, request);
		// Drops the newest DownloadLayoutListener already on the task before this view's own
		// listener is attached.
		final LinkedList list = download.getListeners();
		for (int i = list.size() - 1; i >= 0; i--) {
			final DownloadEventListener listener = (DownloadEventListener) list.get(i);
			if (listener instanceof DownloadLayoutListener) {
				list.remove(listener);
				break;
			}
		}
		download.addListener(progressListener);
		downloader.addDownload(download);
		// updateState only redraws the view and its tag, so the model state is set here to match.
		appInfo.state = DownloadState.DOWNLOADING.ordinal();
		updateState(DownloadState.DOWNLOADING.ordinal(), false);
		if (callback != null) {
			callback.onCompleted();
		}
	}

	/**
	 * Turns byte counts into 0 to 100 bar values (0x64 is 100). For a patch, the share of the full
	 * APK that the patch does not need to fetch appears as secondary progress and is added to the
	 * downloaded bytes for the main progress.
	 */
	private void updateProgress(DownloadProgress downloadProgress) {
		if (downloadProgress.patchType == DownloadPatchType.PATCHDOWNLOAD.ordinal()) {
			// Example: fullSize 50 MB, patch totalBytes 20 MB and 10 MB downloaded give l = 30 MB,
			// secondary 60 and main (10 + 30) / 50 * 100 = 80.
			long l = downloadProgress.fullSize - downloadProgress.totalBytes;
			progressBar.setSecondaryProgress(
					(int) ((float) l / downloadProgress.fullSize * 0x64));
			progressBar.setProgress(
					(int) ((float) (downloadProgress.currentBytes + l) / downloadProgress.fullSize * 0x64));
			return;
		}
		else {
			// A full download has no secondary part; 25 MB downloaded of 50 MB gives 50.
			progressBar.setSecondaryProgress(0);
			progressBar.setProgress((int) ((float) downloadProgress.currentBytes / downloadProgress.totalBytes * 0x64));
			return;
		}
	}

	public static boolean isLocked(DownloadLayoutView downloadLayoutView) {
		return downloadLayoutView.locked;
	}
	
	private int getPosition() {
		return this.position == 0 ? -1 : this.position;
	}

	/**
	 * Queues a task for a paused download: state UPDATE gives an UPDATE task, any other state a
	 * CONTINUE task. It neither sets appInfo.state nor notifies callback; onActionClick sets the
	 * state, and updateState with resume true moves the listener onto the task the host returns
	 * for this apk id and redraws its progress.
	 */
	private void resumeDownload(int state, int type) {
		int i = 0;
		final ApkWrapper request = (type == DownloadPatchType.FULLDOWNLOAD.ordinal())
						? appInfo.extractApkWrapper()
						: appInfo.extractPatchApkWrapper();
		final DownloadType pype = DownloadType.DOWNLOAD;
		final DownloadType downloadType = (DownloadState.UPDATE.ordinal() == state) ? DownloadType.UPDATE : DownloadType.CONTINUE;
		final Download download = TextUtils.isEmpty(this.extraParam) ? 
				new DownloadItem(downloadType, sourceName, i, request)
				: new DownloadItem(downloadType, sourceName, extraParam, i, request);
		final LinkedList list = download.getListeners();
		for (i = list.size() - 1; i >= 0; i--) {
			final DownloadEventListener listener = (DownloadEventListener) list.get(i);
			if (listener instanceof DownloadLayoutListener) {
				list.remove(listener);
				break;
			}
		}
		downloader.addDownload(download);
		download.addListener(progressListener);
		updateState(DownloadState.DOWNLOADING.ordinal(), true);
	}

	private void init() {
		downloader = ElrariaMarketApp.getInstance().getAppManagerBase();
		downloadManager = downloader.getNotifier();
		setOnClickListener(new DownloadRetryListener(this));
	}

	/**
	 * Acts on the state last stored in the tag by updateState. Does nothing until an app is bound,
	 * and updateState must have set the tag first, since a null tag fails when unboxed.
	 */
	public final void onActionClick() {
		if (appInfo == null) {
			return;
		}
		int status = ((Integer) getTag()).intValue();
		if (DownloadState.SUCCESS.ordinal() == status) {
			// SUCCESS: install the archive if it is still a valid APK. Otherwise the finished
			// record is deleted and the row falls back to UPDATE when an older version is
			// installed, or to UNKNOWN.
			FlurryEvents.logEvent("Application_Downloaded_Install_Event", FlurryEvents.appParams(appInfo, Integer.valueOf(0x0), sourceName));
			if (PackageUtils.isValidApk(appInfo.archiveFilePath))
				ShareHelper.installApkWithCheck(new Handler(), getContext(), appInfo.packageName, appInfo.archiveFilePath, appInfo.apkName, appInfo.apkID,appInfo.signature, appInfo.apkSize);
			else {
				Toast.makeText(getContext(), R.string.package_not_found_hint, Toast.LENGTH_SHORT).show();
				downloadManager.deleteFinishedDownload(appInfo.apkID,appInfo.archiveFilePath);
				// Example: installed versionCode 10 and appInfo.versionCode 12 give UPDATE; equal
				// versions or no install give UNKNOWN.
				if (PackageUtils.isPackageInstalled(appInfo.packageName) && appInfo.versionCode > PackageUtils.getInstalledVersionCode(appInfo.packageName)) {
					appInfo.state = DownloadState.UPDATE.ordinal();
					updateState(DownloadState.UPDATE.ordinal(), false);
				} else {
					appInfo.state = DownloadState.UNKNOWN.ordinal();
					updateState(DownloadState.UNKNOWN.ordinal(), false);
				}
			}
		} else if (DownloadState.INSTALLED.ordinal() == status) {
			FlurryEvents.logEvent("Application_Open_Event",FlurryEvents.appParams(appInfo, Integer.valueOf(getPosition()), getChannel()));
			PackageUtils.openApp(getContext(), appInfo.packageName);
		} else if (DownloadState.DOWNLOADING.ordinal() == status
							|| DownloadState.QUEUED.ordinal() == status) {
			// DOWNLOADING or QUEUED: pause the host's task for this apk id, show PAUSED without
			// redrawing the bar, then notify actionListener.
			FlurryEvents.logEvent("Application_Pause_Download_Event",FlurryEvents.appParams(appInfo, Integer.valueOf(getPosition()), getChannel()));
			final Download download = downloader.getDownload(this.appInfo.apkID);
			downloader.pauseDownload(download);
			appInfo.state = DownloadState.PAUSED.ordinal();
			updateState(DownloadState.PAUSED.ordinal(), false);
			setTag(Integer.valueOf(DownloadState.PAUSED.ordinal()));
			if (actionListener != null) {
				actionListener.call();
			}
		} else if (DownloadState.PAUSED.ordinal() == status) {
			FlurryEvents.logEvent("Application_Continue_Download_Event",FlurryEvents.appParams(appInfo, Integer.valueOf(getPosition()), getChannel()));
			// Resumes the patch when a patch URL exists, otherwise the full APK.
			if (TextUtils.isEmpty(this.appInfo.patchUrl)) {
				resumeDownload(status, DownloadPatchType.FULLDOWNLOAD.ordinal());
			} else {
				resumeDownload(status, DownloadPatchType.PATCHDOWNLOAD.ordinal());
			}
			// resumeDownload does not touch the model state, so it is set here.
			appInfo.state = DownloadState.DOWNLOADING.ordinal();
			setTag(Integer.valueOf(DownloadState.DOWNLOADING.ordinal()));
			if (actionListener != null) {
				actionListener.call();
			}
		} else if (DownloadState.VERIFY.ordinal() == status) {
			// nothing to do while the package is being verified
		} else if (DownloadState.INSTALLING.ordinal() == status) {
			Toast.makeText(getContext(), R.string.copycat_state_installing, Toast.LENGTH_SHORT).show();
		} else {
			// Any other state, including UNKNOWN and UPDATE, starts a new download: the full APK
			// when there is no patch URL, otherwise the patch.
			if (TextUtils.isEmpty(this.appInfo.patchUrl)) {
				startDownload(status, Download.DownloadPatchType.FULLDOWNLOAD.ordinal());
				// The event name for a full download has the channel appended.
				FlurryEvents.logEvent("Application_Download_Event" + getChannel(), FlurryEvents.appParams(appInfo, Integer.valueOf(getPosition()), getChannel()));
			} else {
				// The toast shows the bytes saved by the patch, e.g. apkSize 50 MB minus patchSize
				// 20 MB gives 30 MB.
				final long savedBytes = this.appInfo.apkSize - this.appInfo.patchSize;
				Toast.makeText(getContext(), String.format(getContext().getString(R.string.save_flow), FormatUtils.formatSize(savedBytes)), Toast.LENGTH_SHORT).show();
				startDownload(status, Download.DownloadPatchType.PATCHDOWNLOAD.ordinal());
				FlurryEvents.logEvent("Application_Update_Event",FlurryEvents.appParams(appInfo, Integer.valueOf(getPosition()), getChannel()));
			}
			appInfo.state = DownloadState.DOWNLOADING.ordinal();
			setTag(Integer.valueOf(DownloadState.DOWNLOADING.ordinal()));
			if (actionListener != null) {
				actionListener.call();
			}
		}
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Redraws the row for state and stores state in the tag. DOWNLOADING, QUEUED and PAUSED show
	 * the bar and clear the button background; every other state hides the bar and restores the
	 * background. resume true marks a row taking over an existing task: PAUSED then redraws the
	 * bar, and DOWNLOADING or QUEUED also moves this view's listener onto the task.
	 */
	public final void updateState(int state, boolean resume) {
		if (DownloadState.DOWNLOADING.ordinal() == state
				|| DownloadState.QUEUED.ordinal() == state
				|| DownloadState.PAUSED.ordinal() == state) {
			progressBar.setVisibility(VISIBLE);
			actionButton.setBackgroundResource(0);
			if (DownloadState.PAUSED.ordinal() == state) {
				actionButton.setImageResource(R.drawable.apk_state_continue);
				if (resume) {
					// Prefers the task's own progress snapshot and falls back to the manager's
					// numbers when the task or its snapshot is missing.
					final Download download = downloader.getDownload(this.appInfo.apkID);
					if (download != null) {
						final DownloadProgress progress = download.getDownloadProgress();
						if (progress != null) {
							updateProgress(progress);
						} else {
							updateProgress(this.buildProgressInfo(this.appInfo.apkID));
						}
					} else {
						updateProgress(buildProgressInfo(appInfo.apkID));
					}
				}
				stateText.setText(R.string.continue_download);
			} else if (DownloadState.DOWNLOADING.ordinal() == state || state == DownloadState.QUEUED.ordinal()) {
				DownloadState.QUEUED.ordinal();
				actionButton.setImageResource(R.drawable.apk_state_pause);
				final Download download = downloader.getDownload(appInfo.apkID);
				if (download != null) {
					// On resume, replaces any earlier DownloadLayoutListener with this view's
					// listener, so progress updates reach this row.
					if (resume) {
						int i = 0;

						final LinkedList tasks = download.getListeners();
						for (i = tasks.size() - 1; i >= 0; i--) {
							final DownloadEventListener listener = (DownloadEventListener) tasks.get(i);
							if (listener instanceof DownloadLayoutListener) {
								tasks.remove(listener);
								break;
							}
						}
						download.addListener(progressListener);
					}
					final DownloadProgress fileInfo = download.getDownloadProgress();
					if (fileInfo != null) {
						updateProgress(fileInfo);
					} else {
						updateProgress(buildProgressInfo(appInfo.apkID));
					}
				} else {
					updateProgress(buildProgressInfo(appInfo.apkID));
				}
				stateText.setText(R.string.downloading2);
			}
		} else {
			progressBar.setVisibility(GONE);
			if (DownloadState.SUCCESS.ordinal() == state) {
				actionButton.setImageResource(installIconRes);
				stateText.setText(installTextRes);
			} else if (DownloadState.UPDATE.ordinal() == state) {
				actionButton.setImageResource(R.drawable.appstate_update);
				// Apps with a patch URL are labelled as smart updates.
				if (!TextUtils.isEmpty(this.appInfo.patchUrl)) {
					stateText.setText(R.string.smart_update);
				} else {
					stateText.setText(R.string.update);
				}

			} else if (DownloadState.INSTALLED.ordinal() == state) {
				actionButton.setImageResource(R.drawable.appstate_open);
				stateText.setText(R.string.update_open);
			} else if (DownloadState.VERIFY.ordinal() == state) {
				actionButton.setImageResource(R.drawable.state_verify);
				stateText.setText(R.string.verify);
			} else if (DownloadState.INSTALLING.ordinal() == state) {
				actionButton.setImageResource(R.drawable.copycat_installing);
				stateText.setText(R.string.copycat_state_installing);
			} else {
				// Default covers UNKNOWN and any unlisted state, using the download icon and text,
				// which may be the replace variants.
				actionButton.setImageResource(downloadIconRes);
				stateText.setText(downloadTextRes);
			}
			actionButton.setBackgroundResource(R.drawable.btn_common_bg);
		}
		// This tag is what the next onActionClick dispatches on.
		setTag(Integer.valueOf(state));
	}

	public final void setCallback(Completable completable) {
		this.callback = completable;
	}

	public final void setActionListener(DownloadActionCallback actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Rebinds a recycled row: takes the listener off the old app's task and hands the state
	 * observer to dispatchObserver before storing the new data. It does not redraw or set the tag.
	 */
	public final void bind(AppBaseInfo appInfo, String sourceName,
			DataChangeListener dataSource) {
		if (this.appInfo != null) {
			final Download download = this.downloader.getDownload(this.appInfo.apkID);
			if (download != null) {
				download.removeListener(this.progressListener);
			}
			ElrariaMarketApp.getInstance().dispatchObserver(this.appStateListener);
		}
		this.appInfo = appInfo;
		this.sourceName = sourceName;
		this.dataSource = dataSource;
	}

	public final void setExtraParam(String param) {
		this.extraParam = param;
	}

	public final void lock() {
		this.locked = true;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final void register() {
		ElrariaMarketApp.getInstance().addObserver(appStateListener);
	}

	public final void setReplaceDownloadIcon() {
		this.downloadIconRes = R.drawable.copycat_replace_btn;
	}

	public final void setReplaceDownloadText() {
		this.downloadTextRes = R.string.copycat_software_replace;
	}

	public final void setReplaceInstallIcon() {
		this.installIconRes = R.drawable.copycat_replace_btn;
	}

	public final void setReplaceInstallText() {
		this.installTextRes = R.string.copycat_software_replace;
	}

	/**
	 * Clears dataSource, detaches the progress listener from the current download and drops the
	 * state observer added by register.
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		dataSource = null;
		if (appInfo != null) {
			final Download download = downloader.getDownload(appInfo.apkID);
			if (download != null) {
				download.removeListener(progressListener);
			}
		}
		ElrariaMarketApp.getInstance().dispatchObserver(appStateListener);
	}

	/**
	 * Child views are looked up only here, so the layout must contain these three ids and
	 * updateState cannot run before inflation finishes.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		actionButton = (ImageView) findViewById(R.id.btn_apk_download);
		stateText = (TextView) findViewById(R.id.text_state);
		progressBar = (ProgressBar) findViewById(R.id.download_progressbar);
	}

}
