package com.elraria.nmarket.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcelable;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MoreSelectActivity;
import com.elraria.nmarket.assist.ApkFileScanAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotificationHelper;
import unnamed.PrefKeys;
import unnamed.ScanResultListener;

/**
 * Looks for APK files in the app's files directory and on external storage, at most once a day.
 * When it finds some, a notification opens the installation-package manager (MoreSelectActivity
 * page 5) with the files already listed.
 */
public class ApkFileScanService extends Service implements ScanResultListener {

    private static final long SCAN_INTERVAL = 24L * 60 * 60 * 1000;

    private static final int NOTIFICATION_ID = 1534233;

    private ApkFileScanAsyncTask scanTask;

    public static void startScan(Context context) {
        context.startService(new Intent(context, ApkFileScanService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (scanTask == null) {
            long lastScan = PrefKeys.apkFileScanTime.get().longValue();
            if (System.currentTimeMillis() - lastScan < SCAN_INTERVAL) {
                stopSelf(startId);
            } else {
                List<String> paths = new ArrayList<String>();
                paths.add(getFilesDir().getAbsolutePath());
                paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
                scanTask = new ApkFileScanAsyncTask(this, paths);
                scanTask.execute();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanTask != null) {
            scanTask.cancel(true);
        }
    }

    @Override
    public void onFileScanned(ApkFileScanAsyncTask.LocalFileInfo fileInfo) {
    }

    @Override
    public void onScanCompleted(List fileInfos) {
        PrefKeys.apkFileScanTime.set(Long.valueOf(System.currentTimeMillis()));
        if (fileInfos != null && !fileInfos.isEmpty()) {
            Intent intent = MoreSelectActivity.createIntent(this, 5);
            intent.putParcelableArrayListExtra("scaned_file_infos", new ArrayList<Parcelable>(fileInfos));
            String title = getString(R.string.file_manager);
            String text = String.format(getString(R.string.ergodiced), fileInfos.size());
            NotificationHelper.showNotification(this, MoreSelectActivity.class, R.drawable.notify_update, null,
                    title, text, null, intent, NOTIFICATION_ID, NOTIFICATION_ID,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        scanTask = null;
        stopSelf();
    }
}
