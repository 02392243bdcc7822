/*
 * Runs PackagesManager's work on the looper it is given and picks the action by message code. Code
 * 1 shows the update notification. Code 2 turns a list of LocalAppInfo into an array of APK ids
 * and passes it to every ContentCallback. Code 3 tells every ContentCallback that data changed,
 * and code 4 starts AutoDownloadService. PackageScanTask sends 3 once installed apps are first
 * loaded, UpdateCheckTask sends 2 with its matches, and UpdateListTask sends 1.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.service.AutoDownloadService;

import java.util.Iterator;
import java.util.List;

public final class ManagerHandler extends Handler {
    final PackagesManager manager;

    public ManagerHandler(PackagesManager info, Looper looper) {
        super(looper);
        this.manager = info;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.manager.showUpdateNotification(this.manager.appContext);
                break;
            case 2:
                // msg.obj must be a List of LocalAppInfo. A null or empty list sends nothing to
                // the callbacks.
                List resultIds = (List)msg.obj;
                PackagesManager pMgr = this.manager;
                if (resultIds != null && resultIds.size() > 0) {
                    int[] apkId = new int[resultIds.size()];
                    String[] packageName = new String[resultIds.size()];
                    int[] state = new int[resultIds.size()];
                    for (int i = 0; i < resultIds.size(); i++) {
                        apkId[i] = ((LocalAppInfo)resultIds.get(i)).apkID;
                        packageName[i] = ((LocalAppInfo)resultIds.get(i)).packageName;
                        state[i] = ((LocalAppInfo)resultIds.get(i)).state;
                    }
                    Iterator iterator = pMgr.contentCallbacks.iterator();
                    while (iterator.hasNext()) {
                        ContentCallback observer = (ContentCallback)iterator.next();
                        // Null entries in the callback list are skipped here and in code 3.
                        if (observer != null) {
                            observer.onApkIdsChanged(apkId);
                        }
                    }
                }
                break;
            case 3:
                PackagesManager pMgr2 = this.manager;
                // The callback list is locked while it is walked, so code that adds or removes
                // callbacks under the same lock cannot change it during the loop.
                synchronized (pMgr2.contentCallbacks) {
                    Iterator it = pMgr2.contentCallbacks.iterator();
                    while (it.hasNext()) {
                        ContentCallback callback = ((ContentCallback)it.next());
                        if (callback != null) {
                            callback.onDataChanged();
                        }
                    }
                }
                break;
            case 4:
                manager.appContext.startService(new Intent(this.manager.appContext, AutoDownloadService.class));
                break;
            default:
                // Any other code goes to the default Handler handling.
                super.handleMessage(msg);
                break;
        }
    }
}
