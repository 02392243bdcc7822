/*
 * Runs the "update all" flow as a started service: onStartCommand queues each non-null intent and
 * its start id to a worker handler on a background HandlerThread, and handleUpdateIntent processes
 * action "action.update.soft". If PackagesManager has no pending updates, an update check is
 * started and a SoftUpdateCallback observer is registered; otherwise downloadAndInstallSoft runs
 * at once. That method installs already-downloaded packages when a su binary is present and counts
 * them toward one ongoing notification. It then queues the remaining eligible updates as downloads
 * posted on the main handler. The static accessors give helper classes that receive this instance
 * (worker handler, callback, listener, start task) access to its private state and methods.
 */
package com.elraria.nmarket.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MoreSelectActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.DownloadHost;
import unnamed.DownloadItem;
import unnamed.ApkWrapper;
import unnamed.SoftUpdateDownloadListener;
import unnamed.DownloadStartTask;
import unnamed.NetworkUtil;
import unnamed.NotificationArgs;
import unnamed.NotificationHelper;
import unnamed.RootUtils;
import unnamed.ShareHelper;
import unnamed.SoftUpdateCallback;
import unnamed.SoftUpdateHandler;

/**
 * 软件更新服务，该服务在更新全部软件时启用，
 * 在获取更新信息后就直接执行下载安装操作。
 */
public class SoftUpdateService extends Service {

    /**
     * Used both as the log tag and as the name of the worker HandlerThread.
     */
    private static final String SOFT_UPDATE_SERVICE = "SoftUpdateService";
    /**
     * One id shared by the progress notification, its cancellation and the request code of
     * contentIntent, so every update replaces the same notification.
     */
    private static final int NOTIFICATION_UPDATE_ID = 1601;
    /**
     * Only written through setStartId; the update flows pass start ids as parameters instead.
     */
    private int startId;

    private Context appContext;
    private Handler mainHandler;

    /**
     * Built once in onCreate and reused by every progress update, so tapping the notification
     * always opens MoreSelectActivity with its parent stack.
     */
    private PendingIntent contentIntent;

    /**
     * 标识root成功后尝试自动安装
     */
    private boolean autoInstall;

    /**
     * The static methods below let helper classes holding this instance reach private fields and
     * methods.
     */
    public static int getStartId(SoftUpdateService service) {
        return service.startId;
    }

    public static void setStartId(SoftUpdateService service, int startId) {
        service.startId = startId;
    }

    /**
     * Null-safe: a null list gives 0.
     */
    public static int getListSize(List list) {
        return sizeOf(list);
    }

    public static Context getAppContext(SoftUpdateService service) {
        return service.appContext;
    }

    public static Handler getMainHandler(SoftUpdateService service) {
        return service.mainHandler;
    }

    public static boolean isAutoInstall(SoftUpdateService service) {
        return service.autoInstall;
    }

    public static void startDownloadAndInstall(SoftUpdateService service, int startId, List list) {
        service.downloadAndInstallSoft(startId, list);
    }

    public static void updateProgress(SoftUpdateService service, Notification notification, int progress) {
        service.updateNotificationProgress(notification, progress);
    }

    public static void requestStop(SoftUpdateService service, int startId) {
        service.stopServiceById(startId);
    }

