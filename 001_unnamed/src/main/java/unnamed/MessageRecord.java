package unnamed;

import android.database.Cursor;

/**
 * One chat message of the message store (content://com.elraria.nmarket.message), or one fetched
 * from the server. ctType is 0 for text, 1 for an app and 2 for a face; the type column is 0 for a
 * received message, 1 for a sent one and 2 for one the server refused.
 */
public final class MessageRecord {

    /**
     * fromCursor reads by position; column 5 is type.
     */
    public static final String[] COLUMNS = {
        "_id", "thread_id", "date", "ct_type", "body", "type", "apk_id", "package_name", "read"
    };

    /**
     * The sender's uid, for a fetched message.
     */
    public String extra;

    public String body;

    /**
     * Seconds.
     */
    public long date;

    public int ctType;

    public int apkId;

    public String packageName;

    public static MessageRecord fromCursor(Cursor cursor) {
        MessageRecord record = new MessageRecord();
        record.date = cursor.getLong(2);
        record.ctType = cursor.getInt(3);
        record.body = cursor.getString(4);
        record.apkId = cursor.getInt(6);
        record.packageName = cursor.getString(7);
        return record;
    }

    /**
     * The server's message types (1 text, 3 app, 4 face, as PocketComposeFragment sends them) as
     * ctType.
     */
    public static int mapDirection(int mtype) {
        switch (mtype) {
            case 3:
                return 1;
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * True for the type of a received message.
     */
    public static boolean isZero(int type) {
        return type == 0;
    }
}
