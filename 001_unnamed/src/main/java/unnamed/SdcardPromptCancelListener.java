/*
 * Cancel button of the prompt offering the SD card when internal memory lacks space. It sets
 * status 499 and state ERROR; the download was never queued, so the queue is unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadState;

final class SdcardPromptCancelListener implements DialogInterface.OnClickListener {
    final DownloadQueue queue;
    private final Download download;

    SdcardPromptCancelListener(DownloadQueue downloadQueue, Download download) {
        this.queue = downloadQueue;
        this.download = download;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        download.setStatusCode(499);
        download.setState(DownloadState.ERROR);
    }
}
