/*
 * Drives a download button for one bound app. It shows the app's state with a main progress bar,
 * an alternate bar behind the text and a status label, and turns clicks into install, open, pause,
 * resume or start actions. bindApp supplies the app and unhooks this view's observer and state
 * listener from the previous one. onActionClick reads the current state from the view tag, which
 * showState writes last, so showState must run before any click. Starting and resuming build a
 * DownloadItem carrying this view's observer, queue it with the download manager and redraw as
 * downloading; analytics events carry the app, list position and category name.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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
import unnamed.ApkWrapper;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.LinkedList;

import unnamed.DownloadItem;
import unnamed.ApkInstaller;
import unnamed.AppConfig;
import unnamed.DownloadLayoutViewHQBinding;
import unnamed.DownloadLayoutViewHQClickListener;
import unnamed.DownloadLayoutViewHQConfirmCallback;
import unnamed.DownloadLayoutViewHQObserver;
import unnamed.DownloadLayoutViewHQStateListener;
import unnamed.DownloadManager;
import unnamed.DownloadPrompt;
import unnamed.DownloadStateListener;
import unnamed.FlurryEvents;
import unnamed.NetworkUtil;
import unnamed.PackageUtil;
import unnamed.ProgressInfo;
import unnamed.ProgressNotifyCallback;
import unnamed.FormatUtils;

public class DownloadLayoutViewHQ extends RelativeLayout {

	private ProgressBar progressBar;

	private DownloadManager downloader;
	/**
	 * Both come from init; downloader is the manager's notifier and answers the byte-count and
	 * patch-type queries.
	 */
	private DownloadManager downloadManager;

	private int defaultTextId = R.string.download_btn_state_default;
	private int successTextId = R.string.download_btn_state_success;

	private Context context;
	public final DownloadLayoutViewHQObserver observer = new DownloadLayoutViewHQObserver(this);
	private DownloadLayoutViewHQBinding boundDownload;
	private TextView statusText;
	/**
	 * Null until bindApp, and onActionClick does nothing while it is null.
	 */
	private AppBaseInfo appInfo;
	/**
	 * Set by bindApp and passed to every DownloadItem built here and to the install event.
	 */
	private String referrer;
	/**
	 * 0 means unset and is reported as -1 by getPosition.
	 */
	private int position;
	private String category;
	/**
	 * When empty, DownloadItem is built without a source argument.
	 */
	private String source;
	/**
	 * Shown for the idle states as the text background, while the main bar shows the active ones.
	 */
	private ProgressBar progressBarAlt;

	/**
	 * Added to the application by register and removed both by bindApp when replacing an app and
	 * on detach.
	 */
	private DownloadStateListener stateListener = new DownloadLayoutViewHQStateListener(this);

	public DownloadLayoutViewHQ(Context context) {
		super(context);
		init();
		// init runs before the context field is assigned, so init must not use that field.
		this.context = context;
	}

	public DownloadLayoutViewHQ(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		this.context = context;
	}

	public DownloadLayoutViewHQ(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		this.context = context;
	}

	private void init() {
		downloadManager = ElrariaMarketApp.getInstance()
				.getAppManagerBase();
		downloader = downloadManager.getNotifier();
		setOnClickListener(new DownloadLayoutViewHQClickListener(this));
	}

	public final void onActionClick() {
		if (appInfo != null) {
			// The tag must hold an Integer written by showState; unboxing a null tag throws.
			int state = ((Integer) getTag()).intValue();
			if (DownloadState.SUCCESS.ordinal() == state) {
				FlurryEvents.logEvent("Application_Downloaded_Install_Event", FlurryEvents.appParams(appInfo, Integer.valueOf(0), referrer));
				// A valid archive is installed with a Handler tied to the calling thread's looper.
				// Otherwise the download is removed and the button falls back to a state based on
				// what is installed.
				if (PackageUtil.isApkValid(appInfo.archiveFilePath)) {
						ApkInstaller
								.install(new Handler(),
										getContext(),
										appInfo.packageName,
										appInfo.archiveFilePath,
										appInfo.apkName,
										appInfo.apkID,
										appInfo.signature,
										appInfo.iconUrl,
										appInfo.apkSize);
				} else {
					Toast toast = Toast.makeText(getContext(),
							R.string.install_failed, 0);
					toast.show();
					downloader.removeDownload(appInfo.apkID,
							appInfo.archiveFilePath);
					// For example, installed version 5 and bound versionCode 6 give UPDATE; an
					// equal version or no installed package gives UNKNOWN.
					if (PackageUtil.isInstalled(appInfo.packageName)
							&& appInfo.versionCode > PackageUtil
									.getInstalledVersionCode(appInfo.packageName)) {
						appInfo.state = DownloadState.UPDATE.ordinal();
						showState(appInfo.state, false);
					} else {
						appInfo.state = DownloadState.UNKNOWN.ordinal();
						showState(appInfo.state, false);
					}
				}
			} else if (DownloadState.INSTALLED.ordinal() == state) {
				FlurryEvents.logEvent("Application_Open_Event", FlurryEvents.appParams(appInfo, Integer.valueOf(getPosition()), getCategoryName()));
				PackageUtil.launchApp(getContext(), appInfo.packageName);
			} else if ((DownloadState.DOWNLOADING.ordinal() == state)
					|| (DownloadState.QUEUED.ordinal() == state)) {
				FlurryEvents.logEvent("Application_Pause_Download_Event", FlurryEvents.appParams(appInfo, Integer.valueOf(getPosition()), getCategoryName()));
				// Pausing redraws without refreshing progress, so the bar keeps its last values.
				Download download = downloadManager
						.findDownload(appInfo.apkID);
				downloadManager.pauseDownload(download);
				appInfo.state = DownloadState.PAUSED.ordinal();
				showState(appInfo.state, false);
				setTag(Integer.valueOf(DownloadState.PAUSED.ordinal()));
			} else if (DownloadState.PAUSED.ordinal() == state) {
				FlurryEvents.logEvent("Application_Continue_Download_Event", FlurryEvents.appParams(appInfo, Integer.valueOf(getPosition()), getCategoryName()));
				// Resuming needs a network; the empty or present patch URL picks a full or patch
				// download.
				if (!NetworkUtil.isNetworkAvailable(getContext())) {
					Toast.makeText(getContext(), R.string.networkerror, 0).show();
				} else {
					if (TextUtils.isEmpty(appInfo.patchUrl)) {
						resumeDownload(state, DownloadPatchType.FULLDOWNLOAD
								.ordinal());
					} else {
						resumeDownload(state, DownloadPatchType.PATCHDOWNLOAD
								.ordinal());
					}
					// resumeDownload has already redrawn as downloading; the state and tag are set
					// here to match.
					appInfo.state = DownloadState.DOWNLOADING.ordinal();
					setTag(Integer.valueOf(DownloadState.DOWNLOADING
							.ordinal()));
				}
			} else if (DownloadState.VERIFY.ordinal() == state) {
				// nothing to do while the download is verified
			} else if (DownloadState.INSTALLING.ordinal() == state) {
				Toast toast2 = Toast.makeText(getContext(),
						2131297137, 0);
				toast2.show();
			} else if ((Boolean) AppConfig.downloadPromptEnabled.get()
					&& !DownloadPrompt.hasConfirmed() && DownloadPrompt.isNeeded()) {
				DownloadPrompt.show(this.context, new DownloadLayoutViewHQConfirmCallback(this));
			} else {			
				if (!NetworkUtil.isNetworkAvailable(getContext())) {
					Toast.makeText(getContext(), R.string.networkerror, 0).show();
				} else {
					if (TextUtils.isEmpty(appInfo.patchUrl)) {
						startDownload(state, DownloadPatchType.FULLDOWNLOAD
								.ordinal());
						FlurryEvents.logEvent("Application_Download_Event" + getCategoryName(), FlurryEvents.appParams(appInfo, Integer.valueOf(getPosition()), getCategoryName()));
					} else {
						// The bytes saved by the patch are shown in the toast; for example, a 10
						// MB apk with a 2 MB patch reports 8 MB.
						long dif = appInfo.apkSize - appInfo.patchSize;
						Toast
								.makeText(
										getContext(),
										String
												.format(
														getContext()
																.getString(
																		R.string.download_btn_state_update_toast_low_traffic),
														FormatUtils
																.formatSize(dif)),
										0).show();
						startDownload(state, DownloadPatchType.PATCHDOWNLOAD
								.ordinal());
						FlurryEvents.logEvent("Application_Update_Event", FlurryEvents.appParams(appInfo, Integer.valueOf(getPosition()), getCategoryName()));
					}
					appInfo.state = DownloadState.DOWNLOADING.ordinal();
					setTag(Integer.valueOf(DownloadState.DOWNLOADING
							.ordinal()));
				}
			}
		}
	}

	/**
	 * isDownloadProgress controls whether the paused state refreshes the bar and whether the
	 * active state re-attaches this view's observer to the found task.
	 */
	public final void showState(int state, boolean isDownloadProgress) {
		ProgressInfo progressInfo;
		if ((DownloadState.DOWNLOADING.ordinal() == state)
				|| (DownloadState.QUEUED.ordinal() == state)
				|| (DownloadState.PAUSED.ordinal() == state)) {
			progressBar.setVisibility(View.VISIBLE);
			progressBarAlt.setVisibility(View.GONE);
			if (DownloadState.PAUSED.ordinal() == state) {
				boolean needReinitProgressInfo = isDownloadProgress;
				if (needReinitProgressInfo) {
					Download task = downloadManager.findDownload(appInfo.apkID);
					if (task != null) {
						progressInfo = task.getProgressInfo();
						if (progressInfo != null) {
							updateProgress(progressInfo);
						} else {
							updateProgress(createProgressInfo(appInfo.apkID));
						}
					}
					else {
						updateProgress(createProgressInfo(appInfo.apkID));
					}
				}
				statusText.setText(R.string.download_btn_state_resume);
			} else if ((DownloadState.DOWNLOADING.ordinal() == state)
					|| (DownloadState.QUEUED.ordinal() == state)) {
				int actualState = DownloadState.QUEUED.ordinal();
				Download task = downloadManager.findDownload(appInfo.apkID);
				if (task != null) {
					if (isDownloadProgress) {
						// replace any earlier observer of this view type by the current one
						LinkedList callbacks = task.getCallbacks();
						// The loop scans from the end and stops at the first match, so at most one
						// earlier observer of this type is removed per call.
						for (int i = (callbacks.size() - 1); i >= 0; i--) {
							ProgressNotifyCallback callback = (ProgressNotifyCallback) callbacks.get(i);
							if (callback instanceof DownloadLayoutViewHQObserver) {
								callbacks.remove(callback);
								break;
							}
						}
						// The observer is added after the removal, so this view receives the
						// task's progress callbacks.
						task.addCallback(this.observer);
					}
					progressInfo = task.getProgressInfo();
					if (progressInfo != null) {
						updateProgress(progressInfo);
					} else {
						updateProgress(createProgressInfo(appInfo.apkID));
					}
				} else {
					updateProgress(createProgressInfo(appInfo.apkID));
				}
				statusText.setText(R.string.download_btn_state_cancel);
			}

		} else {
			// The idle states show the alternate bar with the default background and text color;
			// INSTALLED below switches both to the blue variants.
			progressBar.setVisibility(View.GONE);
			progressBarAlt.setVisibility(View.VISIBLE);
			progressBarAlt.setProgressDrawable(getResources().getDrawable(R.drawable.download_btn_text_progress_background));
			statusText.setTextColor(getResources().getColor(R.color.download));

			if (DownloadState.SUCCESS.ordinal() == state) {
				statusText.setText(successTextId);
			} else if (DownloadState.UPDATE.ordinal() == state) {
				if (!TextUtils.isEmpty(appInfo.patchUrl)) {
					statusText.setText(R.string.download_btn_state_update);
				} else {
					statusText.setText(R.string.download_btn_state_download);
				}

			} else if (DownloadState.INSTALLED.ordinal() == state) {
				progressBarAlt.setProgressDrawable(getResources().getDrawable(R.drawable.download_btn_text_progress_background_blue));
				statusText.setTextColor(getResources().getColor(R.color.download_reopen));
				statusText.setText(R.string.download_btn_state_open);
			} else if (DownloadState.VERIFY.ordinal() == state) {
				statusText.setText(2131296917);
			} else if (DownloadState.INSTALLING.ordinal() == state) {
				statusText.setText(2131297137);
			} else {
				statusText.setText(this.defaultTextId);
			}
		}
		// Written last so onActionClick reads the state just drawn.
		setTag(Integer.valueOf(state));
	}

	public final void setCategory(String category2) {
		category = category2;
	}

	/**
	 * The old app's task loses this observer and the state listener is removed before the new app
	 * is stored; register must be called again to listen for the new app.
	 */
	public final void bindApp(AppBaseInfo appInfo2, String referrer2) {
		if (appInfo != null) {
			Download download = downloadManager
					.findDownload(appInfo.apkID);
			if (download != null) {
				download.removeCallback(observer);
			}
			ElrariaMarketApp.getInstance().removeStateListener(stateListener);
		}
		appInfo = appInfo2;
		referrer = referrer2;
		boundDownload = null;
	}

	/**
	 * Maps the unset value 0 to -1; for example, position 3 is returned as 3.
	 */
	private int getPosition() {
		int position2 = this.position;
		return position2 == 0 ? -1 : position2;
	}

	/**
	 * An empty or null category is logged as "other".
	 */
	private String getCategoryName() {
		if (!TextUtils.isEmpty(category)) {
			return category;
		}
		return "other";
	}

	private ProgressInfo createProgressInfo(int appId) {
		int updateType_ = downloader.getPatchType(appId);
		if (updateType_ == DownloadPatchType.PATCHDOWNLOAD
				.ordinal() && !TextUtils.isEmpty(appInfo.patchUrl)) {
			updateType_ = DownloadPatchType.PATCHDOWNLOAD
					.ordinal();
		}
		// The arguments are: length from the notifier, the size used as the total (apk size for a
		// full download, patch size otherwise), bytes already downloaded, full apk size and update
		// type.
		return new ProgressInfo(downloader.getDownloadLen(appInfo.apkID),
				updateType_ == DownloadPatchType.FULLDOWNLOAD.ordinal() ? appInfo.apkSize
						: appInfo.patchSize,
				downloader.getAlreadyDownloadLen(appInfo.apkID),
				appInfo.apkSize, updateType_);
	}

	/**
	 * For example, with a full apk of 2000 bytes and a patch of 500, divisor is 1500, the
	 * secondary bar shows 75 and 250 patch bytes give (250 + 1500) / 2000 = 87.
	 */
	private void updateProgress(ProgressInfo progressInfo) {
		if (progressInfo.typeUpdate == DownloadPatchType.PATCHDOWNLOAD
				.ordinal()) {
			// bytes saved by the patch compared to the full apk
			long divisor = progressInfo.bytesFullApk
					- progressInfo.bytesTotal;
			int progress = (int) ((float) (progressInfo.bytesCurrent + divisor) / progressInfo.bytesFullApk * 100.0f);
			int progressAlt = (int) ((float) divisor / progressInfo.bytesFullApk * 100.0f);
			progressBar.setSecondaryProgress(progressAlt);
			progressBar.setProgress(progress);
		} else {
			progressBar.setSecondaryProgress(0);
			// The current bytes are cast to float first, so a partial download does not truncate
			// to 0.
			int progress2 = (int) ((float) progressInfo.bytesCurrent / progressInfo.bytesTotal * 100.0f);
			progressBar.setProgress(progress2);
		}
	}

	/**
	 * Always builds a new DownloadItem. Only the paused branch calls this, so the type is CONTINUE
	 * there and UPDATE only for an update state.
	 */
	private void resumeDownload(int state, int updateType) {
		ApkWrapper apkWrapper = null;
		if (updateType == DownloadPatchType.FULLDOWNLOAD
				.ordinal()) {
			// A full download uses the apk wrapper, and a patch download uses the patch wrapper.
			apkWrapper = appInfo.extractApkWrapper();
		} else {
			apkWrapper = appInfo.extractPatchApkWrapper();
		}
		DownloadType downloadType = DownloadType.DOWNLOAD;
		DownloadItem download;
		if (DownloadState.UPDATE.ordinal() == state) {
			downloadType = DownloadType.UPDATE;
		} else {
			downloadType = DownloadType.CONTINUE;
		}
		if (TextUtils.isEmpty(source)) {
			download = new DownloadItem(downloadType, referrer, 0, apkWrapper);
		} else {
			download = new DownloadItem(downloadType, referrer, source, 0,
					apkWrapper);
		}
		final LinkedList callbacks = download.getCallbacks();
		// Leaves at most one observer of this view type on the new item before adding this view's
		// own.
		for (int i = (callbacks.size() - 1); i >= 0; i--) {
			ProgressNotifyCallback callback = (ProgressNotifyCallback) callbacks.get(i);
			if (callback instanceof DownloadLayoutViewHQObserver) {
				callbacks.remove(callback);
				break;
			}
		}
		download.addCallback(observer);
		DownloadManager downloadManager = this.downloadManager;
		getContext();
		downloadManager.addDownload(download);
		// Passing true makes showState re-attach the observer to the task the manager returns for
		// the app and refresh the bar from it.
		showState(DownloadState.DOWNLOADING.ordinal(), true);
		downloadManager.registerCallback(observer);
	}

	/**
	 * Works like resumeDownload, but the type is DOWNLOAD instead of CONTINUE and the redraw does
	 * not re-attach the observer.
	 */
	private void startDownload(int state, int updateType) {
		ApkWrapper apkWrapper = null;
		if (updateType == DownloadPatchType.FULLDOWNLOAD
				.ordinal()) {
			apkWrapper = appInfo.extractApkWrapper();
		} else {
			apkWrapper = appInfo.extractPatchApkWrapper();
		}

		DownloadType downloadType = DownloadType.DOWNLOAD;
		DownloadItem download;
		if (DownloadState.UPDATE.ordinal() == state) {
			downloadType = DownloadType.UPDATE;
		} else {
			downloadType = DownloadType.DOWNLOAD;
		}
		if (TextUtils.isEmpty(source)) {
			download = new DownloadItem(downloadType, referrer, 0, apkWrapper);
		} else {
			download = new DownloadItem(downloadType, referrer, source, 0, apkWrapper);
		}

		final LinkedList callbacks = download.getCallbacks();
		for (int i = (callbacks.size() - 1); i >= 0; i--) {
			ProgressNotifyCallback callback = (ProgressNotifyCallback) callbacks
					.get(i);
			if (callback instanceof DownloadLayoutViewHQObserver) {
				callbacks.remove((Object) callback);
				break;
			}
		}
		download.addCallback(observer);
		DownloadManager downloadManager2 = this.downloadManager;
		getContext();
		downloadManager2.addDownload(download);
		// Registered with the manager before the state is set and redrawn.
		downloadManager2.registerCallback(observer);
		appInfo.state = DownloadState.DOWNLOADING.ordinal();
		showState(DownloadState.DOWNLOADING.ordinal(), false);
	}

	/**
	 * Must be called after binding for this view to receive application state changes.
	 */
	public final void register() {
		ElrariaMarketApp.getInstance().addStateListener(stateListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Also unhooks the listener so a detached view gets no more state callbacks.
		boundDownload = null;
		ElrariaMarketApp.getInstance().removeStateListener(stateListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		progressBarAlt = (ProgressBar) findViewById(R.id.download_ProgressBar_Alternative);
		statusText = (TextView) findViewById(R.id.download_btn);
		progressBar = (ProgressBar) findViewById(R.id.download_ProgressBar);
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setSource(String source2) {
		source = source2;
	}

	public static int getDefaultValue() {
		return 0;
	}

	public static DownloadLayoutViewHQBinding getBoundDownload() {
		return null;
	}

	/**
	 * These static accessors take the view so that helper classes can read its private fields; the
	 * parameterless ones return fixed values.
	 */
	public static AppBaseInfo getAppInfo(
			DownloadLayoutViewHQ holder) {
		return holder.appInfo;
	}

	public static DownloadManager getDownloadManager(
			DownloadLayoutViewHQ holder) {
		return holder.downloadManager;
	}

	public static String getReferrer(DownloadLayoutViewHQ holder) {
		return holder.referrer;
	}

	public static boolean isInstallable() {
		return false;
	}

	public static DownloadManager getDownloader(DownloadLayoutViewHQ holder) {
		return holder.downloader;
	}

	public static Context getHostContext(
			DownloadLayoutViewHQ holder) {
		return holder.context;
	}
}
