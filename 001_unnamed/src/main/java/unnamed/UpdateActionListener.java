/*
 * Handles the action button of a finished download according to the row's install tag. 1 launches
 * the installed app, 0 installs the stored apk file, and 2 only shows an installing toast. Other
 * tags do nothing.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;

final class UpdateActionListener implements View.OnClickListener {
    final DownloadManageAdapter owner;
    private final UpdateItemHolder holder;
    private final DownloadRecord item;

    UpdateActionListener(DownloadManageAdapter owner, UpdateItemHolder holder, DownloadRecord item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    public final void onClick(View view) {
        int installTag = ((Integer) this.holder.downloaded.getInstallTag()).intValue();
        if (installTag == 1) {
            PackageUtils.launchApp(this.owner.context, this.item.packageName);
        } else if (installTag == 0) {
            // The file is checked before installing. If the check fails, a toast is shown and
            // dropMissingDownload receives the apkId and path.
            if (PackageUtils.isValidApk(this.item.destinationPath)) {
                // A new Handler is made on each click. The package name fills both the slot where
                // UpdateFragment passes the package name and the slot where it passes the apk
                // name.
                ShareHelper.installApkWithCheck(new Handler(), this.owner.context, this.item.packageName, this.item.destinationPath, this.item.packageName, this.item.apkId, this.item.signature, this.item.fullSize);
            } else {
                Toast.makeText(this.owner.context, R.string.package_not_found_hint, Toast.LENGTH_SHORT).show();
                DownloadManageAdapter.dropMissingDownload(this.owner, this.item.apkId, this.item.destinationPath);
            }
        } else if (installTag == 2) {
            Toast.makeText(this.owner.context, R.string.copycat_state_installing, Toast.LENGTH_SHORT).show();
        }

    }
}
