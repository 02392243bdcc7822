package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.elraria.nmarket.R;

/**
 * Asks for confirmation before deleting the user at the bound position.
 */
final class LoginUserDeleteClickListener implements View.OnClickListener {
    final LoginUserAdapter adapter;
    int position;

    LoginUserDeleteClickListener(LoginUserAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's id is forwarded, so the confirm step acts only for the delete button.
        int id = view.getId();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setMessage(R.string.nduo_confirm_delete_login_user);
        builder.setTitle(R.string.nduo_confirm_delete_login_user_desc);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton(R.string.nduo_ok, new LoginUserDeleteConfirmListener(this, id));
        builder.setNegativeButton(R.string.nduo_cancel, new DismissListener(this));
        builder.create().show();
    }
}
