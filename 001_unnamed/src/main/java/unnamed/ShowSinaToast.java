/*
 * Runnable posted through AboutFragment's handler that shows the short log_sina toast, using the
 * activity reached via FollowSinaTask.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class ShowSinaToast implements Runnable {
	ShowSinaToast(FollowSinaTask task) {
		this.owner = task;
	}

	final FollowSinaTask owner;

	@Override
	public final void run() {
		Toast.makeText(owner.listener.owner.activity, R.string.log_sina,
				Toast.LENGTH_SHORT).show();
	}
}
