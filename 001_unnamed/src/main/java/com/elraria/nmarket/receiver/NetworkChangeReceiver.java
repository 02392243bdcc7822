package com.elraria.nmarket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.elraria.nmarket.activity.NetworkChangeTipsActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

import unnamed.DownloadHost;
import unnamed.NetworkChangeTask;
import unnamed.NetworkUtil;
import unnamed.ServerThreadPool;

/**
 * Connectivity changes. When a connection comes up the session is refreshed and messages are
 * fetched (NetworkChangeTask). When downloads are running and the new network is mobile data,
 * they are paused and NetworkChangeTipsActivity asks whether to continue on it.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        if (app == null || !NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        ServerThreadPool.getInstance().post(new NetworkChangeTask(this, context));
        DownloadHost host = app.getAppManagerBase();
        if (host != null && !host.isIdle() && NetworkUtil.getNetworkType(context) == 2) {
            if (host.pauseAll() > 0) {
                Intent tips = new Intent(context, NetworkChangeTipsActivity.class);
                tips.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(tips);
            }
        }
    }
}
