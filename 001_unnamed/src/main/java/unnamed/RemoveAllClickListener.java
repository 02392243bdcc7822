/*
 * Asks for confirmation before deleting every listed file; confirming goes to
 * ConfirmDeleteListener and cancelling goes to CancelDialogListener.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;

final class RemoveAllClickListener implements View.OnClickListener {
    RemoveAllClickListener(FileManagerFragment fileManagerFragment) {
        fragment = fileManagerFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only the fragment's remove-all button opens the dialog; clicks on other views are
        // ignored.
        if(view == fragment.removeAllButton) {
            // The dialog is built on the fragment's activity, so the fragment must be attached.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                fragment.getActivity());
            builder.setTitle(fragment.getText(R.string.exit_confirm_title));
            builder.setMessage(fragment.getText(R.string.confirm_delete_allfile));
            builder.setPositiveButton(
                fragment.getText(R.string.confirm),
                new ConfirmDeleteListener(fragment));
            builder.setNegativeButton(
                fragment.getText(R.string.cancel),
                new CancelDialogListener(fragment));
            builder.show();
        }
    }

    final FileManagerFragment fragment;
}
