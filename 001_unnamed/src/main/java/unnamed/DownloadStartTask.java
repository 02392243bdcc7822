/*
 * Runnable used with SoftUpdateService. It registers a download listener and then hands the
 * download to a DownloadHost.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.service.SoftUpdateService;

public final class DownloadStartTask implements Runnable {

    private final Context context;
    private final Download download;
    private final SoftUpdateDownloadListener listener;
    private final DownloadHost starter;
    final SoftUpdateService service;

    public DownloadStartTask(SoftUpdateService service, Download download,
            SoftUpdateDownloadListener listener, DownloadHost starter, Context context) {
        this.service = service;
        this.download = download;
        this.listener = listener;
        this.starter = starter;
        this.context = context;
    }

    @Override
    public final void run() {
        // The listener is attached before the host receives the download, so it is already
        // registered for any callback the host triggers.
        this.download.addListener(this.listener);
        this.starter.addDownload(this.download);
    }
}
