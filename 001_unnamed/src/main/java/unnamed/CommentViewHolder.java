/*
 * Holds the views of one comment row so bindComment can fill them without repeated lookups.
 * createHolder sets every field, and CommentClickListener compares the clicked view with the
 * button fields to decide which was pressed.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class CommentViewHolder {
	final CommentListAdapter adapter;
	CommentViewHolder(CommentListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	ImageView avatar;

	TextView userName;

	TextView deviceText;

	TextView contentText;

	TextView timeText;

	RatingBar ratingBar;

	LinearLayout operateLayout;

	TextView checkMore;

	LinearLayout repliesLayout;

	Button operateButton;

	Button topButton;

	Button stepButton;

	TextView topCount;

	TextView stepCount;

	Button replyButton;

}
