/*
 * Click handler for one app row: it toggles the row's checkbox, adds or removes that app in the
 * fragment's shared selectedApps list to match, then refreshes the select-all box and the count
 * button.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.elraria.nmarket.entity.AppBaseInfo;

final class AppCheckListener implements View.OnClickListener {

    final PocketAppSelectFragment fragment;
    private final CheckBox checkBox;
    private final AppBaseInfo appInfo;

    AppCheckListener(final PocketAppSelectFragment fragment,
                     CheckBox checkBox, AppBaseInfo appInfo) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        // The new state is the inverse of the current one, so a click anywhere on the row toggles
        // it.
        boolean checked = !checkBox.isChecked();
        checkBox.setChecked(checked);
        if (checked) {
            fragment.selectedApps.add(appInfo);
        } else {
            fragment.selectedApps.remove(appInfo);
        }

        // Runs after every change so the count on the select button stays current.
        fragment.updateSelectState();
    }
}
