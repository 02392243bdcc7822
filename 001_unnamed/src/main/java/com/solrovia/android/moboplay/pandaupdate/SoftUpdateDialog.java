/*
 * Displays the app's own update prompt as an activity, configured entirely from launch extras. The
 * extras supply the new version, the download URL, the sizes and the display options. onCreate
 * picks either a plain layout or a focus-image layout, binds ignore and download click listeners
 * built with this activity, and counts and logs each display in preferences. The download path
 * installs an already downloaded, readable package when on Wi-Fi. Otherwise it hands the URL to
 * WaitForDownloadDialog for immediate installs, or to the shared DownloadManager queue,
 * reconciling any existing task for this package. Pausing and Back both store a force-update flag
 * in preferences, and Back or destroy calls ActivityManagerUtil.release.
 */
package com.solrovia.android.moboplay.pandaupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.manager.ActivityManagerUtil;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.moboplay.download.flow.DownloadTaskService;
import com.solrovia.moboplay.newdownload.cleanup.DownloadCleaner;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.util.ApkUtil;
import com.solrovia.moboplay.newdownload.util.DownloadTaskUtil;
import com.elraria.nmarket.R;

import java.io.File;

public class SoftUpdateDialog extends NdAnalyticsActivity {

    /**
     * Full package size in bytes from the "size" extra. It is displayed only when incrSize is not
     * positive.
     */
    private long size;

    String updateInfo = "";
    String newVersion;
    private String softUrl = null;
    /**
     * Size from the "incrSize" extra. When it is above zero it replaces size in the displayed
     * text, and it is always forwarded to WaitForDownloadDialog.
     */
    private long incrSize;
    private boolean installAtOnce = false;
    /**
     * Holds the result of IconLoadTask.isWifiConnected() taken in onCreate. It gates both reuse of
     * a downloaded file and the visibility of the Wi-Fi tip.
     */
    private boolean networkAvailable = false;
    /**
     * Read from the "menulStart" extra. When true, a direct install skips
     * ActivityManagerUtil.release().
     */
    private boolean menuStart = false;
    private int versionCode;
    private boolean forceUpdate = false;
    private boolean fromNotification = false;
    private String logoUrl;
    // 执行自更新的类型 -- 0 默认 ， 1　焦点图
    private int showUpdateType;
    // 焦点图片地址
    private String focusImageUrl;
    /**
     * Set to this activity in onCreate and used for toasts, preferences and event logging.
     */
    private Context context;
    // 判断是不是在about界面自动升级的
    private boolean isAboutPageSelfUpdate;
    // 取消按钮文字显示
    private String cancelButtonText;
    // 确定按钮文字显示
    private String confirmButtonText;

    /**
     * Fills the plain layout. The size shown is incrSize when it is positive, else size; with
     * incrSize 0 and size 2048, the full 2048 bytes are formatted by StringUtil. The Wi-Fi tip
     * shows only when the flag passed in is true. With installAtOnce set, the ignore button is
     * hidden and download is the only button left.
     */
    private void initDefaultLayout(boolean isWifiConnected) {
        TextView tvVersionSize = (TextView) findViewById(R.id.version_size);
        tvVersionSize.setText(Html.fromHtml(getApplicationContext().getString(R.string.soft_self_autoupdate_version_size, AppConfig.versionName, newVersion, StringUtil.formatSize(incrSize > 0 ? incrSize : size))));
        TextView tipContent = (TextView) findViewById(R.id.tipContent);
        if (isWifiConnected) {
            tipContent.setVisibility(View.VISIBLE);
        } else {
            tipContent.setVisibility(View.GONE);
        }
        TextView tvUpdateInfo = (TextView) findViewById(R.id.content);
        tvUpdateInfo.setText(updateInfo);
        Button btnNo = (Button) findViewById(R.id.btn_self_update_igrone);
        if (installAtOnce) {
            btnNo.setVisibility(View.GONE);
        } else {
            btnNo.setOnClickListener(new IgnoreClickListener(this));
        }
        Button btnYes = (Button) findViewById(R.id.btn_self_update_download);
        btnYes.setOnClickListener(new DownloadClickListener(this));
    }

