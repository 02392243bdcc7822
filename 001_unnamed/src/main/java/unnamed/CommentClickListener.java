/*
 * Handles clicks on the buttons of one comment row, carrying the row's group and child positions
 * and the comment it was bound to. The operate button toggles the adapter's selectedComment and
 * asks for a redraw. The check-more link disables itself and posts a LoadRepliesTask to the server
 * pool. The up-vote, down-vote and reply buttons first require a logged-in user who is not the
 * comment's author. Votes are checked against the adapter's shared pendingVotes list and
 * duplicateVote flag before a VoteTask is posted.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.Comment;

import java.util.ArrayList;

final class CommentClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;

	CommentViewHolder holder;

	Comment comment;

	private int groupPosition;

	private int childPosition;

	SubmitListener listener;

	public CommentClickListener(final CommentListAdapter adapter, final CommentViewHolder holder,
			final int groupPosition, final int childPosition,
			final Comment comment, final SubmitListener listener) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.comment = comment;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.listener = listener;
	}

	@Override
	public final void onClick(final View v) {
		if (this.holder.operateButton == v) {
			// Tapping the same comment's operate button again clears the selection, so bindComment
			// hides its operate layout; tapping another comment moves the selection there.
			if (adapter.selectedComment != null && adapter.selectedComment == this.comment) {
				adapter.selectedComment = null;
			} else {
				adapter.selectedComment = this.comment;
			}

			adapter.refreshListener.onDataChanged();
		} else if (this.holder.checkMore == v) {
			// Made unclickable while replies load so repeated taps post no extra requests;
			// RepliesLoadedTask makes it clickable again after a successful load.
			this.holder.checkMore.setClickable(false);
			ServerThreadPool.getInstance().post(
					new LoadRepliesTask(this));
		} else if (this.holder.topButton == v) {
			if (ElrariaMarketApp.getInstance().isLoggedIn()) {
				// A user may not vote on their own comment; the account name is compared with
				// comment.userName.
				if (ElrariaMarketApp.getInstance().getAccountName()
						.equals(this.comment.userName)) {
					Toast.makeText(adapter.activity, R.string.nothrown,
							Toast.LENGTH_SHORT).show();
				} else {
					// Positions are compared by array content, so a second tap on row {0, 3}
					// matches the {0, 3} already stored and counts as a duplicate; this class only
					// adds entries to pendingVotes.
					int[] position = new int[] { this.groupPosition,
							this.childPosition };
					for (int[] array : (ArrayList<int[]>) adapter.pendingVotes) {
						if (java.util.Arrays.equals(array, position)) {
							adapter.duplicateVote = true;
							break;
						}
					}

					// duplicateVote is shared by the whole adapter, so it is reset after the toast
					// and the next click starts from false.
					if (!adapter.duplicateVote) {
						adapter.pendingVotes.add(position);
						// Vote type 0 makes VoteTask send an up vote.
						ServerThreadPool.getInstance().post(
								new VoteTask(adapter, 0, this.comment,
										this.groupPosition, this.childPosition,
										this.listener));
					} else {
						adapter.duplicateVote = false;
						Toast.makeText(adapter.activity, R.string.is_throwned,
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(adapter.activity, R.string.is_notlogonNdoo,
						Toast.LENGTH_SHORT).show();

				ShareHelper.openLogon(adapter.activity);
			}
		} else if (this.holder.stepButton == v) {
			if (ElrariaMarketApp.getInstance().isLoggedIn()) {
				if (ElrariaMarketApp.getInstance().getAccountName()
						.equals(this.comment.userName)) {
					Toast.makeText(adapter.activity, R.string.nothrown,
							Toast.LENGTH_SHORT).show();
				} else {
					int[] position = new int[] { this.groupPosition,
							this.childPosition };
					for (int[] array : (ArrayList<int[]>) adapter.pendingVotes) {
						if (java.util.Arrays.equals(array, position)) {
							adapter.duplicateVote = true;
							break;
						}
					}

					if (!adapter.duplicateVote) {
						adapter.pendingVotes.add(position);
						ServerThreadPool.getInstance().post(
								new VoteTask(adapter, 1, this.comment,
										this.groupPosition, this.childPosition,
										this.listener));
					} else {
						adapter.duplicateVote = false;
						Toast.makeText(adapter.activity, R.string.is_throwned,
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(adapter.activity, R.string.is_notlogonNdoo,
						Toast.LENGTH_SHORT).show();
				ShareHelper.openLogon(adapter.activity);
			}
		} else if (this.holder.replyButton == v) {
			if (ElrariaMarketApp.getInstance().isLoggedIn()) {
				if (ElrariaMarketApp.getInstance().getAccountName()
						.equals(this.comment.userName)) {
					Toast.makeText(adapter.activity, R.string.noreply,
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog gets the adapter's replyCallback, which prepends new replies to
					// replyMap and increments the comment's replyCount.
					ReplyFragment.newInstance(this.comment, adapter.replyCallback)
							.show(adapter.fragmentManager, "ReplyDialog");
				}
			} else {
				Toast.makeText(adapter.activity, R.string.is_notlogonNdoo,
						Toast.LENGTH_SHORT).show();
				ShareHelper.openLogon(adapter.activity);
			}
		}
	}
}
