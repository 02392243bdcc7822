/*
 * Holds the four text views of one comment row for ActionCommentFragment: username, floor, content
 * and time.
 */
package unnamed;

import android.widget.TextView;

final class ActionCommentViewHolder {

    final ActionCommentFragment fragment;

    TextView usernameView;

    TextView floorView;

    TextView contentView;

    TextView timeView;

    ActionCommentViewHolder(ActionCommentFragment f) {
        fragment = f;
    }
}
