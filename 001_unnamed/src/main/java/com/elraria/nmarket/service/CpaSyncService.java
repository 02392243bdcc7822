package com.elraria.nmarket.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.elraria.nmarket.application.ElrariaMarketApp;

import unnamed.CpaReportCallback;
import unnamed.CpaSyncErrorCallback;

/**
 * Started daily by CpaInfoCollectTask's alarm. Sends the CPA install report of the cached packages
 * (CpaRequestBuilder); CpaReportCallback stops the service on an answer, CpaSyncErrorCallback
 * retries a minute after an error.
 */
public class CpaSyncService extends Service {

    private Handler handler;

    public static Handler getHandler(CpaSyncService service) {
        return service.handler;
    }

    public static void syncNow(CpaSyncService service) {
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        if (app.getTrackingManager().cache.isEmpty()) {
            service.stopSelf();
            return;
        }
        app.getRequestScheduler().createRequest(new CpaReportCallback(service, app),
                new CpaSyncErrorCallback(service));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        syncNow(this);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
