package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * URIs of the conversations in the message store (content://com.elraria.nmarket.message) and the
 * lookups on its threads table. A thread is keyed by its recipient ids, joined with commas.
 */
public final class ConversationUris {

    /**
     * A conversation by thread id (CONTENT_URI/id): deleting it removes the thread and its messages.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.elraria.nmarket.message/conversations");

    /**
     * The threads table, one row per conversation.
     */
    public static final Uri THREADS_URI = Uri.parse("content://com.elraria.nmarket.message/threads");

    public static String joinRecipientIds(List recipientIds) {
        return TextUtils.join(",", recipientIds);
    }

    public static List splitRecipientIds(String recipientIds) {
        List<Integer> ids = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(recipientIds)) {
            for (String id : recipientIds.split(",")) {
                ids.add(Integer.valueOf(id.trim()));
            }
        }
        return ids;
    }

    /**
     * The id of the thread with these recipients, created when there is none; -1 when the store
     * cannot be reached.
     */
    public static int getThreadId(Context context, String recipientIds) {
        Cursor cursor = context.getContentResolver().query(THREADS_URI, new String[] {"_id"},
                "recipient_ids = ?", new String[] {recipientIds}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put("recipient_ids", recipientIds);
        values.put("date", System.currentTimeMillis() / 1000L);
        Uri uri = context.getContentResolver().insert(THREADS_URI, values);
        return uri == null ? -1 : (int) ContentUris.parseId(uri);
    }

    /**
     * Unread messages over all threads.
     */
    public static int getUnreadCount(Context context) {
        Cursor cursor = context.getContentResolver().query(THREADS_URI, new String[] {"unread_count"},
                null, null, null);
        int count = 0;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    count += cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return count;
    }
}
