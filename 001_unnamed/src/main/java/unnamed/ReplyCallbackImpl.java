/*
 * Adds newly posted replies to a comment: increments its replyCount, prepends the list to its
 * replyMap entry or stores the list as a new entry, then redraws.
 */
package unnamed;

import com.elraria.nmarket.entity.Comment;

import java.util.List;

final class ReplyCallbackImpl implements ReplyCallback {
	final CommentListAdapter adapter;
	ReplyCallbackImpl(CommentListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onReplyLoaded(final Comment commnet, final List list) {
		// LoadRepliesTask requests exactly replyCount replies, so this count must grow with each
		// added reply.
		commnet.replyCount++;

		if (this.adapter.replyMap.containsKey(commnet)) {
			((List) this.adapter.replyMap.get(commnet)).addAll(0, list);
		} else {
			this.adapter.replyMap.put(commnet, list);
		}

		adapter.refreshListener.onDataChanged();
	}
}
