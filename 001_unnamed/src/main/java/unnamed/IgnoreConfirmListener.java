/*
 * Applies a confirmed ignore toggle: flips the record's selected flag, redraws the row, stores the
 * change in the ignored-package preference and drops the record from the fragment's list.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

final class IgnoreConfirmListener implements DialogInterface.OnClickListener {
    final IgnoreClickListener listener;
    private final CsvRecord record;
    private final ViewHolder holder;
    private final int position;

    IgnoreConfirmListener(IgnoreClickListener ignoreClickListener, CsvRecord csvRecord, ViewHolder viewHolder, int i) {
        listener = ignoreClickListener;
        record = csvRecord;
        holder = viewHolder;
        position = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        record.selected = !record.selected;
        listener.adapter.bindRecord(holder, record);
        Set<String> set = PrefKeys.copycatIgnorePackage.get();
        // The preference may hold no set yet, in which case a new one is started.
        if (set == null) {
            set = new HashSet();
        }
        if (record.selected) {
            set.add(record.name);
        } else {
            set.remove(record.name);
        }
        PrefKeys.copycatIgnorePackage.set(set);
        // The record is removed by its bound position whichever way the flag was flipped.
        // updateView then refreshes the list, or closes the screen if the list is empty.
        listener.adapter.fragment.records.remove(position);
        listener.adapter.fragment.updateView();
    }
}
