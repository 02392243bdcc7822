/*
 * Builds a settings screen from four table views of switch rows and text rows, each seeded from
 * stored preferences. onCreate must call initIconNumber, loadLargeTips and loadPreferences before
 * building rows, because the rows read the fields and lists those methods fill. Each switch
 * reports back through onCheckedChanged, which picks the preference key from the row's
 * string-resource tag, logs an on or off event, writes the new value and then calls
 * ComponentInitializer.init. Text rows report through onClick, which opens a confirmation or
 * single-choice dialog. The update switch, the toolbar switch and the stored float-window toggle
 * together decide whether FloatWindowService is started or stopped.
 */
package com.solrovia.android.moboplay.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.app.ApplicationInitializer;
import com.solrovia.android.moboplay.cache.InstalledAppCache;
import com.solrovia.android.moboplay.badge.BadgeManager;
import com.solrovia.android.moboplay.batterymanager.BatteryUtil;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.ComponentInitializer;
import com.solrovia.android.moboplay.floatwindow.DesktopMonitorUtil;
import com.solrovia.android.moboplay.floatwindow.FloatWindowService;
import com.solrovia.android.moboplay.floatwindow.FloatWindowUtil;
import com.solrovia.android.moboplay.manage.speedup.config.SpeedUpSettings;
import com.solrovia.android.moboplay.notify.toolbar.ToolbarNotificationHelper;
import com.solrovia.android.moboplay.tableview.item.SwitchItem;
import com.solrovia.android.moboplay.tableview.model.ViewItem;
import com.solrovia.android.moboplay.tableview.widget.UITableView;
import com.solrovia.android.moboplay.util.download.DownloadStarter;
import com.solrovia.android.moboplay.util.device.NetUtil;
import com.solrovia.android.moboplay.util.device.StorageInfo;
import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.solrovia.android.moboplay.util.jni.RootUtil;
import com.solrovia.android.moboplay.util.log.Logger;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for both switch changes and row clicks, so every row built in onCreate
 * passes this as the callback and is told apart only by its tag.
 */
