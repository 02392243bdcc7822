/*
 * Checks on an IntentService worker thread whether a newer version of this app exists. It first
 * refreshes the package update check, then requests the latest market info. If the response's
 * first element equals 200 and the reported versionCode is above the installed one, it sends
 * message code 24 to an UpdateAppHandler built with this service.
 */
package com.elraria.nmarket.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.SplashActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.entity.UpdateMarket;

import unnamed.NetworkUtil;
import unnamed.NotificationHelper;
import unnamed.MutablePair;
import unnamed.PackageUtils;
import unnamed.UpdateAppHandler;
import unnamed.UpdateMarketProtocol;

/**
 * 应用自身更新服务
 */
public class UpdateAppService extends IntentService {
    Handler updateHandler;

    private UpdateMarket latestMarket;

    public UpdateAppService(String name) {
        super(name);
        updateHandler = new UpdateAppHandler(this);
    }

    public UpdateAppService() {
        super("UpdateAppService");
        updateHandler = new UpdateAppHandler(this);
    }

    /**
     * Posts notification id 1534231 that opens SplashActivity; the same title string is passed for
     * both title parameters.
     */
    public final void showUpdateNotification() {
        final Intent intent = new Intent(this, SplashActivity.class);
        String title = getString(R.string.nduo_market_update_title_notification);
        NotificationHelper.showUpdateNotification(getApplicationContext(),
                SplashActivity.class,
                title, title, getString(R.string.nduo_market_update_content_notification),
                intent, 1534231, 0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no network nothing is checked and no message is sent.
        if (NetworkUtil.isNetworkAvailable(this)) {
            PackagesManager pm = ElrariaMarketApp.getInstance().getPackagesManager();
            pm.checkForUpdates(true);
            UpdateMarketProtocol protocol = new UpdateMarketProtocol();
            // The pair's first element holds the status compared with 200 below and its second
            // holds the UpdateMarket.
            MutablePair pair = (MutablePair)protocol.request();
            latestMarket = (UpdateMarket) pair.second;
            int code = PackageUtils.getInstalledVersionCode(getPackageName());
            // latestMarket is checked for null first; installed code 10 and latest 11 sends the
            // message, while 11 and 11 does not.
            if (latestMarket != null && (Integer)pair.first == 200 && latestMarket.versionCode > code) {
                updateHandler.sendEmptyMessage(24);
            }
        }
    }

}
