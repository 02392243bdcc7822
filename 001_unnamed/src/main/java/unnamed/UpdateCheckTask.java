/*
 * Checks one app for an update against the server and spreads the answer. It snapshots appInfos
 * under its lock, sends a one-app request and, on status 200, matches the reply against the
 * snapshot. A single match posts UpdateListTask and UpsertAppTask to the manager's handler. Any
 * 200 reply then sends message 2 with the matches; any other status only logs an error.
 */
package unnamed;

import android.os.Message;

import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;

import java.util.ArrayList;
import java.util.List;

public final class UpdateCheckTask implements Runnable {
    final PackagesManager manager;
    private final LocalAppInfo appInfo;

    public UpdateCheckTask(PackagesManager packagesManager, LocalAppInfo localAppInfo) {
        manager = packagesManager;
        appInfo = localAppInfo;
    }

    @Override
    public final void run() {
        List allLocalApps = new ArrayList();
        synchronized (manager.appInfos) {
            allLocalApps.addAll(manager.appInfos);
        }

        UpdateListRequest request = new UpdateListRequest();
        List apps = new ArrayList();
        apps.add(appInfo);
        // The response pair holds an Integer status code first and the list of updates second.
        MutablePair response = (MutablePair)request.request(apps);
        if (200 == ((Integer)response.first).intValue()) {
            List updates = PackagesManager.matchAppsWithUpdates(manager, allLocalApps, (List)response.second);
            // Zero matches, or more than one, skip both posts but still send message 2.
            if (updates.size() == 1) {
                manager.handler.post(new UpdateListTask(this, updates));
                LocalAppStore store = new LocalAppStore(manager);
                store.manager.handler.post(new UpsertAppTask(store, (LocalAppInfo)updates.get(0)));
            }
            Message.obtain(manager.handler, 2, updates).sendToTarget();
        } else
            VolleyLog.logError("fail to update a soft");

    }
}
