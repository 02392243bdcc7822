/*
 * Lets a caller receive the Comment that a rating dialog has just posted successfully.
 */
package unnamed;

import com.elraria.nmarket.entity.Comment;

public interface CommentCallback 
{
	public abstract void onCommentPosted(Comment comment);
}
