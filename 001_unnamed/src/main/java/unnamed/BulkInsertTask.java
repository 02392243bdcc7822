/*
 * Writes one LOCAL_APP_URI row per LocalAppInfo in a single bulkInsert call through the
 * application's content resolver. Each row carries the package name, MD5, version code, install
 * time and version name.
 */
package unnamed;

import android.content.ContentValues;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.provider.MarketProvider;

import java.util.List;

public final class BulkInsertTask implements Runnable {
    final LocalAppStore store;
    private final List infos;

    public BulkInsertTask(LocalAppStore store, List packageInfos) {
        super();
        this.store = store;
        infos = packageInfos;
    }

    @Override
    public final void run() {
        // The array is filled index for index from infos, so the list must not change while run
        // builds it. An empty list sends an empty array.
        ContentValues[] contentArray = new ContentValues[infos.size()];

        for (int i = 0; i < infos.size(); ++i) {
            LocalAppInfo appInfo = (LocalAppInfo)this.infos.get(i);
            ContentValues values = new ContentValues();
            values.put("package_name", appInfo.packageName);
            values.put("local_md5", appInfo.packageMd5);
            values.put("version_code", appInfo.localVersionCode);
            values.put("install_time", appInfo.installTime);
            values.put("version_name", appInfo.localVersionName);
            contentArray[i] = values;
        }

        ElrariaMarketApp.getInstance().getContentResolver().bulkInsert(MarketProvider.LOCAL_APP_URI, contentArray);
    }
}
