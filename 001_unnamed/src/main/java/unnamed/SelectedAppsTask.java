/*
 * Runs on a ServerThreadPool thread after the app picker returns. It caches each chosen app in
 * selectedApps by apk id, keeping any entry already there, so bindView can draw the new cards
 * without a network fetch. It then inserts and sends the apps through sendSelectedApps.
 */
package unnamed;

import android.content.Intent;

import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;

final class SelectedAppsTask implements Runnable {
    private final Intent intent;
    final PocketComposeFragment fragment;

    SelectedAppsTask(PocketComposeFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        ArrayList<AppBaseInfo> selected = intent.getParcelableArrayListExtra("selected_app_list");
        for (AppBaseInfo appBaseInfo : selected)
            synchronized (fragment.selectedApps) {
                if (!fragment.selectedApps.containsKey(appBaseInfo.apkID)) {
                    fragment.selectedApps.put(appBaseInfo.apkID, appBaseInfo);
                }
            }

        fragment.sendSelectedApps(selected);
    }
}
