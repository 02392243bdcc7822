/*
 * Handles a click on a row's download control. A download in any state other than unknown or
 * success gets the control's own action. Otherwise the installed app is uninstalled, either
 * directly or after a dialog whose checkbox UninstallConfirmListener saves.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.download.Download.DownloadState;

final class ItemClickListener implements View.OnClickListener {
    final ReplaceAdapter adapter;
    private final CsvRecord record;
    private final ViewHolder holder;

    ItemClickListener(ReplaceAdapter replaceAdapter, CsvRecord csvRecord, ViewHolder viewHolder) {
        adapter = replaceAdapter;
        record = csvRecord;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // Any state other than UNKNOWN and SUCCESS is left to the download view's own action, and
        // nothing is uninstalled.
        if (!(record.appInfo.state == DownloadState.UNKNOWN.ordinal() || record.appInfo.state == DownloadState.SUCCESS.ordinal())) {
            holder.downloadView.onActionClick();
            return;
        }
        CopycatReplaceFragment fragment = adapter.fragment;
        // Once the dialog has been confirmed with its box checked, this preference is true and
        // later clicks uninstall without asking.
        if (PrefKeys.copycatUninstallCheck.get().booleanValue()) {
            fragment.uninstallRecord(holder, record);
            return;
        }
        // The dialog view carries a checkbox whose state is saved only on confirm; cancel leaves
        // the preference as it was.
        View checkBoxView = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_view, null);
        CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.check_box);
        ((TextView) checkBoxView.findViewById(R.id.message)).setText(R.string.copycat_uninstall_dialog_msg);
        new AlertDialog.Builder(fragment.context).setTitle(R.string.copycat_uninstall_dialog_title).
                setView(checkBoxView).
                setPositiveButton(R.string.confirm, new UninstallConfirmListener(fragment, checkBox, holder, record)).
                setNegativeButton(R.string.cancel, null).show();
    }
}
