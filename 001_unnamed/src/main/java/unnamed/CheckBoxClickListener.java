/*
 * Toggles one quick-install item when its layout is clicked, keeping the checkbox and the
 * fragment's selectedApps list in step, then refreshing the selected count and total size.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.elraria.nmarket.entity.AppBaseInfo;

final class CheckBoxClickListener implements View.OnClickListener {

    final QuickInstallAdapter adapter;
    private CheckBox checkBox;
    private AppBaseInfo appInfo;

    public CheckBoxClickListener(QuickInstallAdapter qiadapter, CheckBox checkbox, AppBaseInfo appbaseinfo) {
        adapter = qiadapter;
        checkBox = checkbox;
        appInfo = appbaseinfo;
    }

    @Override
    public final void onClick(View view) {
        // The new state is the inverse of the current one; the checkbox is set first and the list
        // is updated to match it.
        boolean flag;
        if(checkBox.isChecked())
            flag = false;
        else
            flag = true;
        checkBox.setChecked(flag);
        if(flag)
            adapter.fragment.selectedApps.add(appInfo);
        else
            adapter.fragment.selectedApps.remove(appInfo);
        adapter.fragment.updateSelectedSize();
    }
}
