package com.elraria.nmarket.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AutoDownloadListener;
import unnamed.DownloadTask;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;

/**
 * Started after each update check. With "auto download updates" on and the device on Wi-Fi, it
 * fetches the available updates in the background; AutoDownloadListener checks each file and
 * records it as a finished download. The service stops when every download has reported.
 */
public class AutoDownloadService extends Service {
    /**
     * Downloads reported so far, and how many were started.
     */
    public int count;
    private int total;
    private int startId;

    public static void notifyCount(AutoDownloadService service, int count) {
        if (count >= service.total) {
            service.stopSelf(service.startId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        if (total > count) {
            // A pass is still running; it stops the service when it ends.
            return START_NOT_STICKY;
        }
        List<UpdateAppInfo> updates = new ArrayList<UpdateAppInfo>();
        // Null until PackagesManager has loaded the installed apps.
        List<UpdateAppInfo> infos = ElrariaMarketApp.getInstance().getPackagesManager().getAppInfos(false);
        if (infos != null && PrefKeys.autoDownloadUpdate.get() && NetworkUtil.getNetworkType(this) == 1) {
            for (UpdateAppInfo info : infos) {
                if (info.isUpdate && !info.isIgnored
                        && info.state != Download.DownloadState.SUCCESS.ordinal()
                        && info.state != Download.DownloadState.DOWNLOADING.ordinal()
                        && info.state != Download.DownloadState.QUEUED.ordinal()) {
                    updates.add(info);
                }
            }
        }
        if (updates.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        count = 0;
        total = updates.size();
        AutoDownloadListener listener = new AutoDownloadListener(this);
        for (UpdateAppInfo info : updates) {
            new DownloadTask(info, listener).execute();
        }
        return START_NOT_STICKY;
    }
}
