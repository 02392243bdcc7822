/*
 * Sends the comment for the fragment's activityId and commentText through ProtocolActivityComment,
 * then posts a CommentResultTask carrying the record or null.
 */
package unnamed;

import android.os.Handler;

final class CommentSendTask implements Runnable {

	CommentSendTask(final CommentDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		MutablePair objectPair = (MutablePair) new ProtocolActivityComment().request(this.fragment.activityId, this.fragment.commentText);
		Object record = null;
		// Only status 200 with a non-null payload counts as success; any other status, or a 200
		// with no payload, passes null and takes the failure path.
		if (((Integer)objectPair.first).intValue() == 200 && objectPair.second != null)
			record = objectPair.second;

		// A null handler, possible when the fragment had no activity the first time getHandler
		// ran, means no result task and no toast.
		Handler handler = this.fragment.getHandler();
		if (handler != null)
			handler.post(new CommentResultTask(this, record));
	}

	final CommentDialogFragment fragment;
}
