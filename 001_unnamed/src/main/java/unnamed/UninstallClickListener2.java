package unnamed;

import android.view.View;

import com.elraria.nmarket.entity.UpdateAppInfo;

final class UninstallClickListener2 implements View.OnClickListener {
    final UninstallFragment2 outer;
    private final UpdateAppInfo appInfo;
    private final int position;

    UninstallClickListener2(UninstallFragment2 fragment, UpdateAppInfo info, int itemPosition) {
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
