/*
 * Hands the result of the fragment's asynchronous message query to the adapter by swapping in the
 * new cursor, then scrolls the list to its last row. With 5 rows that is position 4; an empty or
 * null cursor leaves the scroll alone.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class ConversationQueryHandler extends AsyncQueryHandler {
    final PocketComposeFragment fragment;

    public ConversationQueryHandler(PocketComposeFragment fragment, ContentResolver cr) {
        super(cr);
        this.fragment = fragment;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        fragment.adapter.changeCursor(cursor);

        if (cursor != null && cursor.getCount() > 0) {
            fragment.listView.setSelection(cursor.getCount() - 1);
        }
    }
}
