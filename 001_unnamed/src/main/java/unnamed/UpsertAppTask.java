/*
 * Writes one app's record at LOCAL_APP_URI. It inserts the record when hasPackageRecord finds no
 * row for the package name, and updates the matching row otherwise. Both branches build the same
 * five columns: package name, MD5, version code, install time and version name.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.provider.MarketProvider;

final class UpsertAppTask implements Runnable {
    public final LocalAppStore store;
    private final LocalAppInfo appInfo;

    UpsertAppTask(LocalAppStore store, LocalAppInfo appInfo) {
        super();
        this.store = store;
        this.appInfo = appInfo;
    }


    @Override
    public final void run() {
        // hasPackageRecord returns false when its query throws an exception, so such a failure
        // leads to the insert branch.
        if (!LocalAppStore.hasPackageRecord(this.appInfo.packageName)) {
            ContentResolver resolver = ElrariaMarketApp.getInstance().getContentResolver();
            Uri uri = MarketProvider.LOCAL_APP_URI;
            LocalAppInfo info = this.appInfo;
            ContentValues values = new ContentValues();
            values.put("package_name", info.packageName);
            values.put("local_md5", info.packageMd5);
            values.put("version_code", Integer.valueOf(info.localVersionCode));
            values.put("install_time", Long.valueOf(info.installTime));
            values.put("version_name", info.localVersionName);
            resolver.insert(uri, values);
        } else {
            ContentResolver resolver = ElrariaMarketApp.getInstance().getContentResolver();
            Uri uri = MarketProvider.LOCAL_APP_URI;
            LocalAppInfo info = this.appInfo;
            ContentValues values = new ContentValues();
            values.put("package_name", info.packageName);
            values.put("local_md5", info.packageMd5);
            values.put("version_code", Integer.valueOf(info.localVersionCode));
            values.put("install_time", Long.valueOf(info.installTime));
            values.put("version_name", info.localVersionName);
            // The update matches every row with this package name and rewrites package_name to the
            // same value.
            resolver.update(uri, values, "package_name = ? ", new String[] {info.packageName});
        }
    }
}
