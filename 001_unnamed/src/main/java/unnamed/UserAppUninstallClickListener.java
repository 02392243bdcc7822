package unnamed;

import android.view.View;

import com.elraria.nmarket.entity.UpdateAppInfo;

final class UserAppUninstallClickListener implements View.OnClickListener {
    final UserAppUninstallFragment outer;
    private final UpdateAppInfo appInfo;
    private final int position;

    UserAppUninstallClickListener(UserAppUninstallFragment fragment, UpdateAppInfo info, int itemPosition) {
        this.outer = fragment;
        appInfo = info;
        position = itemPosition;
    }

    @Override
    public final void onClick(View v) {
        // Logs the event with the row position, then asks PackageUtils to uninstall this package.
        FlurryEvents.logEvent("More_Uninstall_Event", FlurryEvents.appParams(appInfo, position, null));
        PackageUtils.uninstallPackage(outer.context, appInfo.packageName);
    }
}
