/*
 * OK button of the SD card prompt. It sets the location preference to 3, external storage, and
 * re-runs updateDownload on the still UNQUEUED download, which checks space again and may prompt
 * again; the dialog is then dismissed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.elraria.nmarket.download.Download;

final class SdcardPromptOkListener implements DialogInterface.OnClickListener {
    final DownloadQueue queue;
    private final Download download;
    private final Context context;

    SdcardPromptOkListener(DownloadQueue downloadQueue, Download download, Context context) {
        this.queue = downloadQueue;
        this.download = download;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PrefKeys.downloadLocation.set(Integer.valueOf(3));
        queue.updateDownload(download, true);
        dialog.dismiss();
    }
}
