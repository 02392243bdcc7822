/*
 * Settings screen that mirrors stored preferences into toggle icons, texts and a seek bar.
 * onCreateView inflates the layout once, caches it, wires the listener objects and loads each
 * field from PrefKeys, taking the share flags from StatusMonitor when logged in; onActivityCreated
 * then sets context, registers with the task manager and draws everything. Listener classes flip a
 * field and call an update method, which redraws and mostly writes the value back to PrefKeys;
 * dialog results return through clarityListener and downloadLocationListener, posted onto handler.
 * onPause applies seekValue as the concurrent download limit, and onDestroy unregisters from the
 * task manager.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;

import java.io.File;

public final class SettingFragment extends Fragment implements Callback {
	/**
	 * Values for clarityLevel; any other value counts as low. CLARITY_AUTO doubles as the
	 * automatic download-location value 1.
	 */
	static final int CLARITY_AUTO = 1;
	static final int CLARITY_HIGH = 2;

	/**
	 * Values for downloadLocation besides 1; any value other than 1 or 2 shows the SD card label.
	 */
	static final int DOWNLOAD_LOCATION_INNER = 2;
	static final int DOWNLOAD_LOCATION_SDCARD = 3;

	boolean autoUpdateEnabled;
	boolean updateEnabled;
	boolean installEnabled;
	boolean voiceEnabled;
	int clarityLevel;
	int downloadLocation;
	/**
	 * Maximum simultaneous downloads. Touches inside the bar give 1 to 5, shown on the seek bar as
	 * progress (seekValue - 1) * 2.
	 */
	int seekValue;
	boolean wifiEnabled;
	boolean noIconEnabled;
	boolean autoDeleteEnabled;
	boolean commentShareEnabled;
	boolean replyShareEnabled;
	boolean downloadShareEnabled;

	/**
	 * Null until onActivityCreated, so the update methods that read it must not run earlier.
	 */
	Context context;
	private boolean[] sectionFlagsA;
	private boolean[] sectionFlagsB;
	private boolean[] sectionFlagsC;

	/**
	 * Kept across onCreateView calls so views and field values are built only once per fragment.
	 */
	private View rootView;
	/**
	 * Package-visible because IconToggleClickListener compares the clicked view with these two.
	 */
	RelativeLayout iconToggleLayout;
	RelativeLayout autoDeleteLayout;
	private RelativeLayout updateClickLayout;
	private RelativeLayout autoUpdateLayout;
	private RelativeLayout installLayout;
	private RelativeLayout voiceLayout;
	private RelativeLayout wifiLayout;
	private RelativeLayout clarityLayout;
	private RelativeLayout downloadLocationLayout;
	private RelativeLayout commentShareLayout;
	private RelativeLayout replyShareLayout;
	private RelativeLayout downloadShareLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout checkUpdateLayout;

	private ImageView noIconIcon;
	private ImageView updateIcon;
	private ImageView autoUpdateIcon;
	private ImageView installIcon;
	private ImageView autoDeleteIcon;
	private ImageView voiceIcon;
	private ImageView wifiIcon;
	private ImageView commentedShareIcon;
	private ImageView repliedShareIcon;
	private ImageView downloadedShareIcon;

	private TextView clarityLabel;
	private TextView clarityValueText;
	private TextView downloadLocationText;
	/**
	 * Package-visible for ClaritySeekBarListener, which writes the count while dragging.
	 */
	TextView downloadCountText;
	private TextView clearCacheTitle;
	private TextView checkUpdateText;

	private View runtimeShareGroup;

	/**
	 * Package-visible; SeekBarTouchListener maps touches against its width.
	 */
	SeekBar seekBar;
	/**
	 * Created in onCreateView and handed to the dialogs; onComplete needs downloadLocationListener
	 * set, so it relies on onCreateView having run.
	 */
	ClarityListener clarityListener;
	DownloadLocationListener downloadLocationListener;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * posted refresh tasks run there.
	 */
	public Handler handler;

	public SettingFragment() {
		handler = new Handler();
	}

	/**
	 * Listener objects are built once per fragment; this one serves two rows and
	 * shareClickListener three, each telling rows apart by the clicked view.
	 */
	private View.OnClickListener iconToggleListener = new IconToggleClickListener(
			this);

	private View.OnClickListener updateClickListener = new UpdateNotifyClickListener(
			this);

	private View.OnClickListener autoUpdateClickListener = new AutoUpdateClickListener(
			this);

	private View.OnClickListener installClickListener = new InstallToggleClickListener(
			this);

	private View.OnClickListener voiceClickListener = new VoiceToggleClickListener(
			this);

	private View.OnClickListener wifiClickListener = new WifiToggleClickListener(
			this);

	private View.OnTouchListener seekBarTouchListener = new SeekBarTouchListener(
			this);

	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new ClaritySeekBarListener(
			this);

	private View.OnClickListener clarityClickListener = new ClarityDialogClickListener(
			this);

	private View.OnClickListener downloadLocationClickListener = new DownloadLocationClickListener(
			this);

	private View.OnClickListener shareClickListener = new ShareToggleClickListener(
			this);

	/**
	 * Attached only by updateClearCacheLayout, and only while the images directory has files.
	 */
	private View.OnClickListener clearCacheClickListener = new ClearCacheClickListener(
			this);

	private View.OnClickListener checkUpdateClickListener = new CheckUpdateClickListener(
			this);

	public static SettingFragment newInstance() {
		return new SettingFragment();
	}

	/**
	 * Only redraws; IconToggleClickListener stores the value itself, unlike the update methods
	 * below that also write PrefKeys.
	 */
	void updateNoIconIcon(boolean enabled) {
		if (enabled) {
			noIconIcon.setImageResource(R.drawable.setting_on);
		} else {
			noIconIcon.setImageResource(R.drawable.setting_off);
		}
	}

	void updateAutoDeleteIcon(boolean enabled) {
		if (enabled) {
			autoDeleteIcon.setImageResource(R.drawable.setting_on);
		} else {
			autoDeleteIcon.setImageResource(R.drawable.setting_off);
		}
	}

	/**
	 * Redraws, stores the flag locally, and pushes it to StatusMonitor under the account's uid and
	 * token when an account exists; the push checks only for an account, not isLoggedIn.
	 */
	final void updateCommentShareState() {
		if (commentShareEnabled) {
			commentedShareIcon.setImageResource(R.drawable.setting_on);
		} else {
			commentedShareIcon.setImageResource(R.drawable.setting_off);
		}
		PrefKeys.commentedShareAction.set(Boolean.valueOf(commentShareEnabled));

		StatusMonitor pref = ElrariaMarketApp.getInstance().getStatusMonitor();
		Account account = ElrariaMarketApp.getInstance().getAccount();

		if (account != null) {
			pref.setCommentShared(account.getUid(), account.getToken(),
					commentShareEnabled);
		}
	}

	/**
	 * Same pattern as updateCommentShareState, for the reply-share flag.
	 */
	final void updateReplyShareState() {
		if (replyShareEnabled) {
			repliedShareIcon.setImageResource(R.drawable.setting_on);
		} else {
			repliedShareIcon.setImageResource(R.drawable.setting_off);
		}
		PrefKeys.replyedShareAction.set(Boolean.valueOf(replyShareEnabled));

		StatusMonitor pref = ElrariaMarketApp.getInstance().getStatusMonitor();
		Account account = ElrariaMarketApp.getInstance().getAccount();

		if (account != null) {
			pref.setReplyShared(account.getUid(), account.getToken(), replyShareEnabled);
		}

	}

	/**
	 * Same pattern, for the download-share flag.
	 */
	final void updateDownloadShareState() {
		if (downloadShareEnabled) {
			downloadedShareIcon.setImageResource(R.drawable.setting_on);
		} else {
			downloadedShareIcon.setImageResource(R.drawable.setting_off);
		}
		PrefKeys.downloadedShareAction.set(Boolean.valueOf(downloadShareEnabled));

		StatusMonitor pref = ElrariaMarketApp.getInstance().getStatusMonitor();
		Account account = ElrariaMarketApp.getInstance().getAccount();

		if (account != null) {
			pref.setDownloadShared(account.getUid(), account.getToken(),
					downloadShareEnabled);
		}

	}

	/**
	 * Each of these icon methods also writes its field to PrefKeys, so the first draw in
	 * onActivityCreated rewrites the stored values too.
	 */
	final void updateUpdateIcon() {
		if (updateEnabled) {
			updateIcon.setImageResource(R.drawable.setting_on);
		} else {
			updateIcon.setImageResource(R.drawable.setting_off);
		}
		PrefKeys.autoCheckUpdate.set(Boolean.valueOf(updateEnabled));
	}

	final void updateAutoUpdateIcon() {
		if (autoUpdateEnabled) {
			autoUpdateIcon.setImageResource(R.drawable.setting_on);
		} else {
			autoUpdateIcon.setImageResource(R.drawable.setting_off);
		}
		PrefKeys.autoDownloadUpdate.set(Boolean.valueOf(autoUpdateEnabled));
	}

	final void updateInstallIcon() {
		if (installEnabled) {
			installIcon.setImageResource(R.drawable.setting_on);
		} else {
			installIcon.setImageResource(R.drawable.setting_off);
		}
		PrefKeys.appAutoInstall.set(Boolean.valueOf(installEnabled));
	}

	final void updateVoiceIcon() {
		if (voiceEnabled) {
			voiceIcon.setImageResource(R.drawable.setting_on);
		} else {
			voiceIcon.setImageResource(R.drawable.setting_off);
		}
		PrefKeys.openCloseVoice.set(Boolean.valueOf(voiceEnabled));
	}

	/**
	 * Reads context, which is assigned only in onActivityCreated().
	 */
	final void updateClarityText() {
		// 1 shows automatic, 2 high, and any other stored show mode, such as 0 or 3, low.
		if (clarityLevel == CLARITY_AUTO) {
			clarityValueText.setText(context
					.getString(R.string.automatic_select));
			clarityLabel.setText(context.getString(R.string.automatic));
		} else if (clarityLevel == CLARITY_HIGH) {
			clarityValueText.setText(context.getString(R.string.high_select));
			clarityLabel.setText(context.getString(R.string.high));
		} else {
			clarityValueText.setText(context.getString(R.string.low_select));
			clarityLabel.setText(context.getString(R.string.low));
		}
	}

	final void updateDownloadLocationText() {
		// Compares against CLARITY_AUTO because the automatic download location also uses 1; 2
		// means internal storage and anything else, such as 3, the SD card.
		if (downloadLocation == CLARITY_AUTO) {
			downloadLocationText.setText(context
					.getString(R.string.automatic_select));
		} else if (downloadLocation == DOWNLOAD_LOCATION_INNER) {
			downloadLocationText.setText(context
					.getString(R.string.mg_mobile_label));
		} else {
			downloadLocationText.setText(context
					.getString(R.string.mg_sdcard_label));
		}
	}

	final void updateClearCacheLayout() {
		// Creates the images folder under the app cache directory when missing, so the listing
		// below targets a real directory.
		File dir = new File(ElrariaMarketApp.getInstance().getCacheDir(), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		boolean hasImage = false;
		// list() yields null when the path cannot be listed; null and empty both count as no
		// cached images.
		String[] image = dir.list();
		if (image != null && image.length > 0) {
			hasImage = true;
		}
		// With images the row is clickable with a black title; without, its listener is removed
		// and the title grayed.
		if (hasImage) {
			clearCacheLayout.setBackgroundResource(R.drawable.setting_item_bg_top);
			clearCacheLayout.setOnClickListener(clearCacheClickListener);
			clearCacheTitle.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			clearCacheLayout.setBackgroundColor(getResources().getColor(R.color.white));
			clearCacheLayout.setOnClickListener(null);
			clearCacheTitle.setTextColor(context.getResources().getColor(R.color.gray_f));
		}
	}

	/**
	 * Shows seekValue and moves the bar to its step: seekValue 3 gives progress 4.
	 * SeekBarTouchListener calls this after each touch.
	 */
	final void updateDownloadCountSeek() {
		downloadCountText.setText(new StringBuilder().append(seekValue)
				.toString());
		seekBar.setProgress((seekValue - 1) << 1);
	}

	/**
	 * Turning the option on while on a mobile network pauses the running downloads at once.
	 */
	final void updateWifiIcon() {
		if (wifiEnabled) {
			wifiIcon.setImageResource(R.drawable.setting_on);
			if (NetworkUtil.getNetworkType(context) == 2) {
				ElrariaMarketApp.getInstance().getAppManagerBase()
						.pauseAll();
			}
		} else {
			wifiIcon.setImageResource(R.drawable.setting_off);
		}

		PrefKeys.downloadOnlyWifi.set(Boolean.valueOf(wifiEnabled));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call builds and wires the view tree; later calls reuse rootView.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.nduoamarket_setting, container, false);
			noIconIcon = (ImageView) rootView.findViewById(R.id.img_no_icon);
			autoDeleteIcon = (ImageView) rootView
					.findViewById(R.id.img_auto_delete_package);
			autoDeleteLayout = (RelativeLayout) rootView
					.findViewById(R.id.r_auto_delete_package);
			iconToggleLayout = (RelativeLayout) rootView
					.findViewById(R.id.r_no_icon);
			updateClickLayout = (RelativeLayout) rootView
					.findViewById(R.id.update_click);
			autoUpdateLayout = (RelativeLayout) rootView
					.findViewById(R.id.auto_update_click);
			installLayout = (RelativeLayout) rootView
					.findViewById(R.id.install_click);
			voiceLayout = (RelativeLayout) rootView
					.findViewById(R.id.voice_click);

			clarityLayout = (RelativeLayout) rootView
					.findViewById(R.id.clarity_click);
			downloadLocationLayout = (RelativeLayout) rootView
					.findViewById(R.id.download_location_click);

			wifiLayout = (RelativeLayout) rootView.findViewById(R.id.wifi_click);

			commentShareLayout = (RelativeLayout) rootView.findViewById(R.id.comment_share_layout);
			replyShareLayout = (RelativeLayout) rootView.findViewById(R.id.reply_share_layout);
			downloadShareLayout = (RelativeLayout) rootView.findViewById(R.id.download_share_layout);

			clearCacheLayout = (RelativeLayout) rootView.findViewById(R.id.clear_cache_click);
			checkUpdateLayout = (RelativeLayout) rootView.findViewById(R.id.check_update_click);
			
			updateIcon = (ImageView) rootView.findViewById(R.id.img_update);
			autoUpdateIcon = (ImageView) rootView
					.findViewById(R.id.img_auto_update);
			installIcon = (ImageView) rootView.findViewById(R.id.img_install);
			voiceIcon = (ImageView) rootView.findViewById(R.id.img_voice);

			wifiIcon = (ImageView) rootView.findViewById(R.id.img_wifi);

			commentedShareIcon = (ImageView) rootView.findViewById(R.id.commented_share);
			repliedShareIcon = (ImageView) rootView.findViewById(R.id.replyed_share);
			downloadedShareIcon = (ImageView) rootView.findViewById(R.id.downloaded_share);

			seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
			clarityLabel = (TextView) rootView.findViewById(R.id.clarity_setting);
			clarityValueText = (TextView) rootView.findViewById(R.id.clarity_select);

			downloadLocationText = (TextView) rootView.findViewById(R.id.download_location_select);
			downloadCountText = (TextView) rootView.findViewById(R.id.download_count);
			clearCacheTitle = (TextView) rootView.findViewById(R.id.clear_cache_title);
			checkUpdateText = (TextView) rootView.findViewById(R.id.check_update_setting);

			runtimeShareGroup = rootView.findViewById(R.id.setting_runtime_share_viewgroup);

			// The share options stay visible only when the profile exists and has an account of
			// type 1 bound.
			UserProfile userInfo = ElrariaMarketApp.getInstance().getUpdateInfo();
			if (userInfo == null || !userInfo.hasAccountType(1)) {
				runtimeShareGroup.setVisibility(View.GONE);
				rootView.findViewById(R.id.setting_runtime_share_textview)
						.setVisibility(View.GONE);
			}

			// clearCacheLayout is left out here; updateClearCacheLayout attaches or removes its
			// listener depending on the cached files.
			autoDeleteLayout.setOnClickListener(iconToggleListener);
			iconToggleLayout.setOnClickListener(iconToggleListener);
			updateClickLayout.setOnClickListener(updateClickListener);
			autoUpdateLayout.setOnClickListener(autoUpdateClickListener);
			installLayout.setOnClickListener(installClickListener);
			voiceLayout.setOnClickListener(voiceClickListener);
			clarityLayout.setOnClickListener(clarityClickListener);
			downloadLocationLayout.setOnClickListener(downloadLocationClickListener);
			wifiLayout.setOnClickListener(wifiClickListener);
			commentShareLayout.setOnClickListener(shareClickListener);
			replyShareLayout.setOnClickListener(shareClickListener);
			downloadShareLayout.setOnClickListener(shareClickListener);
			checkUpdateLayout.setOnClickListener(checkUpdateClickListener);
			
			// The touch listener sets seekValue from the touch position and returns false, so the
			// SeekBar still handles the event and the change listener runs.
			seekBar.setOnTouchListener(seekBarTouchListener);
			seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

			// Created here, once per view build, and given to ShowModeDialog and ClarityDialog by
			// their click listeners.
			clarityListener = new ClarityChangeListener(this);
			downloadLocationListener = new DownloadLocationCallback(this);

			// Fields are loaded from stored settings here, but icons and texts are drawn in onActivityCreated(),
			// once context is set.
			updateEnabled = PrefKeys.autoCheckUpdate.get();
			autoUpdateEnabled = PrefKeys.autoDownloadUpdate.get();
			installEnabled = PrefKeys.appAutoInstall.get();
			voiceEnabled = PrefKeys.openCloseVoice.get();
			clarityLevel = PrefKeys.showMode.get();
			downloadLocation = PrefKeys.downloadLocation.get();
			seekValue = PrefKeys.downloadCount.get();
			wifiEnabled = PrefKeys.downloadOnlyWifi.get();
			commentShareEnabled = PrefKeys.commentedShareAction.get();
			replyShareEnabled = PrefKeys.replyedShareAction.get();
			downloadShareEnabled = PrefKeys.downloadedShareAction.get();

			sectionFlagsA = new boolean[4];
			sectionFlagsB = new boolean[4];
			sectionFlagsC = new boolean[4];

			for (int i = 0; i < 4; i++) {
				sectionFlagsA[i] = true;
			}

			for (int i = 0; i < 4; i++) {
				sectionFlagsB[i] = true;
			}

			for (int i = 0; i < 4; i++) {
				sectionFlagsC[i] = false;
			}

			Account account = ElrariaMarketApp.getInstance().getAccount();

			StatusMonitor pref = ElrariaMarketApp.getInstance()
					.getStatusMonitor();
			// Logged in with an account: the three share flags read from PrefKeys above are
			// replaced by StatusMonitor's values for that uid and token.
			if (account != null && ElrariaMarketApp.getInstance().isLoggedIn()) {
				downloadShareEnabled = pref.isDownloadShared(
						account.getUid(), account.token);
				commentShareEnabled = pref.isCommentShared(
						account.getUid(), account.token);
				replyShareEnabled = pref.isReplyShared(
						account.getUid(), account.token);
			}

		} else {
			// A reused view may still be attached to the previous container; Android allows one
			// parent per view, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	/**
	 * Callback from the task manager this fragment registers with; it reuses the download-location
	 * path, so the text refresh goes through handler whatever thread calls this.
	 */
	@Override
	public final void onComplete() {
		downloadLocationListener.onDownloadLocationChanged();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TaskManager taskManager = ElrariaMarketApp.getInstance()
				.getDownloadManager();
		// The contains check keeps the fragment registered only once, even if onActivityCreated() runs repeatedly.
		if (!taskManager.listeners.contains(this)) {
			taskManager.listeners.add(this);
		}

		// Must come before the update calls below, several of which read context.
		context = getActivity();
		// Draws every setting; these calls also write each value back to PrefKeys, and the share
		// calls resend to StatusMonitor when an account exists.
		updateUpdateIcon();
		updateAutoUpdateIcon();
		updateInstallIcon();
		updateVoiceIcon();
		updateClarityText();
		updateDownloadLocationText();
		updateDownloadCountSeek();
		updateWifiIcon();
		updateCommentShareState();
		updateReplyShareState();
		updateDownloadShareState();
		updateClearCacheLayout();

		// Shows the current-version label followed by the installed version name of this app's
		// package.
		checkUpdateText.setText(new StringBuilder()
				.append(context.getString(R.string.current_version))
				.append(PackageUtils.getInstalledVersionName(context.getPackageName()))
				.toString());

		// These two are loaded here rather than in onCreateView, so they are re-read whenever the
		// activity is created.
		noIconEnabled = PrefKeys.noIcon.get();
		updateNoIconIcon(noIconEnabled);

		autoDeleteEnabled = PrefKeys.autoDeletePackage.get();
		updateAutoDeleteIcon(autoDeleteEnabled);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onPause() {
		super.onPause();

		// Applies the chosen count as the download concurrency limit each time the screen pauses;
		// dragging the bar only stores it.
		ElrariaMarketApp.getInstance().getAppManagerBase()
				.setMaxConcurrent(seekValue);

		// Ends the session reported under this class's simple name.
		FlurryEvents.endSessionWithSource(getActivity(), this.getClass()
				.getSimpleName());
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		TaskManager taskManager = ElrariaMarketApp.getInstance()
				.getDownloadManager();
		// Removes the registration made in onActivityCreated().
		if (taskManager.listeners.contains(this)) {
			taskManager.listeners.remove(this);
		}
	}
}
