/*
 * Wraps a PackagesManager for the tasks that write local app records. It also answers whether a
 * package already has a record at LOCAL_APP_URI.
 */
package unnamed;

import android.database.Cursor;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.provider.MarketProvider;

public final class LocalAppStore {
    public final PackagesManager manager;

    public LocalAppStore(PackagesManager maanManager) {
        this.manager = maanManager;
    }

    /**
     * Returns true when the query finds at least one row for the name. Any exception from the
     * query or the cursor gives false, and other throwables are rethrown. Every path closes the
     * cursor before leaving. UpsertAppTask uses the answer to choose between insert and update.
     */
    static boolean hasPackageRecord(String packageName) {
        Cursor cursor = null;
        try {
            cursor = ElrariaMarketApp.getInstance().getContentResolver().query(MarketProvider.LOCAL_APP_URI, new String[] {"package_name"}, "package_name = ? ", new String[] {packageName}, null);
            if (cursor.moveToFirst()) {
                if (null != cursor)
                    cursor.close();
                return true;
            } else {
                if (null != cursor)
                    cursor.close();
                return false;
            }
        } catch (Exception ex) {
            if (null != cursor)
                cursor.close();
            return false;
        } catch (Throwable t) {
            if (null != cursor)
                cursor.close();
            throw t;
        }
    }
}
