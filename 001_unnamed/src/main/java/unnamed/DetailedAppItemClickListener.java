package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.entity.AppBaseInfo;

/**
 * 绑定详细ITEM监听器
 */
final class DetailedAppItemClickListener implements View.OnClickListener {
    /**
     * Opens the detail page for a detailed row and records the click.
     */
    final AppItemBinder owner;

    private final AppBaseInfo info;
    private final int downloadType;
    private final String sourceTag;
    private final Context context;
    private final String pageName;

    /**
     * The third String is stored as sourceTag and the last one as pageName, whatever the parameter
     * names say.
     */
    DetailedAppItemClickListener(AppItemBinder binder, AppBaseInfo download, int d, String extParamTemp, Context c, String channelNameTemp) {
        this.owner = binder;
        this.info = download;
        this.downloadType = d;
        this.sourceTag = extParamTemp;
        this.context = c;
        this.pageName = channelNameTemp;
    }

    @Override
    public void onClick(View v) {

        // The analytics event is logged before the detail screen starts. The detail page receives
        // the aid, pkgid and download_type keys.
        FlurryEvents.logEvent("Application_Detail_Event", FlurryEvents.appParams(info, this.downloadType, this.sourceTag));

        Bundle b = new Bundle();
        b.putInt("aid", info.apkID);
        b.putInt("pkgid", info.packageID);
        b.putInt("download_type", downloadType);
        DetailActivity.start(context, b);

        StatisticsManager.reportPackageUsage(info.versionCode, info.packageID, this.downloadType,
                info.apkID, info.packageName, info.versionName);

        // A search click is reported only when pageName is non-empty. Rows bound through
        // bindAppItem pass an empty string, so they never report one.
        if (!TextUtils.isEmpty(pageName)) {
            StatisticsManager.reportSearchClick("all", pageName, info.packageName, info.versionName, info.packageID, info.apkID, downloadType, info.versionCode);
        }
    }
}
