/*
 * Listener on the select-all checkbox. On each change it flips the fragment's allSelected flag
 * instead of reading isChecked. It then either adds every loaded app not yet selected or clears
 * the selection, and refreshes the rows and the count.
 */
package unnamed;

import android.widget.CompoundButton;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.List;

final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
    final PocketAppSelectFragment fragment;

    SelectAllListener(final PocketAppSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.allSelected = !fragment.allSelected;
        if (fragment.allSelected) {
            if (fragment.allApps != null) {
                for (AppBaseInfo app : (List<AppBaseInfo>) fragment.allApps) {
                    // Null entries and apps already present are skipped, so the selection gets no
                    // duplicates.
                    if (app != null && !fragment.selectedApps.contains(app)) {
                        fragment.selectedApps.add(app);
                    }
                    fragment.appAdapter.notifyDataSetChanged();
                }
                // updateSelectState recomputes allSelected from the list sizes, so the drawable
                // set next follows that recomputed value.
                fragment.updateSelectState();
                fragment.selectAllBox.setButtonDrawable(fragment.allSelected
                        ? R.drawable.img_checkbox_checked : R.drawable.img_checkbox);
            }
        } else {
            // Clearing happens only when the adapter exists.
            if (fragment.appAdapter != null && fragment.selectedApps != null) {
                fragment.selectedApps.clear();
                fragment.appAdapter.notifyDataSetChanged();
                fragment.updateSelectState();
            }
        }
    }
}
