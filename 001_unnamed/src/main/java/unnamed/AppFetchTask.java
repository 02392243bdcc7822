/*
 * Runs on a ServerThreadPool thread to fetch details for an app card that bindView found no cached
 * AppBaseInfo for. On success it stores the result in the fragment's selectedApps map under the
 * apk id, then posts AppBindTask to the fragment's Handler to fill the view.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.entity.AppBaseInfo;

final class AppFetchTask implements Runnable {
    private final String packageName;
    private final int apkId;
    private final View appView;
    private final int position;
    final ComposeAdapter adapter;

    AppFetchTask(ComposeAdapter adapter, String packageName, int apkId, View appView, int position) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.apkId = apkId;
        this.appView = appView;
        this.position = position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        MutablePair res = (MutablePair) new AppDetailProtocol().request(packageName, apkId);
        // first holds the status code and second the AppBaseInfo. A null pair, any status other
        // than 200, or a null payload leaves the card unbound.
        if (res != null && ((Integer) res.first).intValue() == 200 && res.second != null) {
            // The map is locked because bindView reads it and SelectedAppsTask writes it from
            // other threads.
            synchronized (adapter.fragment.selectedApps) {
                adapter.fragment.selectedApps.put(apkId, (AppBaseInfo) res.second);
            }

            adapter.fragment.handler.post(new AppBindTask(this, appView, res, position));
        }
    }
}
