package unnamed;

import android.content.Context;
import android.os.Handler;

final class InstallTask implements Runnable {
    private final Handler handler;
    private final Context context;
    private final String packageName;
    private final String checksum;
    private final int state;
    private final boolean silent;
    private final String apkPath;

    InstallTask(Handler handler, Context context, String packageName, String checksum,
            String apkPath, int state, boolean silent) {
        this.handler = handler;
        this.context = context;
        this.packageName = packageName;
        this.checksum = checksum;
        this.apkPath = apkPath;
        this.state = state;
        this.silent = silent;
    }

    @Override
    public final void run() {
        ShareHelper.installApkWithCallbacks(this.handler, this.context,
                this.packageName, this.checksum,
                this.apkPath, this.state, this.silent);
    }
}
