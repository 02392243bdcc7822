package unnamed;

import java.util.HashSet;

public final class PrefKeys {
	/**
	 * Every key below lives in the one "mocca" preferences file. The key strings are what is
	 * persisted: renaming one drops its stored value, and reads fall back to the default.
	 */
	private static final PreferenceStore store = new PreferenceStore("mocca");

    public static final PrefItem actionStatus = store.createLongItem("action_status", 0L);

    public static final PrefItem channelId = store.createStringItem("channel_id", null);

    public static final PrefItem autoDeletePackage = store.createBooleanItem("auto_delete_package", false);

    public static final PrefItem noIcon = store.createBooleanItem("no_icon", false);

    public static final PrefItem versionName = store.createStringItem("version_name", "");

	/**
	 * The default is taken once, when this class loads. Until a value is written, each process
	 * start reads its own load time.
	 */
	public static final PrefItem installTime = store.createLongItem("install_time", System.currentTimeMillis());

    /**
     * The suffix is part of the stored key. Changing it resets every user to 1.
     */
    public static final PrefItem showMode = store.createIntItem("show_mode_3.0", 1);

    public static final PrefItem downloadLocation = store.createIntItem("download_location", 1);

	public static final PrefItem appAutoInstall = store.createBooleanItem("app_auto_install", true);

    public static final PrefItem commentedShareAction = store.createBooleanItem("commented_share_action", true);

    public static final PrefItem replyedShareAction = store.createBooleanItem("replyed_share_action", true);

    public static final PrefItem downloadedShareAction = store.createBooleanItem("downloaded_share_action", false);

	public static final PrefItem autoCheckUpdate = store.createBooleanItem("auto_check_update", true);

	public static final PrefItem autoDownloadUpdate = store.createBooleanItem("auto_download_update", false);

	public static final PrefItem firstEnterSoftUpdate = store.createBooleanItem("first_enter_softupdate", true);

    public static final PrefItem firstEnterMorePage = store.createBooleanItem("first_enter_more_page", true);

    public static final PrefItem openCloseVoice = store.createBooleanItem("open_close_voice", false);

    public static final PrefItem downloadCount = store.createIntItem("download_count", 2);

	public static final PrefItem downloadOnlyWifi = store.createBooleanItem("download_only_wifi", false);

    public static final PrefItem shortcut = store.createIntItem("shortcut", 0);

    public static final PrefItem splashUrl = store.createStringItem("splash_url", "");

    public static final PrefItem trendAntivirusTime = store.createLongItem("trend_antivirus_time", 0L);

    public static final PrefItem savedFlow = store.createLongItem("key_saved_flow", 0L);

    public static final PrefItem navigation = store.createBooleanItem("navigation", false);

    public static final PrefItem maskLayerClicked = store.createBooleanItem("mask_layer_clicked", false);

    public static final PrefItem pushNotificationIds = store.createStringItem("push_notification_ids", "");

    /**
     * The two set defaults are single HashSet instances created once for the life of the class.
     */
    public static final PrefItem copycatIgnorePackage = store.createSetItem("copycat_ignore_package", new HashSet());

    public static final PrefItem copycatPackage = store.createSetItem("copycat_package", new HashSet());

    public static final PrefItem copycatUninstallCheck = store.createBooleanItem("copycat_uninstall_check", false);

    public static final PrefItem apkFileScanTime = store.createLongItem("apk_file_scan_time", 0L);

    public static final PrefItem requestedInstall = store.createBooleanItem("requested_install", false);

    public static final PrefItem isFirstEnterMainPager = store.createBooleanItem("is_first_enter_main_pager", true);

    public static final PrefItem isClickedPocketHomeMask = store.createBooleanItem("is_clicked_pocket_home_mask", false);

    public static final PrefItem isNotShowPocketInviteMask = store.createBooleanItem("is_not_show_pocket_invite_mask", false);

    public static final PrefItem isNotShowPocketRecommendMask = store.createBooleanItem("is_not_show_pocket_recommend_mask", false);

    public static final PrefItem smileVersionNo = store.createIntItem("smile_version_no", 0);

    public static final PrefItem myGuyInviteNavigation = store.createBooleanItem("my_guy_invite_navigation", true);

    public static final PrefItem messageQuestionNavigation = store.createBooleanItem("message_question_navigation", true);

    /**
     * The key is spelled as stored; correcting it would lose existing values.
     */
    public static final PrefItem lastPushTime = store.createLongItem("lash_push_time", 0L);

    public static final PrefItem lastAppUpdateTime = store.createLongItem("last_app_update_time", 0L);

    public static final PrefItem isLastWifiDisconnect = store.createBooleanItem("is_last_wifi_disconnect", false);
}
