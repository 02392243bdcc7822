package unnamed;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

final class DeleteConversationListener implements DialogInterface.OnClickListener {
	final DeleteConversationDialog dialog;

	DeleteConversationListener(final DeleteConversationDialog deleteConversationDialog) {
		dialog = deleteConversationDialog;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int i) {
		// Appends the id as a path segment, so threadId 42 gives CONTENT_URI followed by "/42".
		// The delete passes no selection, so only that URI picks the rows.
		final Uri withAppendedId = ContentUris.withAppendedId(ConversationUris.CONTENT_URI, dialog.threadId);
		dialog.context.getContentResolver().delete(withAppendedId, null, null);
	}
}
