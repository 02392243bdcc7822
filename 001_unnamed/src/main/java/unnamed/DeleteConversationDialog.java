/*
 * Offers a one-item dialog whose only entry deletes a conversation thread through
 * DeleteConversationListener. The thread id goes in through newInstance and is read into threadId.
 * When the entry is tapped, the listener reads threadId and context from this fragment.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

public final class DeleteConversationDialog extends BaseDialogFragment {
	int threadId;
	Context context;

	public DeleteConversationDialog() {
	}

	public static DeleteConversationDialog newInstance(final int i) {
		final DeleteConversationDialog deleteConversationDialog = new DeleteConversationDialog();
		final Bundle bundle = new Bundle();
		// The key is spelled "thead_id" both here and in onActivityCreated; changing one without
		// the other makes getInt return 0.
		bundle.putInt("thead_id", i);
		deleteConversationDialog.setArguments(bundle);
		return deleteConversationDialog;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Stored for DeleteConversationListener, which uses it to reach the content resolver.
		context = getActivity();
		final AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle(R.string.remind);
		// The listener ignores which item was tapped, so this single entry is the whole choice.
		builder.setItems(new String[] { context.getString(R.string.delete_conversation) },
				new DeleteConversationListener(this));
		return builder.create();
	}

	@Override
	public final void onActivityCreated(final Bundle bundle) {
		super.onActivityCreated(bundle);
		threadId = getArguments().getInt("thead_id");
	}
}
