/*
 * Install-button handler for the quick-install dialog: with nothing selected it shows a toast and
 * leaves the dialog open; otherwise it dismisses the dialog and hands selectedApps to the
 * fragment's callback.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;

final class QuickInstallClickListener implements android.view.View.OnClickListener {

    final QuickInstallFragment fragment;

    QuickInstallClickListener(QuickInstallFragment quickinstallfragment) {
        fragment = quickinstallfragment;
    }


    //点击快速安装后，关闭弹出框，并把选中的应用交给回调
    @Override
    public final void onClick(View view)
    {


        if(fragment.selectedApps == null || fragment.selectedApps.isEmpty())
        {
            Toast.makeText(fragment.context, R.string.quick_install_unselect, Toast.LENGTH_SHORT).show();
        } else
        {
            fragment.dismiss();
            fragment.callback.onItemsSelected(fragment.selectedApps);
        }
    }
}
