package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that only cancels the dialog; owner is not read.
 */
final class DeleteAllCancelListener implements DialogInterface.OnClickListener {
    final DownloadManageAdapter owner;

    DeleteAllCancelListener(DownloadManageAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
