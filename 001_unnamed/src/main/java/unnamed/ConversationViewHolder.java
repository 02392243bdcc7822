/*
 * Holds a conversation row's child views, which are found once in ConversationAdapter.newView,
 * stored as the row's tag and filled in bindView.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ConversationViewHolder {

	ConversationViewHolder(PocketConversationFragment conversationFragment) {
		this.fragment = conversationFragment;
	}

	ImageView icon;
	TextView date;
	TextView recipients;
	TextView body;
	TextView unreadCount;

	final PocketConversationFragment fragment;
}
