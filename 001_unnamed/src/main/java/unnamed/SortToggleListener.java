/*
 * Flips the uninstall list's sortMode between 0 and 1 and reloads the list. The button text then
 * names the other mode, which the next tap picks. Any other sortMode value only triggers a reload.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;

final class SortToggleListener implements View.OnClickListener {
    final UserAppUninstallFragment outer;

    SortToggleListener(UserAppUninstallFragment fragment) {
        outer = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (outer.sortMode == 0) {
            outer.sortMode = 1;
            outer.sortButton.setText(R.string.sort_by_name);
        } else if (outer.sortMode == 1){
            outer.sortMode = 0;
            outer.sortButton.setText(R.string.sort_by_size);
        }
        outer.reloadApps();
    }
}
