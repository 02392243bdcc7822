package com.elraria.nmarket.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.CopycatReplaceActivity;

import java.util.List;

import unnamed.CopycatCheckListener;
import unnamed.CsvRecord;
import unnamed.InstalledAppsUploadTask;
import unnamed.NotificationHelper;

/**
 * Checks the installed apps against the server's copycat list (findCottage) and, when copycats are
 * found, posts a notification that opens CopycatReplaceActivity. CopycatCheckListener stops the
 * service when the scan ends.
 */
public class CopycatCheckService extends Service {

    public static final String ACTION_SCAN_ALL = "scan_all";

    private static final int NOTIFICATION_ID = 1534232;

    private boolean scanning;

    /**
     * packageName is passed on as the "package_name" extra.
     */
    public static void startScan(Context context, String action, String packageName) {
        Intent intent = new Intent(context, CopycatCheckService.class);
        intent.setAction(action);
        intent.putExtra("package_name", packageName);
        context.startService(intent);
    }

    /**
     * Started without an action, as the replace screen opens: the copycat notification is no
     * longer needed.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, CopycatCheckService.class));
    }

    /**
     * list holds CsvRecords; the first one has its label set.
     */
    public static void handleResults(CopycatCheckService service, List list) {
        Context context = service.getApplicationContext();
        CsvRecord first = (CsvRecord) list.get(0);
        String title = context.getString(R.string.copycat_scan_title);
        String text = String.format(context.getString(R.string.copycat_scan_size), list.size());
        Intent intent = CopycatReplaceActivity.createIntent(context, list, false);
        NotificationHelper.showNotification(context, CopycatReplaceActivity.class, R.drawable.notify_update, null,
                title, text, String.valueOf(first.label), intent, NOTIFICATION_ID, NOTIFICATION_ID,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_SCAN_ALL.equals(intent.getAction())) {
            // A scan already running serves this start too.
            if (!scanning) {
                scanning = true;
                new InstalledAppsUploadTask(new CopycatCheckListener(this)).execute();
            }
        } else {
            NotificationHelper.cancelNotification(this, NOTIFICATION_ID);
            if (!scanning) {
                stopSelf(startId);
            }
        }
        return START_NOT_STICKY;
    }
}
