/*
 * Rewrites the LOCAL_APP_URI row for one package with the app's current MD5, version code, install
 * time and version name, matching on package_name. If no row matches, the update changes nothing
 * and adds no row; UpsertAppTask handles that case by inserting.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.provider.MarketProvider;

public final class UpdateAppRecordTask implements Runnable {
    public final LocalAppStore store;
    private final LocalAppInfo appInfo;

    public UpdateAppRecordTask(LocalAppStore store, LocalAppInfo appInfo) {
        super();
        this.store = store;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        ContentResolver resolver = ElrariaMarketApp.getInstance().getContentResolver();
        Uri uri = MarketProvider.LOCAL_APP_URI;
        LocalAppInfo info = this.appInfo;
        ContentValues values = new ContentValues();
        // package_name is written as well, so the matched row keeps the same name.
        values.put("package_name", info.packageName);
        values.put("local_md5", info.packageMd5);
        values.put("version_code", Integer.valueOf(info.localVersionCode));
        values.put("install_time", Long.valueOf(info.installTime));
        values.put("version_name", info.localVersionName);
        resolver.update(uri, values, "package_name = ? ", new String[] {info.packageName});
    }
}
