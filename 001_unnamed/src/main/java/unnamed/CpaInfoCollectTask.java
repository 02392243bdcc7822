package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.AsyncTask;
import com.elraria.nmarket.service.CpaSyncService;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.impl.cookie.DateUtils;

/**
 * Fills the package cache once in the background, then schedules CpaSyncService to run daily.
 */
public final class CpaInfoCollectTask extends AsyncTask {
    private Void collectPackages() {
        SystemClock.elapsedRealtime();
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        CpaPackageCache cpaPackageCache = app.getTrackingManager();
        // Runs only while the cache is empty. The delivered list must be loaded before any
        // cachePackage call, since cachePackage adds nothing while that list is null.
        if (cpaPackageCache.cache.isEmpty()) {
            List deliveredList = DeviceUtils.loadDeliveredList();
            cpaPackageCache.deliveredMd5s = deliveredList;

            int flags = 0;
            PackageManager packageManager = app.getPackageManager();
            List installedPackages = packageManager.getInstalledPackages(flags);
            for (Iterator iterator = installedPackages.iterator(); iterator.hasNext(); ) {
                // Checked before each package, so a cancelled run can leave a partial cache;
                // onCancelled clears it.
                boolean cancelled = future.isCancelled();
                if (cancelled)
                    break;
                PackageInfo packageInfo = (PackageInfo) iterator.next();
                String packageName = packageInfo.packageName;
                cpaPackageCache.cachePackage(packageName);
            }
            SystemClock.elapsedRealtime();
        }
        return null;
    }

    @Override
    public final Object doInBackground() {
        return collectPackages();
    }

    @Override
    public final void onCancelled() {
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        CpaPackageCache cpaPackageCache = app.getTrackingManager();
        cpaPackageCache.cache.clear();

        Date date = new Date();
        String formattedDate = DateUtils.formatDate(date);
        Object[] logArgs = new Object[1];
        logArgs[0] = formattedDate;

        String format = "CpaInfoCollect At : %s";
        VolleyLog.logDebug(format, logArgs);
    }

    @Override
    public final void onPostExecute(Object result) {
        ElrariaMarketApp elrariaMarketApp = ElrariaMarketApp.getInstance();
        PendingIntent pendingIntent = null;

        Intent intent = new Intent(elrariaMarketApp, CpaSyncService.class);
        int flags = 0;
        // Request code 0 and no flags give the same PendingIntent on every run, so setRepeating
        // replaces the earlier alarm instead of adding another.
        pendingIntent = PendingIntent.getService(elrariaMarketApp, 0, intent, flags);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        AlarmManager alarmManager = (AlarmManager) elrariaMarketApp.getSystemService(Context.ALARM_SERVICE);
        // Type 2 is ELAPSED_REALTIME: counted from boot, without waking the device. The first run
        // is immediate, then every 24 hours.
        int alarmType = 2;
        long repeated = 24L * AlarmManager.INTERVAL_HOUR;
        alarmManager.setRepeating(alarmType, elapsedRealtime, repeated, pendingIntent);
    }
}
