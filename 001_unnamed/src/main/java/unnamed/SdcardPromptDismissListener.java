/*
 * Handles dismissal of the SD card prompt without a button, for example by the back key, exactly
 * like Cancel: status 499, state ERROR, nothing queued.
 */
package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadState;

final class SdcardPromptDismissListener implements DialogInterface.OnCancelListener {
    final DownloadQueue queue;
    private final Download download;

    SdcardPromptDismissListener(DownloadQueue downloadQueue, Download download) {
        this.queue = downloadQueue;
        this.download = download;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        download.setStatusCode(499);
        download.setState(DownloadState.ERROR);
    }
}
