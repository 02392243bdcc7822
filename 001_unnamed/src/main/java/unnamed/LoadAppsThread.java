/*
 * Loads the installed apps off the main thread for UserAppUninstallFragment, removes the market's
 * own package and groups the rest by the fragment's sortMode. It then posts an UpdateListRunnable
 * to the fragment's handler, which shows the result. When getAppInfos returns null, nothing is
 * posted.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.List;

final class LoadAppsThread extends Thread {
    final UserAppUninstallFragment outer;

    LoadAppsThread(UserAppUninstallFragment fragment) {
        outer = fragment;
    }

    @Override
    public final void run() {
        final List apps = ElrariaMarketApp.getInstance().getPackagesManager().getAppInfos(true);
        if (apps != null) {
            // the market itself is not offered for uninstall
            String selfPackage = outer.context.getPackageName();
            // Walking backwards keeps the indices valid across the removal, and only the first
            // match from the end is removed.
            for (int i = apps.size() - 1; i >= 0; i--) {
                if (selfPackage.equals(((UpdateAppInfo)apps.get(i)).packageName)) {
                    apps.remove(i);
                    break;
                }
            }

            // groupList stays null when sortMode is neither 0 nor 1.
            List groupList = null;
            if (outer.sortMode == 0) {
                groupList = AppListHelper.groupUpdatesByLetter(apps);
            } else if (outer.sortMode == 1){
                groupList = outer.sortAndGroupBySize(apps);
            }

            outer.handler.post(new UpdateListRunnable(this, groupList, apps));
        }
    }
}
