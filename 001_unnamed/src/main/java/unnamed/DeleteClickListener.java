/*
 * Per-row delete handler that starts a DeleteBackupTask for one backed-up app, passing the app and
 * its list position.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.entity.UpdateAppInfo;

final class DeleteClickListener implements View.OnClickListener {
    final RecoveryFragment activity;
    private final UpdateAppInfo appInfo;
    private final int position;

    DeleteClickListener(RecoveryFragment fragment, UpdateAppInfo updateAppInfo, int i) {
        activity = fragment;
        appInfo = updateAppInfo;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // The click is ignored while the fragment's progress dialog is showing, so a second delete
        // cannot begin during one in progress.
        if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
            new DeleteBackupTask(activity, "deleteBackupPackage", appInfo, position, (byte) 0).execute(new LocalAppInfo[0]);
        }
    }
}
