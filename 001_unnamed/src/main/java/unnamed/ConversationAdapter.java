/*
 * Shows message threads in a list. Each cursor row goes through ConversationInfo.fromCursor,
 * together with the owning fragment's conversations list, and fills one row with its date, title,
 * recipients, unread badge and icon. Every bound row gets click and long-click listeners for its
 * conversation. onContentChanged makes the fragment run its thread query again.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.ConversationInfo;

final class ConversationAdapter extends BaseCursorAdapter {

	final PocketConversationFragment fragment;
	private LayoutInflater inflater;

	public ConversationAdapter(
			PocketConversationFragment pocketConversationFragment,
			Context context) {
		super(context);
		this.fragment = pocketConversationFragment;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final View newView(Cursor cursor, ViewGroup viewGroup) {
		// Inflated with attachToRoot false, so the parent only supplies layout params and the list
		// adds the row itself.
		View inflateView = this.inflater.inflate(
				R.layout.pocket_conversation_item, viewGroup, false);
		ConversationViewHolder cv = (ConversationViewHolder) inflateView.getTag();
		if (cv == null) {
			final ConversationViewHolder conversationViewHolder = new ConversationViewHolder(
					fragment);
			conversationViewHolder.icon = (ImageView) inflateView
					.findViewById(R.id.icon);
			conversationViewHolder.date = (TextView) inflateView
					.findViewById(R.id.date);
			conversationViewHolder.recipients = (TextView) inflateView
					.findViewById(R.id.recipients);
			conversationViewHolder.body = (TextView) inflateView
					.findViewById(R.id.body);
			conversationViewHolder.unreadCount = (TextView) inflateView
					.findViewById(R.id.unread_count);

			// bindView reads this holder back from the tag, so each row's child views are looked
			// up only once.
			inflateView.setTag(conversationViewHolder);
		}
		return inflateView;
	}

	@Override
	protected final void onContentChanged() {
		super.onContentChanged();
		// Re-runs the thread query so the list follows changes to the underlying data.
		this.fragment.reloadConversations();
	}

	@Override
	public final void bindView(View view, Cursor cursor) {
		ConversationInfo conversationInfo = ConversationInfo.fromCursor(cursor, fragment.conversations);
		// A null result leaves the row's earlier content and listeners as they were.
		if (conversationInfo != null) {
			ConversationViewHolder conversationViewHolder = (ConversationViewHolder) view.getTag();
			// The date is in seconds, and 1000L makes the product a long: 3,000,000 s gives
			// 3,000,000,000 ms, which is past the int range.
			conversationViewHolder.date.setText(FormatUtils.formatDayLabel(context, conversationInfo.date*1000L));
			conversationViewHolder.body.setText(conversationInfo.getDisplayTitle(context));
			conversationViewHolder.recipients.setText(conversationInfo.getRecipientNames());

			// Zero hides the badge with GONE so it takes no space; a count of 3 shows the text
			// "3".
			if (conversationInfo.unreadCount > 0) {
				conversationViewHolder.unreadCount.setVisibility(View.VISIBLE);
				conversationViewHolder.unreadCount.setText(new StringBuilder().append(conversationInfo.unreadCount).toString());
			}
			else {
				conversationViewHolder.unreadCount.setVisibility(View.GONE);
			}

			if (conversationInfo.isGroup()) {
				conversationViewHolder.icon.setImageResource(R.drawable.message_group_icon);
			}
			else {
				String address = conversationInfo.getAddress();
				// With no address, the icon is not set during this bind.
				if (address != null) {
					ImageDisplayer.loadIcon(address, fragment.defaultFace,
							conversationViewHolder.icon, fragment.avatarWidth,
							fragment.avatarHeight);
				}
			}

			// Listeners are replaced on each bind, so a reused row acts on the conversation it now
			// shows.
			view.setOnClickListener(new ConversationClickListener(this, conversationInfo));
			view.setOnLongClickListener(new ConversationLongClickListener(this, conversationInfo));
		}
	}
}
