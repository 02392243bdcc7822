/*
 * OK button of the memory prompt. It sets the location preference to 2, internal memory, and
 * passes the still UNQUEUED download back to updateDownload, which checks space again, then
 * dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.elraria.nmarket.download.Download;

final class MemoryPromptOkListener implements DialogInterface.OnClickListener {
    final DownloadQueue queue;
    private final Download download;
    private final Context context;

    MemoryPromptOkListener(DownloadQueue downloadQueue, Download download, Context context) {
        this.queue = downloadQueue;
        this.download = download;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrefKeys.downloadLocation.set(Integer.valueOf(2));
        this.queue.updateDownload(this.download, true);
        dialogInterface.dismiss();
    }
}