    /**
     * The intent's action must be non-null, since equals is called on it directly.
     */
    public static void handleUpdateIntent(SoftUpdateService service, int startId, Intent intent) {
        // With no network only this start id is stopped, so a later start request keeps the
        // service alive.
        if (!NetworkUtil.isNetworkAvailable(service.getApplicationContext())) {
            AppLogger.logDebug(SOFT_UPDATE_SERVICE, "onNewIntent Network is not abailable, stop service!");
            service.stopServiceById(startId);
            return;
        }

        final String action = intent.getAction();
        // Intents with any other action are not acted on here.
        if (action.equals("action.update.soft")) {
            // 在更新软件时删除已安装软件的信息通知
            NotificationHelper.cancelNotification(service.appContext, R.id.notification_update_installed);
            final ElrariaMarketApp application = ElrariaMarketApp.getInstance();

            final PackagesManager manager = application.getPackagesManager();
            // The result may be null or empty; both cases are handled below by asking the server.
            final List<UpdateAppInfo> softList = manager.filterAppsByMode(3);

            AppLogger.logDebug(SOFT_UPDATE_SERVICE, "handleUpdateSoft, softList.size: " + sizeOf(softList));
            ElrariaMarketApp.getInstance().getConnectionManager();

            // Shown before the list is known so the user sees activity during the server check;
            // later progress updates reuse the same id.
            NotificationHelper.showDownloadNotification("正在更新",
                    NOTIFICATION_UPDATE_ID,
                    service.contentIntent);

            if (softList == null || softList.isEmpty()) {
                // 没有更新信息，向服务器发起请求以获取最新的更新信息
                manager.addObserver(new SoftUpdateCallback(service, manager, startId));
                manager.checkForUpdates(false);
            } else {
                service.downloadAndInstallSoft(startId, softList);
            }
        }
    }

