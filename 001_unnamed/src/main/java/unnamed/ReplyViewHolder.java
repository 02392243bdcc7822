/*
 * Holds the avatar, device, name, content and time views of one reply row built in bindComment.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ReplyViewHolder {
	final CommentListAdapter adapter;
	ReplyViewHolder(CommentListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	ImageView avatar;

	TextView device;

	TextView userName;

	TextView content;

	TextView time;

}
