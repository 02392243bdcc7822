/*
 * Click handler for one conversation row: it opens that conversation through
 * PocketActivity.startConversation, using the activity of the fragment that owns the adapter.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.entity.ConversationInfo;

final class ConversationClickListener implements View.OnClickListener {

	ConversationClickListener(ConversationAdapter adapter,
			ConversationInfo conversationInfo) {
		this.adapter = adapter;
		this.conversation = conversationInfo;
	}

	private final ConversationInfo conversation;

	final ConversationAdapter adapter;

	@Override
	public final void onClick(View view) {
		PocketActivity.startConversation(this.adapter.fragment.getActivity(), this.conversation);
	}
}
