package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

/**
 * Hands each thread query result to the fragment's adapter on the thread that created this
 * handler.
 */
final class ConversationListQueryHandler extends AsyncQueryHandler {

	final PocketConversationFragment fragment;

	public ConversationListQueryHandler(PocketConversationFragment fragment, ContentResolver contentResolver) {
		super(contentResolver);
		this.fragment = fragment;
	}

	@Override
	protected final void onQueryComplete(int i, Object obj, Cursor cursor) {
		this.fragment.adapter.changeCursor(cursor);
		int count = cursor != null ? cursor.getCount() : 0;
		// A null cursor counts as zero rows. Any count of zero or less shows the empty view.
		if (cursor == null || count <= 0) {
			this.fragment.listView.setSelection(count - 1);
			this.fragment.emptyView.setVisibility(View.VISIBLE);
			return;
		}
		fragment.emptyView.setVisibility(View.GONE);
	}
}