public class SettingsActivity extends NdAnalyticsActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    protected Context context;
    protected Resources resources;
    TextView installDirDescView;
    protected TextView gprsDescView;
    private boolean iconShowNum;// 桌面图标数字显示

    private boolean autoInstall; // 自动安装
    private boolean deleteAfterInstall; // 安装完成之后是否删除安装包
    private boolean softSelfNotify;
    private boolean saveFlow;
    private boolean autoSoftUpdate;// 自动更新
    private boolean silentInstall;
    private boolean wifiAutoUpdate;// WIFI下自动更新
    private boolean desktopMemoryShow;// 显示桌面浮窗内存
    private boolean notificationPermanent;// 常驻通知栏
    private boolean cleanUninstallResidue;// 卸载清除残留
    private boolean speedupRemind;// 加速提醒
    private boolean apkRemove;//删除安装包

    private UITableView upgradedTableView;
    /**
     * Holds the dialog choice labels from R.array.large_tips_item, copied in order by
     * loadLargeTips.
     */
    private ArrayList largeTipsItems = new ArrayList();
    /**
     * largeTips and largeTipValues are parallel lists: the threshold at index i of largeTipValues
     * is described by the text at index i of largeTips, so a value's indexOf position is used
     * directly as a text position.
     */
    ArrayList largeTips = new ArrayList();
    ArrayList largeTipValues = new ArrayList();
    private boolean loaded = false;
    private int selectedIndex = 0;
    int defaultIndex = 0;

    private SpeedUpSettings speedUpSettings = new SpeedUpSettings();
    static int NONE = -1;
    static int FIRST = 0x01;
    static int SECOND = 0x02;

    /**
     * Appends every element of addItems to items in array order; an empty array adds nothing.
     */
    private void addItems(List items, String[] addItems) {
        for (int i = 0; i < addItems.length; i++) {
            items.add(addItems[i]);
        }
    }

    /**
     * Fills the three tip lists once per onCreate; calling it again would append a second copy and
     * break the index pairing with largeTipValues.
     */
    private void loadLargeTips() {
        String[] itemsChoices = context.getResources().getStringArray(
                R.array.large_tips_item);
        addItems(largeTipsItems, itemsChoices);
        String[] tips = context.getResources().getStringArray(
                R.array.large_tips);
        addItems(largeTips, tips);
        // The four numeric thresholds, stored as Float objects so that a later indexOf on a boxed
        // float matches by equals; for example a stored 10f is found at index 2.
        float[] items = { 0, 5, 10, 50 };
        largeTipValues.add(new Float(items[0]));
        largeTipValues.add(new Float(items[1]));
        largeTipValues.add(new Float(items[2]));
        largeTipValues.add(new Float(items[3]));
    }

    public SettingsActivity() {
    }

    Handler handler = new MoboplayHandler(this);

    /**
     * Only in debug builds, overwrites KEY_ICON_SHOW_NUM from config entry 100031 (default
     * "true"): the exact string "true" stores true and any other value stores false. It runs
     * before loadPreferences so iconShowNum picks up the forced value.
     */
    private void initIconNumber() {
        if (AppConstants.DEBUG) {
            if ("true".equals(ApplicationInitializer.getConfigValue(100031, "true"))) {
                PreferenceUtil.putBoolean(context, "KEY_ICON_SHOW_NUM", true);
            } else {
                PreferenceUtil.putBoolean(context, "KEY_ICON_SHOW_NUM", false);
            }
        }
    }

    /**
     * Copies every stored switch state into the fields onCreate uses to set each switch's initial
     * position, writing a few keys on the way.
     */
    private void loadPreferences() {
        // SLIENT_INSTALL is rewritten from RootUtil.isRooted() on every load, so the silentInstall
        // value read further down always mirrors the current root check, not an earlier user
        // choice.
        PreferenceUtil.putBoolean(context, "SLIENT_INSTALL", RootUtil.isRooted());
        autoInstall = PreferenceUtil.getBoolean(context, "AUTO_INSTALL", PreferenceUtil.DEFAULT_AUTO_INSTALL);
        // KEY_WIFI_AUTO_UPGRADE_SET works as a one-time marker: on the first load both it and
        // WIFI_AUTO_UPDATE get the default, and on later loads the user's stored WIFI_AUTO_UPDATE
        // is left untouched.
        if(!PreferenceUtil.contains(context, "KEY_WIFI_AUTO_UPGRADE_SET")){
            PreferenceUtil.putBoolean(context, "KEY_WIFI_AUTO_UPGRADE_SET", PreferenceUtil.DEFAULT_WIFI_AUTO_UPGRADE);
            PreferenceUtil.putBoolean(context, "WIFI_AUTO_UPDATE", PreferenceUtil.DEFAULT_WIFI_AUTO_UPGRADE);
        }
        wifiAutoUpdate = PreferenceUtil.getBoolean(context, "WIFI_AUTO_UPDATE", PreferenceUtil.DEFAULT_WIFI_AUTO_UPGRADE);
        deleteAfterInstall = PreferenceUtil.getBoolean(context, "DELETE_AFTER_INSTALLED", PreferenceUtil.DEFAULT_DELETE_AFTER_INSTALLED);
        saveFlow = PreferenceUtil.getBoolean(context, "SAVE_FLOW_MODE", PreferenceUtil.DEFAULT_SAVE_FLOW);
        autoSoftUpdate = PreferenceUtil.getBoolean(context, "AUTO_SOFT_UPDATE_KEY", PreferenceUtil.DEFAULT_AUTO_SOFT_UPDATE);
        softSelfNotify = PreferenceUtil.getBoolean(context, "KEY_SOFT_SELF_NOTIFY", PreferenceUtil.DEFAULT_SOFT_SELF_NOTIFY);
        cleanUninstallResidue = PreferenceUtil.getBoolean(context, "KEY_CLEANUNINSTALLRESIDUE", true);
        apkRemove = PreferenceUtil.getBoolean(context, "KEY_APK_REMOVE", true);
        iconShowNum = PreferenceUtil.getBoolean(context, "KEY_ICON_SHOW_NUM", true);
        desktopMemoryShow = PreferenceUtil.getBoolean(context, "KEY_DESKTOP_MEMORY_SHOW", PreferenceUtil.DEFAULT_DESKTOP_MEMORY);
        notificationPermanent = PreferenceUtil.getBoolean(context, "KEY_NOTIFICATION_PERMANENT", PreferenceUtil.DEFAULT_NOTIFICATION_PERMANENT);
        silentInstall = PreferenceUtil.getBoolean(context, "SLIENT_INSTALL", false);
        // Runs after the KEY_DESKTOP_MEMORY_SHOW read, so the value just read into
        // desktopMemoryShow is replaced by the float-window toggle state.
        loadFloatWindowState();
        speedupRemind = speedUpSettings.isEnabled(context);
    }

    /**
     * Sets desktopMemoryShow to true only when FloatWindowUtil's stored toggle is exactly "true";
     * "false", any other text or an empty or null toggle all leave it false.
     */
    private void loadFloatWindowState() {
        desktopMemoryShow = false;
        String toggle = FloatWindowUtil.getToggleState(this);
        if(!TextUtils.isEmpty(toggle)){
            if("true".equals(toggle)){
                desktopMemoryShow = true;
            }
        }else {
            String value = ApplicationInitializer.getConfigValue(100021, "false");
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && "true".equals(value)){
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context and resources are assigned first because every helper called below reads the
        // context field.
        super.onCreate(savedInstanceState);
        context = this;
        resources = getResources();
        setContentView(R.layout.settings);
        initIconNumber();
        // Must precede the GPRS row further down, which indexes largeTips and largeTipValues.
        loadLargeTips();
        loadPreferences();
        TitleBar.setTitle(this, R.string.sns_setting);
        UITableView tableView = (UITableView) findViewById(R.id.tableView);
        SwitchItem install_item = new SwitchItem(context,
                R.string.setting_done_install, null,
                R.string.setting_done_install, this, autoInstall);
        tableView.addViewItem(install_item);
        SwitchItem delete_item = new SwitchItem(context,
                R.string.setting_installed_done_delete, null,
                R.string.setting_installed_done_delete, this,
                deleteAfterInstall);
        tableView.addViewItem(delete_item);
        // A plain text row built from setting_text with subtitle and description hidden; its tag,
        // the title's string id, is what onClick switches on.
        View apk_clean = View.inflate(context, R.layout.setting_text, null);
        apk_clean.setOnClickListener(this);
        apk_clean.setTag(R.string.setting_apk_clean);
        TextView apkCleanTitleView = (TextView) apk_clean.findViewById(R.id.title);
        apkCleanTitleView.setText(R.string.setting_apk_clean);
        TextView apkCleanSubtitleView = (TextView) apk_clean.findViewById(R.id.subtitle);
        apkCleanSubtitleView.setVisibility(View.GONE);
        TextView apkCleanDescView = (TextView) apk_clean.findViewById(R.id.desc);
        apkCleanDescView.setVisibility(View.GONE);
        // setOnClickListener marks a view clickable, so this call comes after it to turn direct
        // touch handling back off.
        apk_clean.setClickable(false);
        ViewItem cacheCleanItem = new ViewItem(apk_clean);
        tableView.addViewItem(cacheCleanItem);

        // The install-location row appears only when NetUtil.getSdkVersion() is between 8 and 13
        // inclusive.
        if (NetUtil.getSdkVersion() > 7 && NetUtil.getSdkVersion() < 14){
            View install_view_dir= View.inflate(context, R.layout.setting_text_install_dir, null);
            install_view_dir.setOnClickListener(this);
            install_view_dir.setTag(R.string.setting_install_dir);
            TextView titleView = (TextView) install_view_dir.findViewById(R.id.title);
            titleView.setText(R.string.setting_install_dir);
            TextView subtitleView = (TextView) install_view_dir
                    .findViewById(R.id.subtitle);
            subtitleView.setVisibility(View.GONE);
            installDirDescView = (TextView) install_view_dir.findViewById(R.id.desc);

            ViewItem installDirItem = new ViewItem(install_view_dir);
            String[] choices = context.getResources().getStringArray(
                    R.array.soft_install_location);
            // The install location is used directly as an index into
            // R.array.soft_install_location, so it must lie within that array's range or the
            // description lookup throws.
            int item = NetUtil.getInstallLocation(this);
            installDirDescView.setText(choices[item]);
            tableView.addViewItem(installDirItem);
        }
        // Rows are added first and commit is called once afterwards; the click listener is
        // attached only after commit.
        tableView.commit();
        tableView.setClickListener(new InstallTableClickListener(this));
        upgradedTableView = (UITableView) findViewById(R.id.upgradedTableView);
        // The Wi-Fi auto-update table stays in its layout default visibility and gets no rows
        // unless StorageInfo.isSupported() is true.
        if (StorageInfo.isSupported()) {
            upgradedTableView.setVisibility(View.VISIBLE);
            SwitchItem wifi_autoupdate_item = new SwitchItem(context,
                    R.string.setting_wifi_autoupdate,
                    R.string.setting_wifi_autoupdate_tip,
                    R.string.setting_wifi_autoupdate, this,
                    wifiAutoUpdate);
            upgradedTableView.addViewItem(wifi_autoupdate_item);
            upgradedTableView.commit();
        }
        UITableView flowTableView = (UITableView) findViewById(R.id.tableView1);
        SwitchItem save_flow_item = new SwitchItem(context,
                R.string.setting_save_flow, R.string.setting_save_flow_tip,
                R.string.setting_save_flow, this, saveFlow);
        flowTableView.addViewItem(save_flow_item);
        View v = View.inflate(context, R.layout.setting_text, null);
        v.setOnClickListener(this);
        v.setTag(R.string.setting_notifyme_gprs);
        TextView titleView = (TextView) v.findViewById(R.id.title);
        titleView.setText(R.string.setting_notifyme_gprs);
        TextView subtitleView = (TextView) v.findViewById(R.id.subtitle);
        subtitleView.setText(R.string.setting_notifyme_wifi_desc);
        gprsDescView = (TextView) v.findViewById(R.id.desc);
        // When notifying on large downloads without Wi-Fi is off, the description is the last
        // entry of largeTips; otherwise it is the tip paired with the stored
        // GPRS_DOWNLOAD_MAXSIZE.
        boolean notyfyWithoutWifi = PreferenceUtil.getBoolean(this,
                "NOTIFY_LARGE_WITHOUT_WIFI", PreferenceUtil.DEFAULT_NOTIFY_LARGE_WITHOUT_WIDI);
        if (!notyfyWithoutWifi) {
            gprsDescView.setText((CharSequence) largeTips.get(largeTips.size() - 1));
        } else {
            float f = PreferenceUtil.getFloat(this,
                    "GPRS_DOWNLOAD_MAXSIZE", PreferenceUtil.DEFAULT_GPRS_DOWNLOAD_MAXSIZE);
            // f is boxed to Float, and indexOf compares with equals, so a stored 50f gives index 3
            // and largeTips.get(3); a stored value outside 0, 5, 10 and 50 gives -1.
            int index = largeTipValues.indexOf(f);
            try {
                gprsDescView.setText((CharSequence) largeTips.get(index));
            } catch (IndexOutOfBoundsException e) {
                // Reached when indexOf returned -1 or the paired tip does not exist, so an
                // unexpected stored size still shows text instead of crashing onCreate.
                gprsDescView.setText("Prasing error");
            }
        }

        v.setClickable(false);
        ViewItem gprsNotifyItem = new ViewItem(v);
        flowTableView.addViewItem(gprsNotifyItem);
        flowTableView.commit();
        flowTableView.setClickListener(new FlowTableClickListener(this));

        UITableView notifyTableView = (UITableView) findViewById(R.id.tableView2);
        SwitchItem update_alert_item = new SwitchItem(context,
                R.string.setting_update_alert,
                R.string.setting_update_alert_tip,
                R.string.setting_update_alert, this, softSelfNotify);
        notifyTableView.addViewItem(update_alert_item);
        // The soft-update row is shown only when AUTO_SOFT_UPDATE_KEY has already been written;
        // with no such stored key the row is absent even though autoSoftUpdate was read with a
        // default.
        if (PreferenceUtil.getKeys(context).contains("AUTO_SOFT_UPDATE_KEY")) {
            SwitchItem game_update_alert = new SwitchItem(context,
                    R.string.setting_soft_update,
                    R.string.setting_soft_update_tip,
                    R.string.setting_soft_update, this, autoSoftUpdate);
            notifyTableView.addViewItem(game_update_alert);
        }

        // The permanent-notification row appears only when BatteryUtil.isSupported(this) is true.
        if (BatteryUtil.isSupported(this)) {
            SwitchItem miniBar_alert = new SwitchItem(context,
                    R.string.notification_toolbar,
                    null,
                    R.string.notification_toolbar, this, notificationPermanent);
            notifyTableView.addViewItem(miniBar_alert);
        }
        SwitchItem cleanUninstallResidueItem = new SwitchItem(context,
                R.string.clean_uninstall_residue, null,
                R.string.clean_uninstall_residue, this, cleanUninstallResidue);
        notifyTableView.addViewItem(cleanUninstallResidueItem);

        // The APK-removal row depends on the build constant AppConfig.VERSION_CODE being 10 or
        // more.
        if (AppConfig.VERSION_CODE>=10) {
            SwitchItem apkRemoveItem = new SwitchItem(context,
                    R.string.setting_apk_remove,
                    R.string.setting_apk_remove_tip,
                    R.string.setting_apk_remove, this, apkRemove);
            notifyTableView.addViewItem(apkRemoveItem);
        }

        SwitchItem speedUpItem = new SwitchItem(context,
                R.string.setting_speedup_remind, null,
                R.string.setting_speedup_remind, this, speedupRemind);
        notifyTableView.addViewItem(speedUpItem);

        SwitchItem iconNumber = new SwitchItem(context,
                R.string.setting_desktop_icon_num,
                R.string.setting_desktop_icon_num_tip,
                R.string.setting_desktop_icon_num, this, iconShowNum);
        notifyTableView.addViewItem(iconNumber);

        // The cache-clean and shortcut rows follow the same hidden-subtitle text-row pattern as
        // the APK-clean row; their tags route clicks in onClick.
        View cacheClean = View.inflate(context, R.layout.setting_text, null);
        cacheClean.setOnClickListener(this);
        cacheClean.setTag(R.string.setting_cacheclean);
        TextView cacheTitleView = (TextView) cacheClean.findViewById(R.id.title);
        cacheTitleView.setText(R.string.setting_cacheclean);
        TextView cacheSubTitleView = (TextView) cacheClean.findViewById(R.id.subtitle);
        cacheSubTitleView.setVisibility(View.GONE);
        TextView cacheDescView = (TextView) cacheClean.findViewById(R.id.desc);
        cacheDescView.setVisibility(View.GONE);
        cacheClean.setClickable(false);
        ViewItem kuaiKanCacheCleanItem = new ViewItem(cacheClean);
        notifyTableView.addViewItem(kuaiKanCacheCleanItem);

        View desktopShortCut = View.inflate(context, R.layout.setting_text, null);
        desktopShortCut.setOnClickListener(this);
        desktopShortCut.setTag(R.string.create_game_shortcut);
        TextView shortCutTitle = (TextView) desktopShortCut.findViewById(R.id.title);
        shortCutTitle.setText(R.string.create_game_shortcut);
        TextView shortCutSubTitle = (TextView) desktopShortCut.findViewById(R.id.subtitle);
        shortCutSubTitle.setVisibility(View.GONE);
        TextView shortCutDesc = (TextView) desktopShortCut.findViewById(R.id.desc);
        shortCutDesc.setVisibility(View.GONE);
        desktopShortCut.setClickable(false);
        ViewItem shortCutItem = new ViewItem(desktopShortCut);
        notifyTableView.addViewItem(shortCutItem);

        // Commits the third table only after all of its conditional rows have been added, then
        // wires its click listener.
        notifyTableView.commit();
        notifyTableView.setClickListener(new NotifyTableClickListener(this));
    }

    /**
     * Asks for confirmation before an APK clean; the work runs only through
     * ApkCleanConfirmListener on the positive button, and cancel just dismisses because its
     * listener is null.
     */
    final void showApkCleanDialog() {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.setting_apk_clean_label).setMessage(R.string.setting_apk_clean_tip).
                setPositiveButton(R.string.common_confirm, new ApkCleanConfirmListener(this)).setNegativeButton(R.string.common_cancel, null);
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Unlike the APK-clean dialog, cancel here has its own listener, so both buttons hand control
     * back to this activity.
     */
    final void showCacheCleanDialog() {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.common_prompt)
                .setMessage(R.string.setting_cacheclean_confirm)
                .setPositiveButton(R.string.common_confirm,
                        new CacheCleanConfirmListener(this))
                .setNegativeButton(R.string.common_cancel,
                        new CacheCleanCancelListener(this));
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens a single-choice list of R.array.large_tips_item with the current setting preselected;
     * the chosen index is handled by GprsSizeSelectListener.
     */
    public void showGprsDialog() {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.setting_gprs_size_title);
        // This local hides the field of the same name; it defaults to 4, one past the four numeric
        // thresholds, which is the preselection used when large-download notification is off.
        int selectedIndex = largeTipValues.size();
        boolean notyfy = PreferenceUtil.getBoolean(context,
                "NOTIFY_LARGE_WITHOUT_WIFI", PreferenceUtil.DEFAULT_NOTIFY_LARGE_WITHOUT_WIDI);
        if (notyfy) {
            float f = PreferenceUtil.getFloat(this,
                    "GPRS_DOWNLOAD_MAXSIZE", PreferenceUtil.DEFAULT_GPRS_DOWNLOAD_MAXSIZE);
            // With notification on, a stored 5f preselects index 1; a value not in the list yields
            // -1, which is passed on as the checked item.
            selectedIndex = largeTipValues.indexOf(f);
        }
        builder.setSingleChoiceItems(R.array.large_tips_item, selectedIndex,
                new GprsSizeSelectListener(this));
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Preselects the current install location from NetUtil and gives the listener the same label
     * array, so a chosen index can be mapped back to its text.
     */
    public void showInstallDirDialog() {
        final String[] choices = context.getResources().getStringArray(
                R.array.soft_install_location);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.setting_install_dir);
        int item = NetUtil.getInstallLocation(this);
        Logger.debug("SettingsActivity", "createAppInstallLocation item=" + item);
        builder.setSingleChoiceItems(R.array.soft_install_location, item,
                new InstallLocationSelectListener(this, choices));
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch-case requires each button's tag to be the Integer string-resource id of its
        // row; a missing or non-Integer tag fails at this cast before any case runs.
        int titleId = (Integer)buttonView.getTag();
        switch (titleId) {
            case R.string.setting_done_install:
                if (isChecked) {
                    EventLogger.logEvent(context, 2009016);
                } else {
                    EventLogger.logEvent(context, 2009017);
                }
                // Each simple case follows the same pattern: log the on or off event, then store
                // isChecked under the row's key.
                PreferenceUtil.putBoolean(context, "AUTO_INSTALL", isChecked);
                break;
            case R.string.setting_installed_done_delete:
                if (isChecked) {
                    EventLogger.logEvent(context, 2009018);
                } else {
                    EventLogger.logEvent(context, 2009019);
                }
                PreferenceUtil.putBoolean(context, "DELETE_AFTER_INSTALLED", isChecked);
                break;
            case R.string.setting_soft_update:
                if (isChecked) {
                    // Enabling soft update starts FloatWindowService only when neither the
                    // float-window toggle nor the permanent notification is already on, so the
                    // service is started by the first of the three features to be turned on.
                    boolean desktopMemoryShow = "true".equals(FloatWindowUtil.getToggleState(context));//桌面浮窗显示
                    if(!desktopMemoryShow && !PreferenceUtil.getBoolean(context, "KEY_NOTIFICATION_PERMANENT", PreferenceUtil.DEFAULT_NOTIFICATION_PERMANENT)){
                        Intent mIntent = new Intent(context, FloatWindowService.class);
                        context.startService(mIntent);
                    }
                    EventLogger.logEvent(context, 2009023);
                } else {
                    boolean desktopMemoryShow = "true".equals(FloatWindowUtil.getToggleState(context));//桌面浮窗显示
                    // Disabling stops the monitor and the service only when both other features
                    // are off; if either is still on the service is left running. stopService
                    // failures are caught and printed so the preference below is still written.
                    if(!desktopMemoryShow && !PreferenceUtil.getBoolean(context, "KEY_NOTIFICATION_PERMANENT", PreferenceUtil.DEFAULT_NOTIFICATION_PERMANENT)){
                        DesktopMonitorUtil.stop(context);
                        Intent mIntent = new Intent(context, FloatWindowService.class);
                        try{
                            context.stopService(mIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    EventLogger.logEvent(context, 2009024);
                }
                // Written after the service check, which reads only the other two features'
                // states, so the order of this write does not change that decision.
                PreferenceUtil.putBoolean(context, "AUTO_SOFT_UPDATE_KEY", isChecked);
                break;
            // This case only logs events; no preference or service state is changed here.
            case R.string.setting_desktop_memory:
                try{
                    if(isChecked){
                        EventLogger.logEvent(this, 2009033);
                    }else{
                        EventLogger.logEvent(this, 2009034);
                    }
                } catch (Exception e) {
                    // statistics failures are ignored
                }
                break;
            case R.string.setting_wifi_autoupdate:
                if (isChecked) {
                    EventLogger.logEvent(context, 2009009);
                } else {
                    EventLogger.logEvent(context, 2009010);
                }
                PreferenceUtil.putBoolean(context, "WIFI_AUTO_UPDATE", isChecked);
                break;

            case R.string.setting_update_alert:
                if (isChecked) {
                    EventLogger.logEvent(context, 2009031);
                } else {
                    EventLogger.logEvent(context, 2009032);
                }
                PreferenceUtil.putBoolean(context, "KEY_SOFT_SELF_NOTIFY", isChecked);
                break;
            // Mirrors the soft-update case with the roles swapped: this switch shows or hides the
            // toolbar notification and checks the float-window toggle together with
            // AUTO_SOFT_UPDATE_KEY.
            case R.string.notification_toolbar:
                if (isChecked) {
                    EventLogger.logEvent(this, 2009028);
                    ToolbarNotificationHelper.getInstance(getApplicationContext()).show();
                    // AUTO_SOFT_UPDATE_KEY is read here with a default of true, so when that key
                    // was never stored the service is neither started nor stopped by this switch.
                    boolean desktopMemoryShow = "true".equals(FloatWindowUtil.getToggleState(context));//桌面浮窗显示
                    if(!desktopMemoryShow &&
                            !PreferenceUtil.getBoolean(context, "AUTO_SOFT_UPDATE_KEY", true)){
                        Intent mIntent = new Intent(context, FloatWindowService.class);
                        context.startService(mIntent);
                    }
                } else {
                    EventLogger.logEvent(this, 2009029);
                    ToolbarNotificationHelper.getInstance(context).hide();
                    boolean desktopMemoryShow = "true".equals(FloatWindowUtil.getToggleState(context));//桌面浮窗显示
                    if(!desktopMemoryShow &&
                            !PreferenceUtil.getBoolean(context, "AUTO_SOFT_UPDATE_KEY", true)){
                        DesktopMonitorUtil.stop(context);
                        Intent mIntent = new Intent(context, FloatWindowService.class);
                        try{
                            context.stopService(mIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // Stored after the service decision, matching the soft-update case, so
                // KEY_NOTIFICATION_PERMANENT holds the new value once the handler finishes.
                PreferenceUtil.putBoolean(context, "KEY_NOTIFICATION_PERMANENT", isChecked);
                break;
            case R.string.clean_uninstall_residue:
                if (isChecked) {
                    EventLogger.logEvent(context, 2009005);
                } else {
                    EventLogger.logEvent(context, 2009006);
                }
                PreferenceUtil.putBoolean(context, "KEY_CLEANUNINSTALLRESIDUE", isChecked);
                break;
            case R.string.setting_apk_remove:
                if (isChecked) {
                    EventLogger.logEvent(context, 2009046);
                } else {
                    EventLogger.logEvent(context, 2009047);
                }
                PreferenceUtil.putBoolean(context, "KEY_APK_REMOVE", isChecked);
                break;
            case R.string.setting_speedup_remind:
                if (isChecked) {
                    EventLogger.logEvent(context, 2009044);
                } else {
                    EventLogger.logEvent(context, 2009045);
                }
                // The speed-up reminder state is kept through SpeedUpSettings rather than a key
                // written directly here, matching how loadPreferences reads it.
                this.speedUpSettings.setEnabled(context, isChecked);
                break;
            case R.string.setting_desktop_icon_num:
                if (isChecked) {
                    EventLogger.logEvent(context, 2009042);
                    // The badge is set only when the cached count is above zero and the platform
                    // is API 14 or later: a count of 3 on API 19 sets badge 3, while a count of 0
                    // makes no call.
                    int count_number = InstalledAppCache.getCount();
                    if (count_number>0 && Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        BadgeManager.getInstance(context).setBadgeCount(count_number);
                    }
                } else {
                    EventLogger.logEvent(context, 2009043);
                    // Turning the switch off clears the badge to 0 with no count or API-level
                    // check.
                    BadgeManager.getInstance(context).setBadgeCount(0);
                }
                PreferenceUtil.putBoolean(context, "KEY_ICON_SHOW_NUM", isChecked);
                break;
            case R.string.setting_save_flow:
                if (isChecked) {
                    EventLogger.logEvent(context, 2009021);
                } else {
                    EventLogger.logEvent(context, 2009022);
                }
                PreferenceUtil.putBoolean(context, "SAVE_FLOW_MODE", isChecked);
                break;
        }
        // Runs after every switch change, whichever case matched or none did, so it always sees
        // the preference just written.
        ComponentInitializer.init(context);
    }

    @Override
    public void onClick(View v) {
        // Each text row stored its title's string id as an Integer tag, which selects the action;
        // unknown tags fall through to default and do nothing.
        switch ((Integer)v.getTag()) {
            case R.string.setting_apk_clean:
                showApkCleanDialog();
                break;
            case R.string.setting_cacheclean:
                showCacheCleanDialog();
                break;
            case R.string.setting_notifyme_gprs:
                showGprsDialog();
                break;
            case R.string.create_game_shortcut:
                // Creating the shortcut happens at once with no confirmation dialog, followed by
                // its event log.
                DownloadStarter.createGameShortcut(this);
                EventLogger.logEvent(this, 2009035);
                break;
            case R.string.setting_install_dir:
                showInstallDirDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a dialog around the miuisettingview layout, with confirm and cancel handled by their
     * own listeners that receive this activity.
     */
    final void showMiuiSettingDialog() {
        View miuiSetting = View.inflate(this, R.layout.miuisettingview, null);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.desktop_miuisetting_title);
        builder.setView(miuiSetting);
        builder.setPositiveButton(
                R.string.desktop_miuisetting_button, new MiuiSettingConfirmListener(this)).setNegativeButton(R.string.desktop_miuisetting_cancle, new MiuiSettingCancelListener(this));
        Dialog dialog = builder.create();
        // The window's layout parameters are adjusted after create and before show, so the dialog
        // opens already at the fixed width.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 设置绝对宽度
        attributes.width = DensityUtil.dip2px(320.0F);
        // Reapplies the modified attributes; changing the width on the returned object alone is
        // not pushed back to the window until setAttributes is called.
        window.setAttributes(attributes);
        dialog.show();
    }
}
