/*
 * Removes a package's row from the ignore list through the content resolver. When at least one row
 * was deleted, it sets the app's isIgnored field to the value given at construction. A database
 * error is shown as a short toast using the manager's application context.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.SQLException;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.provider.MarketProvider;

public final class ClearIgnoreFlagTask implements Runnable {
    final IgnoreListStore store;
    private final boolean ignored;
    private final LocalAppInfo appInfo;

    public ClearIgnoreFlagTask(IgnoreListStore mStore, LocalAppInfo localappinfo, boolean ignore) {
        this.store = mStore;
        this.appInfo = localappinfo;
        this.ignored = ignore;
    }

    @Override
    public final void run() {
        try {
            ContentResolver contentresolver = ElrariaMarketApp.getInstance().getContentResolver();
            // String.valueOf turns a null package name into the text "null" instead of passing
            // null as the selection argument.
            int i = contentresolver.delete(MarketProvider.IGNORE_URI, "package_name = ?", new String[] { String.valueOf(appInfo.packageName) });
            // When no row matched, isIgnored keeps its old value.
            if(i > 0)
                appInfo.isIgnored = ignored;
        } catch (SQLException ex) {
            Toast.makeText(store.manager.appContext, store.manager.appContext.getResources().getString(R.string.read_or_write_database_error) , Toast.LENGTH_SHORT).show();
        }
    }
}
