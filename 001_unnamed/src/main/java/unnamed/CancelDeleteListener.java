/*
 * Negative-button handler for the delete-all confirmation dialog; its empty body means cancel just
 * closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final BackupClickListener parent;

    CancelDeleteListener(BackupClickListener listener) {
        parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
