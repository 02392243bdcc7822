/*
 * Confirms an uninstall from the dialog built by ItemClickListener. The checkbox state is saved to
 * the preference that lets later clicks skip the dialog. The dialog is then dismissed and the
 * fragment uninstalls the record, which may also start its download.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class UninstallConfirmListener implements DialogInterface.OnClickListener {
    final CopycatReplaceFragment fragment;
    private final CheckBox checkBox;
    private final ViewHolder holder;
    private final CsvRecord record;

    UninstallConfirmListener(CopycatReplaceFragment copycatReplaceFragment, CheckBox checkBox, ViewHolder viewHolder, CsvRecord csvRecord) {
        fragment = copycatReplaceFragment;
        this.checkBox = checkBox;
        holder = viewHolder;
        record = csvRecord;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PrefKeys.copycatUninstallCheck.set(Boolean.valueOf(checkBox.isChecked()));
        dialog.dismiss();
        fragment.uninstallRecord(holder, record);
    }
}
