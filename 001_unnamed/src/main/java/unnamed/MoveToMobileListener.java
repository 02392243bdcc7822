/*
 * Click handler for a row's move-to-phone button; it opens its app's settings through
 * PackageUtils.openAppSettings, using the fragment's context and the app's package name.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.entity.UpdateAppInfo;

final class MoveToMobileListener implements View.OnClickListener {
    final AppMoveFragment fragment;
    private final UpdateAppInfo app;

    MoveToMobileListener(AppMoveFragment fragment, UpdateAppInfo appInfo) {
        this.fragment = fragment;
        this.app = appInfo;
    }

    @Override
    public final void onClick(View v) {
        PackageUtils.openAppSettings(this.fragment.context, this.app.packageName);
    }
}
