/*
 * Callback taking a comment and a list of its replies; ReplyCallbackImpl prepends them to that
 * comment's shown replies.
 */
package unnamed;

import com.elraria.nmarket.entity.Comment;

import java.util.List;

public interface ReplyCallback {
	public void onReplyLoaded(final Comment comment, final List list);
}