    /**
     * Package-private and final, so other classes in this package can call it. It logs the display
     * events, then reuses a downloaded package only on Wi-Fi. Reuse needs the expected file for
     * this package, label, new version, version code and type 999 to exist, and ApkUtil to read
     * package info from it. Every other case falls to startDownload, and the activity finishes in
     * all cases.
     */
    final void installOrDownload() {
        reportShown();
        if (networkAvailable) {
            // Uses the same arguments as the lookup in startDownload, so both resolve the same
            // file.
            File f = DownloadManager.getInstance().getDownloadFile(PandaSpace.getAppContext().getPackageName(), PandaSpace.getAppContext().getString(R.string.label), newVersion, versionCode, 999);
            if (f.exists()) {
                boolean isValidApk = false;
                try {
                    PackageInfo info = ApkUtil.getArchiveInfo(PandaSpace.getAppContext(), f.getAbsolutePath());
                    if (info != null) {
                        isValidApk = true;
                    } else {
                        isValidApk = false;
                    }
                } catch (Exception e) {
                }
                if (isValidApk) {
                    ApkUtil.install(PandaSpace.getAppContext(), f);
                    if (!menuStart) {
                        ActivityManagerUtil.release();
                    }
                } else {
                    startDownload();
                }
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
        finish();
    }

    /**
     * Fills the focus-image layout. Custom button texts from the extras replace the defaults only
     * when they are non-empty.
     */
    private void initFocusLayout(boolean isWifiConnected) {
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout);

        final ImageView focusImage = (ImageView) findViewById(R.id.focusImage);
        ImageLoader.displayImage(focusImage, focusImageUrl, R.drawable.default_img);
        // Before each draw, the image is sized to the layout width with a 16:9 ratio. A layout 720
        // pixels wide gives a height of 405 (9 * 720 / 16, in integer division). The listener is
        // never removed, so this repeats on every pre-draw, and returning true lets the draw go
        // ahead.
        linearLayout.getViewTreeObserver().addOnPreDrawListener(
                new OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        focusImage.setMaxWidth(linearLayout.getWidth());
                        LayoutParams ps = focusImage.getLayoutParams();
                        int linearLayoutWidth = linearLayout.getWidth();
                        ps.height = 9 * linearLayoutWidth / 16;
                        focusImage.setLayoutParams(ps);
                        return true;
                    }
                });
        TextView tvUpdateInfo = (TextView) findViewById(R.id.content);
        tvUpdateInfo.setText(updateInfo);
        Button btnNo = (Button) findViewById(R.id.btn_self_update_igrone);
        if (installAtOnce) {
            btnNo.setVisibility(View.GONE);
        } else {
            btnNo.setOnClickListener(new FocusIgnoreClickListener(this));
            if (!TextUtils.isEmpty(cancelButtonText)) {
                btnNo.setText(cancelButtonText);
            }
        }
        Button btnYes = (Button) findViewById(R.id.btn_self_update_download);
        btnYes.setOnClickListener(new FocusDownloadClickListener(this));
        if (!TextUtils.isEmpty(confirmButtonText)) {
            btnYes.setText(confirmButtonText);
        }
    }

    /**
     * First clears earlier downloads for this package. It then needs softUrl to contain both a
     * slash and a dot; otherwise only the connect-failed toast appears. With installAtOnce the
     * work goes to WaitForDownloadDialog; otherwise a type-999 task is queued in DownloadManager.
     */
    private void startDownload() {
        DownloadCleaner.getInstance().clean(PandaSpace.getAppContext().getPackageName());
        int index = softUrl.lastIndexOf("/");
        int endIndex = softUrl.lastIndexOf(".");
        if (index != -1 && endIndex != -1) {
            if (installAtOnce) {
                // Takes the text between the last slash and the last dot, so "dl/app_2.apk" gives
                // "app_2".
                String downloadName = softUrl.substring(index + 1, endIndex);
                Intent intent = new Intent(getApplicationContext(), WaitForDownloadDialog.class);
                intent.putExtra("URL", softUrl);
                intent.putExtra("new_version", newVersion);
                intent.putExtra("NAME", downloadName);
                intent.putExtra("versioncode", versionCode);
                intent.putExtra("installAtOnce", installAtOnce);
                intent.putExtra("forceupdate", forceUpdate);
                intent.putExtra("incrsize", incrSize);
                startActivity(intent);
            } else {
                // The task is keyed by this app's package name and the new version code, and its
                // icon comes from logoUrl.
                DownloadTask task = new DownloadTask(getPackageName(), versionCode);
                task.url = softUrl;
                task.type = 999;
                task.title = getString(R.string.app_name);
                task.packageName = this.getPackageName();
                task.versionName = newVersion;
                task.iconUrl = logoUrl;

                // Only the one existing task for this package is consulted; if there is none, the
                // new task is simply added.
                DownloadTask oldTask = DownloadManager.getInstance().getTask(task.packageName);
                if (oldTask == null) {
                    DownloadManager.getInstance().addTask(task, true);
                    ToastUtil.show(context, R.string.common_downloadtip);
                } else {
                    // For the same version: states 10056 and 10054 add the task again. State 10055
                    // installs the existing file, or adds the task again when the file is gone.
                    // Any other state only reports that the task is already queued.
                    if (oldTask.versionCode == task.versionCode && oldTask.versionName.equals(task.versionName)) {

                        if (oldTask.state == 10056
                                || oldTask.state == 10054) {
                            DownloadManager.getInstance().addTask(task, true);
                            ToastUtil.show(context, R.string.common_downloadtip);
                        } else if (oldTask.state == 10055) {
                            File f = DownloadManager.getInstance().getDownloadFile(PandaSpace.getAppContext().getPackageName(), PandaSpace.getAppContext().getString(R.string.label), newVersion, versionCode, 999);
                            if (!f.exists()) {
                                DownloadManager.getInstance().addTask(task, true);
                                ToastUtil.show(context, R.string.resource_not_exsit_label_title);
                            } else {
                                ApkUtil.install(PandaSpace.getAppContext(), f);
                            }
                        } else {
                            ToastUtil.show(context, R.string.common_in_the_queue);
                        }
                    } else {
                        //直接停掉老的下载，即删除老的下载
                        DownloadManager.getInstance().removeTask(oldTask, true);
                        // A task for a different version is removed, together with its file,
                        // before the new task is added.
                        DownloadTaskUtil.deleteFile(oldTask);
                        DownloadManager.getInstance().addTask(task, true);
                        ToastUtil.show(context, R.string.common_downloadtip);
                    }
                }
            }
        } else {
            showConnectFailed();
        }
    }

    /**
     * 非关于页触发且需立即安装时，重置弹出次数并记录强制升级标记
     */
    private void saveForceUpdateFlag() {
        // Called from both onPause and exitDialog, so the flag is rewritten on every pause.
        // Resetting the show count sets the counter that onCreate increments back to zero.
        if (!isAboutPageSelfUpdate && installAtOnce) {
            PreferenceUtil.putInt(context, "key_softupdatedialog_showtimes", 0);
            PreferenceUtil.putBoolean(context, "FORCE_UPDATE", true);
        }else {
            PreferenceUtil.putBoolean(context, "FORCE_UPDATE", false);
        }
    }


    /**
     * Exit path for the Back key. With installAtOnce it launches the home screen, so the user
     * leaves the app rather than returning to an earlier screen. finish and release run only when
     * the activity is not already finishing.
     */
    private void exitDialog() {
        saveForceUpdateFlag();
        if(installAtOnce){
            Intent intent = new Intent(Intent.ACTION_MAIN,null);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }

        if(!isFinishing()){
            finish();
            ActivityManagerUtil.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any helper that uses context for toasts, preferences or logging.
        context = this;
        // Makes sure the download service is running before this dialog can queue a task.
        DownloadTaskService.ensureStarted(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        // Sampled once, so later connectivity changes do not affect this dialog.
        networkAvailable = IconLoadTask.isWifiConnected();
        // Fields are read only when "soft_url" is present. Otherwise the defaults remain, such as
        // a null softUrl and display type 0.
        if (extras != null && extras.containsKey("soft_url")) {
            newVersion = extras.getString("new_version");
            updateInfo = extras.getString("updateInfo").trim();
            softUrl = extras.getString("soft_url");
            installAtOnce = extras.getBoolean("installAtOnce");
            isAboutPageSelfUpdate = extras.getBoolean("isAboutPageSelfUpdate");
            versionCode = extras.getInt("versioncode");
            size = extras.getLong("size");
            incrSize = extras.getLong("incrSize");
            menuStart = extras.getBoolean("menulStart", false);
            fromNotification = extras.getBoolean("isFromNotification");
            forceUpdate = extras.getBoolean("forceupdate");
            logoUrl = extras.getString("logoUrl");
            showUpdateType = extras.getInt("showupdate", 0);
            focusImageUrl = extras.getString("focusImageUrl");
            cancelButtonText = extras.getString("cancelButtonShow");
            confirmButtonText = extras.getString("confirmButtonShow");
        }
        // Stored in the static AppConfig field so that other code can read whether the current
        // update is to install at once.
        AppConfig.selfUpdateInstallAtOnce = installAtOnce;
        // Any type other than 0 uses the focus layout, while the counting below treats only type 1
        // as focus.
        if (showUpdateType == 0) {
            setContentView(R.layout.soft_self_updated_dialog);
            initDefaultLayout(networkAvailable);
        } else {
            setContentView(R.layout.soft_self_updated_dialog_new);
            initFocusLayout(networkAvailable);
        }
        // Displays started from the about page are not counted.
        if (!isAboutPageSelfUpdate) {
            PreferenceUtil.putInt(this, "key_softupdatedialog_showtimes", PreferenceUtil.getInt(this, "key_softupdatedialog_showtimes", 0) + 1);
        }
        // There are four separate counters, one per layout type and source. Each event label is
        // the count before this display, so the first display logs "0" and stores 1.
        if (showUpdateType == 1) {
            if (fromNotification) {
                int count = PreferenceUtil.getInt(this,
                        "KEY_SOFTUPDATE_NOTIFY_FOCUS_SHOWCOUNT", 0);
                PreferenceUtil.putInt(this,
                        "KEY_SOFTUPDATE_NOTIFY_FOCUS_SHOWCOUNT", count + 1);
                EventLogger.logEventWithLabel(context, 2009829, "" + count);
            } else {
                int count = PreferenceUtil.getInt(this,
                        "KEY_SOFTUPDATE_DIALOG_FOCUS_SHOWCOUNT", 0);
                PreferenceUtil.putInt(this,
                        "KEY_SOFTUPDATE_DIALOG_FOCUS_SHOWCOUNT", count + 1);
                EventLogger.logEventWithLabel(context, 2009830, "" + count);
            }
        } else {
            if (fromNotification) {
                int count = PreferenceUtil.getInt(this,
                        "KEY_SOFTUPDATE_NOTIFY_NORMAL_SHOWCOUNT", 0);
                PreferenceUtil.putInt(this,
                        "KEY_SOFTUPDATE_NOTIFY_NORMAL_SHOWCOUNT", count + 1);
                EventLogger.logEventWithLabel(context, 2009827, "" + count);
            } else {
                int count = PreferenceUtil.getInt(this,
                        "KEY_SOFTUPDATE_DIALOG_NORMAL_SHOWCOUNT", 0);
                PreferenceUtil.putInt(this,
                        "KEY_SOFTUPDATE_DIALOG_NORMAL_SHOWCOUNT", count + 1);
                EventLogger.logEventWithLabel(context, 2009828, "" + count);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after exitDialog or installOrDownload has finished the
        // activity.
        ActivityManagerUtil.release();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key-down is consumed so exitDialog decides how to leave; other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also covers exits that do not go through Back, such as leaving through the download
        // button.
        saveForceUpdateFlag();
    }

    /**
     * Logs a close event chosen by layout type and source. The label is the current and new
     * version names joined by a hyphen.
     */
    final void reportClosed() {
        if (showUpdateType == 1) {
            if (fromNotification) {
                EventLogger.logEventWithLabel(context, 2009837, AppConfig.versionName + "-" + newVersion);
            } else {
                EventLogger.logEventWithLabel(context, 2009838, AppConfig.versionName + "-" + newVersion);
            }
        } else {
            if (fromNotification) {
                EventLogger.logEventWithLabel(context, 2009835, AppConfig.versionName + "-" + newVersion);
            } else {
                EventLogger.logEventWithLabel(context, 2009836, AppConfig.versionName + "-" + newVersion);
            }
        }
    }

    /**
     * Event ids are chosen by installAtOnce, by whether the launch came from a notification, and
     * by layout type. Each label pairs the current and new version names, for example "1.0-1.1".
     */
    private void reportShown() {
        if (installAtOnce) {
            EventLogger.logEventWithLabel(context, 2009810, AppConfig.versionName + "-" + newVersion);
        } else {
            EventLogger.logEventWithLabel(context, 2001055, AppConfig.versionName + "-" + newVersion);
        }
        if (fromNotification) {
            EventLogger.logEventWithLabel(context, 2001055, AppConfig.versionName + "-" + newVersion);
        }
        if (showUpdateType == 1) {
            if (fromNotification) {
                EventLogger.logEventWithLabel(context, 2009833, AppConfig.versionName + "-" + newVersion);
            } else {
                EventLogger.logEventWithLabel(context, 2009834, AppConfig.versionName + "-" + newVersion);
            }
        } else {
            if (fromNotification) {
                EventLogger.logEventWithLabel(context, 2009831, AppConfig.versionName + "-" + newVersion);
            } else {
                EventLogger.logEventWithLabel(context, 2009832, AppConfig.versionName + "-" + newVersion);
            }
        }
    }

    /**
     * Public, so code outside this class can show the same toast. startDownload uses it when the
     * URL lacks a slash or a dot.
     */
    public void showConnectFailed() {
        ToastUtil.show(this, R.string.cant_connect);
    }
}
