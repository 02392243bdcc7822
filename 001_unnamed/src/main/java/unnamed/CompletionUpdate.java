package unnamed;

import android.content.ContentValues;

import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.provider.MarketProvider;

/**
 * Records the final state, destination path and completion time of one download, matched by apk
 * id. The row's progress and byte counts are left as they are.
 */
final class CompletionUpdate implements Runnable {

    /** The manager whose content resolver receives the update. */
    final DownloadManagerImpl manager;

    /** The APK id of the {@code DownloadRecord} to make the update for. */
    private final int apkId;

    /** The time at which we've completed the Download. */
    private final long completedTime;

    /** The destination path to be used for updates. */
    private final String destinationPath;

    /** The state to be used for the completion update. */
    private final DownloadState state;

    /**
     * Constructs a new {@code CompletionUpdate}.
     * 
     * @param manager
     *            the manager whose content resolver receives the update
     * @param state
     *            the state to be used for updates
     * @param destinationPath
     *            the destination path to be used for updates
     * @param completedTime
     *            the time at which we've completed the Download
     * @param apkId
     *            the APK id of the {@code DownloadRecord} to make the update for
     */
    CompletionUpdate(DownloadManagerImpl manager, DownloadState state, String destinationPath, long completedTime,
                     int apkId) {
        this.manager = manager;
        this.state = state;
        this.destinationPath = destinationPath;
        this.completedTime = completedTime;
        this.apkId = apkId;
    }

    @Override
    public final void run() {
        ContentValues completionValues = new ContentValues();
        completionValues.put("state", state.ordinal());
        // ContentValues accepts a null String, so a null path is written as NULL.
        completionValues.put("destination_path", destinationPath);
        completionValues.put("completed_time", completedTime);
        // Every row with this apk id is updated; no match means no change.
        manager.resolver.update(MarketProvider.DOWNLOAD_URI, completionValues, "apk_id = ?",
                new String[] { String.valueOf(apkId) });
    }
}
