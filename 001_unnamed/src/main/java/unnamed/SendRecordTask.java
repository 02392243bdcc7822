/*
 * Sends one already-inserted message to the server on a ServerThreadPool thread, addressed to the
 * conversation's recipientIds. When the response's second value is false, it marks the local row
 * as type 2; on success the row keeps the type 1 set by buildMessageValues.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.elraria.nmarket.entity.AppBaseInfo;

final class SendRecordTask implements Runnable {
    private final int reportType;
    private final String apkName;
    final PocketComposeFragment fragment;
    private final AppBaseInfo appInfo;
    private final Uri uri;

    SendRecordTask(PocketComposeFragment fragment, int reportType, String apkName, AppBaseInfo appInfo,
            Uri uri) {
        this.fragment = fragment;
        this.reportType = reportType;
        this.apkName = apkName;
        this.appInfo = appInfo;
        this.uri = uri;
    }

    @Override
    public final void run() {
        MutablePair res = (MutablePair) new SendBaoMessageProtocol()
                .request(reportType, apkName, "", appInfo != null ? appInfo.apkID : 0, fragment.conversation.recipientIds);
        if (!(Boolean) res.second) {
            ContentValues v = new ContentValues();
            v.put("type", 2);
            v.put("thread_id", fragment.conversation.threadId);
            fragment.context.getContentResolver().update(uri, v, null, null);
        }
    }
}
