/*
 * Shows a download control's state through an icon, a status text and a progress bar, chosen from
 * a DownloadState ordinal. init fetches the download manager and its notifier from the application
 * instance and attaches a click listener. onFinishInflate looks up the child views, which
 * showState and updateProgress dereference, so inflation must finish before either runs. showState
 * sets visibility, images and text for the state, fills the bar for active downloads and stores
 * the state in the view tag. register adds a state listener to the application, and detaching from
 * the window removes it.
 */
package com.elraria.nmarket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.entity.AppBaseInfo;

import unnamed.DownloadLayoutView2Binding;
import unnamed.DownloadLayoutView2ClickListener;
import unnamed.DownloadLayoutView2Observer;
import unnamed.DownloadLayoutView2StateListener;
import unnamed.DownloadManager;
import unnamed.DownloadStateListener;
import unnamed.ProgressInfo;

/**
 * Download button that shows an icon, status text and progress bar for a state given as a
 * DownloadState ordinal.
 */
public class DownloadLayoutView2 extends RelativeLayout {

	private ImageView icon;
	private TextView statusText;
	private ProgressBar progressBar;

	/**
	 * The notifier obtained from downloadManager in init; it supplies the patch type and byte
	 * counts for progress built here.
	 */
	private DownloadManager downloader;
	private DownloadManager downloadManager;

	private int defaultTextId = R.string.download_btn_state_default;
	private int successTextId = R.string.download_btn_state_success;

	private Context context;
	/**
	 * Public and built with this view, so helper classes can reach the view through it.
	 */
	public final DownloadLayoutView2Observer observer = new DownloadLayoutView2Observer(this);
	private DownloadLayoutView2Binding boundDownload;

	/**
	 * Added to the application by register and removed in onDetachedFromWindow.
	 */
	private DownloadStateListener stateListener = new DownloadLayoutView2StateListener(this);

