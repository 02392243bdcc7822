/*
 * Cancel button of the prompt offering internal memory when external storage is unusable. It ends
 * the download in ERROR with status 499; the download was never queued, so no slot or queue entry
 * changes.
 */
package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadState;

final class MemoryPromptCancelListener implements DialogInterface.OnClickListener {
    final DownloadQueue queue;
    private final Download download;

    MemoryPromptCancelListener(DownloadQueue downloadQueue, Download download) {
        this.queue = downloadQueue;
        this.download = download;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        download.setStatusCode(499);
        Download downloadItem = download;
        DownloadState downloadStateError = DownloadState.ERROR;
        downloadItem.setState(downloadStateError);
    }
}
