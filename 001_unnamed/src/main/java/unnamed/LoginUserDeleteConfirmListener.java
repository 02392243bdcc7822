package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.R;

/**
 * On confirmation, it removes the user from the list and deletes its stored data.
 */
final class LoginUserDeleteConfirmListener implements DialogInterface.OnClickListener {
    final LoginUserDeleteClickListener parent;
    private final int viewId;

    LoginUserDeleteConfirmListener(LoginUserDeleteClickListener deleteClickListener2, int i) {
        this.parent = deleteClickListener2;
        this.viewId = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (this.viewId == R.id.btn_delete) {
            // The account is read before removal, because removeUser shifts the later entries
            // down.
            SavedAccount account2 = (SavedAccount) this.parent.adapter.users.get(this.parent.position);
            this.parent.adapter.removeUser(this.parent.position);
            new DeleteUserThread(this, account2).start();
        }
    }
}
