/*
 * Runs the follow request on a pool thread: a disabled first share provider gets the log-in toast,
 * otherwise WeiboApi.verifyToken runs and a toast chosen from its status is posted.
 */
package unnamed;

import com.elraria.nmarket.R;

import java.util.List;

final class FollowSinaTask implements Runnable {
	FollowSinaTask(AboutClickListener listener) {
		this.listener = listener;
	}

	final AboutClickListener listener;

	@Override
	public final void run() {
		List<ShareProvider> providers = ShareRegistry.getInstance(this.listener.owner.activity).getShares();
		if (!providers.get(0).enabled) {
			listener.owner.handler.post(new ShowSinaToast(this));

			return;
		}
		int status = WeiboApi.getInstance().verifyToken(listener.owner.activity);
		int msgid = R.string.follow_failed;
		// Status 0 picks follow_success, 20506 picks follow_ndoo, any other value keeps
		// follow_failed.
		if (status == 0) {
			msgid = R.string.follow_success;
		} else if (status == 20506) {
			msgid = R.string.follow_ndoo;
		}
		listener.owner.handler.post(new ShowToastMessage(this, msgid));
	}
}
