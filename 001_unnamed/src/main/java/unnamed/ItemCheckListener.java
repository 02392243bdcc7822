/*
 * Keeps one row's item flag and the select-all box in step when that row's checkbox is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.elraria.nmarket.entity.UpdateAppInfo;

final class ItemCheckListener implements View.OnClickListener {
    ItemCheckListener(BackupFragment fragment,
                      CheckBox checkBox,
                      UpdateAppInfo updateAppInfo) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        appInfo = updateAppInfo;
    }

    @Override
    public final void onClick(View view) {
        if (checkBox.isChecked()) {
            appInfo.checked = true;
            // Scans until the first unchecked item and checks select-all only if none is found;
            // for example, with 3 items and the second unchecked, the loop stops at index 1.
            // Unchecking a row always clears select-all.
            boolean allChecked = false;
            for (int i = 0; i < fragment.adapter.getCount(); i++) {
                allChecked = ((UpdateAppInfo)fragment.adapter.getItem(i)).checked;
                if (!allChecked) {
                    break;
                }
            }
            if (allChecked) {
                fragment.selectAllCheckBox.setChecked(true);
            }
        } else {
            appInfo.checked = false;
            fragment.selectAllCheckBox.setChecked(false);
        }
    }

    final BackupFragment fragment;
    private final CheckBox checkBox;
    private final UpdateAppInfo appInfo;
}
