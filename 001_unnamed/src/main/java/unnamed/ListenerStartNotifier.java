/*
 * Delivers a START event by calling onStart, with the download it was built with, on every
 * listener; updateDownload posts one when notifyUser is set.
 */
package unnamed;

import com.elraria.nmarket.download.Download;

final class ListenerStartNotifier extends ListenerNotifier {
    final DownloadQueue queue;
    private final Download download;

    ListenerStartNotifier(DownloadQueue downloadQueue, QueueEvent queueEvent, Download download) {
        super(downloadQueue, queueEvent);
        this.queue = downloadQueue;
        this.download = download;
    }

    @Override
    final void notifyListener(DownloadStartListener downloadListener2) {
        downloadListener2.onStart(this.download);
    }
}
