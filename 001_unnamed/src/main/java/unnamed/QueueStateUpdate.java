package unnamed;

import android.content.ContentValues;

import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.provider.MarketProvider;

/**
 * Puts a single {@code DownloadRecord} back into the queued state, storing its download offset.
 */
final class QueueStateUpdate implements Runnable {

    /** The manager whose content resolver receives the update. */
    final DownloadManagerImpl manager;

    /** A {@code DownloadRecord} to make the update for. */
    private final DownloadRecord entry;

    /**
     * Constructs a new {@code QueueStateUpdate}.
     * 
     * @param manager
     *            the manager whose content resolver receives the update
     * @param entry
     *            the {@code DownloadRecord} to make the update for
     */
    QueueStateUpdate(DownloadManagerImpl manager, DownloadRecord entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public final void run() {
        // Apk id and offset are read when the task runs, not when it is built, so later changes to
        // the entry are picked up.
        int apkId = entry.apkId;
        int downloadOffset = entry.downloadOffset;
        ContentValues values = new ContentValues();
        // The state is stored as its enum ordinal, so reordering DownloadState changes what
        // existing rows mean.
        values.put("state", DownloadState.QUEUED.ordinal());
        values.put("download_offset", downloadOffset);
        // Every row with this apk id is updated; if none matches, nothing changes.
        manager.resolver.update(MarketProvider.DOWNLOAD_URI,
                values,
                "apk_id = ?",
                new String[] { String.valueOf(apkId) });
    }
}
