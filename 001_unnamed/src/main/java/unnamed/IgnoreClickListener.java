/*
 * Asks for confirmation before toggling a record's ignored state; confirming hands the record, its
 * row holder and its list position to IgnoreConfirmListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.elraria.nmarket.R;

final class IgnoreClickListener implements View.OnClickListener {
    /**
     * Package-visible so IgnoreConfirmListener can reach the adapter, and through it the fragment.
     */
    final ReplaceAdapter adapter;
    private final CsvRecord record;
    private final ViewHolder holder;
    /**
     * The position captured when the row was bound, used later to remove the record.
     */
    private final int position;

    IgnoreClickListener(ReplaceAdapter replaceAdapter, CsvRecord csvRecord, ViewHolder viewHolder, int i) {
        adapter = replaceAdapter;
        record = csvRecord;
        holder = viewHolder;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        new AlertDialog.Builder(adapter.fragment.context).setTitle(R.string.copycat_ignore_title).
                setMessage(R.string.copycat_ignore_msg).
                setPositiveButton(R.string.confirm, new IgnoreConfirmListener(this, record, holder, position)).
                setNegativeButton(R.string.cancel, null).show();
    }
}
