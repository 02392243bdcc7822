package unnamed;

import android.content.ContentValues;

import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.provider.MarketProvider;

/**
 * A single progress update for a single {@code DownloadRecord}.
 */
final class ProgressStateUpdate implements Runnable {

    /** The manager whose content resolver receives the update. */
    final DownloadManagerImpl manager;

    /** The APK id of the {@code DownloadRecord} to make the update for. */
    private final int apkId;

    /** Provides progress data to be used for updates. */
    private final DownloadProgress progress;

    /** The state to be used for updates. */
    private final DownloadState state;

    /**
     * Constructs a new {@code ProgressStateUpdate}.
     * 
     * @param modality
     *            the manager whose content resolver receives the update
     * @param apkId
     *            the APK id of the {@code DownloadRecord} to make the update for
     * @param progress
     *            provides progress data to be used for updates
     * @param state
     *            the state to be used for updates
     */
    ProgressStateUpdate(DownloadManagerImpl modality, int apkId, DownloadProgress progress, DownloadState state) {
        this.manager = modality;
        this.apkId = apkId;
        this.progress = progress;
        this.state = state;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        // The suspend count is read from the manager when the task runs, not when it is
        // constructed.
        values.put("suspend_count", manager.getSuspendCount(apkId));
        values.put("current_bytes", progress.currentBytes);
        values.put("total_bytes", progress.totalBytes);
        values.put("progress", progress.progress);
        // Stored as the enum ordinal, like the other state columns.
        values.put("state", state.ordinal());
        // Only the byte, progress, count and state columns change. Every row with this apk id gets
        // them.
        manager.resolver.update(MarketProvider.DOWNLOAD_URI, values, "apk_id = ?",
                new String[] { String.valueOf(apkId) });
    }
}
