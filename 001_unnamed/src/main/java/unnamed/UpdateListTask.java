/*
 * Applies one app's update status to UpdateManager's updateApps list and runs on the manager's
 * handler. It finds the first entry with the app's package name. It adds an entry carrying only
 * the name when the app now has an update and no entry exists, and removes the found entry when
 * the app no longer has one. Every other case leaves the list unchanged. It then refreshes the
 * update notification through message 1.
 */
package unnamed;

import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.Iterator;
import java.util.List;

final class UpdateListTask implements Runnable {
    private final List apps;
    final UpdateCheckTask owner;

    UpdateListTask(UpdateCheckTask infoT, List infoA) {
        owner = infoT;
        apps = infoA;
    }

    @Override
    public final void run() {
        int foundIndex = -1;
        UpdateManager uMgr = UpdateManager.getInstance();
        // Only the first app is read; UpdateCheckTask posts this task only with a one-element
        // list.
        String packageName = ((LocalAppInfo)apps.get(0)).packageName;
        boolean isUpdate = ((LocalAppInfo)apps.get(0)).isUpdate;

        // Listeners get onLoaded before the list changes and onUpdatableCountChanged with the new size
        // afterwards.
        Iterator iterator = uMgr.listeners.iterator();
        while (iterator.hasNext()) {
            ((UpdateListener)iterator.next()).onLoaded();
        }

        for (int appIndex = 0; appIndex < uMgr.updateApps.size(); appIndex++) {
            if (((UpdateAppInfo)uMgr.updateApps.get(appIndex)).packageName.equals(packageName)) {
                foundIndex = appIndex;
                break;
            }
        }

        if (isUpdate && (foundIndex == -1)) {
            UpdateAppInfo appInfo = new UpdateAppInfo();
            appInfo.packageName = packageName;
            uMgr.updateApps.add(appInfo);
        } else if (!isUpdate && foundIndex != -1) {
            uMgr.updateApps.remove(foundIndex);
        }

        iterator = uMgr.listeners.iterator();
        while (iterator.hasNext()) {
            ((UpdateListener)iterator.next()).onUpdatableCountChanged(uMgr.updateApps.size());
        }

        // Removing pending code 1 messages first merges repeated requests into a single
        // notification refresh.
        owner.manager.handler.removeMessages(1);
        owner.manager.handler.sendEmptyMessage(1);
    }
}
