/*
 * Sends one vote for a comment on the server pool and applies it to the adapter's data. Vote type
 * 0 sends "up" and 1 sends "down", each with the comment's cmtId. On status 200 with a result
 * position of 0, the matching counter is incremented and refreshListener.onSubmitSuccess is
 * called. Any other position posts VoteToastTask, and a non-200 status calls the listener's
 * onSubmitFailed.
 */
package unnamed;

import com.elraria.nmarket.entity.Comment;

final class VoteTask implements Runnable {
	private final int voteType;

	private final Comment comment;

	private final int groupPosition;

	private final int childPosition;

	private final SubmitListener listener;

	final CommentListAdapter adapter;
	VoteTask(CommentListAdapter adapter, int voteType, Comment comment, int groupPosition,
			int childPosition, SubmitListener listener) {
		super();
		this.adapter = adapter;
		this.voteType = voteType;
		this.comment = comment;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.listener = listener;
	}

	@Override
	public final void run() {
		MutablePair result = null;
		if (this.voteType == 0) {
			result = (MutablePair) new CommentVoteApi().request(
					"up", this.comment.cmtId);
		} else if (this.voteType == 1) {
			result = (MutablePair) new CommentVoteApi().request(
					"down", this.comment.cmtId);
		}
		if (((Integer) result.first).intValue() == 200) {
			if (((ChoiceHolder) result.second).position == 0) {
				// The comment is found again by stored position rather than through the comment
				// field; group 0 means the hot list only when it is non-empty, e.g. group 1, child
				// 2 updates newComments.get(2).
				if (this.groupPosition == 0 && adapter.hotComments.size() != 0) {
					if (this.voteType == 0) {
						((Comment) adapter.hotComments.get(this.childPosition)).upVotes += 1;
					} else {
						((Comment) adapter.hotComments.get(this.childPosition)).downVotes += 1;
					}
				} else if (this.voteType == 0) {
					((Comment) adapter.newComments.get(this.childPosition)).upVotes += 1;
				} else {
					((Comment) adapter.newComments.get(this.childPosition)).downVotes += 1;
				}

				adapter.refreshListener.onSubmitSuccess();
			} else {
				adapter.handler.post(new VoteToastTask(adapter));
			}
		} else {
			this.listener.onSubmitFailed();
		}
	}
}
