/*
 * Negative button of the delete-all dialog: it only cancels the dialog and leaves the files and
 * any scan untouched.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(FileManagerFragment fileManagerFragment) {
        fragment = fileManagerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }

    final FileManagerFragment fragment;
}
