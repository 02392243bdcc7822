/*
 * Posted by installApkWithCheck when the signature check returns 0; builds a PackageDialog for the
 * package and shows it only while ActivityTracker reports an activity.
 */
package unnamed;

import android.content.Context;

final class ShareDialogTask implements Runnable {
    private final Context context;
    private final String packageName;

    ShareDialogTask(final Context context, final String s) {
        this.context = context;
        this.packageName = s;
    }

    @Override
    public final void run() {
        final PackageDialog packageDialog = new PackageDialog(this.context, this.packageName);
        if (ActivityTracker.getInstance().hasActivity()) {
            packageDialog.dialog.show();
        }
    }
}
