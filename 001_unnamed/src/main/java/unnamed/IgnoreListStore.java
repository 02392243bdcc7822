/*
 * Holds the PackagesManager whose application context the ignore-list tasks use, and reads the
 * package names in the ignore list. The static reader queries only the package_name column with no
 * selection and closes the cursor itself, so callers get a plain list with nothing left open.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.provider.MarketProvider;

import java.util.ArrayList;
import java.util.List;

public final class IgnoreListStore {
    public final PackagesManager manager;

    public IgnoreListStore(PackagesManager mMgr) {
        super();
        this.manager = mMgr;
    }

    /**
     * Reads the package_name column of every row at MarketProvider.IGNORE_URI, in cursor order. A null or
     * empty cursor gives an empty list, never null.
     */
    public static List loadIgnoredPackageNames() {
        List packageNames = new ArrayList();

        ContentResolver resolver = ElrariaMarketApp.getInstance().getContentResolver();
        Cursor c = resolver.query(MarketProvider.IGNORE_URI, new String[] {
                "package_name"
        }, null, new String[0], null);
        // getCount is checked before moveToFirst so that an empty result skips the do-while, whose
        // body runs once before the first moveToNext.
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            do {
                packageNames.add(c.getString(c.getColumnIndex("package_name")));
            } while (c.moveToNext());
        }
        // The cursor is closed whether or not it had rows.
        if (c != null) {
            c.close();
        }
        return packageNames;
    }
}
