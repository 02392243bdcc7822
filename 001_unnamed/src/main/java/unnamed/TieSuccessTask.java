/*
 * Posted to the main thread after a successful tie. It updates the logon button and title, redraws
 * the grid if the adapter exists, then shows a short success toast.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class TieSuccessTask implements Runnable {
    final LogonTieCallback callback;

    TieSuccessTask(LogonTieCallback logonSettingFragment) {
        this.callback = logonSettingFragment;
    }

    @Override
    public final void run() {
        this.callback.fragment.updateLogonButton();
        if (this.callback.fragment.adapter != null) {
            LogonListAdapter adapter = this.callback.fragment.adapter;
            adapter.notifyDataSetChanged();
        }

        Toast.makeText(this.callback.fragment.context, R.string.tie_success, Toast.LENGTH_SHORT).show();
    }
}
