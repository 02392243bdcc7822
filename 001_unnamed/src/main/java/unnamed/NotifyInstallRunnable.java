/*
 * Runnable holding an install outcome and the data needed to act on it; all fields are set in the
 * constructor and read once in run.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elraria.nmarket.R;

/**
 * After a successful install, posts an install-succeeded notification. Otherwise, when
 * fallbackToInstaller is set, it hands apkPath to PackageUtils.installApk.
 */
final class NotifyInstallRunnable implements Runnable
{
    private final boolean installed, fallbackToInstaller;
    private final Context context;
    private final String packageName, apkPath, appName;
    private final int notifyId;

    NotifyInstallRunnable(boolean installSucceeded, Context ctx, String packageName, String appName, int id, boolean fallback, String apkPath)
    {
        installed = installSucceeded;
        context = ctx;
        this.packageName = packageName;
        this.appName = appName;
        notifyId = id;
        fallbackToInstaller = fallback;
        this.apkPath = apkPath;
    }

    public final void run()
    {
        if (installed)
        {
            String title = appName;
            final Context ctx = context;

            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService("notification");
            String content = ctx.getString(R.string.install_succeed);
            // The title is appName followed by the success string; the body text keeps the success
            // string alone.
            title += content;
            Notification notification = new Notification(android.R.drawable.stat_sys_download_done, title, System.currentTimeMillis());
            // The icon passed to the constructor is replaced here by the app's own
            // install-complete drawable.
            notification.icon = R.drawable.stat_sys_install_complete;
            // Auto-cancel removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
            // No notification is posted when the package has no launch intent.
            if (launchIntent != null)
            {
                // notifyId is the request code, keeping PendingIntents of different installs
                // distinct.
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, notifyId, launchIntent, 0);
                notification.setLatestEventInfo(ctx, appName, content, pendingIntent);
                // The notification id is derived from notifyId, e.g. id 3 posts as 19; a later
                // notify with the same id replaces it.
                notificationManager.notify(notifyId * 5 + 4, notification);
            }
        }
        else if (fallbackToInstaller)
        {
            PackageUtils.installApk(context, apkPath);
        }
    }
}
