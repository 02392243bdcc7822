package com.elraria.nmarket.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import unnamed.FlurryEvents;

/**
 * Collects which user apps are open (running in the foreground or visible) and reports them as the
 * analytics event "Opened_Soft_Collect". Scheduled by scheduleCollect, hourly when repeating.
 */
public class OpenedSoftCollectService extends IntentService {

    public OpenedSoftCollectService() {
        super("OpenedSoftCollectService");
    }

    /**
     * Replaces any collection already scheduled.
     */
    public static void scheduleCollect(Context context, long delayMillis, boolean repeating) {
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, OpenedSoftCollectService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long first = SystemClock.elapsedRealtime() + delayMillis;
        if (repeating) {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, first, AlarmManager.INTERVAL_HOUR, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, first, pendingIntent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        PackageManager packageManager = getPackageManager();
        TreeSet<String> opened = new TreeSet<String>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    || process.pkgList == null) {
                continue;
            }
            for (String packageName : process.pkgList) {
                if (packageName.equals(getPackageName())) {
                    continue;
                }
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        opened.add(packageName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Uninstalled since the process list was taken.
                }
            }
        }
        if (!opened.isEmpty()) {
            Map parameters = new HashMap();
            parameters.put("packages", TextUtils.join(",", opened));
            FlurryEvents.logEvent("Opened_Soft_Collect", parameters);
        }
    }
}
