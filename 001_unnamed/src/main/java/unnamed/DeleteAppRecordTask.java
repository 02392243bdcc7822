/*
 * Deletes the LOCAL_APP_URI rows whose package_name equals the given name, using the application's
 * content resolver. The deleted-row count is not read, so a missing record gives no error.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.provider.MarketProvider;

public final class DeleteAppRecordTask implements Runnable {
    public final LocalAppStore store;
    private final String packageName;

    public DeleteAppRecordTask(LocalAppStore infoT, String packageNameT) {
        super();
        this.store = infoT;
        this.packageName = packageNameT;
    }


    @Override
    public final void run() {
        ElrariaMarketApp.getInstance().getContentResolver().delete(MarketProvider.LOCAL_APP_URI, "package_name = ? ", new String[] {this.packageName});
    }
}
