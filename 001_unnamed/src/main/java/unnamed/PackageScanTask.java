/*
 * Rebuilds the manager's view of installed apps and checks them for updates. It first reads every
 * stored LOCAL_APP_URI row into a map keyed by package name. While manager.ready is false, it
 * loads the installed apps, restores their MD5s from that map, merges them into manager.appInfos
 * and sends message 3 with a copy. Every run then checks a snapshot of appInfos against the
 * server, fills in missing MD5s, rechecks those apps and saves their records. Last, it clears
 * fetching and stamps lastUpdateCheck.
 */
package unnamed;

import android.database.Cursor;
import android.os.Message;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.provider.MarketProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PackageScanTask implements Runnable {
    final PackagesManager manager;
    private boolean onlyUpdatable;

    public PackageScanTask(PackagesManager manager, boolean onlyUpdatable) {
        this.manager = manager;
        this.onlyUpdatable = onlyUpdatable;
    }

    @Override
    public final void run() {
        List installedApps;
        LocalAppStore store = new LocalAppStore(this.manager);
        // Stored records keyed by package name; a later row with the same name replaces an earlier
        // one.
        Map oldLocapApplookupTable = new HashMap();
        // Reads all columns; the empty selection selects every row.
        Cursor cursor = ElrariaMarketApp.getInstance().getContentResolver().query(MarketProvider.LOCAL_APP_URI, null, "", new String[0], null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                LocalAppInfo appInfo = new LocalAppInfo();
                appInfo.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                appInfo.packageMd5 = cursor.getString(cursor.getColumnIndex("local_md5"));
                appInfo.localVersionCode = cursor.getInt(cursor.getColumnIndex("version_code"));
                appInfo.apkID = cursor.getInt(cursor.getColumnIndex("aid"));
                appInfo.installTime = cursor.getLong(cursor.getColumnIndex("install_time"));
                appInfo.localVersionName = cursor.getString(cursor.getColumnIndex("version_name"));
                oldLocapApplookupTable.put(appInfo.packageName, appInfo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // This block runs only until ready becomes true; later scans reuse appInfos as it stands.
        if (!this.manager.ready) {
            installedApps = PackagesManager.loadInstalledApps(this.manager);
            PackagesManager.restoreApkMd5s(installedApps, oldLocapApplookupTable);
            synchronized (this.manager.appInfos) {
                Iterator it = installedApps.iterator();
                while (it.hasNext()) {
                    LocalAppInfo info = (LocalAppInfo) it.next();
                    // contains decides duplicates by LocalAppInfo's equals. A duplicate is logged
                    // and not added.
                    if (!this.manager.appInfos.contains(info)) {
                        this.manager.appInfos.add(info);
                    } else {
                        VolleyLog.logVerbose("Congratulations, you meet the rare situation!");
                    }
                }
            }
            this.manager.ready = true;
            // The handler gets its own list, separate from installedApps, which is reassigned
            // below.
            List installedCopy = new ArrayList();
            installedCopy.addAll(installedApps);
            Message.obtain(this.manager.handler, 3, installedCopy).sendToTarget();
        }
        // appInfos is copied under its lock so the server checks run without holding it.
        List appInfosCopy = new ArrayList();
        synchronized (this.manager.appInfos) {
            appInfosCopy.addAll(this.manager.appInfos);
        }

        // installedApps now holds the result of the server check and is the input to
        // fillMissingApkMd5s.
        installedApps = PackagesManager.checkUpdatesFromServer(this.manager, appInfosCopy, onlyUpdatable);
        List missed = PackagesManager.fillMissingApkMd5s(this.manager, installedApps);
        // Apps returned by fillMissingApkMd5s are checked against the server a second time, then
        // handed to dispatchPendingTasks with the store and the stored records.
        if (missed.size() > 0) {
            PackagesManager.saveAppRecords(PackagesManager.checkUpdatesFromServer(this.manager, missed, onlyUpdatable), store, oldLocapApplookupTable);
        }

        // These fields are set only after both server checks return.
        this.manager.fetching = false;
        this.manager.lastUpdateCheck = System.currentTimeMillis();
    }
}
