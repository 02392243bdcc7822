package unnamed;

import android.view.View;

import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.Map;

/**
 * Toggles whether this update is ignored, logging an analytics event first.
 */
final class UpdateIgnoreClickListener implements View.OnClickListener {
    final UpdateListAdapter adapter;
    private final UpdateAppInfo appInfo;

    UpdateIgnoreClickListener(UpdateListAdapter adapter, UpdateAppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    /**
     * Sets the stored flag to the opposite of the one this row was bound with. It then posts a
     * refresh 20 ms later on the fragment's handler, so the rebuild runs after this click returns.
     */
    @Override
    public final void onClick(View v) {
        Map params
                = FlurryEvents.appParams(appInfo, null, null);
        FlurryEvents.logEvent("More_Update_Ignore_Event", params);

        // toggle the ignored state of this update
        if (appInfo.isIgnored) {
            adapter.fragment.packagesManager.setAppIgnored(
                    appInfo.apkID, appInfo.packageName, false);
        } else {
            adapter.fragment.packagesManager.setAppIgnored(
                    appInfo.apkID, appInfo.packageName, true);
        }

        // refresh the list shortly afterwards
        adapter.fragment.handler.postDelayed(new IgnoreRefreshTask(this), 20);
    }
}
