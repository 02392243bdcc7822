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
        ElrariaMarketApp localElrariaMarketApp = ElrariaMarketApp.getInstance();
        CpaPackageCache cpaPackageCache = localElrariaMarketApp.getTrackingManager();
        // Runs only while the cache is empty. The delivered list must be loaded before any
        // cachePackage call, since cachePackage adds nothing while that list is null.
        if (cpaPackageCache.cache.isEmpty()) {
            List deliveredList = DeviceUtils.loadDeliveredList();
            cpaPackageCache.deliveredMd5s = deliveredList;

            int i = 0;
            PackageManager localPackageManager = localElrariaMarketApp.getPackageManager();
            List installedPackages = localPackageManager.getInstalledPackages(i);
            for (Iterator iterator = installedPackages.iterator(); iterator.hasNext(); ) {
                // Checked before each package, so a cancelled run can leave a partial cache;
                // onCancelled clears it.
                boolean cancelled = future.isCancelled();
                if (cancelled)
                    break;
                PackageInfo localPackageInfo = (PackageInfo) iterator.next();
                String str = localPackageInfo.packageName;
                cpaPackageCache.cachePackage(str);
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
        ElrariaMarketApp localElrariaMarketApp = ElrariaMarketApp.getInstance();
        CpaPackageCache cpaPackageCache = localElrariaMarketApp.getTrackingManager();
        cpaPackageCache.cache.clear();

        Date date = new Date();
        String yyyyMMddhhMM = DateUtils.formatDate(date);
        Object[] arrayOfObjects = new Object[1];
        arrayOfObjects[0] = yyyyMMddhhMM;

        String str = "CpaInfoCollect At : %s";
        VolleyLog.logDebug(str, arrayOfObjects);
    }

    @Override
    public final void onPostExecute(Object result) {
        ElrariaMarketApp elrariaMarketApp = ElrariaMarketApp.getInstance();
        PendingIntent localPendingIntent = null;

        Intent localIntent = new Intent(elrariaMarketApp, CpaSyncService.class);
        int i = 0;
        // Request code 0 and no flags give the same PendingIntent on every run, so setRepeating
        // replaces the earlier alarm instead of adding another.
        localPendingIntent = PendingIntent.getService(elrariaMarketApp, 0, localIntent, i);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        AlarmManager localAlarmManager = (AlarmManager) elrariaMarketApp.getSystemService(Context.ALARM_SERVICE);
        // Type 2 is ELAPSED_REALTIME: counted from boot, without waking the device. The first run
        // is immediate, then every 24 hours.
        int j = 2;
        long repeated = 24L * AlarmManager.INTERVAL_HOUR;
        localAlarmManager.setRepeating(j, elapsedRealtime, repeated, localPendingIntent);
    }
}
