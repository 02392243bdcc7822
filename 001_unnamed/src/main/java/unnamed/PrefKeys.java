/*
 * Declares the app's preference items, all kept in one SharedPreferences file named "mocca", each
 * bound to a storage key, a value type and a default. Every item is created by the single
 * PreferenceStore in the static field, so all of them read and write the same file, and
 * PreferenceStore.init must have supplied a Context before any item touches storage. The items are
 * built when the class first loads, and each default is fixed at that moment. Items are looked up
 * by their key string, not by the field name.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class PrefKeys {
	/**
	 * Must stay above the items: static initialisers run top to bottom, and every item below is
	 * created from this store.
	 */
	private static final PreferenceStore store = new PreferenceStore("mocca");

    public static final Preference<Long> actionStatus = store.createLongItem("action_status", 0L);

    /**
     * The default is null, so reads return null until a channel id has been written.
     */
    public static final Preference<String> channelId = store.createStringItem("channel_id", null);

    public static final Preference<Boolean> autoDeletePackage = store.createBooleanItem("auto_delete_package", false);

    public static final Preference<Boolean> noIcon = store.createBooleanItem("no_icon", false);

    public static final Preference<String> versionName = store.createStringItem("version_name", "");

	/**
	 * System.currentTimeMillis() is evaluated once, at class loading. Until a value is written,
	 * every read returns the time PrefKeys was loaded in the current process, so the default
	 * changes from one process start to the next.
	 */
	public static final Preference<Long> installTime = store.createLongItem("install_time", System.currentTimeMillis());

    /**
     * Values are found by this key string; changing the string leaves any value saved under the
     * old key unread, and reads fall back to the default.
     */
    public static final Preference<Integer> showMode = store.createIntItem("show_mode_3.0", 1);

    public static final Preference<Integer> downloadLocation = store.createIntItem("download_location", 1);

	public static final Preference<Boolean> appAutoInstall = store.createBooleanItem("app_auto_install", true);

    public static final Preference<Boolean> commentedShareAction = store.createBooleanItem("commented_share_action", true);

    public static final Preference<Boolean> replyedShareAction = store.createBooleanItem("replyed_share_action", true);

    public static final Preference<Boolean> downloadedShareAction = store.createBooleanItem("downloaded_share_action", false);

	public static final Preference<Boolean> autoCheckUpdate = store.createBooleanItem("auto_check_update", true);

	public static final Preference<Boolean> autoDownloadUpdate = store.createBooleanItem("auto_download_update", false);

	public static final Preference<Boolean> firstEnterSoftUpdate = store.createBooleanItem("first_enter_softupdate", true);

    public static final Preference<Boolean> firstEnterMorePage = store.createBooleanItem("first_enter_more_page", true);

    public static final Preference<Boolean> openCloseVoice = store.createBooleanItem("open_close_voice", false);

    /**
     * Note that unlike most int items here, this one defaults to 2 rather than 0.
     */
    public static final Preference<Integer> downloadCount = store.createIntItem("download_count", 2);

	public static final Preference<Boolean> downloadOnlyWifi = store.createBooleanItem("download_only_wifi", false);

    public static final Preference<Integer> shortcut = store.createIntItem("shortcut", 0);

    public static final Preference<String> splashUrl = store.createStringItem("splash_url", "");

    public static final Preference<Long> trendAntivirusTime = store.createLongItem("trend_antivirus_time", 0L);

    public static final Preference<Long> savedFlow = store.createLongItem("key_saved_flow", 0L);

    public static final Preference<Boolean> navigation = store.createBooleanItem("navigation", false);

    public static final Preference<Boolean> maskLayerClicked = store.createBooleanItem("mask_layer_clicked", false);

    public static final Preference<String> pushNotificationIds = store.createStringItem("push_notification_ids", "");

    /**
     * A single HashSet instance is created here as the default, and Set items use the raw Set
     * type.
     */
    public static final Preference<Set> copycatIgnorePackage = store.createSetItem("copycat_ignore_package", new HashSet());

    public static final Preference<Set> copycatPackage = store.createSetItem("copycat_package", new HashSet());

    public static final Preference<Boolean> copycatUninstallCheck = store.createBooleanItem("copycat_uninstall_check", false);

    public static final Preference<Long> apkFileScanTime = store.createLongItem("apk_file_scan_time", 0L);

    public static final Preference<Boolean> requestedInstall = store.createBooleanItem("requested_install", false);

    public static final Preference<Boolean> isFirstEnterMainPager = store.createBooleanItem("is_first_enter_main_pager", true);

    public static final Preference<Boolean> isClickedPocketHomeMask = store.createBooleanItem("is_clicked_pocket_home_mask", false);

    public static final Preference<Boolean> isNotShowPocketInviteMask = store.createBooleanItem("is_not_show_pocket_invite_mask", false);

    public static final Preference<Boolean> isNotShowPocketRecommendMask = store.createBooleanItem("is_not_show_pocket_recommend_mask", false);

    public static final Preference<Integer> smileVersionNo = store.createIntItem("smile_version_no", 0);

    public static final Preference<Boolean> myGuyInviteNavigation = store.createBooleanItem("my_guy_invite_navigation", true);

    public static final Preference<Boolean> messageQuestionNavigation = store.createBooleanItem("message_question_navigation", true);

    /**
     * As with every item, the key string, not the field name, is what is stored, so renaming the
     * field is harmless but editing the string is not.
     */
    public static final Preference<Long> lastPushTime = store.createLongItem("lash_push_time", 0L);

    public static final Preference<Long> lastAppUpdateTime = store.createLongItem("last_app_update_time", 0L);

    public static final Preference<Boolean> isLastWifiDisconnect = store.createBooleanItem("is_last_wifi_disconnect", false);

    /**
     * Set to 1 at start when CompatCheck reports the device as unsupported.
     */
    public static final Preference<Integer> compatMode = store.createIntItem("compat_mode", 0);
}
