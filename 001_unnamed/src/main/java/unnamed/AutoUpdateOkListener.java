package unnamed;

import android.content.DialogInterface;

/**
 * Positive button of the first-visit dialog; it only cancels the dialog.
 */
final class AutoUpdateOkListener implements DialogInterface.OnClickListener {
    final UpdateFragment owner;

    AutoUpdateOkListener(UpdateFragment owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
