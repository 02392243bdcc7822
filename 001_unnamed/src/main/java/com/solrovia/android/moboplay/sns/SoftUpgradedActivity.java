/*
 * Shows installed apps that have updates and manages downloading them. onCreate loads the
 * installed-app cache, builds the list adapter and the ignore and update-all buttons, and
 * subscribes to five event types. It then either loads the list directly or starts an update
 * check, depending on intent extras. refreshSizeInfo recomputes the update-all button text from
 * the adapter's apps, their download statuses and patch sizes. Clicking that button opens either a
 * confirm dialog or a pause/cancel dialog, chosen by hasDownloadingTask. Install, uninstall and
 * app-change events are throttled into delayed messages on refreshHandler, which the adapter also
 * holds.
 */
package com.solrovia.android.moboplay.sns;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.activity.customdialog.SystemAlertDialog;
import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.bean.MyAppBean;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.cache.InstalledAppCache;
import com.solrovia.android.moboplay.download.DownloadStatusHelper;
import com.solrovia.android.moboplay.receiver.UpdateReceiver;
import com.solrovia.android.moboplay.data.TaskScheduler;
import com.solrovia.android.moboplay.update.UpdateManager;
import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.util.log.Logger;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;
import com.solrovia.moboplay.download.flow.DownloadTaskService;
import com.solrovia.moboplay.newdownload.bean.DownloadRequest;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.util.TaskFactory;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SoftUpgradedActivity extends NdAnalyticsActivity implements
        View.OnClickListener, EventListener {

    Context context;

    private Button backButton;// 返回的

    private boolean fromNotification;
    private boolean fromOutsideDesktop;

    UpgradeListAdapter appAdapter = null;

    private PullToRefreshListView appListView = null;
    private Button updateAllButton = null;

    /**
     * Bytes saved compared with full downloads, computed in refreshSizeInfo as total list size
     * minus the bytes actually to be fetched. A positive value switches the button to the
     * struck-through label.
     */
    long remainingBytes = 0;

    /**
     * Time of the last event that scheduled a refresh. It is shared by both throttled event groups
     * in onEvent.
     */
    private long lastEventTime = 0;

    /**
     * Set from the isAllUpdate extra; checkAllUpdate consumes it once and reloads the apps.
     */
    private boolean allUpdate = false;
    /**
     * The task list and source id that downloadAll hands to the download manager.
     */
    List downloadList = null;
    long sourceId = 0;

    /**
     * Passed to the adapter, and used by onEvent for the delayed refresh messages 0 and 1.
     */
    private Handler refreshHandler = new RefreshHandler(this);

    /**
     * Subscribes to the same five event types that unregisterEvents removes, so the two lists must
     * stay in step.
     */
    private void registerEvents() {
        EventBus.register(EventType.EVENT_TYPE_UPGRADE, this);
        EventBus.register(EventType.EVENT_TYPE_UNINSTALL, this);
        EventBus.register(EventType.EVENT_TYPE_APP_CHANGE, this);
        EventBus.register(EventType.EVENT_TYPE_INSTALL, this);
        EventBus.register(EventType.EVENT_TYPE_AUTO_APP_DOWNLOADED, this);
    }

    Handler dataHandler = new DataHandler(this);

    /**
     * Adds a packtype parameter to the bean's download URL when one is stored for the installed
     * version. The preference key is the package name and versionCode joined by a colon, such as
     * "com.example.app:42". An empty stored value adds nothing, but the URL is still rewritten
     * through RequestParams and the bean refreshed.
     */
    final void appendPackType(MyAppBean bean, boolean isNdDown) {
        RequestParams params = new RequestParams(bean.url);
        AppInfo appInfo = AppUtils.getAppInfo(
                PandaSpace.getAppContext(), bean.packageName);
        String key = StringUtil
                .format("%s:%d", bean.packageName, appInfo.versionCode);
        String value = PreferenceUtil.getString(
                PandaSpace.getAppContext(), "key_package_type",
                key);
        if (!TextUtils.isEmpty(value)) {
            params.put("packtype", value);
        }
        bean.url = params.toString();
        bean.refresh();
    }

    private void unregisterEvents() {
        EventBus.unregister(EventType.EVENT_TYPE_UPGRADE, this);
        EventBus.unregister(EventType.EVENT_TYPE_UNINSTALL, this);
        EventBus.unregister(EventType.EVENT_TYPE_APP_CHANGE, this);
        EventBus.unregister(EventType.EVENT_TYPE_INSTALL, this);
        EventBus.unregister(EventType.EVENT_TYPE_AUTO_APP_DOWNLOADED, this);
    }

    /**
     * The adapter takes fromNotification at construction, so that flag must be read from the
     * intent before this runs.
     */
    private void initList() {
        appListView = (PullToRefreshListView) findViewById(R.id.app_list);
        appAdapter = new UpgradeListAdapter(this,
                refreshHandler, appListView, fromNotification);
        appAdapter.registerDataSetObserver(new AppListObserver(this));
        appListView.setListener(new AppListRefreshListener(this));
    }

    private void initViews() {
        initList();
        backButton = (Button) findViewById(R.id.common_back);
        backButton.setOnClickListener(this);
        backButton.setText(R.string.sns_app_update);

        updateAllButton = (Button) findViewById(R.id.button_update_all);
        updateAllButton.setOnClickListener(this);

        // Counts ignored apps from InstalledAppCache, which onCreate loads before calling
        // initViews.
        refreshUpdateButton();
    }

    /**
     * 刷新忽略按钮
     */
    private void refreshUpdateButton() {
        // The ignore button is enabled only when there is at least one update and at least one app
        // flagged ignored; otherwise it shows a count of 0. Each call installs a new click
        // listener that replaces the previous one.
        Button ignoreButton = (Button) findViewById(R.id.right_btn);
        ignoreButton.setVisibility(View.VISIBLE);
        ignoreButton.setEnabled(false);
        int updateCount = UpdateManager.getInstance(this).getUpdateCount();
        int ignoredCount = countIgnored();
        if (updateCount > 0 && ignoredCount > 0) {
            ignoreButton.setText(getString(R.string.soft_update_ignore_num_tip, ignoredCount));
            ignoreButton.setEnabled(true);
        } else {
            ignoreButton.setText(getString(R.string.soft_update_ignore_num_tip, 0));
            ignoreButton.setEnabled(false);
        }
        ignoreButton.setOnClickListener(new IgnoredAppsClickListener(this));
    }

    /**
     * Counts cache entries whose ignored flag is set; an empty cache gives 0.
     */
    private int countIgnored() {
        int count = 0;
        Iterator<Map.Entry<String, AppInfo>> it = InstalledAppCache.getInstalledApps().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AppInfo> entry = it.next();
            if (entry.getValue().ignored) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                exitPage();
                break;
            case R.id.button_update_all:
                EventLogger.logEvent(this, 2008051);
                int count = appAdapter.getCount();
                // Sorts the list size into a report tag: 0-3 apps give "1", 4-6 give "2", 7-10
                // give "3" and more than 10 give "4". For example, 8 apps give "3".
                if (count <= 3) {
                    onUpdateCountReported("1");
                } else if (count > 3 && count <= 6) {
                    onUpdateCountReported("2");
                } else if (count > 6 && count <= 10) {
                    onUpdateCountReported("3");
                } else if (count > 10) {
                    onUpdateCountReported("4");
                }

                // With no active task the user is asked to confirm updating everything. With an
                // active task, the dialog offers pause all, cancel all or cancel.
                if (!hasDownloadingTask()) {
                    showUpdateAllConfirm();
                } else {
                    showCancelDialog();
                }
                break;
            default:
                break;
        }
    }

    private void onUpdateCountReported(String tag) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.sns_app_update_lst);
        // Order matters here. fromNotification is read before initViews because the adapter takes
        // it at construction, and the cache is loaded before the ignore button counts ignored
        // apps.
        fromNotification = getIntent().getBooleanExtra(
                "isFromNotification", false);
        InstalledAppCache.load(context);
        initViews();
        registerEvents();
        getIntent().getBooleanExtra("fromWidget", false);

        fromOutsideDesktop = getIntent().getBooleanExtra(
                "isFromOutSideDesktop", false);

        allUpdate = getIntent().getBooleanExtra(
                "isAllUpdate", false);
        DownloadTaskService.clearTasks(getApplicationContext());

        // A non-zero checkItem forces fromNotification to true, which changes how exitPage leaves.
        // The adapter still holds the value read earlier.
        int checkItem = getIntent().getIntExtra("checkItem", 0);
        if (checkItem != 0) {
            fromNotification = true;
            // The list loads straight away only when the activity was not launched from outside
            // the desktop and the cache is non-empty. Otherwise the code logs, marks an update
            // check as running and schedules tasks. It then triggers a check if the cache is not
            // loaded, or loads the list if it is.
            if (!fromOutsideDesktop && InstalledAppCache.getCount() != 0) {
                appAdapter.loadApps();
            } else {
                EventLogger.logEvent(PandaSpace.getAppContext(), 2001029);
                AppConstants.checkingUpdate = true;
                TaskScheduler.schedule(this);
                if (!InstalledAppCache.isLoaded()) {
                    UpdateReceiver.checkUpdate(this, true);
                } else {
                    appAdapter.loadApps();
                }
            }
        } else {
            appAdapter.loadApps();
        }
        // Runs after the load calls above, so the button reflects the adapter's apps at this
        // point.
        refreshSizeInfo();
        checkAllUpdate();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes first, so no bus event reaches the activity while the adapter and list are
        // released. context is cleared last, and onEvent checks it to ignore late calls.
        unregisterEvents();
        super.onDestroy();
        if (appAdapter != null) {
            appAdapter.release();
            appAdapter = null;
        }
        if (appListView != null) {
            appListView.removeAllViewsInLayout();
            appListView = null;
        }
        context = null;
    }

    @Override
    public void onEvent(EventType eventType, Intent intent) {
        Logger.info("SoftUpgradedActivity", "eventType==" + eventType);
        if (context == null) {
            return;
        }
        // Install, uninstall, app-change and auto-download events are throttled. A refresh is
        // scheduled half of ServerConfig.refreshDelay later, and only if more than that half-delay
        // has passed since the last one was scheduled. With a 2000 ms delay, events at 0 ms and
        // 1200 ms each schedule a message, while one at 500 ms is dropped.
        long curTime = System.currentTimeMillis();
        switch (eventType) {
            // An upgrade event reloads the list at once, bypassing the throttle, and reloads the
            // installed-app cache afterwards.
            case EVENT_TYPE_UPGRADE:
                refreshUpdateButton();
                if (appAdapter != null) {
                    appAdapter.loadApps();
                    refreshSizeInfo();
                }
                InstalledAppCache.load(context);
                break;
            case EVENT_TYPE_UNINSTALL:
                // Uninstall updates the ignore button, then falls through to the install case's
                // throttled message 0.
                refreshUpdateButton();
            case EVENT_TYPE_INSTALL:

                if ((curTime - lastEventTime) > ServerConfig.refreshDelay * 0.5) {
                    lastEventTime = curTime;
                    refreshHandler.sendEmptyMessageDelayed(0, (int) (ServerConfig.refreshDelay * 0.5));
                }
                break;
            case EVENT_TYPE_AUTO_APP_DOWNLOADED:
            // These cases share lastEventTime with the install group, so a recent install event
            // also holds them back. They post message 1 instead of 0.
            case EVENT_TYPE_APP_CHANGE:

                if ((curTime - lastEventTime) > ServerConfig.refreshDelay * 0.5) {
                    lastEventTime = curTime;
                    refreshHandler.sendEmptyMessageDelayed(1, (int) (ServerConfig.refreshDelay * 0.5));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Launched from outside the desktop, both finishToMain and finish run, because the second
     * condition fails. Launched from a notification only, finishToMain runs alone. In every other
     * case a plain finish runs.
     */
    private void exitPage() {
        if (fromOutsideDesktop) {
            PandaSpace.finishToMain(this);
        }
        if (fromNotification && !fromOutsideDesktop) {
            PandaSpace.finishToMain(this);
        } else {
            finish();
        }
    }

    /**
     * Re-reads isAllUpdate on each new intent, so a later launch carrying the flag reloads the
     * list again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        allUpdate = intent.getBooleanExtra(
                "isAllUpdate", false);
        checkAllUpdate();
    }

    /**
     * 重新load app
     */
    final void reloadApps() {
        loadAppsInBackground();
    }

    /**
     * 后台重新load app
     */
    private void loadAppsInBackground() {
        // Each call starts a new background thread that runs ReloadAppsRunnable.
        new Thread(new ReloadAppsRunnable(this)).start();
    }

    /**
     * 全部更新
     */
    final void downloadAll() {
        // Starts the tasks held in the downloadList field under sourceId, then refreshes the
        // button text and list rows to show their new state.
        DownloadManager.getInstance().startTasks(this, downloadList,
                sourceId, true,
                new DownloadAllListener(this));
        refreshSizeInfo();
        appAdapter.notifyDataSetChanged();
    }

    private void showUpdateAllConfirm() {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTitle(R.string.app_name);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(R.string.soft_update_all_tip).setPositiveButton(
                R.string.common_confirm,
                new UpdateAllConfirmListener(this));
        dialogBuilder.setNegativeButton(R.string.common_cancel,
                new UpdateAllCancelListener(this));
        SystemAlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * 暂停所有的下载
     */
    final void pauseAllTasks() {
        // This local list shadows the downloadList field. A request is built for every app in the
        // adapter, and all of them go to pauseTasks.
        List downloadList = new ArrayList();
        for (int i = 0; i < appAdapter.getApps().size(); i++) {
            MyAppBean appItem = (MyAppBean) appAdapter.getApps().get(i);
            DownloadRequest task = TaskFactory.createRequest(AppBeanConverter
                    .convert(appItem));
            downloadList.add(task);
        }
        DownloadManager.getInstance().pauseTasks(downloadList);

        refreshSizeInfo();
        appAdapter.notifyDataSetChanged();
    }

    /**
     * 开始所有的下载
     */
    final void startAllTasks() {
        List downloadList = new ArrayList();
        for (int i = 0; i < appAdapter.getApps().size(); i++) {
            MyAppBean appItem = (MyAppBean) appAdapter.getApps().get(i);
            DownloadRequest task = TaskFactory.createRequest(AppBeanConverter
                    .convert(appItem));
            // An existing unfinished task is resumed as it is, an app with no task gets a fresh
            // request, and an app whose task has already completed is left out.
            DownloadTask currentTask = DownloadManager.getInstance().findTask(task);
            if (currentTask != null && !currentTask.isCompleted()) {
                downloadList.add(currentTask);
            } else if (currentTask == null) {
                downloadList.add(task);
            }
        }
        DownloadManager.getInstance().resumeTasks(downloadList);
        refreshSizeInfo();
        appAdapter.notifyDataSetChanged();
    }

    private void showCancelDialog() {
        // Each of the three button listeners below is given this dialog instance along with the
        // activity.
        final Dialog dialog = new Dialog(context, R.style.DialogSelectBigFile);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_softupgraded_cancleall, null);
        /**
         * 取消按钮
         */
        Button cancelButton = (Button) view.findViewById(R.id.uograded_button_cancel);
        /**
         * 全部取消按钮
         */
        Button cancelAllButton = (Button) view.findViewById(R.id.uograded_button_cancelall);
        /**
         * 全部暂停按钮
         */
        Button pauseAllButton = (Button) view.findViewById(R.id.uograded_button_pauseall);

        pauseAllButton.setOnClickListener(new PauseAllClickListener(this, dialog));

        cancelAllButton
                .setOnClickListener(new CancelAllClickListener(this, dialog));

        cancelButton.setOnClickListener(new CancelButtonClickListener(this, dialog));

        dialog.setContentView(view);
        dialog.show();
    }

    final void refreshSizeInfo() {
        try {
            Map installedApps = InstalledAppCache.getInstalledApps();
            // size 列表中所有应用的大小
            long size = 0;
            // 需要下载的大小
            long downloadSize = 0;
            // Adds the listed size of every app to size; downloadSize gets only the bytes still to
            // be fetched.
            for (int i = 0; i < appAdapter.getApps().size(); i++) {
                MyAppBean appItem = (MyAppBean) appAdapter.getApps().get(i);
                long appSize = StringUtil.parseLong(appItem.size);
                size += appSize;
                int status = DownloadStatusHelper.getStatus(context,
                        AppBeanConverter
                                .convert(appItem));
                // An app whose download status is one of these five codes adds to size but not to
                // downloadSize.
                if (status == 3
                        || status == 5
                        || status == 8
                        || status == 11
                        || status == 13) {
                    continue;
                }
                // 本地是否有此应用
                if (installedApps.containsKey(appItem.packageName)) {
                    // 进行增量包判断
                    AppInfo localAppInfo = (AppInfo) installedApps
                            .get(appItem.packageName);
                    String sizeDiff = localAppInfo.patchSize;
                    // An installed app with a non-empty, non-zero patchSize counts only the patch;
                    // otherwise the full package size counts.
                    if (TextUtils.isEmpty(sizeDiff) || sizeDiff.equals("0")) {
                        downloadSize += appSize;
                    } else {
                        downloadSize += StringUtil.parseLong(sizeDiff);
                    }
                } else {
                    // 安装包
                    downloadSize += appSize;
                }
            }
            // Example: for apps of 10 MB and 20 MB, where the second is installed with a 5 MB
            // patch, size is 30 MB, downloadSize is 15 MB and remainingBytes is 15 MB.
            remainingBytes = size - downloadSize;
            if (appAdapter.getApps().size() > 0) {
                updateAllButton.setVisibility(View.VISIBLE);
                if (hasDownloadingTask()) {
                    String cancelText = getString(R.string.soft_update_cancel);
                    updateAllButton.setText(cancelText);
                } else {
                    // When nothing is saved, the label is the update-all text plus the download
                    // size. The size is left off if the list totals 0 bytes.
                    if (remainingBytes <= 0) {
                        String updateText = getString(R.string.soft_update_all);
                        if (size > 0) {
                            updateText += ("(" + Formatter.formatFileSize(
                                    this, downloadSize) + ")");
                        }
                        updateAllButton.setText(updateText);
                    } else {
                        String updateText = getString(R.string.soft_update_all);
                        String totalSizeText = Formatter.formatFileSize(this, size);
                        String downloadSizeText = Formatter.formatFileSize(this,
                                downloadSize);
                        SpannableStringBuilder styledText = new SpannableStringBuilder(
                                updateText + "(" + totalSizeText + " " + downloadSizeText
                                        + ")");
                        // Both spans run from just after "(" to the end of the total size text, so
                        // only the total is struck through and recoloured, with the download size
                        // following. The earlier example shows about "(30 MB 15 MB)" with the 30
                        // MB struck through.
                        styledText.setSpan(new StrikethroughSpan(),
                                updateText.length() + 1,
                                (updateText + "(" + totalSizeText).length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        styledText.setSpan(new ForegroundColorSpan(0xFFC3E0FF),
                                updateText.length() + 1,
                                (updateText + "(" + totalSizeText).length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        updateAllButton.setText(styledText);
                    }
                }
            } else {
                updateAllButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Walks the adapter's apps and returns true at the first app whose task exists with a status
     * other than 10050, 10054, 10055 or 10056. Apps without a task are skipped, and an empty list
     * returns false.
     */
    private boolean hasDownloadingTask() {
        int taskCount = 0;
        for (int i = 0; i < appAdapter.getApps().size(); i++) {
            MyAppBean appItem = (MyAppBean) appAdapter.getApps().get(i);
            DownloadTask task = DownloadManager.getInstance()
                    .findTask(TaskFactory.createRequest(AppBeanConverter
                            .convert(appItem)));
            if (task != null) {
                int status = task.status;

                if (status != 10050
                        && status != 10054
                        && status != 10056
                        && status != 10055) {
                    taskCount++;
                }
            }
            if (taskCount >= 1) {
                return true;
            } else if (appAdapter.getApps().size() == 1
                    && taskCount == 1) {
                return true;
            }

        }
        Logger.print("队列中正在下载的数量：" + taskCount);
        return false;
    }

    private void checkAllUpdate() {
        // The flag is cleared before reloading, so one intent triggers one reload.
        if (allUpdate) {
            allUpdate = false;
            reloadApps();
        }
    }
}
