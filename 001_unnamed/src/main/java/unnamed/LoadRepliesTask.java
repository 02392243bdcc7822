/*
 * Fetches a comment's replies on the server pool, asking from offset 0 for replyCount entries, and
 * stores them in the adapter's replyMap keyed by that comment.
 */
package unnamed;

import java.util.List;

final class LoadRepliesTask implements Runnable {
	final CommentClickListener clickListener;

	LoadRepliesTask(final CommentClickListener outer) {
		super();
		this.clickListener = outer;
	}

	@Override
	public final void run() {
		final MutablePair result = (MutablePair) new ListCommentReplyRequest().request(
				this.clickListener.comment.cmtId, 0,
				this.clickListener.comment.replyCount);
		// A non-200 status leaves replyMap unchanged and posts nothing.
		if (((Integer) result.first).intValue() == 200) {
			// An existing entry is cleared and refilled in place, so the map keeps the same list
			// object for that comment.
			if (this.clickListener.adapter.replyMap.containsKey(this.clickListener.comment)) {
				((List) this.clickListener.adapter.replyMap.get(this.clickListener.comment)).clear();
				((List) this.clickListener.adapter.replyMap.get(this.clickListener.comment)).addAll(0, (List) result.second);
			} else {
				this.clickListener.adapter.replyMap.put(this.clickListener.comment, (List) result.second);
			}

			// The UI update is posted only when the click listener holds a SubmitListener, since
			// RepliesLoadedTask calls it.
			if (this.clickListener.listener != null) {
				this.clickListener.adapter.handler.post(
						new RepliesLoadedTask(this));
			}
		}
	}
}
