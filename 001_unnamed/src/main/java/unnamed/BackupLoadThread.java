/*
 * Fetches app info off the calling thread, groups it with AppListHelper.groupUpdatesByLetter, and
 * posts a BackupListUpdater to the fragment's handler.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.List;

final class BackupLoadThread extends Thread {
    @Override
    public final void run() {
        List apps = ElrariaMarketApp.getInstance().getPackagesManager()
                .getAppInfos(true);
        // When the list is null nothing is posted, so the loading view stays visible.
        if (apps != null) {
            List appList = AppListHelper.groupUpdatesByLetter(apps);
            fragment.handler.post(new BackupListUpdater(this, appList, apps));
        }
    }

    BackupLoadThread(BackupFragment fragment) {
        this.fragment = fragment;
    }

    final BackupFragment fragment;
}
