/*
 * Stores the given ContentValues as a package's ignore-list row. It updates the row for the
 * package name when exactly one row changes, and inserts otherwise. When the write succeeds, it
 * records the chosen flag in the app's isIgnored field. A database error shows a short toast built
 * from the manager's application context.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.SQLException;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.provider.MarketProvider;

public final class SaveIgnoreFlagTask implements Runnable {
    final IgnoreListStore store;
    private final boolean ignored;
    private final ContentValues values;
    private final LocalAppInfo appInfo;

    /**
     * values is written as given, so it must carry the ignore-table columns itself; appInfo only
     * supplies the selection and receives the flag.
     */
    public SaveIgnoreFlagTask(IgnoreListStore mStore, ContentValues contentvalues, LocalAppInfo localappinfo, boolean ignore) {
        this.store = mStore;
        this.values = contentvalues;
        this.appInfo = localappinfo;
        this.ignored = ignore;
    }
	
    @Override
    public final void run() {
        try {
            ContentResolver contentresolver = ElrariaMarketApp.getInstance().getContentResolver();
            // An update count other than 1 falls through to insert. isIgnored is set when the
            // update changes one row or insert returns a URI.
            if (1 == contentresolver.update(MarketProvider.IGNORE_URI, values, "package_name = ?", new String[] { String.valueOf(appInfo.packageName) }))
                appInfo.isIgnored = ignored;
            else if (contentresolver.insert(MarketProvider.IGNORE_URI, values) != null)
                appInfo.isIgnored = ignored;
            return;
        } catch (SQLException ex) {
            // The exception is not rethrown, and isIgnored keeps its old value.
            Toast.makeText(store.manager.appContext, store.manager.appContext.getResources().getString(R.string.read_or_write_database_error) , Toast.LENGTH_SHORT).show();
        }
    }
}
