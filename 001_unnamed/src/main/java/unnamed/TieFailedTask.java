/*
 * Posted to the main thread after a failed tie; shows a short failure toast using the fragment's
 * cached context.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class TieFailedTask implements Runnable {
    final LogonTieCallback callback;

    TieFailedTask(LogonTieCallback logonSettingFragment) {
        this.callback = logonSettingFragment;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.fragment.context, R.string.tie_failed, Toast.LENGTH_SHORT).show();
    }
}
