/*
 * Reacts to package install and removal broadcasts for the replace screen. It finds the first
 * record whose key equals the package name, or, for a record with matches false, whose name equals
 * it. An install whose signature check gives 2 removes that record. A removal refreshes the row,
 * so that a finished download is installed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elraria.nmarket.receiver.PackageReceiver;

import java.util.List;

final class PackageChangeReceiver extends BroadcastReceiver {
    final CopycatReplaceFragment fragment;

    PackageChangeReceiver(CopycatReplaceFragment copycatReplaceFragment) {
        fragment = copycatReplaceFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String pkgName = PackageReceiver.getPackageName(intent);
        List<CsvRecord> records = fragment.getRecords();
        if (records != null && !records.isEmpty()) {
            CsvRecord matchedRecord = null;
            int pos = 0;
            boolean nameMatched = false;
            // The loop leaves pos at the matched index, which refreshItem then uses.
            while (pos < records.size()) {
                CsvRecord record = records.get(pos);
                if (pkgName.equals(record.key)) {
                    matchedRecord = record;
                    break;
                }
                // nameMatched records that the hit came from the installed name and not from the
                // key.
                if (!record.matches && pkgName.equals(record.name)) {
                    matchedRecord = record;
                    nameMatched = true;
                    break;
                }
                pos++;
            }
            Log.d("FragmentCopycatReplace", "PackageChangedReceiver " + matchedRecord);
            if (matchedRecord != null) {
                String action = intent.getAction();
                if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                    if (PackageUtils.checkSignature(pkgName, matchedRecord.extra) == 2) {
                        records.remove(matchedRecord);
                        fragment.updateView();
                    }
                } else if ("android.intent.action.PACKAGE_REMOVED".equals(action) && (matchedRecord.matches || nameMatched)) {
                    fragment.refreshItem(pos, matchedRecord);
                }
            }
        }
    }
}
