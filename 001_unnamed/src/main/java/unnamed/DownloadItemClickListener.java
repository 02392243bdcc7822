package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.entity.AppBaseInfo;

/**
 * Opens the detail page for a download row and records where it came from.
 */
final class DownloadItemClickListener implements View.OnClickListener {
    final AppItemBinder owner;
    private final AppBaseInfo info;
    private final int downloadType;
    private final String sourceTag;
    private final Context context;
    private final String pageName;


    /**
     * The fourth argument is stored as sourceTag and the last one as pageName, whatever the
     * parameter names say.
     */
    DownloadItemClickListener(AppItemBinder push, AppBaseInfo download, int d,
                          String extParam2tmp, Context c, String channelNameTemp) {
        this.owner = push;
        this.info = download;
        this.downloadType = d;
        this.sourceTag = extParam2tmp;
        this.context = c;
        this.pageName = channelNameTemp;
    }

    @Override
    public void onClick(View v) {

        // Logged through logAppOpen, unlike the detailed row, which uses a named event.
        FlurryEvents.logAppOpen(info, this.downloadType, this.sourceTag);

        Bundle b = new Bundle();
        b.putInt("aid", info.apkID);
        b.putInt("pkgid", info.packageID);
        b.putInt("download_type", downloadType);
        DetailActivity.start(context, b);

        // 记录来源信息(记录包名、版本号、包ID、apkId, downloadType)
        StatisticsManager.reportPackageUsage(info.versionCode, info.packageID, this.downloadType,
                info.apkID, info.packageName, info.versionName);

        // A search click is reported only when pageName is non-empty. Rows bound through
        // bindAppItem pass an empty string, so they never report one.
        if (!TextUtils.isEmpty(pageName)) {
            StatisticsManager.reportSearchClick("all", pageName, info.packageName, info.versionName, info.packageID, info.apkID, downloadType, info.versionCode);
        }
    }
}
