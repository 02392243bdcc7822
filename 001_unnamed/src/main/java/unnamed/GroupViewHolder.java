/*
 * Caches a group header's icon, title and arrow views; getGroupView keeps it as the header's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
	final CommentListAdapter adapter;
	GroupViewHolder(CommentListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	ImageView icon;

	TextView title;

	ImageView arrow;

}
