package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.UpdateMarket;

/**
 * Checks on a pool thread whether the server has a newer version of the market itself
 * (updateMarket). When it has, the activity asks whether to fetch it, and a yes queues the new
 * package in the download queue. isRunning is set from the start of a check until its answer is
 * in, so a second check is not started meanwhile.
 */
public final class ContentLoader implements Runnable {
    static boolean isRunning;

    final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    UpdateMarket latest;

    ContentLoader(Activity activity) {
        this.activity = activity;
        isRunning = true;
        ServerThreadPool.getInstance().execute(this);
    }

    ContentLoader(Activity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void run() {
        MutablePair pair = (MutablePair) new UpdateMarketProtocol().request();
        latest = (UpdateMarket) pair.second;
        int installed = PackageUtils.getInstalledVersionCode(activity.getPackageName());
        // Only a 200 answer with a strictly greater versionCode offers the update.
        if (((Integer) pair.first).intValue() == 200 && latest != null && latest.versionCode > installed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showUpdateDialog();
                }
            });
        } else {
            isRunning = false;
        }
    }

    final void showUpdateDialog() {
        isRunning = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.nduo_market_update_title_notification);
        builder.setMessage(latest.featureDesc);
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ElrariaMarketApp.getInstance().getAppManagerBase().addDownload(new DownloadItem(
                        Download.DownloadType.UPDATE, "ContentLoader", 0, latest.extractApkWrapper()));
            }
        });
        // upgradeVersions marks an update that may not be put off.
        if (!latest.upgradeVersions) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.setCancelable(!latest.upgradeVersions);
        builder.show();
    }
}
