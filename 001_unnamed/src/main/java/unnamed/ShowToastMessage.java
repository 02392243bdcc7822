/*
 * Runnable posted through AboutFragment's handler that shows a short toast with the string id
 * FollowSinaTask chose.
 */
package unnamed;

import android.widget.Toast;

final class ShowToastMessage implements Runnable {
	ShowToastMessage(FollowSinaTask task, int id) {
		this.owner = task;
		this.messageId = id;
	}

	final FollowSinaTask owner;
	private final int messageId;

	@Override
	public final void run() {
		Toast.makeText(owner.listener.owner.activity, messageId,
				Toast.LENGTH_SHORT).show();
	}
}
