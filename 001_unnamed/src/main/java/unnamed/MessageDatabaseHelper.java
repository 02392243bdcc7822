/*
 * Process-wide SQLite helper for a version 1 "message.db" holding two tables. The message table
 * stores single messages tagged with a thread_id. The threads table keeps per-conversation
 * summaries such as counts, the latest body and date. Callers share one instance through
 * getInstance.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MessageDatabaseHelper extends SQLiteOpenHelper {
    private static MessageDatabaseHelper instance;
    private final Context context;

    private MessageDatabaseHelper(Context context) {
        super(context, "message.db", null, 1);
        this.context = context;
    }

    /**
     * Synchronized lazy singleton: the Context from the first call is kept for the life of the
     * process, and later arguments are ignored.
     */
    public static synchronized MessageDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Message _id is a plain INTEGER PRIMARY KEY, so it aliases the rowid; read defaults to 0,
        // meaning unread, until updated.
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY,thread_id INTEGER,date INTEGER,ct_type INTEGER,body TEXT,apk_id INTEGER,package_name TEXT,type INTEGER,read INTEGER DEFAULT 0);");

        // AUTOINCREMENT keeps thread ids from being reused after deletion; msg_count and
        // unread_count start at 0 and are maintained by whoever writes messages.
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER DEFAULT 0,active_uid INTEGER,msg_count INTEGER DEFAULT 0,recipient_ids TEXT,body TEXT,apk_id INTEGER,package_name TEXT,unread_count INTEGER DEFAULT 0,ct_type INTEGER DEFAULT 0,date INTEGER);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
