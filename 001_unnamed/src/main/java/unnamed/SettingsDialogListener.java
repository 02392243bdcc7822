/*
 * Negative button of the update page's first-visit reminder: it closes the dialog and opens the
 * selection screen with the value 8.
 */
package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.activity.MoreSelectActivity;

final class SettingsDialogListener implements DialogInterface.OnClickListener {
    final UpdateFragment owner;

    SettingsDialogListener(UpdateFragment owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        MoreSelectActivity.start(this.owner.context, 8);
    }
}