	public DownloadLayoutView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init runs before the context field is assigned, so init must not read that field.
		init();
		this.context = context;
	}

	public DownloadLayoutView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		this.context = context;
	}

	private void init() {
		downloadManager = ElrariaMarketApp.getInstance()
				.getAppManagerBase();
		downloader = downloadManager.getNotifier();
		setOnClickListener(new DownloadLayoutView2ClickListener(this));
	}

	public final void showState(int state) {
		if (DownloadState.DOWNLOADING.ordinal() == state
				|| DownloadState.QUEUED.ordinal() == state
				|| DownloadState.PAUSED.ordinal() == state) {
			// All three active states show the bar and clear the icon background.
			progressBar.setVisibility(View.VISIBLE);
			icon.setBackgroundResource(0);

			if (DownloadState.PAUSED.ordinal() == state) {
				icon.setImageResource(R.drawable.dw_btn_downloading);
				statusText.setText(R.string.download_btn_state_resume);
			} else if (DownloadState.DOWNLOADING.ordinal() == state
					|| DownloadState.QUEUED.ordinal() == state) {
				int actualState = DownloadState.QUEUED.ordinal();

				icon.setImageResource(R.drawable.dw_btn_downloading);

				Download task = downloadManager.findDownload(((AppBaseInfo) null).apkID);
				// The task's own progress info is preferred; without a task, or with no info on
				// it, the values come from createProgressInfo.
				if (task != null) {
					ProgressInfo progress = task.getProgressInfo();
					if (progress != null) {
						updateProgress(progress);
					} else {
						updateProgress(createProgressInfo(((AppBaseInfo) null).apkID));
					}
				} else {
					updateProgress(createProgressInfo(((AppBaseInfo) null).apkID));
				}

				statusText.setText(R.string.download_btn_state_cancel);
			}
		} else {
			// Every other state hides the bar and restores the button background.
			progressBar.setVisibility(View.GONE);
			icon.setBackgroundResource(R.drawable.download_btn_background);

			if (DownloadState.SUCCESS.ordinal() == state) {
				statusText.setText(successTextId);
			} else if (DownloadState.UPDATE.ordinal() == state) {
				if (!TextUtils.isEmpty(((AppBaseInfo) null).patchUrl)) {
					statusText.setText(R.string.download_btn_state_update);
				} else {
					statusText.setText(R.string.download_btn_state_download);
				}
			} else if (DownloadState.INSTALLED.ordinal() == state) {
				statusText.setText(R.string.download_btn_state_open);
			} else if (DownloadState.VERIFY.ordinal() == state) {
				icon.setImageResource(R.drawable.dw_btn_verify);
				statusText.setText(2131296917);
			} else if (DownloadState.INSTALLING.ordinal() == state) {
				icon.setImageResource(R.drawable.dw_btn_install);
				statusText.setText(2131297137);
			} else {
				statusText.setText(defaultTextId);
			}
		}

		// The tag stores the state shown as an Integer, so it can be read back later.
		setTag(Integer.valueOf(state));
	}

	private ProgressInfo createProgressInfo(int appId) {
		int updateType_ = downloader.getPatchType(appId);
		if (updateType_ == DownloadPatchType.PATCHDOWNLOAD
				.ordinal() && !TextUtils.isEmpty(((AppBaseInfo) null).patchUrl)) {
			updateType_ = DownloadPatchType.PATCHDOWNLOAD
					.ordinal();
		}
		long length = downloader.getDownloadLen(((AppBaseInfo) null).apkID);
		long max;
		// A full download measures progress against the apk size, and a patch download against the
		// patch size.
		if (updateType_ == DownloadPatchType.FULLDOWNLOAD
				.ordinal()) {
			max = ((AppBaseInfo) null).apkSize;
		} else {
			max = ((AppBaseInfo) null).patchSize;
		}
		long downloadedbytes = downloader
				.getAlreadyDownloadLen(((AppBaseInfo) null).apkID);
		return new ProgressInfo(length, max, downloadedbytes,
				((AppBaseInfo) null).apkSize, updateType_);
	}

	/**
	 * For a patch, the bar starts at the share the patch saves. For example, with a full apk of
	 * 1000 bytes and a patch of 300, divisor is 700, the secondary bar shows 70 and 150 patch
	 * bytes give (150 + 700) / 1000 = 85. A full download at 250 of 1000 bytes shows 25.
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
			// The total is cast to float before the division, so partial progress is not truncated
			// to 0 by integer division.
			int progress2 = (int) (progressInfo.bytesCurrent / ((float) progressInfo.bytesTotal) * 100.0f);
			progressBar.setProgress(progress2);
		}
	}

	public final void register() {
		ElrariaMarketApp.getInstance().addStateListener(stateListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the binding and unhooks the state listener, so a detached view gets no more state
		// callbacks.
		boundDownload = null;
		ElrariaMarketApp.getInstance().removeStateListener(stateListener);
	}

	@Override
	@SuppressLint("WrongViewCast")
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.download_ProgressBar_Alternative);
		statusText = (TextView) findViewById(R.id.download_btn);
		progressBar = (ProgressBar) findViewById(R.id.download_ProgressBar);
	}

	/**
	 * These static accessors take the view so that helper classes can read its private managers;
	 * the others return fixed values.
	 */
	public static DownloadManager getDownloader(DownloadLayoutView2 holder) {
		return holder.downloader;
	}

	public static int getDefaultState() {
		return 0;
	}

	public static String getDefaultText() {
		return null;
	}

	public static AppBaseInfo getAppInfo() {
		return null;
	}

	public static void reset() {
	}

	public static DownloadManager getDownloadManager(DownloadLayoutView2 holder) {
		return holder.downloadManager;
	}

	public static DownloadLayoutView2Binding getBoundDownload() {
		return null;
	}

	public static boolean isDownloadable() {
		return false;
	}
}
