package com.elraria.nmarket.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.elraria.nmarket.application.ElrariaMarketApp;

import unnamed.ActivityNotificationHandler;
import unnamed.NetworkUtil;
import unnamed.MutablePair;
import unnamed.PrefKeys;
import unnamed.ProtocolActivityStatus;

/**
 * Started every hour by SplashActivity's alarm. Asks the server (getActivityStatus) what happened
 * to the events since the last check; ActivityNotificationHandler posts the winner and gift
 * notifications and stores the server time for the next check.
 */
public class CheckActivityStatusService extends IntentService {

    /**
     * Created with the service, on the main thread, so the notifications are posted there.
     */
    private final Handler notificationHandler = new ActivityNotificationHandler(this);

    public CheckActivityStatusService() {
        super("CheckActivityStatusService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        long startTime = PrefKeys.actionStatus.get().longValue();
        long endTime = System.currentTimeMillis() / 1000L;
        long userId = ElrariaMarketApp.getInstance().getAccountId();
        MutablePair result = (MutablePair) new ProtocolActivityStatus().request(startTime, endTime, userId);
        if (((Integer) result.first).intValue() == 200 && result.second != null) {
            notificationHandler.obtainMessage(1, result.second).sendToTarget();
        }
    }
}