    /**
     * Returning 0 for null keeps the log lines from throwing.
     */
    private static int sizeOf(final List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * stopSelf(int) stops the service only if startId is the most recent start id, so an older
     * request finishing does not kill a newer one.
     */
    private void stopServiceById(int startId) {
        AppLogger.logDebug(SOFT_UPDATE_SERVICE, "stopService startId: " + startId);
        stopSelf(startId);
    }

    /**
     * Created in onCreate on the background thread; receives message code 1 for each start and
     * code 2 on destroy.
     */
    private SoftUpdateHandler workerHandler;


    /**
     * Stops this start id at once on a null or empty list. Otherwise finished entries count as
     * installed and unfinished eligible ones become downloads.
     */
    private void downloadAndInstallSoft(final int startId, final List<UpdateAppInfo> softList) {
        AppLogger.logDebug(SOFT_UPDATE_SERVICE,
                "downloadAndInstallSoft, softList.size: " + sizeOf(softList));
        if (softList == null || softList.isEmpty()) {
            stopServiceById(startId);
            return;
        }
        final Context context = getApplicationContext();

        // Not auto-cancelled and marked FLAG_NO_CLEAR so the progress notification cannot be
        // swiped away while updates run.
        final NotificationArgs args = new NotificationArgs(context).setAutoCancel(false)
                .setSmallIcon(android.R.drawable.stat_sys_download);
        final Notification notification = args.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        updateNotificationProgress(notification, 0);

        int installedCount = 0;
        List<UpdateAppInfo> downloadList = new ArrayList<UpdateAppInfo>();
        boolean shouldInstall = true;
        // Entries in SUCCESS state count toward progress; the rest are filtered for downloading.
        for (final UpdateAppInfo info : softList) {
            if (info.state == Download.DownloadState.SUCCESS.ordinal()) {
                installedCount++;

                // Once an install returns false, shouldInstall stays false and later finished
                // entries are only counted. After each successful install the download manager
                // runs executeAll.
                if (autoInstall && shouldInstall) {
                    shouldInstall = ShareHelper.installApkWithCallbacks(mainHandler, context,
                            info.packageName,
                            info.archiveFilePath,
                            info.apkName,
                            info.apkID,
                            false);
                    if (shouldInstall) {
                        ElrariaMarketApp.getInstance().getDownloadManager().executeAll();
                    }
                }

                // Multiplying before dividing keeps precision: 2 finished out of 5 gives 2 * 100 /
                // 5 = 40, whereas 2 / 5 * 100 would give 0.
                updateNotificationProgress(notification, installedCount * 100 / softList.size());
            } else if (info.isUpdate
                    && !info.isIgnored
                    && Download.DownloadState.SUCCESS.ordinal() != info.state
                    && Download.DownloadState.DOWNLOADING.ordinal() != info.state
                    && Download.DownloadState.QUEUED.ordinal() != info.state) {
                // Only updates that are not ignored and are not already downloaded, downloading or
                // queued are added, so repeated runs do not enqueue the same package twice.
                downloadList.add(info);
            }
        }

        // With nothing left to download the service stops and the notification is removed, even if
        // some packages were just installed.
        if (downloadList.isEmpty()) {
            stopServiceById(startId);
            NotificationHelper.cancelNotification(context, NOTIFICATION_UPDATE_ID);
            return;
        }

        final DownloadHost hookShell = ElrariaMarketApp.getInstance().getAppManagerBase();
        for (final UpdateAppInfo info : downloadList) {

            ApkWrapper apkWrapper;
            // A non-empty patchUrl selects the patch package; otherwise the full apk is fetched.
            if (!TextUtils.isEmpty(info.patchUrl))
                apkWrapper = info.extractPatchApkWrapper();
            else
                apkWrapper = info.extractApkWrapper();

            Download download;
            // A paused download is resumed with type CONTINUE; every other state starts fresh with
            // type UPDATE.
            if (info.state == Download.DownloadState.PAUSED.ordinal()) {
                download = new DownloadItem(Download.DownloadType.CONTINUE, "update", 0, apkWrapper, (byte) 0);
            } else {
                download = new DownloadItem(Download.DownloadType.UPDATE, "update", 1, apkWrapper, (byte) 0);
            }

            download.start();

            // The listener gets the installed count and the total so progress keeps counting from
            // the already-finished entries.
            SoftUpdateDownloadListener listener = new SoftUpdateDownloadListener(this, installedCount, softList.size(), notification, download);

            // Each download's start task runs on the main thread through mainHandler.
            mainHandler.post(new DownloadStartTask(this, download, listener, hookShell, context));
        }
    }

    /**
     * Always uses the same id, title and contentIntent, so each call refreshes one notification
     * instead of adding a new one.
     */
    private void updateNotificationProgress(Notification notification, int progress) {
        NotificationHelper.updateDownloadProgress(getApplicationContext(),
                notification,
                "正在更新",
                NOTIFICATION_UPDATE_ID,
                progress,
                contentIntent);

    }


    // 该服务不需要对外提供绑定服务
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is driven only through startService intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Created in onCreate, which runs on the main thread, so this handler posts to the main
        // looper.
        mainHandler = new Handler();
        final HandlerThread thread = new HandlerThread(SOFT_UPDATE_SERVICE);
        thread.start();
        // Intent processing runs on this thread's looper, keeping network and package work off the
        // main thread.
        workerHandler = new SoftUpdateHandler(this, thread.getLooper());
        // Checked once per service instance; a su binary appearing later is not picked up until
        // the service is recreated.
        autoInstall = RootUtils.hasSuBinary();

        Intent intent = MoreSelectActivity.createIntent(appContext, 2);
        // FLAG_UPDATE_CURRENT makes a re-created PendingIntent with the same request code replace
        // the extras of the existing one.
        contentIntent = TaskStackBuilder.create(appContext)
                .addParentStack(MoreSelectActivity.class)
                .addNextIntent(intent)
                .getPendingIntent(NOTIFICATION_UPDATE_ID, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    @Override
    public void onDestroy() {
        Log.d(SOFT_UPDATE_SERVICE, "onDestroy");
        super.onDestroy();
        // Message code 2 is queued behind any start messages still waiting on the worker thread.
        workerHandler.sendEmptyMessage(2);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(SOFT_UPDATE_SERVICE, "onStartCommand startId: " + startId + ", intent: " + intent);
        // Null intents are not forwarded, so the worker handler only ever sees an intent object in
        // msg.obj.
        if (intent != null) {
            // Message code 1 carries the start id in arg1 and the intent in obj.
            final Message msg = workerHandler.obtainMessage(1);
            msg.arg1 = startId;
            msg.obj = intent;
            workerHandler.sendMessage(msg);
        }

        // If the process dies before stopSelf for a start id, the system restarts the service and
        // delivers that intent again.
        return START_REDELIVER_INTENT;
    }

}
