/*
 * Dialog button listener created with a LoginUserDeleteClickListener; pressing the button only
 * closes the dialog and changes nothing else.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final LoginUserDeleteClickListener parent;

    DismissListener(LoginUserDeleteClickListener deleteClickListener2) {
        this.parent = deleteClickListener2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
