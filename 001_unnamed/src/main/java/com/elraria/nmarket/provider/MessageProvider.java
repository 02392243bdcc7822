package com.elraria.nmarket.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageDatabaseHelper;

/**
 * The chat store, content://com.elraria.nmarket.message, over MessageDatabaseHelper's tables:
 * <ul>
 * <li>threads, threads/# - the threads table, one row per conversation;</li>
 * <li>conversations/# - a whole conversation: deleting it removes the thread and its messages;</li>
 * <li>message, message/# - the message table;</li>
 * <li>message/thread/# - the messages of one thread, oldest first.</li>
 * </ul>
 * Every change of the messages rewrites their thread's summary (count, unread count and the newest
 * message's body, date and content type), and every change is announced under the authority, where
 * the cursors of all lists listen.
 */
public class MessageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.elraria.nmarket.message";

    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    private static final int THREADS = 1;
    private static final int THREAD_ID = 2;
    private static final int CONVERSATION_ID = 3;
    private static final int MESSAGES = 4;
    private static final int MESSAGE_ID = 5;
    private static final int THREAD_MESSAGES = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "threads", THREADS);
        MATCHER.addURI(AUTHORITY, "threads/#", THREAD_ID);
        MATCHER.addURI(AUTHORITY, "conversations/#", CONVERSATION_ID);
        MATCHER.addURI(AUTHORITY, "message", MESSAGES);
        MATCHER.addURI(AUTHORITY, "message/#", MESSAGE_ID);
        MATCHER.addURI(AUTHORITY, "message/thread/#", THREAD_MESSAGES);
    }

    private MessageDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = MessageDatabaseHelper.getInstance(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private static String and(String selection, String condition) {
        return TextUtils.isEmpty(selection) ? condition : "(" + selection + ") AND " + condition;
    }

    private static String[] plus(String[] selectionArgs, String arg) {
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, count);
        }
        args[count] = arg;
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case THREADS:
                return "vnd.android.cursor.dir/" + AUTHORITY + ".threads";
            case THREAD_ID:
            case CONVERSATION_ID:
                return "vnd.android.cursor.item/" + AUTHORITY + ".threads";
            case MESSAGE_ID:
                return "vnd.android.cursor.item/" + AUTHORITY + ".message";
            default:
                return "vnd.android.cursor.dir/" + AUTHORITY + ".message";
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String table;
        switch (match(uri)) {
            case THREADS:
                table = "threads";
                break;
            case THREAD_ID:
            case CONVERSATION_ID:
                table = "threads";
                selection = and(selection, "_id = ?");
                selectionArgs = plus(selectionArgs, uri.getLastPathSegment());
                break;
            case MESSAGE_ID:
                table = "message";
                selection = and(selection, "_id = ?");
                selectionArgs = plus(selectionArgs, uri.getLastPathSegment());
                break;
            case THREAD_MESSAGES:
                table = "message";
                selection = and(selection, "thread_id = ?");
                selectionArgs = plus(selectionArgs, uri.getLastPathSegment());
                if (sortOrder == null) {
                    sortOrder = "date ASC, _id ASC";
                }
                break;
            default:
                table = "message";
                break;
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), BASE_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (match(uri)) {
            case THREADS: {
                long id = db.insert("threads", null, values);
                if (id == -1) {
                    return null;
                }
                notifyChange(uri);
                return ContentUris.withAppendedId(uri, id);
            }
            case MESSAGES: {
                long id;
                db.beginTransaction();
                try {
                    id = db.insert("message", null, values);
                    if (id != -1 && values.containsKey("thread_id")) {
                        updateThread(db, values.getAsLong("thread_id").longValue());
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                if (id == -1) {
                    return null;
                }
                notifyChange(uri);
                return ContentUris.withAppendedId(uri, id);
            }
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (match(uri)) {
            case THREADS:
                count = db.update("threads", values, selection, selectionArgs);
                break;
            case THREAD_ID:
                count = db.update("threads", values, and(selection, "_id = ?"),
                        plus(selectionArgs, uri.getLastPathSegment()));
                break;
            case MESSAGES:
                count = updateMessages(db, values, selection, selectionArgs);
                break;
            case MESSAGE_ID:
                count = updateMessages(db, values, and(selection, "_id = ?"),
                        plus(selectionArgs, uri.getLastPathSegment()));
                break;
            case THREAD_MESSAGES:
                count = updateMessages(db, values, and(selection, "thread_id = ?"),
                        plus(selectionArgs, uri.getLastPathSegment()));
                break;
            default:
                throw new IllegalArgumentException("Cannot update " + uri);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (match(uri)) {
            case THREADS:
                count = db.delete("threads", selection, selectionArgs);
                break;
            case THREAD_ID:
                count = db.delete("threads", and(selection, "_id = ?"),
                        plus(selectionArgs, uri.getLastPathSegment()));
                break;
            case CONVERSATION_ID: {
                String[] args = new String[] {uri.getLastPathSegment()};
                db.beginTransaction();
                try {
                    count = db.delete("message", "thread_id = ?", args);
                    count += db.delete("threads", "_id = ?", args);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;
            }
            case MESSAGES:
                count = deleteMessages(db, selection, selectionArgs);
                break;
            case MESSAGE_ID:
                count = deleteMessages(db, and(selection, "_id = ?"),
                        plus(selectionArgs, uri.getLastPathSegment()));
                break;
            default:
                count = deleteMessages(db, and(selection, "thread_id = ?"),
                        plus(selectionArgs, uri.getLastPathSegment()));
                break;
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * The threads of the messages that the selection picks; a changed thread_id adds the new one.
     */
    private static List<Long> findThreads(SQLiteDatabase db, String selection, String[] selectionArgs) {
        List<Long> threads = new ArrayList<Long>();
        Cursor cursor = db.query(true, "message", new String[] {"thread_id"}, selection, selectionArgs,
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                threads.add(Long.valueOf(cursor.getLong(0)));
            }
        } finally {
            cursor.close();
        }
        return threads;
    }

    private int updateMessages(SQLiteDatabase db, ContentValues values, String selection,
            String[] selectionArgs) {
        int count;
        db.beginTransaction();
        try {
            List<Long> threads = findThreads(db, selection, selectionArgs);
            count = db.update("message", values, selection, selectionArgs);
            if (values.containsKey("thread_id")) {
                Long moved = values.getAsLong("thread_id");
                if (!threads.contains(moved)) {
                    threads.add(moved);
                }
            }
            for (Long threadId : threads) {
                updateThread(db, threadId.longValue());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private int deleteMessages(SQLiteDatabase db, String selection, String[] selectionArgs) {
        int count;
        db.beginTransaction();
        try {
            List<Long> threads = findThreads(db, selection, selectionArgs);
            count = db.delete("message", selection, selectionArgs);
            for (Long threadId : threads) {
                updateThread(db, threadId.longValue());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Rewrites a thread's summary from its messages: msg_count, unread_count (messages not read),
     * and body, date, ct_type, apk_id and package_name of the newest message.
     */
    private static void updateThread(SQLiteDatabase db, long threadId) {
        String[] args = new String[] {String.valueOf(threadId)};
        ContentValues summary = new ContentValues();
        Cursor counts = db.query("message",
                new String[] {"COUNT(*)", "SUM(CASE WHEN read = 0 THEN 1 ELSE 0 END)"},
                "thread_id = ?", args, null, null, null);
        try {
            if (counts.moveToFirst()) {
                summary.put("msg_count", counts.getInt(0));
                summary.put("unread_count", counts.getInt(1));
            }
        } finally {
            counts.close();
        }
        Cursor newest = db.query("message",
                new String[] {"body", "date", "ct_type", "apk_id", "package_name"},
                "thread_id = ?", args, null, null, "date DESC, _id DESC", "1");
        try {
            if (newest.moveToFirst()) {
                summary.put("body", newest.getString(0));
                summary.put("date", newest.getLong(1));
                summary.put("ct_type", newest.getInt(2));
                summary.put("apk_id", newest.getInt(3));
                summary.put("package_name", newest.getString(4));
            } else {
                summary.putNull("body");
                summary.putNull("date");
                summary.putNull("ct_type");
                summary.putNull("apk_id");
                summary.putNull("package_name");
            }
        } finally {
            newest.close();
        }
        db.update("threads", summary, "_id = ?", args);
    }
}
