/*
 * Carries install arguments to a worker thread: installApkInBackground queues it on
 * ServerThreadPool, and run calls installApkWithCallbacks, which blocks on root install commands
 * while posting listener and result callbacks to the handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

final class InstallTask implements Runnable {
    private final Handler handler;
    private final Context context;
    private final String packageName;
    private final String apkPath;
    private final int apkId;
    /**
     * installApkWithCheck passes true here; the value is handed on unchanged to
     * NotifyInstallRunnable after the install attempt.
     */
    private final boolean fallbackToInstaller;
    private final String appName;

    InstallTask(Handler handler, Context context, String packageName, String apkPath,
            String appName, int apkId, boolean fallbackToInstaller) {
        this.handler = handler;
        this.context = context;
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.appName = appName;
        this.apkId = apkId;
        this.fallbackToInstaller = fallbackToInstaller;
    }

    @Override
    public final void run() {
        ShareHelper.installApkWithCallbacks(this.handler, this.context,
                this.packageName, this.apkPath,
                this.appName, this.apkId, this.fallbackToInstaller);
    }
}
