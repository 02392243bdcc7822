/*
 * Long-press handler for one conversation row: it shows a DeleteConversationDialog for the row's
 * thread id in the owning fragment's fragment manager.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.entity.ConversationInfo;

final class ConversationLongClickListener implements
		View.OnLongClickListener {

	ConversationLongClickListener(final ConversationAdapter adapter,
			final ConversationInfo conversationInfo) {
		this.adapter = adapter;
		this.conversation = conversationInfo;
	}

	private final ConversationInfo conversation;
	final ConversationAdapter adapter;

	@Override
	public final boolean onLongClick(final View view) {
		DeleteConversationDialog.newInstance(conversation.threadId).show(adapter.fragment.getFragmentManager(), "dialog");
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
