/*
 * Content URIs for the message provider: one for messages and one for threads under the message
 * path.
 */
package unnamed;

import android.net.Uri;

public final class MessageContract extends BaseContract {
    public static final Uri MESSAGE_URI = Uri.parse("content://com.elraria.nmarket.message/message");
    public static final Uri THREAD_URI = Uri.withAppendedPath(MessageContract.MESSAGE_URI, "/thread");
}
