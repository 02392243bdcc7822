package com.elraria.nmarket.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ActionDetailActivity;
import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.PushInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BitmapContainer;
import unnamed.DensityUtil;
import unnamed.NetworkUtil;
import unnamed.NotificationHelper;
import unnamed.MutablePair;
import unnamed.PrefKeys;
import unnamed.PushFetchCallback;
import unnamed.PushInfoApi;

/**
 * Fetches the server's push messages (listPushInfo) and shows each one that is current and not yet
 * shown as a notification, at most show_num of them. Every fetch schedules the next one after the
 * hours the server gives (next_hour).
 */
public class PushFetchService extends IntentService {

    private static final long RETRY_SECONDS = 60L * 60;

    public PushFetchService() {
        super("PushFetchService");
    }

    /**
     * Replaces any fetch already scheduled.
     */
    public static void schedulePush(Context context, long delaySeconds) {
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, PushFetchService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delaySeconds * 1000L, pendingIntent);
    }

    /**
     * The notification id is the push id; bitmap may be null.
     */
    public static void showUpdateNotification(Context context, Class target, Bitmap bitmap,
            PushInfoBean.Data data, Intent intent) {
        NotificationHelper.showNotification(context, target, R.drawable.notify_update, bitmap,
                data.title, data.content, null, intent, data.id, data.id, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long nextSeconds = RETRY_SECONDS;
        if (NetworkUtil.isNetworkAvailable(this)) {
            MutablePair result = (MutablePair) new PushInfoApi().request(PrefKeys.lastPushTime.get());
            PushInfoBean bean = (PushInfoBean) result.second;
            if (((Integer) result.first).intValue() == 200 && bean != null && bean.dataList != null) {
                if (bean.serverTime > 0) {
                    PrefKeys.lastPushTime.set(Long.valueOf(bean.serverTime));
                }
                showPushes(bean);
                if (bean.code > 0) {
                    nextSeconds = bean.code * 60L * 60;
                }
            }
        }
        schedulePush(this, nextSeconds);
    }

    /**
     * Entries for this user or area go first. Shown ids are kept, so an entry is shown once.
     */
    private void showPushes(PushInfoBean bean) {
        long now = bean.serverTime > 0 ? bean.serverTime : System.currentTimeMillis() / 1000L;
        String stored = PrefKeys.pushNotificationIds.get();
        List<String> shownIds = new ArrayList<String>();
        if (!TextUtils.isEmpty(stored)) {
            shownIds.addAll(Arrays.asList(stored.split(",")));
        }
        List<PushInfoBean.Data> pushes = new ArrayList<PushInfoBean.Data>(bean.dataList);
        Collections.sort(pushes);
        int shown = 0;
        for (PushInfoBean.Data data : pushes) {
            if (shown >= bean.count) {
                break;
            }
            String id = String.valueOf(data.id);
            if (shownIds.contains(id) || now < data.startTime || now > data.endTime) {
                continue;
            }
            show(data);
            shownIds.add(id);
            shown++;
        }
        PrefKeys.pushNotificationIds.set(TextUtils.join(",", shownIds));
    }

    /**
     * An app push opens its detail page, an event push the event, any other the home tab. With an
     * icon, the notification waits for it on the main thread.
     */
    private void show(final PushInfoBean.Data data) {
        final Context context = getApplicationContext();
        final Class target;
        final Intent intent;
        if (data.appId > 0) {
            target = DetailActivity.class;
            intent = new Intent(context, DetailActivity.class);
            intent.putExtra("aid", data.appId);
        } else if (data.activeId > 0) {
            target = ActionDetailActivity.class;
            intent = ActionDetailActivity.createIntent(context, data.activeId, data.activeType);
        } else {
            target = MainActivity.class;
            intent = MainActivity.createIntent(context, MainActivity.MainTabPagerEnum.HOME);
        }
        if (TextUtils.isEmpty(data.iconUrl)) {
            showUpdateNotification(context, target, null, data, intent);
            return;
        }
        final PushFetchService service = this;
        ElrariaMarketApp.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                int size = DensityUtil.dpToPx(64);
                BitmapContainer container = ElrariaMarketApp.getInstance().getImageLoader().loadImage(context,
                        data.iconUrl, null, new PushFetchCallback(service, context, target, data, intent),
                        size, size, false);
                // A cached icon comes back at once and the callback is not called.
                if (container.bitmap != null) {
                    showUpdateNotification(context, target, container.bitmap, data, intent);
                }
            }
        });
    }
}
