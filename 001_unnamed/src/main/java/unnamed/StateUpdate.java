package unnamed;

import android.content.ContentValues;

import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.provider.MarketProvider;

/**
 * Sets the state of a single {@code DownloadRecord}, identified by its APK id.
 */
final class StateUpdate implements Runnable {

    /** The manager whose content resolver receives the update. */
    final DownloadManagerImpl manager;

    /** The APK id of the {@code DownloadRecord} to make the update for. */
    private final int apkId;

    /** The state to be used for updates. */
    private final DownloadState state;

    /**
     * Constructs a new {@code StateUpdate}.
     * 
     * @param manager
     *            the manager whose content resolver receives the update
     * @param state
     *            the state to be used for updates
     * @param apkId
     *            the APK id of the {@code DownloadRecord} to make the update for
     */
    StateUpdate(DownloadManagerImpl manager, DownloadState state, int apkId) {
        this.manager = manager;
        this.state = state;
        this.apkId = apkId;
    }

    @Override
    public final void run() {
        // Used for any state, not only failure. Only the state column changes. Offset, progress
        // and path stay as they are.
        ContentValues failValues = new ContentValues();
        failValues.put("state", state.ordinal());
        // Every row with this apk id is updated.
        manager.resolver.update(MarketProvider.DOWNLOAD_URI, failValues, "apk_id = ?",
                new String[] { String.valueOf(apkId) });
    }
}
