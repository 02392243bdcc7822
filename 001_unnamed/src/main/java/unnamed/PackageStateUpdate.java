package unnamed;

import android.content.ContentValues;

import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.provider.MarketProvider;

/**
 * Sets the state of all the {@code Download}s of a package.
 */
final class PackageStateUpdate implements Runnable {

    /** The manager whose content resolver receives the update. */
    final DownloadManagerImpl manager;

    /** The new state to be used for the update. */
    private final DownloadState state;

    /** The name of the APK the update is for. */
    private final String packageName;

    /**
     * Constructs a new {@code PackageStateUpdate}.
     * 
     * @param manager
     *            the manager whose content resolver receives the update
     * @param state
     *            the new state to be used for the update
     * @param packageName
     *            the name of the APK the update is for
     */
    PackageStateUpdate(DownloadManagerImpl manager, DownloadState state, String packageName) {
        this.manager = manager;
        this.state = state;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        // Unlike InstallStateUpdate, this ignores the current state and version and leaves the
        // manager's lists unchanged.
        ContentValues values = new ContentValues();
        values.put("state", state.ordinal());
        // Every row with this package name gets the new state.
        manager.resolver.update(MarketProvider.DOWNLOAD_URI, values, "package_name = ?",
                new String[] { packageName });
    }
}
