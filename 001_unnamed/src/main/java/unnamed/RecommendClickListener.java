/*
 * Handles a tap on a recommended-app row. It logs an analytics event with the app's parameters and
 * list position, then opens DetailActivity with a bundle holding the apk id, package id and
 * position under "aid", "pkgid" and "download_type". Finally it passes the app's identity and
 * position to StatisticsManager.reportAppInstall.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.entity.AppBaseInfo;

final class RecommendClickListener implements View.OnClickListener  {
    final AppItemBinder owner;
    private final AppBaseInfo info;
    private final int downloadType;
    private final Context context;

    RecommendClickListener(AppItemBinder binder, AppBaseInfo download, int d, Context c) {
        this.owner = binder;
        this.info = download;
        this.downloadType = d;
        this.context = c;
    }

    @Override
    public void onClick(View v) {
        FlurryEvents.logEvent("Home_Recommend_App_Event", FlurryEvents.appParams(info, this.downloadType, null));

        Bundle b = new Bundle();
        b.putInt("aid", info.apkID);
        b.putInt("pkgid", info.packageID);
        b.putInt("download_type", downloadType);
        DetailActivity.start(context, b);
        StatisticsManager.reportAppInstall(info.packageName, info.versionName, info.packageID,
                info.apkID, this.downloadType, info.versionCode);
    }
}
