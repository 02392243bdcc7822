package unnamed;

import com.elraria.nmarket.provider.MarketProvider;

/**
 * Inserts a new download row from the values the entry holds when the task runs. Each run issues
 * one insert.
 */
final class EntryInserter implements Runnable {

    /** The manager whose content resolver receives the insert. */
    final DownloadManagerImpl manager;

    /** A {@code DownloadRecord} to insert. */
    private final DownloadRecord entry;

    /**
     * Constructs a new {@code EntryInserter}.
     * 
     * @param manager
     *            the manager whose content resolver receives the insert
     * @param entry
     *            the {@code DownloadRecord} to insert
     */
    EntryInserter(DownloadManagerImpl manager, DownloadRecord entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public final void run() {
        manager.resolver.insert(MarketProvider.DOWNLOAD_URI, entry.values);
    }
}
