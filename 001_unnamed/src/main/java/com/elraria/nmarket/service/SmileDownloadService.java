package com.elraria.nmarket.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.elraria.nmarket.entity.UpdateAppInfo;

import unnamed.CodeMessage;
import unnamed.DownloadTask;
import unnamed.GetBaoMessageSmileProtocol;
import unnamed.NetworkUtil;
import unnamed.MutablePair;
import unnamed.PrefKeys;
import unnamed.SmileDownloadCallback;
import unnamed.SmileDownloadHandler;

/**
 * Keeps the chat smiley package current: asks the server for the package version
 * (getBaoMessageSmile) and, when it is newer than the one unpacked, downloads the zip;
 * SmileDownloadCallback unpacks it, records the version and stops the service.
 */
public class SmileDownloadService extends Service {

    private HandlerThread thread;

    private Handler handler;

    /**
     * True from the start of a download until SmileDownloadCallback clears it; shared by every
     * instance, so a restarted service does not download twice.
     */
    private static boolean downloading;

    public static void startDownload(Context context) {
        context.startService(new Intent(context, SmileDownloadService.class));
    }

    public static void clearDownloadingFlag(SmileDownloadService service) {
        downloading = false;
    }

    /**
     * Runs on the service's own thread.
     */
    public static void handleIntent(SmileDownloadService service, int startId, Intent intent) {
        if (downloading) {
            service.stopSelf(startId);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(service)) {
            service.stopSelf(startId);
            return;
        }
        MutablePair result = (MutablePair) new GetBaoMessageSmileProtocol().request();
        CodeMessage smile = (CodeMessage) result.second;
        int installed = PrefKeys.smileVersionNo.get().intValue();
        if (((Integer) result.first).intValue() != 200 || smile == null || TextUtils.isEmpty(smile.message)
                || smile.code <= installed) {
            service.stopSelf(startId);
            return;
        }
        downloading = true;
        UpdateAppInfo archive = new UpdateAppInfo();
        archive.packageName = "smile";
        archive.apkID = smile.code;
        archive.downloadUrl = smile.message;
        new DownloadTask(archive, new SmileDownloadCallback(service, smile, startId),
                service.getCacheDir().getAbsolutePath()).execute();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("SmileDownloadService");
        thread.start();
        handler = new SmileDownloadHandler(this, thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.obtainMessage(1, startId, 0, intent).sendToTarget();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.sendEmptyMessage(2);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
